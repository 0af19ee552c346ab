/*
 * Draws a time-synced, scrolling lyric display on a TextView and lets the user drag it to seek.
 * setLyric supplies the Lyric and its lines. startPlay sets the position and posts an LrcRefresher
 * after 40 ms. onDraw advances currentTime by wall-clock time, then paints the current line with a
 * highlight gradient between the lines above and below it. currentTime always includes
 * startOffset, so callers pass and receive positions without it. In drag mode, finger moves are
 * turned into time by getSpaceTime, and release reports the new position to the SeekListener.
 */
package com.weltetia.app.music.player.lyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ScreenUtil;
import com.weltetia.app.music.lib.util.TimeUtil;
import com.weltetia.app.music.play.lyricselect.SeekListener;
import com.weltetia.app.music.settings.common.MusicScanConfig;

import java.util.List;

public class LrcView extends TextView {
    // 半透明范围的歌词显示
    private int normalTextColor;
    // 非高亮歌词显示
    private int lyricTextSize;
    // 高亮的歌词显示
    private int lineTextSize;
    private int highlightColor;
    private int normalColor;
    /**
     * Static, so every LrcView shares it; initPaints overwrites it from MusicScanConfig on each
     * construction.
     */
    public static boolean useGradient = true;

    private Paint linePaint;
    private Paint lyricPaint;
    private Paint timePaint;
    // 歌词控件宽度
    private float viewWidth;
    // 歌词控件高度
    private float viewHeight;
    // 歌词行高
    private int textHeight;
    Lyric lyric;
    // 当前高亮歌词的索引值
    public int currentIndex;
    /**
     * 是否拖动歌词 0:默认 1：手动移动拖动歌词
     */
    private int dragState = 0;
    // 歌词时间偏移量
    private long startOffset = 0;
    // 当前播放时间
    public long currentTime;
    // 歌词是否正在播放
    boolean playing = false;
    // 是否需要进度移动
    private boolean needMove = false;

    private Handler handler = new Handler();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 控件宽度
        this.viewWidth = w;
        // 控件高度
        this.viewHeight = h;
    }

    /**
     * Skips readAttributes, so every size and color field keeps its default of 0 when initPaints
     * builds the paints.
     */
    public LrcView(Context context) {
        super(context);
        initPaints();
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, because the paints copy the colors and text
        // sizes once and are not updated later.
        readAttributes(attrs);
        initPaints();
    }

    public LrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initPaints();
    }

    private SeekListener seekListener;

    public final void setSeekListener(SeekListener l) {
        seekListener = l;
    }

    // 歌词点击
    private View.OnClickListener clickListener = null;

    // 是否可以点击
    public boolean canClick = false;

    public final Lyric getLyric() {
        return lyric;
    }

    /**
     * A null lyric clears both lyric and lines so onDraw draws nothing. Otherwise lines is the
     * Lyric's own list, and its offsetMs becomes the new startOffset.
     */
    public final void setLyric(Lyric lyric1) {

        if (lyric1 == null)// 没有歌词文字显示
        {
            this.lyric = null;
            this.lines = null;
        } else {
            this.lyric = lyric1;
            // 得到每一行的歌词信息
            this.lines = lyric.lines;
            // Going through adjustTime shifts currentTime by the change in offset, so the playback
            // position itself stays the same.
            adjustTime(lyric1.offsetMs);
        }
    }

    /**
     * currentTime carries startOffset, so swapping offsets adds only the difference. For example,
     * currentTime 10500 with offset 500 and new offset 800 gives 10800 and startOffset 800, still
     * 10000 of playback.
     */
    public final void adjustTime(long newStartOffset) {
        currentTime = currentTime + newStartOffset - startOffset;
        startOffset = newStartOffset;
    }

    /**
     * 计算歌词x坐标位置
     */
    private float centerOffset(Paint paint, String message) {
        float centerOff = 0;
        float textWidth = paint.measureText(message);
        // Text wider than the view starts at x 0 rather than a negative x, and onDraw scrolls it
        // with movePosition. For example, a width of 300 in a 500 view gives (500 − 300) / 2 =
        // 100.
        if (textWidth > viewWidth) {
            return 0;
        }
        centerOff = (this.viewWidth - textWidth) / 2;
        return centerOff;
    }

    private void readAttributes(AttributeSet attrs) {
        // 读取attrs.xml里面定义的属性
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.LrcView);
        if (typedArray != null) {
            // Only attributes set in the XML are visited, so the field for an absent one keeps 0
            // rather than the dp default given to the getter.
            int n = typedArray.getIndexCount();

            for (int i = 0; i < n; i++) {
                int attr = typedArray.getIndex(i);

                // Each case matches one position within R.styleable.LrcView and fills one field;
                // other positions are ignored.
                switch (attr) {
                    case 0:
                        textHeight = typedArray.getDimensionPixelSize(attr, ScreenUtil.dpToPx(20.0f));
                        break;

                    case 1:
                        lineTextSize = typedArray.getDimensionPixelSize(attr, ScreenUtil.dpToPx(18.0f));
                        break;

                    case 2:
                        lyricTextSize = typedArray.getDimensionPixelSize(attr, ScreenUtil.dpToPx(16.0f));
                        break;

                    case 3:
                        normalTextColor = typedArray.getColor(attr, getResources().getColor(R.color.default_lyric_white));
                        break;
                    case 4:
                        needMove = typedArray.getBoolean(attr, false);
                        break;
                    case 5:
                        highlightColor = typedArray.getColor(attr, getResources().getColor(R.color.default_lyric_blue));
                        break;

                    case 6:
                        normalColor = typedArray.getColor(attr, getResources().getColor(R.color.default_lyric_blue));
                        break;


                    default:
                        break;
                }
            }
            // 回收typedarray，对应obtainStyledAttributes
            typedArray.recycle();
        }
        Logger.debug("LrcView", "isNeedMove = " + needMove);
        Logger.debug("LrcView", "textHigh = " + textHeight);
    }

    private void initPaints() {

        setFocusable(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextAlign(Paint.Align.LEFT);
        // linePaint draws the surrounding lines in normalTextColor at lyricTextSize; lyricPaint,
        // used for the current line, gets its colors from a shader in onDraw instead.
        linePaint.setColor(normalTextColor);
        linePaint.setTextSize(lyricTextSize);
        linePaint.setTypeface(Typeface.DEFAULT);

        lyricPaint = new Paint();
        lyricPaint.setAntiAlias(true);
        lyricPaint.setTextAlign(Paint.Align.LEFT);
        lyricPaint.setTextSize(lineTextSize);
        lyricPaint.setTypeface(Typeface.DEFAULT);

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(highlightColor);
        timePaint.setTextAlign(Paint.Align.LEFT);
        // timePaint draws the drag guide line and the time label in highlightColor.
        timePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_14));
        timePaint.setTypeface(Typeface.DEFAULT);

        useGradient = MusicScanConfig.isGradientEnabled(getContext());
    }

    /**
     * Wall-clock time of the last frame, play start or drag end; onDraw adds the time since then
     * to currentTime while playing.
     */
    private long lastFrameTime = System.currentTimeMillis();

    public final void startPlay(long relativeProgress) {

        Logger.debug("LrcView", "startPlay");
        // relativeProgress excludes the offset, so startOffset is added, as in setCurrentTime and
        // adjustTime.
        currentTime = relativeProgress + startOffset;
        playing = true;
        // Resetting this stops the next onDraw from adding the paused interval to currentTime.
        lastFrameTime = System.currentTimeMillis();
        // Refreshes are scheduled only for lyrics with more than one line, since onDraw draws a
        // single line without scrolling.
        if (lyric != null && lyric.lines != null && lyric.lines.size() > 1
                && handler != null) {
            handler.postDelayed(new LrcRefresher(this), 40);
        }

    }

    public final void setCurrentTime(long time) {
        currentTime = startOffset + time;
    }

    public final boolean isPlaying() {
        // A drag in progress counts as not playing even while playing is still true.
        return playing && dragState != 1;
    }

    public final void stopPlay() {
        Logger.debug("LrcView", "stopPlay");
        playing = false;
    }

    // 所有歌词行
    private List lines;
    // 当前行
    private LyricLine currentLine;
    // 上一次渲染歌词时间
    private long lastDrawTime;

    /**
     * 展示歌词
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 没有歌词，不进行歌词渲染
         */
        if (lyric == null || canvas == null || lines == null
                || lines.size() <= 0) {
            return;
        }


        // A one-line lyric is drawn centered at mid-height with linePaint, with no scrolling or
        // highlight.
        if (lines.size() == 1) {
            setText("");
            LyricLine line = (LyricLine) lines.get(0);
            canvas.drawText(line.text, centerOffset(linePaint, line.text), viewHeight / 2, linePaint);
            return;
        }
        // Clears the TextView's own text so super.onDraw paints nothing under the lyrics.
        setText("");
        try {
            // 得到行歌词 ，从第零行开始
            currentIndex = lyric.findLineIndex(currentTime);
            currentLine = (LyricLine) lines.get(currentIndex);

        } catch (Exception e) {
            currentLine = null;
        }

        if (currentLine != null) {
            LyricLine lineLyric = currentLine;

            // 当前播放时间
            long lyricCurrentTime = currentTime;
            // 歌词的起始y 坐标值, --波动的 (0 ~ 歌词行高)
            float scrollY = 0;
            // 设置了进度拖动
            if (dragState == 1) {
                //该行歌词是否结束
                if (lineLyric != null && lineLyric.endTime >= lyricCurrentTime) {
                    //该行歌词是否开始
                    if (lineLyric.startTime >= lyricCurrentTime) {
                        // Before the line starts, the text sits a full line height low; inside the
                        // line, scrollY falls linearly. For example, textHeight 60, a line from
                        // 10000 to 14000 and time 11000 give 60 × 3000 / 4000 = 45.
                        scrollY = textHeight;
                    } else {
                        //计算歌词坐标偏移量  0~ 歌词高 --线性波动
                        scrollY = textHeight * (lineLyric.endTime - lyricCurrentTime) / (lineLyric.endTime - lineLyric.startTime);
                    }
                }
            } else if (lineLyric != null && lineLyric.startTime + 1000 > lyricCurrentTime) {
                // 该行开始后的1秒内完成滚动
                scrollY = textHeight * (lineLyric.startTime + 1000 - lyricCurrentTime) / 1000;
            }

            if (dragState == 1) {
                // Drag mode draws a guide line and the current time across the middle; a negative
                // time is clamped to 0 first, which changes currentTime itself.
                canvas.drawLine(15, viewHeight / 2 - 1, viewWidth - 20, viewHeight / 2 - 1, timePaint);
                if (currentTime < 0) {
                    currentTime = 0;
                }
                canvas.drawText(TimeUtil.formatDuration(currentTime), 45, viewHeight / 2 - 1, timePaint);
            } else {
                // 按系统时间推进当前播放时间
                long now = System.currentTimeMillis();
                long delta = now - lastFrameTime;
                lastFrameTime = now;
                // Time advances only while playing and not dragging. A paused view still updates
                // lastFrameTime, so resuming adds no paused time.
                if (playing && delta > 0) {
                    currentTime += delta;
                }
            }

            //绘制该句歌词
            float lineY = viewHeight / 2 + scrollY + textHeight / 3;
            // 当前绘制数据的宽度
            float lyricWidth = lyricPaint.measureText(currentLine.text);
            float gradientPosition = 1.0f; // 进度比例
            if (useGradient) {
                // The fraction of the line already played becomes the gradient stop. For example,
                // 1000 ms into a 4000 ms line gives 0.25, and outside a drag its square root, 0.5,
                // moves the highlight ahead early in the line.
                gradientPosition = (float) (currentTime - currentLine.startTime) / (currentLine.endTime - currentLine.startTime);

                if (dragState != 1) {
                    gradientPosition = (float) Math.sqrt(gradientPosition);
                }
            }
            float startPosition = centerOffset(lyricPaint, currentLine.text); // 歌词起始位置
            // 处理一行中歌词超过文本框边界问题
            LyricLine line = currentLine;
            long playPoint = currentTime;
            float movePosition = 0.f;
            if (lyricWidth <= viewWidth) {
                movePosition = 0.f; // 不处理歌词显示超过文本框情况
            } else {
                // first is roughly how long one view width of text takes, assuming the text
                // spreads evenly over the line's duration. For example, a line from 0 to 10000 ms
                // with width 1000 in a 500 view gives 10 × 500 = 5000.
                long first = (long) (((line.endTime - line.startTime) / lyricWidth) * viewWidth);
                // 开始的size内因为诗句未超过文本框范围，所以坐标偏移量不应该变
                if (playPoint < line.startTime + first - 2000) {
                    movePosition = 0.f;
                }
                // 最后的2秒坐标也不再偏移
                else if (playPoint > line.endTime - 2000) {
                    movePosition = lyricWidth - viewWidth;
                } else {
                    // Between the fixed start and end windows the text slides linearly. In the
                    // example above, at 5000 ms the shift is 500 / 5000 × (5000 − 3000) = 200 px,
                    // and it reaches the full 500 at 8000 ms.
                    movePosition = (float) ((lyricWidth - viewWidth) / (line.endTime
                            - line.startTime - first) * (playPoint - (line.startTime
                            + first - 2000)));
                }
            }
            // Negated so that a long line moves left as playback goes on.
            movePosition = -movePosition;
            // 渐变效果
            LinearGradient gradient = new LinearGradient(
                    startPosition + movePosition, 0,
                    startPosition + movePosition + lyricWidth, 0,
                    new int[]{highlightColor, normalTextColor}, new float[]{
                    gradientPosition, gradientPosition}, Shader.TileMode.MIRROR);
            try {
                lyricPaint.setShader(gradient);
                canvas.drawText(currentLine.text, startPosition + movePosition, lineY, lyricPaint);

                //当前歌词上面歌词
                float lastY = viewHeight / 2;
                // Earlier lines stack upward one textHeight each, stopping once a baseline would
                // come within a third of a line height of the top.
                for (int i = currentIndex - 1; i >= 0; i--) {
                    lastY -= textHeight;
                    if (lastY + scrollY <= textHeight / 3) {
                        break;
                    }
                    String lastLineStr = ((LyricLine) lines.get(i)).text;
                    startPosition = centerOffset(linePaint, lastLineStr);
                    lineY = lastY + scrollY + textHeight / 3;
                    canvas.drawText(lastLineStr, startPosition, lineY, linePaint);
                }


                // 当前歌词下面歌词
                float nextY = viewHeight / 2;
                // Later lines stack downward until one would cross the bottom; the return inside
                // only skips the update of lastDrawTime.
                for (int i = currentIndex + 1; i < lines.size(); i++) {
                    nextY += textHeight;
                    if (nextY + scrollY >= viewHeight) {
                        break;
                    }
                    if (nextY + scrollY + textHeight / 3 > viewHeight) {
                        return;
                    }
                    String nextLineStr = ((LyricLine) lines.get(i)).text;
                    startPosition = centerOffset(linePaint, nextLineStr);
                    lineY = nextY + scrollY + textHeight / 3;
                    canvas.drawText(nextLineStr, startPosition, lineY, linePaint);
                }
            } catch (Exception e) {
            }

            lastDrawTime = currentTime;
        }
    }

    /**
     * 设置歌词点击回调
     */
    @Override
    public void setOnClickListener(View.OnClickListener listner) {
        this.clickListener = listner;
    }

    private void triggerClick() {
        Logger.debug("LrcView", "you click on TextView---canClick--" + canClick);
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    private float lastTouchY;

    /**
     * 触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With drag disabled or no lines, every touch is consumed and ACTION_UP counts as a click.
        if (!needMove || lines == null || lines.size() == 0) {
            Logger.debug("LrcView", "-------onTouchEvent---onclick----");
            int action = e.getAction();
            if (action == MotionEvent.ACTION_UP) {
                triggerClick();
            }
            return true;
        }


        int action = e.getAction();
        e.getX();
        float y = e.getY();
        switch (action) {
            // 初始紧触点
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            // 移动触点
            case MotionEvent.ACTION_MOVE:
                // 不论是向上或者向下,只要移动距离超过了行高, 就进入拖拽状态
                if (dragState != 1
                        && ((int) Math.abs(y - lastTouchY) > this.textHeight)) {
                    dragState = 1;
                }

                if (dragState == 1) {
                    // A positive delatY means the finger moved up, which moves time forward. The
                    // move is reduced modulo textHeight, so a 150 px jump with textHeight 60
                    // becomes 30.
                    int delatY = (int) (lastTouchY - y);
                    lastTouchY = y;
                    if (delatY % textHeight != 0) {
                        delatY = delatY % textHeight;
                    }
                    long delatyTime = 0;
                    // If getSpaceTime throws, for example when there is no line at currentIndex,
                    // the time stays unchanged.
                    try {
                        delatyTime = getSpaceTime(currentIndex, delatY);
                    } catch (Exception e1) {
                    }
                    currentTime += delatyTime;
                }
                break;
            // 松开触点
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragState == 1) {
                    // Resetting this keeps onDraw from adding the drag's duration to the new
                    // position.
                    lastFrameTime = System.currentTimeMillis();

                    if (seekListener != null) {
                        // The listener gets the position without startOffset, the same form that
                        // startPlay and setCurrentTime take.
                        seekListener.onSeek(currentTime - startOffset);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    triggerClick();
                }
                // Reset for both ACTION_UP and ACTION_CANCEL; a cancel that was not a drag
                // triggers no click.
                dragState = 0;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Converts a vertical drag of delat pixels into milliseconds by treating each line's height as
     * its whole duration. It recurses into neighboring lines when the drag passes a line's
     * boundary.
     */
    private long getSpaceTime(int index, int delat) {
        long delatTime = 0;

        Logger.debug("LrcView", "getSpaceTimegetSpaceTimegetSpaceTimegetSpaceTimegetSpaceTime = " + delat);
        Logger.debug("LrcView", "index = " + index);
        Logger.debug("LrcView", "delatY = " + delat);

        LyricLine line = (LyricLine) lines.get(index);
        long spaceTime = line.endTime - currentTime;
        long endTime = currentTime - line.startTime;
        long allTime = line.endTime - line.startTime;
        // Milliseconds per pixel for this line; a 4000 ms line with textHeight 60 gives about
        // 66.7.
        float detaT = (float) allTime / textHeight;

        Logger.debug("LrcView", "leftTime = " + spaceTime);
        Logger.debug("LrcView", "runTime = " + endTime);
        Logger.debug("LrcView", "allTime = " + allTime);
        Logger.debug("LrcView", "perYTime = " + detaT);

        if (delat < 0) {
            // A drag back past the line's start spends the time already played. At the first line
            // it stops there; otherwise the leftover pixels go to the previous line. For example,
            // 1000 ms into a 4000 ms line with delat −30 gives 15 − 30 = −15 px carried back.
            if (endTime < Math.abs(delat * detaT)) {
                if (index == 0) {
                    delatTime = -endTime;
                } else {
                    int tempY = (int) (textHeight * endTime / allTime) + delat;
                    Logger.debug("LrcView", "tempYtempYtempYtempYtempYtempYtempY = " + tempY);
                    delatTime = -endTime + getSpaceTime(index - 1, tempY);
                }
            } else {
                delatTime = (long) (detaT * delat);
            }
        } else {
            // A drag forward past the line's end adds the time left in the line and carries the
            // leftover pixels into the next line, stopping at the last line. For example, 3000 ms
            // left of 4000 with delat 50 carries 50 − 45 = 5 px on.
            if (spaceTime < Math.abs(delat * detaT)) {
                delatTime = spaceTime;
                if (index != (lines.size() - 1)) {
                    delatTime += getSpaceTime(index + 1, delat - (int) (textHeight * spaceTime / allTime));
                }
            } else {
                delatTime = (long) (detaT * delat);
            }
        }
        Logger.debug("LrcView", "getSpaceTime delatyTime ********************= " + delatTime);
        return delatTime;
    }
}

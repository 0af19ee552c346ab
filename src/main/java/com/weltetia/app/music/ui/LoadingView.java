/*
 * View that inflates the footerview layout into itself and can switch it to an empty-data message.
 * The loading, error and empty texts start from string resources or a fixed default, and
 * setMessages can replace them. showEmpty reads emptyText at call time, so a new message only
 * appears on the next call. A LoadingViewClick is attached to the error layout, while
 * setOnClickListener only stores its listener in clickListener instead of registering it on the
 * view.
 */
package com.weltetia.app.music.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.Logger;

/**
 * 加载、错误及空数据提示界面
 */
public class LoadingView extends RelativeLayout {
    private Context context;
    private String loadingText;
    private String errorText;
    private String emptyText;

    private LayoutInflater inflater;
    private LoadingViewHolder holder;
    OnClickListener clickListener;

    int state = 0; // 显示空数据提示后为 2

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        Logger.log("MoreView", "initView");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        loadingText = context.getString(R.string.state_loading);
        errorText = context.getString(R.string.state_error);
        emptyText = "暂无数据";

        // Inflated without a parent, so the layout's own root parameters are dropped and the
        // LayoutParams below decide its size.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.footerview, null);
        holder = new LoadingViewHolder(this);
        holder.loadingLayout = (LinearLayout) layout
                .findViewById(R.id.load_state);
        holder.loadingText = (TextView) layout.findViewById(R.id.text_state);
        holder.errorText = (TextView) layout.findViewById(R.id.text_info);
        holder.errorLayout = (LinearLayout) layout
                .findViewById(R.id.error_layout);

        holder.errorLayout.setOnClickListener(new LoadingViewClick(this));
        LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        // The top and bottom margins are 10 raw pixels and are not scaled by density.
        param.setMargins(0, 10, 0, 10);
        addView(layout, param);
    }

    public final LoadingView showEmpty() {
        // state is set even when holder is null, so it can read 2 without any change to the views.
        state = 2;
        if (holder != null) {
            holder.owner.setSelected(false);
            holder.loadingLayout.setVisibility(View.GONE);
            holder.errorLayout.setVisibility(View.VISIBLE);
            holder.errorText.setText(holder.owner.emptyText);
        }
        return this;
    }

    public final void setMessages(String loadingText, String errorText,
            String emptyText) {
        // Null or empty arguments keep the current text, so a caller can change just one message.
        if (!TextUtils.isEmpty(loadingText)) {
            this.loadingText = loadingText;
        }
        if (!TextUtils.isEmpty(errorText)) {
            this.errorText = errorText;
        }
        if (!TextUtils.isEmpty(emptyText)) {
            this.emptyText = emptyText;
        }
    }

    @Override
    protected void finalize() {
        // Drops the references to the inflater and holder when the view is garbage-collected.
        inflater = null;
        holder = null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}

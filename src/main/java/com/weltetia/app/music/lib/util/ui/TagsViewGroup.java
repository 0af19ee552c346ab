/*
 * Flow layout that places views from a ListAdapter left to right and wraps them into rows of equal
 * height. setAdapter creates every child at once and takes the row height from the first one
 * created; onMeasure then measures the children, widens the views of each full row in bounded
 * width, stores the padding and sizes the group; onLayout positions the children using that stored
 * padding. Layout places at most four rows. Spacing and a minimum row count come from styled
 * attributes.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.weltetia.app.music.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TagsViewGroup extends ViewGroup {
	private ListAdapter adapter;
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	/**
	 * Minimum row count used when the height is UNSPECIFIED; 0 unless the attribute sets it.
	 */
	private int maxLines;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	/**
	 * Row height taken from the first child created; -1 means not yet known, and it is not reset
	 * when the adapter changes.
	 */
	private int itemHeight = -1;
	/**
	 * One params object shared by every child, so all use WRAP_CONTENT with zero margins.
	 */
	private MarginLayoutParams childLayoutParams = new MarginLayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Views handed to getView as convertView; setAdapter clears it before building, and an empty
	 * pool gives null.
	 */
	private Stack recycledViews = new Stack();

	public TagsViewGroup(Context context) {
		super(context);
	}

	public TagsViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.readAttributes(context, attrs, R.style.tags);
	}

	public TagsViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.readAttributes(context, attrs, defStyle);
	}

	/**
	 * Reads the TagsViewGroup styleable with defStyle as default style: index 0 sets maxLines, 1
	 * vertical spacing and 2 horizontal spacing in pixels. Only positive values replace a field,
	 * so a zero or negative attribute keeps the previous value. The one-argument constructor skips
	 * this, leaving spacing and maxLines at 0.
	 */
	private void readAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TagsViewGroup, 0, defStyle);
		int n = a.getIndexCount();

		for (int i = 0; i < n; ++i) {
			int lines;
			switch (a.getIndex(i)) {
			case 0:
				lines = a.getInt(0, 1);
				if (lines > 0 && lines > 0) {
					this.maxLines = lines;
				}
				break;
			case 1:
				lines = a.getDimensionPixelOffset(1, this.verticalSpacing);
				if (lines > 0) {
					if (lines < 0) {
						lines = 0;
					}

					this.verticalSpacing = lines;
				}
				break;
			case 2:
				lines = a.getDimensionPixelOffset(2, this.horizontalSpacing);
				if (lines > 0) {
					if (lines < 0) {
						lines = 0;
					}

					this.horizontalSpacing = lines;
				}
			}
		}

		a.recycle();
	}

	/**
	 * Rebuilds all children from the adapter at once; a null adapter is stored but the old
	 * children stay.
	 */
	public final void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			this.getChildCount();
			this.recycledViews.clear();
			this.removeAllViews();
			int count = this.adapter.getCount();

			for (int i = 0; i < count; ++i) {
				View child = this.adapter.getView(i, this.recycledViews.empty() ? 
						null : (View) this.recycledViews.pop(), this);
				// Only the first child created while itemHeight is -1 is measured here, with an
				// UNSPECIFIED 0, 0 spec; its height becomes the height of every row.
				if (this.itemHeight < 0) {
					child.measure(0, 0);
					this.itemHeight = child.getMeasuredHeight();
				}

				this.addView(child, i, this.childLayoutParams);
			}

			this.requestLayout();
		}
	}

	/**
	 * Places children in order: a child stays on the current row unless its right edge would pass
	 * the width minus right padding, and then starts a new row at the left padding. Rows are
	 * itemHeight + verticalSpacing apart and each child is laid out at its measured size; the loop
	 * ends at the fifth row, so later children are not laid out. Example: width 500, no padding,
	 * spacing 10 and three 200 px children put the first two at 0 and 210 and wrap the third.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startX = this.paddingLeft;
		int allowedRight = r - l - this.paddingRight;
		int currentY = 0;

		for (int i = 0; i < this.getChildCount(); ++i) {
			View currentChild = this.getChildAt(i);
			int childWidth = currentChild.getMeasuredWidth();
			int childHeight = currentChild.getMeasuredHeight();
			if (startX + childWidth > allowedRight) {
				startX = this.paddingLeft;
				++currentY;
			}

			if (currentY > 3) {
				break;
			}

			int y1 = this.paddingTop
					+ (this.itemHeight + this.verticalSpacing) * currentY;
			currentChild.layout(startX, y1, startX + childWidth, y1
					+ childHeight);
			startX += this.horizontalSpacing + childWidth;
		}

	}

	/**
	 * Stores the padding for onLayout, then sizes the group in one of two ways depending on
	 * whether the width is UNSPECIFIED; neither result goes below the suggested minimum size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.paddingTop = this.getPaddingTop();
		this.paddingBottom = this.getPaddingBottom();
		this.paddingLeft = this.getPaddingLeft();
		this.paddingRight = this.getPaddingRight();
		int minWidth = this.getSuggestedMinimumWidth();
		int minHeight = this.getSuggestedMinimumHeight();
		// UNSPECIFIED width (mode 0): all children sit on one row, so the width is their summed
		// widths, spacing between them and side padding, and the height is one row. Example:
		// widths 40, 60 and 50 with spacing 10 and no padding give 170.
		if (widthMode == 0) {
			int totalWidth = 0;
			int count = this.getChildCount();

			for (int i = 0; i < count; ++i) {
				View child = this.getChildAt(i);
				child.measure(0, 0);
				int childHeight = child.getMeasuredHeight();
				int childWidth = child.getMeasuredWidth();
				totalWidth += child.getMeasuredWidth();
				if (i + 1 < count) {
					totalWidth += this.horizontalSpacing;
				}
			}

			sizeHeight = this.paddingTop + this.itemHeight
					+ this.paddingBottom;
			sizeWidth = totalWidth + this.paddingLeft + this.paddingRight;
		} else {
			// Bounded width: counts rows with the same wrap test as onLayout and widens each
			// finished row.
			int availableWidth = sizeWidth - this.paddingLeft - this.paddingRight;
			int rowWidth = 0;
			int count = this.getChildCount();
			List tempViews = new ArrayList();
			int lines = 0;

			for (int i = 0; i < count; ++i) {
				View v = this.getChildAt(i);
				v.measure(0, 0);
				int childHeight = v.getMeasuredHeight();
				int childWidth = v.getMeasuredWidth();
				// The same test as onLayout's: a child that would pass the width breaks the row.
				// The child that triggers the break is not put into tempViews, so it is never
				// widened, but its width counts toward the next row.
				if (rowWidth + childWidth > availableWidth) {
					++lines;
					int rowCount = tempViews.size();
					if (rowCount > 0
							&& rowWidth + childWidth + this.horizontalSpacing > availableWidth) {
						// spread the unused width of the finished row over its views
						int leftPx = (availableWidth - rowWidth) % rowCount;
						// Example: available 500, three views and rowWidth 470 (it includes the
						// spacing after each view) leave 30, so px is 10 and leftPx 0; each
						// minimum grows by 10 and the last by 9. The new minimums show only when
						// the children are measured again.
						int px = (availableWidth - rowWidth) / rowCount;

						for (int j = 0; j < rowCount; ++j) {
							View currentChild = (View) tempViews.get(j);
							currentChild.setMinimumWidth(currentChild
									.getMeasuredWidth() + px);
							if (j + 1 == rowCount) {
								currentChild.setMinimumWidth(currentChild
										.getMeasuredWidth()
										+ px + leftPx - 1);
							}
						}
					}

					tempViews.clear();
					rowWidth = 0;
				} else {
					tempViews.add(v);
				}

				// Stops after the third break; children after it are not measured in this pass.
				if (lines >= 3) {
					break;
				}

				rowWidth = rowWidth + childWidth + this.horizontalSpacing;
			}

			// Adds the row after the last counted break, so three breaks give four rows.
			++lines;

			int height;
			switch (heightMode) {
			// AT_MOST (Integer.MIN_VALUE): the counted rows, with spacing between them, plus
			// padding, capped at the given size. Example: 2 rows, itemHeight 40, spacing 10 and
			// padding 5 on each side give 2 * 50 - 10 + 10 = 100.
			case Integer.MIN_VALUE:
				height = lines
						* (this.itemHeight + this.verticalSpacing)
						- this.verticalSpacing + this.paddingTop
						+ this.paddingBottom;
				sizeHeight = height > sizeHeight ? sizeHeight : height;
				break;
			// EXACTLY keeps the given height.
			case MeasureSpec.EXACTLY:
				break;
			// UNSPECIFIED height shows at least maxLines rows.
			case MeasureSpec.UNSPECIFIED:
				height = lines >= this.maxLines ? lines : this.maxLines;
				height = height
						* (this.itemHeight + this.verticalSpacing)
						- this.verticalSpacing;
				sizeHeight = height + this.paddingTop + this.paddingBottom;
				break;
			default:
				sizeHeight = 0;
			}
		}

		this.setMeasuredDimension(
				sizeWidth < minWidth ? minWidth : sizeWidth,
				sizeHeight < minHeight ? minHeight : sizeHeight);
	}
}

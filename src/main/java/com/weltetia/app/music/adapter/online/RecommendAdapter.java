/*
 * Lays out recommended playlists two per list row for RecommendPage. getCount turns the flat item
 * list into rows, getView inflates a row once with an ItemPairRowHolder of two ItemHolders, and
 * each bind fills one cell. Covers load through one ImageDownloader with a shared placeholder, and
 * wideScreen, fixed in the constructor, picks the larger cover source and taller cover containers.
 */
package com.weltetia.app.music.adapter.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.ProductDetail;
import com.weltetia.app.music.lib.util.DensityUtil;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ScreenUtil;
import com.weltetia.app.music.ui.ItemListAdapter;

final class RecommendAdapter extends ItemListAdapter {

    public RecommendAdapter(RecommendPage owner, Context context) {
        super(context);
        this.owner = owner;
        // The default category image is decoded once and shared by every cover as the placeholder
        // while images load.
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.category_default);
        imageLoader = new ImageDownloader(this.context, placeholder);
        // 如果屏幕宽度不小于320dp的1.5倍，则显示图片较大的版本
        int minPxWidth = DensityUtil.dipToPx(320.0F);
        int[] size = ScreenUtil.getScreenSize();
        // The width must reach 1.5 times the pixel width dipToPx gives for 320dp; if that is
        // 640px, the threshold is 960, so a 1080px-wide screen counts as wide.
        if (size[0] >= minPxWidth * 1.5) {
            wideScreen = true;
        }
    }

    final RecommendPage owner;
    private Bitmap placeholder;
    ImageDownloader imageLoader;
    // 屏幕较宽的设备，显示大图
    boolean wideScreen = false;

    // 在屏幕较宽时，使得封面图片占用更多的屏幕空间
    private void resizeItemCover(View v) {
        // The cover's parent container is resized, not the image itself, and its layout params are
        // cast to LinearLayout.LayoutParams, so that parent must sit in a LinearLayout.
        View container = (View) v.getParent();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        // 调整高度为宽度的1.2倍
        int width = context.getResources().getDimensionPixelSize(
                R.dimen.categroy_height);
        double factor = 1.2;
        // The height is based on the categroy_height dimension, not on the current width; a 100px
        // dimension gives a 120px container.
        int height = (int) (width * factor);
        params.height = height;
        container.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // Rows are half the item count rounded up, e.g. 5 items give 2 + 1 = 3 rows.
        int count = items.size() / 2;
        count += items.size() % 2;// 奇数时多一行
        return count;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        Logger.log("RecommendPage", "position = " + position);
        // Row n shows items 2n and 2n + 1; for 5 items, row 2 has item 4 on the left and no right
        // item, since index 5 is not below 5.
        ProductDetail left = (ProductDetail) items.get(position * 2);
        ProductDetail right;
        if (position * 2 + 1 < items.size()) {
            right = (ProductDetail) items.get(position * 2 + 1);
        } else {
            right = null;
        }
        ItemPairRowHolder holder;
        // Holders are built only for new views; every reused view from this adapter already
        // carries one, which the cast below relies on.
        if (convert == null) {
            convert = inflater.inflate(R.layout.category_items, null);
            holder = new ItemPairRowHolder(this);
            // 左侧歌单配置
            holder.left = new ItemHolder(this);
            holder.left.itemView = convert.findViewById(R.id.item_left);
            holder.left.coverView = (ImageView) holder.left.itemView
                    .findViewById(R.id.cover_img);
            if (wideScreen) {
                resizeItemCover(holder.left.coverView);
            }
            holder.left.titleView = (TextView) holder.left.itemView
                    .findViewById(R.id.title_txt);
            holder.left.subtitleView = (TextView) holder.left.itemView
                    .findViewById(R.id.subtitle_txt);
            // 右侧歌单配置
            holder.right = new ItemHolder(this);
            holder.right.itemView = convert.findViewById(R.id.item_right);
            holder.right.coverView = (ImageView) holder.right.itemView
                    .findViewById(R.id.cover_img);
            if (wideScreen) {
                resizeItemCover(holder.right.coverView);
            }
            holder.right.titleView = (TextView) holder.right.itemView
                    .findViewById(R.id.title_txt);
            holder.right.subtitleView = (TextView) holder.right.itemView
                    .findViewById(R.id.subtitle_txt);
            convert.setTag(holder);
        }
        holder = (ItemPairRowHolder) convert.getTag();
        // Binding runs on every call, so recycled rows always show the current pair and a null
        // right item is hidden.
        holder.left.bind(left);
        holder.right.bind(right);
        return convert;
    }

}

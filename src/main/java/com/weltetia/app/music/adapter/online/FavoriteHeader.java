/*
 * Builds and drives the album header of a FavoritePage. bind wires an existing header view: it
 * caches the rows and widgets, fills the title, subtitle and cover from owner.data, and picks the
 * action or shuffle row by owner.mode, recording that row as playRow. inflatePlaceholder instead
 * inflates a fresh copy of the header layout with the same row choice but leaves it hidden.
 * onClick serves the play, whole-row, download and shuffle controls, reading owner.items and
 * owner.data.
 */
package com.weltetia.app.music.adapter.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.ToastUtil;

import java.util.Vector;

/**
 * 页面的顶部对象.
 * 
 * {@link #bind(View)} 绑定页面中已有的头部视图;
 * {@link #inflatePlaceholder()} 加载一个不可见的头部视图, 供 ListView 作 header 使用.
 */
final class FavoriteHeader implements View.OnClickListener {

    final FavoritePage owner;
    
    private FavoriteHeader(FavoritePage owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only gives package code a constructor distinct from the
     * private one.
     */
    FavoriteHeader(FavoritePage owner, byte unused) {
        this(owner);
    }

    /**
     * 根视图.
     */
    View rootView;
    
    /**
     * 操作行.
     */
    View actionRow;
    
    /**
     * 专辑信息行.
     */
    View infoRow;
    
    
    /**
     * Shown in place of actionRow when owner.mode is 2.
     */
    View shuffleRow;
    
    /**
     * 当前显示的操作行.
     */
    View playRow;
    
    /**
     * 专辑封面.
     */
    ImageView cover;
    
    TextView titleText;
    TextView subtitleText;
    TextView shuffleText;
    
    Button actionButton;
    
    TextView downloadText;
    
    /**
     * Only rootView, actionRow and shuffleRow are set here and no listeners are attached, so a
     * placeholder instance never handles clicks. View.INVISIBLE keeps the layout space, so the
     * placeholder takes the header's height in the list while showing nothing.
     */
    public void inflatePlaceholder() {
        this.rootView = LayoutInflater.from(owner.context)
            .inflate(R.layout.activity_base_list_leading, null);
        actionRow = this.rootView.findViewById(R.id.action_row);
        shuffleRow = this.rootView.findViewById(R.id.shuffle_row);
        if (owner.mode == 2) {
            actionRow.setVisibility(View.GONE);
            shuffleRow.setVisibility(View.VISIBLE);
        } else {
            actionRow.setVisibility(View.VISIBLE);
            shuffleRow.setVisibility(View.GONE);
        }
        
        this.rootView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Expects root to contain body_row, action_row and shuffle_row with the child ids looked up
     * below, and owner.data to be non-null.
     */
    public void bind(View root) {
        this.rootView = root;
        this.infoRow = root.findViewById(R.id.body_row);
        this.actionRow = root.findViewById(R.id.action_row);
        this.shuffleRow = root.findViewById(R.id.shuffle_row);
        this.cover = (ImageView) infoRow.findViewById(R.id.avatar);
        this.titleText = (TextView) infoRow.findViewById(R.id.title);
        this.subtitleText = (TextView) infoRow.findViewById(R.id.subtitle);
        this.shuffleText = (TextView) shuffleRow.findViewById(R.id.title);
        
        this.actionButton = (Button) actionRow.findViewById(R.id.more);
        this.downloadText = (TextView) actionRow.findViewById(R.id.download);
        
        // Mode 0 gets its own button and download labels; every other mode shows the plain play
        // label.
        if (owner.mode == 0) {
            this.actionButton.setText(R.string.text_total_playing);
            downloadText.setText(R.string.text_total_download);
        } else {
            this.actionButton.setText(R.string.mbs_play);
        }
        this.actionButton.setOnClickListener(this);
        
        this.actionRow.setOnClickListener(this);
        this.downloadText.setOnClickListener(this);
        this.shuffleRow.findViewById(R.id.shuffle_more).setOnClickListener(this);
        
        this.titleText.setText(owner.data.imageUrl);
        this.subtitleText.setText(owner.data.linkUrl);
        
        // The decoded placeholder bitmap stays in cover until ImageDownloader has loaded the image
        // at owner.data.subtitle.
        Bitmap placehold = BitmapFactory.decodeResource(owner.context.getResources(), 
                R.drawable.ic_loading_music);
        ImageDownloader down = new ImageDownloader(owner.context, placehold);
        down.display(owner.data.subtitle, cover);
        
        // Example: mode 0 shows the action row with the download text, mode 2 shows the shuffle
        // row with the formatted price, and modes 1 or 3 show the action row without download.
        // playRow records the visible row for HeaderScrollListener.
        if(owner.mode == 0) {
            downloadText.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionRow.setVisibility(View.VISIBLE);
            shuffleRow.setVisibility(View.GONE);
            this.playRow = actionRow;
        } else if (owner.mode == 2) {
            actionRow.setVisibility(View.GONE);
            shuffleRow.setVisibility(View.VISIBLE);
            this.shuffleText.setText(owner.data.formatPrice());
            this.playRow = shuffleRow;
            actionButton.setText("随机播放免费歌曲");
        } else {
            downloadText.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            actionRow.setVisibility(View.VISIBLE);
            shuffleRow.setVisibility(View.GONE);
            this.playRow = actionRow;
        } 
        
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Tapping anywhere on the action row acts as a tap on actionButton.
            case R.id.action_row:
                actionButton.performClick();
                break;
            case R.id.more:
                // In mode 0 with a non-empty tag, every loaded item is stamped with the album's
                // tag and skuId and 101 is passed. Otherwise -1 is passed and the items are left
                // as they are.
                if (owner.mode == 0) {
                    if (!TextUtils.isEmpty(owner.data.tag)) {
                        if (owner.items != null && !owner.items.isEmpty()) {
                            // The raw owner.items is cast without a check; its elements are taken
                            // to be ProductInfo, as parseItems produces.
                            for (ProductInfo item : (Vector<ProductInfo>) owner.items) {
                                item.lyricUrl = owner.data.tag;
                                item.alternateTitle = owner.data.skuId;
                            }
                        }
                        
                        DialogFactory.playFreeTracks(owner, owner.items, 
                            101, actionButton);
                    } else {
                        DialogFactory.playFreeTracks(owner, owner.items, 
                                -1, actionButton);
                    }
                } else {
                    DialogFactory.playFreeTracks(owner, owner.items, -1, 
                            actionButton);
                }
                
                break;
            case R.id.download:
                ToastUtil.showToast("全部下载");
                owner.openPlaylist(owner.data.skuId, owner.data.tag);
                break;
            case R.id.shuffle_more:
                // The animation starts from the tapped view before the album is added to the cart.
                owner.showAddToCartAnimation(v);
                FavoritePage.addToCart(owner.data, owner.context);
                break;
        }
    }
}

/*
 * Holds the views of an album header and switches its summary between two states. Expanded shows
 * expandedView in a horizontal container, and collapsed shows collapsedView in a vertical one.
 * AlbumInfoPage assigns every view field and then calls updateLayout once. After that, each tap on
 * the toggle flips the state and lays the header out again, while the action button opens the same
 * free-tracks dialog that BuyClickListener uses.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.dialogs.DialogFactory;

/**
 * 展开/收起详情
 */
final class ExpandableHeader implements View.OnClickListener {

    /**
     * Starts true in the constructor, so the first updateLayout shows the expanded variant.
     */
    private boolean    expanded;

    LinearLayout       container;

    /**
     * 封面
     */
    ImageView          cover;

    /**
     * 标题
     */
    TextView           title;

    TextView           expandedView;

    TextView           collapsedView;

    TextView           toggleView;

    Button             actionButton;

    final AlbumInfoPage owner;

    /**
     * 构造函数
     */
    ExpandableHeader(AlbumInfoPage ow) {
        this.owner = ow;
        this.expanded = true;
    }

    final void updateLayout() {
        if (this.expanded) {
            expandedView.setVisibility(View.VISIBLE);
            collapsedView.setVisibility(View.GONE);
            toggleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_title_collapse, 0, 0, 0);
            toggleView.setText("展开");
            container.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            expandedView.setVisibility(View.GONE);
            collapsedView.setVisibility(View.VISIBLE);
            toggleView.setText("收起");
            toggleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_title_expand, 0, 0, 0);
            container.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Only the toggle and action-button ids are handled; clicks from any other view are
        // ignored.
        switch (view.getId()) {
            case R.id.view_toggle:
                this.expanded = (!this.expanded);
                this.updateLayout();
                break;
            case R.id.btn_op2:
                DialogFactory.playFreeTracks(owner, owner.items, -1, actionButton);
                break;
        }
    }
}

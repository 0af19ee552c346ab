/*
 * Binds ProductSummary album items to list rows whose action strip opens on tap, and sends strip
 * clicks to cart, playlist, album, follow and share actions on MyPage and ShareHelper. getView
 * tags every clickable view with its bound item, and onClick reads that item back. The shared
 * locked flags keep at most one row open. Follow results return through AlbumAttentionCallback
 * into updateAttentionStatus, which removes rows or sets their free flag, depending on listType.
 */
package com.weltetia.app.music.adapter.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.follow.ShareHelper;
import com.weltetia.app.music.ui.ItemListAdapter;
import com.weltetia.app.music.ui.MyPage;

import java.util.Vector;

public final class OnlineAlbumAdapter extends ItemListAdapter implements View.OnClickListener {

	/**
	 * A value of -1 leaves each row's view stub uninflated.
	 */
	protected int layoutRes = R.layout.item_menu_4;
	ImageDownloader imageLoader;
	private TextListener attentionListener = new AlbumAttentionCallback(this);
	private MyPage controller;
	private ListView listView;
	
	private int listType;
	private TextListener callback;
	
	public OnlineAlbumAdapter(MyPage controller, int listType, ListView listView) {
		super(controller.activity);
		this.controller = controller;
		Bitmap def = BitmapFactory.decodeResource(context.getResources(), R.drawable.album_default);
		imageLoader = new ImageDownloader(context, def);
		this.listType = listType;
		this.listView = listView;
		
		// The same AlbumAttentionCallback instance goes to every ShareHelper call made from
		// onClick.
		callback = 	attentionListener;
	}
	
	/**
	 * Clears locked on every item, then gives the tapped item the inverse of its old state. With A
	 * open, tapping B leaves only B open, and tapping B again closes it.
	 */
	private void toggleSelected(ProductSummary item) {
		boolean selected = item.locked;
		for (Object i : items)
			((ProductSummary) i).locked = false;
		item.locked = !selected;
		notifyDataSetChanged();
	}
	
	/**
	 * Each comma-separated id is matched against skuId, ignoring case, and only the first match
	 * per id is touched. With listType 3 the matches are removed, so "x,y" drops up to two rows.
	 * Otherwise each match's free flag is set to b, and getView reads that flag to choose the
	 * follow label.
	 */
	protected final void updateAttentionStatus(String skuId, boolean b) {
		Logger.log("OnlineAlbumAdapter", "changeAttentionStatus IDS = " + skuId);
		Logger.log("OnlineAlbumAdapter", "changeAttentionStatus b = " + b);
		String skuIds[] = skuId.split(",");
		if (skuIds != null && skuIds.length > 0) {
			if (listType == 3) {
				for (String str : skuIds) {
					Vector v = new Vector(0);
					for (ProductSummary info : (Vector<ProductSummary>)items)
						if (info.skuId.equalsIgnoreCase(str)) {
							Logger.log("OnlineAlbumAdapter", "changeAttentionStatus eeeee IDS = " + skuId + b);
							v.add(info);
							break;
						}
					if (!v.isEmpty())
						items.removeAll(v);
				}
			} else {
				for (String str : skuIds) {
					for (ProductSummary info : (Vector<ProductSummary>)items)
						if (info.skuId.equalsIgnoreCase(str)) {
							Logger.log("OnlineAlbumAdapter", "changeAttentionStatus eeeee IDS = " + skuId + b);
							info.free = b;
							break;
						}
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductSummary info = (ProductSummary)items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myjd_album, null);
			AlbumViewHolder holder = new AlbumViewHolder(this);
			holder.titleText = (TextView)convertView.findViewById(R.id.text1);
			holder.subtitleText = (TextView)convertView.findViewById(R.id.text2);
			holder.creatorText = (TextView)convertView.findViewById(R.id.text3);
			holder.coverImage = (ImageView)convertView.findViewById(R.id.icon);
			holder.actionView = convertView.findViewById(R.id.action);
			holder.priceText = (TextView)convertView.findViewById(R.id.price);
			holder.actionView.setOnClickListener(this);

			ViewStub stub = (ViewStub)convertView.findViewById(R.id.view_stub);;
			if (layoutRes != -1) {
				stub.setLayoutResource(layoutRes);
				stub.inflate();
			}

			AlbumActions actions = new AlbumActions(this);
			actions.container = (LinearLayout)convertView.findViewById(R.id.actions);
			int size = actions.container.getChildCount();
			TextView buttons[] = new TextView[size];
			// Every child of the action row becomes a button handled by onClick; the code below
			// indexes buttons 0 to 2, so the layout needs at least three.
			for (int i=0;i<size;i++) {
				buttons[i] = (TextView)actions.container.getChildAt(i);
				buttons[i].setOnClickListener(this);
			}
			buttons[0].setVisibility(View.GONE);
			actions.buttons = buttons;
			holder.actions = actions;
			convertView.setTag(holder);
		}
		
		AlbumViewHolder holder = (AlbumViewHolder)convertView.getTag();
		holder.titleText.setText(info.title);
		// Empty linkUrl and imageUrl fall back to fixed placeholder text meaning unknown and
		// anonymous.
		holder.subtitleText.setText(TextUtils.isEmpty(info.linkUrl) ? "未知" : info.linkUrl);
		holder.creatorText.setText(TextUtils.isEmpty(info.imageUrl) ? "佚名" : info.imageUrl);
		imageLoader.display(info.subtitle, holder.coverImage);
		
		if (info.locked)
			holder.actions.container.setVisibility(View.VISIBLE);
		else
			holder.actions.container.setVisibility(View.GONE);
		
		// Tags are reset on every bind because a recycled view still carries its previous item.
		holder.actionView.setTag(info);
		for (TextView item : holder.actions.buttons)
			item.setTag(info);
		
		holder.priceText.setText(info.formatPrice());
		// Button 1 is shown again first, because a recycled row may have hidden it for a negative
		// price.
		holder.actions.buttons[1].setVisibility(View.VISIBLE);
		// Outside listType 0 the price picks the label: above zero gives add to cart, below zero
		// hides the button, and zero gives download.
		if (listType != 0) {
			if (info.price > 0) {
				holder.actions.buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_add2car, 0, 0);
				holder.actions.buttons[1].setText("加入购物车");
			} else if (info.price < 0) {
				holder.actions.buttons[1].setVisibility(View.GONE);
			} else {
				holder.actions.buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_download, 0, 0);
				holder.actions.buttons[1].setText("下载");
			}
		} else {
			holder.actions.buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_download, 0, 0);
			holder.actions.buttons[1].setText("下载");
		}

		// listType 3 always shows unfollow; other lists show unfollow only when free is set.
		if (listType != 3 && !info.free) {
			holder.actions.buttons[2].setText("关注");
			holder.actions.buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_attention, 0, 0);
		} else {
			holder.actions.buttons[2].setText("取消关注");
			holder.actions.buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_attention_1, 0, 0);
		}
		
		return convertView;
	}

	public final void onClick(View view) {
		ProductSummary info = (ProductSummary)view.getTag();
		switch (view.getId()) {
		case R.id.action:
			toggleSelected(info);
			// If the opened row is within two positions of the last visible row, the list scrolls
			// that row to the top. For example, pos 8 with last visible 10 qualifies.
			if (!(listView == null || !info.locked)) {
				int last = listView.getLastVisiblePosition();
				int pos = getPosition(info);
				if (last <= pos+2)
					listView.setSelection(pos);
			}
			break;
		// With listType 0 this opens the playlist. Elsewhere a positive price adds the item to the
		// cart, animated except in listType 3, and a zero price opens the album.
		case R.id.text2:
			if (listType == 0) {
				controller.openPlaylist(info.skuId, info.tag);
				StatisticsAgent.trackEvent(context, "zcdq_xz_pv");
			} else {
				if (info.price > 0) {
					StatisticsAgent.trackEvent(context, "zcdq_gwc_pv");
					if (listType != 3)
						controller.showAddToCartAnimation(view);
					MyPage.addToCart(info, controller.activity);
				} else if (info.price == 0) {
					StatisticsAgent.trackEvent(context, "zcdq_xz_pv");
					controller.openAlbum(info.skuId, info.tag);
				}
			}
			toggleSelected(info);
			break;
		case R.id.text3:
			// The row is not collapsed here, because a confirmed unfollow in listType 3 removes it
			// in updateAttentionStatus.
			if (listType == 3) {
				ShareHelper.confirmUnfollow(controller, info.skuId, controller.activity, callback);
				break;
			} else if (info.free) {
				ShareHelper.confirmUnfollow(controller, info.skuId, controller.activity, callback);
			} else {
				StatisticsAgent.trackEvent(context, "zcdq_gz_pv");
				ShareHelper.followAlbum(controller, info, controller.activity, callback);
			}
			toggleSelected(info);
			break;
		case R.id.text4:
			StatisticsAgent.trackEvent(context, "zcdq_fx_pv");
			ShareHelper.shareAlbum(controller.activity, info);
			toggleSelected(info);
			break;
		}
	}
}

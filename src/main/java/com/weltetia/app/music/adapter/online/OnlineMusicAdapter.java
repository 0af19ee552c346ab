package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.follow.ShareHelper;
import com.weltetia.app.music.ui.ItemListAdapter;
import com.weltetia.app.music.ui.MyPage;

import java.util.Vector;

/**
 * Binds ProductInfo song items to rows with an expandable action strip and sends strip clicks to
 * playlist, download, cart, follow and share actions. getView builds a MusicViewHolder once per
 * inflated row, and bindView writes each item into it, tagging the clickable views so onClick can
 * read the item back. toggleSelected keeps at most one strip open. Follow results come back
 * through MusicAttentionCallback into updateAttentionStatus, which removes rows or sets their
 * downloaded flag, depending on listType.
 */
public class OnlineMusicAdapter extends ItemListAdapter implements View.OnClickListener{
	/**
	 * When true, each newly built row shows its checkbox and stores it in the holder.
	 */
	protected boolean checkable = false;
	protected int layoutRes = R.layout.item_menu_4;
	protected int listType = -1;
	
	/**
	 * If set, the action buttons of newly built rows call this listener instead of this adapter's
	 * onClick.
	 */
	protected View.OnClickListener clickListener;
	/**
	 * With an empty or null list, this view stands in as the single row.
	 */
	protected View emptyView;
	private TextListener attentionListener = new MusicAttentionCallback(this);
	
	private MusicAdapterListener extraListener;
	private ListView listView;
	
	protected MyPage controller;
	private TextListener callback;
	
	public OnlineMusicAdapter(MyPage controller, ListView listView) {
		super(controller.activity);
		this.controller = controller;
		callback = 	attentionListener;
		this.listView = listView;
	}

	private void refreshChecked() {
		boolean allSelected = true;
		if(items != null)
			for (Object item: items)
				if (!((ProductInfo)item).selected) {
					allSelected = false;
					break;
				}
	}

	public final void setListType(int listType) {
		this.listType = listType;
	}
	
	/**
	 * Clears locked on every item, then gives the tapped item the inverse of its old state, so
	 * tapping the open row closes it.
	 */
	public final void toggleSelected(ProductInfo item) {
		boolean selected = item.locked;
		for (Object i : items) {
			ProductInfo info = (ProductInfo) i;
			info.locked = false;
		}
		item.locked = !selected;
		notifyDataSetChanged();
	}

	/**
	 * Every label and visibility is set on each call, because recycled holders keep the previous
	 * row's state.
	 */
	protected final void bindView(MusicViewHolder holder, ProductInfo info) {
		holder.titleText.setText(info.name);
		// A null, empty or blank brand hides the subtitle line.
		if (info.brand == null || info.brand.trim().equals("")) {
			holder.subtitleText.setVisibility(View.GONE);
		} else {
			holder.subtitleText.setText(info.brand);
			holder.subtitleText.setVisibility(View.VISIBLE);
		}

		if (info.locked)
			holder.actions.container.setVisibility(View.VISIBLE);
		else
			holder.actions.container.setVisibility(View.GONE);
		
		holder.actionView.setTag(info);
		for (TextView item : holder.actions.buttons)
			item.setTag(info);

		// purchased takes precedence over free when picking the badge; with neither, the badge is
		// hidden.
		if (info.purchased) {
			holder.badge.setImageResource(R.drawable.icon_sq);
			holder.badge.setVisibility(View.VISIBLE);
		} else if (info.free) {
			holder.badge.setImageResource(R.drawable.icon_hq);
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		// The price text is empty for price 0, price -1 or a paid item; otherwise it is the CNY
		// string resource followed by the price.
		holder.priceText.setText(info.price == 0 ? "" : info.price == -1 ? "" : info.paid ? "" : MyApplication.getAppContext().getResources().getString(R.string.CNY) + info.price);
		holder.actions.buttons[0].setVisibility(View.VISIBLE);
		holder.actions.buttons[1].setVisibility(View.VISIBLE);
		// For lists other than 0 and 4, an unpaid positive price hides button 0 and turns button 1
		// into add to cart, a negative price hides both, and anything else shows download.
		if (listType != 0 && listType != 4) {
			if (info.price > 0 && !info.paid) {
				holder.actions.buttons[0].setVisibility(View.GONE);
				holder.actions.buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_add2car, 0, 0);
				holder.actions.buttons[1].setText("加入购物车");
			} else if (info.price < 0) {
				holder.actions.buttons[0].setVisibility(View.GONE);
				holder.actions.buttons[1].setVisibility(View.GONE);
			} else {
				holder.actions.buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_download, 0, 0);
				holder.actions.buttons[1].setText("下载");
			}
		} else {
			holder.actions.buttons[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_download, 0, 0);
			holder.actions.buttons[1].setText("下载");
		}

		// listType 3 always shows unfollow; elsewhere the downloaded flag set by
		// updateAttentionStatus picks the label.
		if (this.listType != 3 && !info.downloaded) {
			holder.actions.buttons[2].setText("关注");
			holder.actions.buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_attention, 0, 0);
		}else {
			holder.actions.buttons[2].setText("取消关注");
			holder.actions.buttons[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_attention_1, 0, 0);
		}
	}

	/**
	 * Each comma-separated id matches, ignoring case, the first item with that skuId. listType 3
	 * removes that item, and other lists set its downloaded flag to b.
	 */
	protected final void updateAttentionStatus(String skuId, boolean b) {
		Logger.log("OnlineMusicAdapter", "changeAttentionStatus IDS = " + skuId);
		Logger.log("OnlineMusicAdapter", "changeAttentionStatus b = " + b);
		String skuIds[] = skuId.split(",");
		if (skuIds != null && skuIds.length > 0) {
			if (listType == 3) {
				for (String str : skuIds) {
					Vector v = new Vector(0);
					for (ProductInfo info : (Vector<ProductInfo>)items)
						if (info.skuId.equalsIgnoreCase(str)) {
							Logger.log("OnlineMusicAdapter", "changeAttentionStatus eeeee IDS = " + skuId + b);
							v.add(info);
							break;
						}
					if (!v.isEmpty())
						items.removeAll(v);
				}
			} else {
				for (String str : skuIds) {
					for (ProductInfo info : (Vector<ProductInfo>)items)
						if (info.skuId.equalsIgnoreCase(str)) {
							Logger.log("OnlineMusicAdapter", "changeAttentionStatus eeeee IDS = " + skuId + b);
							info.downloaded = b;
							break;
						}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Reports one row when the list is empty or null and emptyView is set, so getView can return
	 * the placeholder.
	 */
	public int getCount() {
		if ((items == null || items.isEmpty()) && emptyView != null)
			return 1;
		else
			return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// This check comes before items is read, because position 0 holds no item in this case.
		if ((items == null || items.isEmpty()) && emptyView != null)
			return emptyView;

		ProductInfo song = (ProductInfo)items.get(position);
		
		// A view without a tag is rebuilt instead of being cast to a holder.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.item_online_music, null);
			MusicViewHolder holder = new MusicViewHolder(this);
			holder.titleText = (TextView)convertView.findViewById(R.id.music_title);
			holder.subtitleText = (TextView)convertView.findViewById(R.id.subtext);
			holder.actionView = convertView.findViewById(R.id.action);
			holder.actionView.setOnClickListener(this);

			if (checkable) {
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			
			holder.priceText = (TextView)convertView.findViewById(R.id.price);
			holder.badge = (ImageView)convertView.findViewById(R.id.badge);

			ViewStub stub = (ViewStub)convertView.findViewById(R.id.view_stub);;
			if (layoutRes != -1) {
				stub.setLayoutResource(layoutRes);
				stub.inflate();
			}
			
			MusicActions actions = new MusicActions(this);
			actions.container = (LinearLayout)convertView.findViewById(R.id.actions);
			int size = actions.container.getChildCount();
			TextView buttons[] = new TextView[size];
			for (int i=0;i<size;i++) {
				buttons[i] = (TextView)actions.container.getChildAt(i);
				// clickListener is read only here, so setting it later affects only rows built
				// afterwards.
				if (clickListener != null)
					buttons[i].setOnClickListener(clickListener);
				else
					buttons[i].setOnClickListener(this);
			}
			actions.buttons = buttons;
			holder.actions = actions;
			convertView.setTag(holder);
		}
		
		MusicViewHolder holder = (MusicViewHolder)convertView.getTag();
		bindView(holder, song);

		return convertView;
	}

	public void onClick(View v) {
		// The tag holds the bound ProductInfo. The track copy and its trackType are built before
		// the switch because several buttons use them.
		ProductInfo info = (ProductInfo)v.getTag();
		MusicTrack song = info.toSongInfo();
		song.trackType = info.computeState(false);
		
		switch(v.getId()) {
		case R.id.action:
			toggleSelected(info);
			// When a row opens within two positions of the last visible row, the list scrolls down
			// one row, but only when more than one row is visible. For example, first 4, last 9
			// and pos 7 give setSelection(5).
			if (!(listView == null || !info.locked)) {
				int last = listView.getLastVisiblePosition();
				int first = listView.getFirstVisiblePosition();
				int pos = getPosition(info);
				if(last > first) {
					if(last <= pos + 2) {
						listView.setSelection(first+1);
					}
				}
				
			}
			break;
		case R.id.text1:
			StatisticsAgent.trackEvent(context, "zcdq_tjd_pv");
			Vector<MusicTrack> selection = new Vector<MusicTrack>();
			selection.add(song); 
			DialogFactory.openPlaylistPage(controller, selection, null);
			
			toggleSelected(info);
			break;

		// listType 0 queues a download directly. Elsewhere an unpaid positive price goes to the
		// cart, animated except in listType 3, and anything else fetches song detail.
		case R.id.text2:
			if (this.listType == 0) {
				MyPage.addToDownloadList(song.musicId, song.title, song.artist, song.lyricUrl, song.trackType, song.buyId, song.orderId);
				StatisticsAgent.trackEvent(context, "zcdq_xz_pv");
			}
			else {
				if (!info.paid && info.price > 0) {
					StatisticsAgent.trackEvent(context, "zcdq_gwc_pv");
					if (this.listType != 3)
						controller.showAddToCartAnimation(v);
					MyPage.addToCart(info, controller.activity);
				}
				else {
					StatisticsAgent.trackEvent(context, "zcdq_xz_pv");
					controller.fetchSongDetail(song);
				}
			}
			toggleSelected(info);
			break;

		case R.id.text3:
			// listType 3 asks to unfollow without collapsing the row; elsewhere the downloaded
			// flag chooses between unfollow and follow.
			if (this.listType == 3) {
				ShareHelper.confirmUnfollow(controller, song.musicId, controller.activity, callback);
			} else if (info.downloaded) {
				ShareHelper.confirmUnfollow(controller, song.musicId, controller.activity, callback);
				toggleSelected(info);
			} else {
				StatisticsAgent.trackEvent(context, "zcdq_gz_pv");
				ShareHelper.followSong(song, controller, controller.activity, callback);
				toggleSelected(info);
			}
			break;

		case R.id.text4:
			StatisticsAgent.trackEvent(context, "zcdq_fx_pv");
			ShareHelper.shareSong(song, context);
			toggleSelected(info);
			break;
		// Flips the item's selected flag and mirrors it on the checkbox inside the clicked view.
		case R.id.layout:
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
			info.selected = !info.selected;
			checkBox.setChecked(info.selected);

			if (info.selected) {
				refreshChecked();
			}
			break;
		}

	}
}

/*
 * Builds the account tab: a list whose header shows user details, whose rows are menu entries with
 * counts, and whose footer holds a logout button. refresh builds the views and registers an
 * info-update receiver, and loadUserInfo fetches account data whose callback leads to
 * refreshUserInfo, which fills the counts and the header. Activity results for request codes 1 to
 * 3 are routed to the avatar editor.
 */
package com.weltetia.app.music.myjd;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.CardInfo;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PullDownListView;
import com.weltetia.app.music.ui.RootPage;

import java.io.File;
import java.util.Vector;

public final class MyJDPage extends MyPage {
	/**
	 * UserInfoHeader looks up its views inside this view, so it must be inflated before initViews
	 * runs.
	 */
	View headerView;
	private View footerView;
	MyMenuAdapter adapter;
	/**
	 * Set by UserInfoHeader.initViews; onActivityResult relies on it.
	 */
	AvatarEditor avatarHelper;
	private UserInfoHeader userInfoHeader;
	private Vector menuItems;

	private ListView listView;
	private PullDownListView listContainer;

	private BroadcastReceiver infoReceiver;
	
	public MyJDPage(MyActivity activity, RootPage rootPage)
	{
		super(activity, rootPage);
		setContentLayout(R.layout.myjd_tab_content);
		
	}

	final void loadUserInfo()
	{
		showLoading("");
		UserHelper.fetchMyjdInfo(new UserInfoCallback(this));
	}

	@Override
	public final void onPageLoad() {
	}

	@Override
	public final void onPageUnload() {
	}

	@Override
	public final void refresh()
	{
		registerAccountReceiver();
		listContainer = (PullDownListView)findView(R.id.list);
		listContainer.setListener(null);
		listContainer.setFooterEnabled(false);
		listView = listContainer.listView;
		headerView = LayoutInflater.from(activity).inflate(R.layout.myjd_header, null );
		userInfoHeader = new UserInfoHeader(this, (byte)0);
		userInfoHeader.initViews();

		footerView = LayoutInflater.from(activity).inflate(R.layout.myjd_footer, null, true);
		footerView.findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
		// Header and footer are added before setAdapter. The header takes list position 0, so menu
		// row i is clicked at position i+1.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		menuItems = new Vector();
		String [] names = context.getResources().getStringArray(R.array.my_jd_menus);
		// Every row starts with a count of 0 until refreshUserInfo fills it from the user card.
		for (int i = 0; i < names.length; ++i) {
			ContentValues vals = new ContentValues();
			vals.put("name", names[i]);
			vals.put("num", 0);
			menuItems.add(vals);
		}

		adapter = new MyMenuAdapter(this, context, menuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	final void refreshUserInfo()
	{
		Logger.debug("MyPage", "更新我的京东page");
		CardInfo card = UserHelper.getCurrentUser();
		
		// Rows 0 to 2 take the bought, order and about counts, and reset to 0 when there is no
		// user, so the menu array needs at least three entries.
		if (card != null) {
			((ContentValues) menuItems.get(0)).put("num", card.hasBoughtNum);
			((ContentValues) menuItems.get(1)).put("num", card.orderTotal);
			((ContentValues) menuItems.get(2)).put("num", card.aboutCount);
		}
		else
		{
			((ContentValues) menuItems.get(0)).put("num", 0);
			((ContentValues) menuItems.get(1)).put("num", 0);
			((ContentValues) menuItems.get(2)).put("num", 0);
		}
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
		
		// The header gets the card even when it is null, and then asks for login.
		this.userInfoHeader.showUserInfo(card);
	}
	
	@Override
	public final void recycle() {
		unregisterAccountReceiver();
		// The info receiver is unregistered only if refresh registered it.
		if(this.infoReceiver != null)
			context.unregisterReceiver(this.infoReceiver);
		super.recycle();
	}

	@Override
	public final void onEnter() {
		activity.gallery = null;
		setTitleBar("我的京东", 8);
		super.onEnter();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// -1 is Activity.RESULT_OK; other results skip the avatar steps but still reach the base
		// class.
		if (resultCode == -1)
		{
			switch (requestCode)
			{
			// Codes 1 and 2 both lead to cropping, from the returned Uri or from the camera image
			// file; code 3 uploads the crop result.
			case 1:
				if (data != null)
				{
					avatarHelper.cropPhoto(data.getData());
				}
				break;
			case 2:
				try
				{
					File photo = avatarHelper.getCameraImageFile();
					if ((photo != null) && (photo.isFile()))
						avatarHelper.cropPhoto(Uri.fromFile(photo));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 3:
				if (data != null)
				{
					avatarHelper.uploadCroppedAvatar(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onNewIntent(Intent intent) {
		String action = intent.getAction();
		
		Logger.debug("MyJDPage", "action = " + action);

		if(action.equals("com.weltetia.app.music.ACTION_BY_INFO_UPDATE")) { // 账户变动
			refreshUserInfo();
		}
		
	}
	
	@Override
	public final void registerAccountReceiver() {
		super.registerAccountReceiver();
		
		infoReceiver = new InfoUpdateReceiver(this);
		
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the page.
		context.registerReceiver(this.infoReceiver, new IntentFilter("com.weltetia.app.music.ACTION_BY_INFO_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public final void onInAnimationCompleted() {
		// User info is fetched only when the page is visible once its entry animation ends.
		if(isVisible)
			loadUserInfo();
		super.onInAnimationCompleted();
	}

	public final void reload() {
		loadUserInfo();
	}
}

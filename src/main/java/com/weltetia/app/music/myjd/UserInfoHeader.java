/*
 * Fills the list header with the user's details. initViews finds the header's views, sets the two
 * buttons' click targets, and gives the page an AvatarEditor that shares one image downloader; it
 * must run after headerView is inflated. showUserInfo then renders a CardInfo: a null card or code
 * 13 asks for login, code 1 shows the details, and any other code shows a no-network view with a
 * retry.
 */
package com.weltetia.app.music.myjd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.CardInfo;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;

final class UserInfoHeader
{
	private TextView nickNameView;
	private TextView balanceView;
	private TextView pointsView;
	private TextView signatureView;
	private TextView expireView;
	private TextView descriptionView;
	private ImageView avatarView;
	private Button downloadButton;
	private Button rechargeButton;
	private ImageDownloader imageLoader;
	final MyJDPage owner;

	private UserInfoHeader(MyJDPage page)
	{
		owner = page;
	}

	/**
	 * The byte argument is unused and only selects this package-visible constructor.
	 */
	UserInfoHeader(MyJDPage page, byte unused)
	{
		this(page);
	}

	public final void initViews()
	{
		nickNameView = ((TextView) owner.headerView
				.findViewById(R.id.nickname));

    	String pin = UserHelper.getSavedPin();
    	// A saved pin shows before any fetch; a blank or null pin leaves the layout's text.
    	if (pin != null && !pin.trim().equals(""))
    		nickNameView.setText(pin);
    	
		balanceView = ((TextView) owner.headerView.findViewById(R.id.balance));
		pointsView = ((TextView) owner.headerView.findViewById(R.id.points));
		signatureView = ((TextView) owner.headerView.findViewById(R.id.signature));
		expireView  = ((TextView) owner.headerView.findViewById(R.id.expire));
		descriptionView  = ((TextView) owner.headerView.findViewById(R.id.description));
		
		avatarView = ((ImageView) owner.headerView.findViewById(R.id.avatar));
		
		// The page reads this editor in onActivityResult.
		owner.avatarHelper = new AvatarEditor(owner, avatarView);
		
		downloadButton  = ((Button) owner.headerView.findViewById(R.id.download));
		rechargeButton  = ((Button) owner.headerView.findViewById(R.id.recharge));
		rechargeButton.setOnClickListener(new OpenListenCardListener(this));
		downloadButton.setOnClickListener(new OpenFavoritesListener(this));
		
		// The headericon bitmap is the downloader's default image, used by both the avatar view
		// and the avatar editor.
		Bitmap defaultMusic = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.headericon);
		this.imageLoader = new ImageDownloader(owner.context, defaultMusic);
		owner.avatarHelper.setCallback(imageLoader);
	}

	public final void showUserInfo(CardInfo cardInfo)
	{
		Logger.debug("MyPage", "更新用户信息");
		// Code 13 is treated like having no user: the page requires login with ReloadRunnable to
		// fetch again, and an account-change broadcast goes out.
		if ((cardInfo == null) || (cardInfo.code == 13))
		{
			Logger.debug("MyPage", "未登录跳转到登陆页面");
			owner.requireLogin(new ReloadRunnable(this), false);
			MyApplication.getAppContext().sendBroadcast(new Intent("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE"));
		}
		else if (cardInfo.code == 1 )
		{
			// Without an amount, the expiry and download button are hidden and only recharge
			// shows. With one, the expiry and a download count such as "已下载3/10" show instead.
			if(!cardInfo.hasAmount){
				nickNameView.setText(UserHelper.getSavedPin());
				expireView.setVisibility(View.GONE);
				downloadButton.setVisibility(View.GONE);
				rechargeButton.setVisibility(View.VISIBLE);
			}else{
				nickNameView.setText(UserHelper.getSavedPin());
				expireView.setText("到期时间："+cardInfo.serveEndTime);
				expireView.setVisibility(View.VISIBLE);
				rechargeButton.setVisibility(View.GONE);
				downloadButton.setText("已下载" + cardInfo.hasDownNum + "/" + cardInfo.totalNum);
				downloadButton.setVisibility(View.VISIBLE);
			}
			signatureView.setText(cardInfo.userType);
			pointsView.setText(String.valueOf(cardInfo.jingbean));
			// A missing balance shows as 0.0.
			balanceView.setText(String.valueOf(cardInfo.balance != null ? cardInfo.balance.amount : 0.0));
			descriptionView.setText(cardInfo.tips);
			imageLoader.display(cardInfo.smallImgUrl, avatarView);
		}
		else
			owner.showNoNetwork(new ReloadClickListener(this));
	}
}

/*
 * Serves as the base for pages shown inside a MyActivity and hosted by a RootPage. It builds a
 * title bar and content container from a shared layout, owns the loading and error overlays, and
 * tracks HTTP requests and key-ready listeners so recycle() and onBackPressed() can cancel them.
 * Navigation goes through startPage, startPageBack and replacePage, which share the static
 * isPageStart flag: a navigation requested while that flag is up discards the new page instead of
 * showing it. Static helpers and final methods also queue downloads, fill the cart, build order
 * and payment requests and send play broadcasts, with toasts or the loading overlay as feedback.
 */
package com.weltetia.app.music.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.data.db.CartDatabase;
import com.weltetia.app.music.data.model.CartProduct;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.SecureSessionInfo;
import com.weltetia.app.music.download.DownloadHelper;
import com.weltetia.app.music.follow.ShareHelper;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.KeyReadyListener;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.http.RsaKeyManager;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.model.QualityResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class MyPage {
	/**
	 * Holds the requests registered through addRequest. It is created on first use and skips
	 * duplicates; cancelRequests cancels and clears it, and recycle then sets it to null.
	 */
	private ArrayList requestTasks = null;
	protected TextView titleText;// 标题内容
	public Map extras;
	/**
	 * Set only when the page view went into contentContainer. findView searches it first and falls
	 * back to contentView.
	 */
	protected View innerView;
	protected ImageButton backButton;//后退按钮
	protected ImageButton closeButton;//close按钮
	public View contentView;
	/**
	 * Holds the content container inside the shared mypage layout. When it is non-null,
	 * setContentView appends the page's own view here and leaves contentView as the outer frame.
	 */
	ViewGroup contentContainer;
	/**
	 * Loading text and error states use two separate LoadingController instances, each created on
	 * first use.
	 */
	private LoadingController mLoadingController;
	private LoadingController errorView;
	/**
	 * Holds the listeners registered through addListener. recycle and onBackPressed withdraw them
	 * from RsaKeyManager.
	 */
	private ArrayList mableListeners = null;
	public RootPage host;
	public MyActivity activity;
	public SharedPreferences preferences = null;
	public Context context;
	private BroadcastReceiver receiver;
	public boolean isResumed = false;
	public boolean isFinished = false;
	protected boolean isVisible = true;
	/**
	 * Static, so every page shares it. While it is true, all three navigation methods unload and
	 * recycle the requested page instead of showing it. replacePage clears it itself; the animated
	 * path sets it and does not clear it in this class.
	 */
	public static boolean isPageStart = false;
	/**
	 * Bound to the looper of the thread that constructs the page; postToUi and scheduleLayout post
	 * to it.
	 */
	public Handler handler = new Handler();
    private ImageView hintImage;
    protected View titleBar;
    /**
     * Stays true until the first getContentView call. recycle detaches the content view only after
     * that first call has happened.
     */
    private boolean firstLayout = true;
    public String playlistName;
    public boolean animating = false;
    
	/**
	 * Builds a page without a host or shared layout; preferences come from the private jd_setting
	 * file.
	 */
	protected MyPage (MyActivity activity) {
		mLoadingController = null;
		errorView = null;
		this.activity = activity;
		this.context = this.activity.getApplicationContext();
		preferences = this.activity.getSharedPreferences("jd_setting", Context.MODE_PRIVATE);
		this.activity.hiddenKeyboard();
	}
	
	/**
	 * Sets the host, then builds the title bar and content container from R.layout.mypage.
	 */
	public MyPage(MyActivity myactivity, RootPage rootpage){
		this(myactivity);
		host = rootpage;
		inflateLayout();
	}
	
	public final RootPage getHost() {
		return host;
	}

	public final void setContentLayout(int resId) {
		setContentView(LayoutInflater.from(activity).inflate(resId, null));
	}

	public void onPlayStateChanged(boolean isPlaying) {
		
	}
	
	public boolean canSwipeBack() {
		return true;
	}

	public abstract void onPageLoad();

	public abstract void onPageUnload();

	public abstract void refresh();
	
	/**
	 * Searches innerView when a page view was added to the container, otherwise the whole
	 * contentView, which must then be non-null.
	 */
	final public View findView(int resId){
		return innerView != null ? innerView.findViewById(resId) : contentView.findViewById(resId);
	}
	
	/**
	 * With the shared frame inflated, the view is appended to the container and contentView stays
	 * the frame. A page built with the one-argument constructor has no container, so the view
	 * becomes contentView directly.
	 */
	public void setContentView(View view) {
		if (contentContainer != null) {
			this.innerView = view;
			contentContainer.addView(view);
			Logger.debug("MyPage", "setContentView addView");
		} else {
			contentView = view;
		}
	}

	public void onPlayChange(boolean repeatCurrent) {
		// Do nothing
	}

	/**
	 * Playback hook (the play page refreshes its track views here); nothing by default.
	 */
	public void onPlayPrepared() {
		// Do nothing
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Do Nothing
	}

	public void onEnter() {
		// Do Nothing
	}

	public void onLeave() {
		// Do Nothing
	}

	public void onPause() {
		// Do Nothing
	}

	public void onResume() {
		// Do Nothing
	}

	public void onSaveState() {
		// Do Nothing
	}

	/**
	 * Marks the page finished, hides loading and cancels requests, then detaches the view and
	 * nulls the view, listener and state references. Later calls that read contentView or
	 * preferences will see null.
	 */
	public void recycle() {
		this.isFinished = true;
		hideLoading();
		cancelRequests();
		// firstLayout is tested first because getContentView calls scheduleLayout. On a page never
		// laid out, that call would post a refresh during teardown.
		if (!firstLayout && getContentView() != null) {
			Logger.debug("MyPage", "getContentView() != null");
			ViewGroup parent = (ViewGroup) getContentView().getParent();
			if (parent != null) {
				Logger.debug("MyPage", "getContentView().parent() != null");
				parent.removeView(getContentView());
			}
		}
		contentView = null;
		innerView = null;
		requestTasks = null;
		// Each registered listener is withdrawn from RsaKeyManager before the list is dropped.
		if (mableListeners != null) {
			for (Object l : mableListeners) {
				RsaKeyManager.cancelCheckSession((KeyReadyListener) l);
			}
		}
		mableListeners = null;
		preferences = null;
		receiver = null;
		mLoadingController = null;
		errorView = null;
		extras = null;
		contentContainer = null;
		titleBar = null;
		System.gc();
	}

	/**
	 * Raises the shared flag and runs the fade animation with isBack false. If another navigation
	 * already holds the flag, the new page is unloaded and recycled at once.
	 */
	public final void startPage(MyPage page) {
		Logger.debug("MyPage", "startPage ~ isPageStart = " + isPageStart);
		if (isPageStart) {
			page.onPageUnload();
			page.recycle();
		} else {
			isPageStart = true;
			startPageAnimated(page, false);
		}
	}
	
	/**
	 * Uses the same guard as startPage but passes isBack true to AnimationShowListener.
	 */
	public final void startPageBack(MyPage page) {
		if (isPageStart) {
			page.onPageUnload();
			page.recycle();
		} else {
			isPageStart = true;
			startPageAnimated(page, true);
		}
	}
	
	/**
	 * Swaps pages without animation. The host's view is removed and this page unloads; the new
	 * page is entered, pushed, attached and loaded, and the flag is cleared at the end so later
	 * navigation can run.
	 */
	final public void replacePage(MyPage page){
		if (isPageStart) {
			page.onPageUnload();
			page.recycle();
		} else {
			isPageStart = true;
			//主页重载page页面
			host.removeContentView();
			onPageUnload();
			page.onEnter();
			host.pushPage(page);
			page.addContentView();
			// No animation runs here, so the completion hook is called directly.
			page.onInAnimationCompleted();
			page.onPageLoad();
			isPageStart = false;
		}
	}
	
	public final void showDefaultLoading() {
		showLoading(context.getString(R.string.loading));
	}

	/**
	 * Synchronized so concurrent callers share one LoadingController; a later call only changes
	 * the shown text.
	 */
	public final void showLoading(String message) {
		synchronized (this) {
			if (mLoadingController == null) {
				mLoadingController = new LoadingController(this);
			}
			mLoadingController.showText(message);
		}
	}
	
	public final void hideLoading() {
		if (mLoadingController != null) {
			mLoadingController.dismissIfShowing();
		}
	}
	
	public final void hideErrorView() {
		if (errorView != null) {
			errorView.dismissIfShowing();
		}
	}
	
	public final void showErrorWithListener(MissionState state, View.OnClickListener listener) {
		showErrorView(state, true, listener);
	}
	
	public final void showErrorRetry(MissionState state, View.OnClickListener listener) {
		showErrorView(state, false, listener);
	}
	
	/**
	 * Any error already shown is dismissed before the new one appears. showHint is true for
	 * showErrorWithListener and showNoNetwork, and false for showErrorRetry.
	 */
	private void showErrorView(MissionState state, boolean showHint, View.OnClickListener listener) {
		if (errorView == null) {
			errorView = new LoadingController(this);
		}
		errorView.dismissIfShowing();
		errorView.showError(state, showHint, listener);
	}

	public final void showNoNetwork(View.OnClickListener listener) {
		showErrorView(MissionState.NO_NETWORK, true, listener);
	}
	/**
	 * 动画
	 */
	public boolean isAnimating() {
		return this.animating;
	}
	
	/**
	 * Raises both animating flags first. The host's view then runs fade_to with
	 * AnimationShowListener, and the new page runs fade_src with AnimationHideListener. The page
	 * is attached and entered before its animation starts, so its view is in the layout when it
	 * animates.
	 */
	private void startPageAnimated(MyPage page, boolean isBack) {
		Logger.debug("MyPage", "startAnimation");
		page.animating = true;
		host.animating = true;
		Animation enterSrcAnim = AnimationUtils.loadAnimation(context, R.anim.fade_src);
		Animation enterDestAnim = AnimationUtils.loadAnimation(context, R.anim.fade_to);
		enterSrcAnim.setAnimationListener(new AnimationHideListener(this, page));
		enterDestAnim.setAnimationListener(new AnimationShowListener(this, isBack, page));
		host.getContentView().startAnimation(enterDestAnim);
		page.addContentView();
		page.onEnter();
		page.getContentView().startAnimation(enterSrcAnim);
	}

	/**
	 * Synchronized and duplicate-free, so the same request is never tracked twice.
	 */
	public final synchronized void addRequest(HttpRequest httpRequest) {
		if (requestTasks == null) {
			requestTasks = new ArrayList(1);
		}
		if (!requestTasks.contains(httpRequest)) {
			requestTasks.add(httpRequest);
		}
	}

	/**
	 * Null entries are skipped. The list is cleared here but kept; recycle nulls it afterwards.
	 */
	private void cancelRequests() {
		if (requestTasks != null) {
			HttpRequest ht;
			int i = 0;
			for (i = 0; i < requestTasks.size(); i++) {
				ht = (HttpRequest) requestTasks.get(i);
				if (ht != null) {
					ht.cancel();
				}
			}
			requestTasks.clear();
		}
	}

	public final synchronized void addListener(KeyReadyListener listener) {
		if (mableListeners == null) {
			mableListeners = new ArrayList(1);
		}
		if (!mableListeners.contains(listener)) {
			mableListeners.add(listener);
		}
	}

	/**
	 * Pressing back while loading is shown consumes the key and returns true. Every listener is
	 * withdrawn from RsaKeyManager and then called with a SecureSessionInfo built from byte 0.
	 * Requests are cancelled and the loading view hidden. Without visible loading it returns
	 * false.
	 */
	public boolean onBackPressed() {
		if (mLoadingController != null && mLoadingController.isShowing()) {
			if (mableListeners != null) {
				Iterator iterator = mableListeners.iterator();
				while (iterator.hasNext()) {
					KeyReadyListener listener = (KeyReadyListener) iterator.next();
					RsaKeyManager.cancelCheckSession(listener);
					listener.onKeyReady(new SecureSessionInfo((byte) 0));
				}
				mableListeners.clear();
			}
			cancelRequests();
			hideLoading();
			return true;
		}
		return false;
	}

	public void onNewIntent(Intent i) {
		// Nothing to do
	}

	public void onData(Object msg) {
		// Nothing to do
	}

	public final void postToUi(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Registers IntentReceiver for the account-change action. RECEIVER_NOT_EXPORTED keeps
	 * broadcasts from other apps from reaching it.
	 */
	public void registerAccountReceiver() {
		receiver = new IntentReceiver(this);
		context.registerReceiver(receiver, new IntentFilter("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Unregisters only if registerAccountReceiver was called first.
	 */
	public final void unregisterAccountReceiver() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Logs out first, then opens LoginRegPage only when UserHelper reports no PIN. The login page
	 * gets pendingTask and fromDialog set before startPage.
	 */
	public final void requireLogin(Runnable pendingTask, boolean isVisible) {
		UserHelper.logout();
		if (!UserHelper.hasPin()) {
			LoginRegPage loginRegPage = new LoginRegPage(activity, host);
			loginRegPage.fromDialog = true;
			loginRegPage.pendingTask = pendingTask;
			Logger.debug("MyPage", "sartLoginPage");
			// 跳到登录Page
			startPage(loginRegPage);
		}
	}
	
	public void onInAnimationCompleted() {
		isVisible = false;
	}
	
	/**
	 * The page's view; RootPage gives the visible page's view instead.
	 */
	public View getVisibleContentView() {
		return getContentView();
	}

	/**
	 * Every read goes through scheduleLayout, so the first read of the view posts RefreshRunnable.
	 */
	public View getContentView() {
		Logger.debug("MyPage", "getContentView");
		Logger.debug("MyPage", "getContentView");
		scheduleLayout();
		return contentView;
	}
	
	
	
	 /**
	  * Runs ViewRunnable on the UI thread, and only when the page has a host.
	  */
	 public void showAddToCartAnimation(View paramView)
	  {
	    Logger.debug("MyPage", "showAdd2ShopCarAnimation");
	    if (this.host != null)
	    {
	      this.activity.runOnUiThread(new ViewRunnable(this, paramView));
	    }
	  }
	  

	 /**
	  * Posts RefreshRunnable once with zero delay, so it runs after the current message rather
	  * than inline. Later calls do nothing.
	  */
	 public final void scheduleLayout()
	  {
	    if (this.firstLayout)
	    {
	      this.firstLayout = false;
	      this.handler.postDelayed(new RefreshRunnable(this), 0);
	      return;
	    }
	  }

	 
	 
	  /**
	   * Inflates the shared frame: a title bar with back button, title and close button, a content
	   * container and a hint image. The close button starts hidden, and the whole inflated tree
	   * becomes contentView.
	   */
	  protected final void inflateLayout()
	  {
	    View inflater = LayoutInflater.from(this.activity).inflate(R.layout.mypage, null);
	    this.titleBar = inflater.findViewById(R.id.title_layout);
	    this.contentContainer = ((ViewGroup)inflater.findViewById(R.id.mypage_content));
	    //返回键
	    this.backButton = ((ImageButton)titleBar.findViewById(R.id.LeftBtn));
	    this.backButton.setOnClickListener(new BackKeyListener(this));
	    //标题内容
	    this.titleText = ((TextView)titleBar.findViewById(R.id.title_text));
	    this.closeButton = ((ImageButton)titleBar.findViewById(R.id.imgBtn_1));
	    this.closeButton.setVisibility(View.GONE);
	    this.hintImage = ((ImageView)inflater.findViewById(R.id.item_hint_img));
	    this.contentView = inflater;
	  }
	  
	  /**
	   * visitbtn goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE
	   * for the close button. The back button is always made visible.
	   */
	  public final void setTitleBar(String titletext,int visitbtn)
	  {
		  if (titleBar != null){
			  titleText.setText(titletext);
			  backButton.setVisibility(View.VISIBLE);
			  closeButton.setVisibility(visitbtn);
		  }
	  }
	  
	  public final void hideTitleBar()
	  {
	    if (this.titleBar != null)
	      this.titleBar.setVisibility(View.GONE);
	    return;
	  }

	  public final void hideImage()
	  {
	    if (this.hintImage != null)
	      this.hintImage.setVisibility(View.GONE);
	    return;
	  }
	  
	  /**
	   * Detaches the view from its current parent; it does nothing when the view has no parent.
	   */
	  public final void removeContentView(){
		  ViewGroup paramViewGroup = (ViewGroup)this.getContentView().getParent();
		  if (paramViewGroup == null)
			  return;
		  else
			  paramViewGroup.removeView(this.getContentView());
		  return;
	  }
 
	  /**
	   * Adds the view to the host's contentLayout only when it has no parent, so a second call
	   * does not add it again.
	   */
	  final public void addContentView(){
		  ViewGroup paramViewGroup = (ViewGroup)this.getContentView().getParent();
		  if (paramViewGroup == null)
			  this.host.contentLayout.addView(this.getContentView());
	  	return;
	  }

	  // 页面内容的容器，没有时取主页的容器
	  static ViewGroup getContainer(MyPage page) {
		  // Pages built without the shared frame fall back to the host's layout.
		  return page.contentContainer != null ? page.contentContainer : page.host.contentLayout;
	  }

	  
		/**
		 * Returns on a null track, empty musicId or null quality; otherwise it queues the track
		 * with mode 202.
		 */
		public static void startDownload(MusicTrack playItem, QualityItem q){
			if (playItem == null || TextUtils.isEmpty(playItem.musicId) || q == null){
				return;
			}
			DownloadHelper.addTrackToDownload(playItem, 202, q);
		}

		/**
		 * 按所选品质下载歌曲
		 * @param page
		 * @param playItem
		 * @param q
		 */
		static void downloadTrack(MyPage page, MusicTrack playItem, QualityItem q) {
			// Paid qualities always go through ShareHelper.requireDownloadPrivilege. Track types 103 and 102 use mode
			// 102. Other non-zero types use 203. Type 0 uses 203 when purchased and 102 when the
			// price is 0.0. Any other track gets only a toast.
			if (playItem != null && q != null) {
				if (q.needVip == 1) {
					ShareHelper.requireDownloadPrivilege(page, playItem, q);
				} else if (playItem.trackType != 103 && playItem.trackType != 102) {
					if (playItem.trackType != 0) {
						DownloadHelper.addTrackToDownload(playItem, 203, q);
					} else if (playItem.purchased) {
						DownloadHelper.addTrackToDownload(playItem, 203, q);
					} else if (playItem.score == 0.0) {
						DownloadHelper.addTrackToDownload(playItem, 102, q);
					} else {
						ToastUtil.showToast("当前歌曲暂不支持免费下载");
					}
				} else {
					DownloadHelper.addTrackToDownload(playItem, 102, q);
				}
			}
		}
		
		/**
		 * 下载对话框
		 * @param qualityResponse
		 */
		protected final void showQualityDialog(QualityResponse qualityResponse){
			// The item click listener and the confirm listener get the same adapter. The confirm
			// listener also gets the response and the dialog helper.
			final DialogHelper dialogHelper = new DialogHelper();
			final ListView listView = (ListView) View.inflate(activity, R.layout.a_muti_option_dialog, null);
			final QualityAdapter adapter = new QualityAdapter(this, activity, qualityResponse.items);
			listView.setAdapter(adapter);
			listView.setFooterDividersEnabled(true);
			// Outside taps do not close the dialog, so it ends only through the confirm or cancel
			// button. showDialog reads the flag, so it is set first.
			dialogHelper.disableCancelOnTouchOutside();
			dialogHelper.showDialog(activity, "选择下载品质", listView);
			listView.setOnItemClickListener(new QualityItemClickListener(this, adapter));
			dialogHelper.setLeftButton("确定", new DownloadClickListener(this, adapter, qualityResponse, dialogHelper));
			dialogHelper.setRightButton("取消", new DialogDismissClickListener(this, dialogHelper));
		}		

		public static void doNothing(){
			
		}
		
		/**
		 * 添加到购物车
		 * @param summary
		 * @param c
		 */
		public static void addToCart(ProductSummary summary, Context c) {
			// Uses count 1 and takes rank from summary.paid; imageUrl is stored as the remark.
			addToCart(summary.skuId, summary.title, summary.imageUrl, String.valueOf(summary.price), summary.paid, 1, c);
		}
		
		  /**
		   * 添加到购物车
		   * @param p 产品信息
		   * @param c 上下文
		   */
		  public static void addToCart(ProductInfo p, Context c) {
		    // Uses count 2 and takes rank from p.free; brand is stored as the remark.
		    addToCart(p.skuId, p.name, p.brand, String.valueOf(p.price), p.free, 2, c);
		  }
		  /**
		   * 添加到购物车
		   * @param skuId
		   * @param shopName
		   * @param remark
		   * @param shoppingPrice
		   * @param rank
		   * @param count
		   * @param ctx
		   */
		  private static void addToCart(String skuId, String shopName, String remark, String shoppingPrice, boolean rank, int count, Context ctx) {
		    // Stores rank as 1 or 0. The success toast appears only when addProduct returns
		    // non-null.
		    CartProduct cartProduct = new CartProduct();
		    cartProduct.shopId = skuId;
		    cartProduct.shopName = shopName;
		    cartProduct.remark = remark;
		    cartProduct.shopPrice = shoppingPrice;
		    cartProduct.count = count;
		    cartProduct.rank = rank ? 1 : 0;
		    CartDatabase cartDatabase = CartDatabase.getInstance();
		    if (cartDatabase.addProduct(ctx, cartProduct) != null) {
		    	ToastUtil.showToast("商品已被成功加入购物车");
		    }
		  }
	  
	  /**
	   * 保存到下载
	   * @param musicId
	   * @param musicName
	   * @param coverUrl
	   * @param musicUrl
	   * @param type
	   * @param qualityUrl
	   * @param singer 
	   */
	  public static void addToDownloadList(String musicId, String musicName,String coverUrl, String musicUrl, int type ,String qualityUrl, String singer) {
		  // An empty musicId does nothing. Any earlier download entry for the same id is removed
		  // before enqueueing, and the toast reports whether enqueueDownload succeeded.
		  if (!TextUtils.isEmpty(musicId)) {
			  DownloadHelper.removeByMusicId(musicId);
			  if (DownloadHelper.enqueueDownload(musicId, musicName, coverUrl, musicUrl, type, qualityUrl, singer)) {
				  ToastUtil.showToast(musicName + "已被加入下载列表");
			  } else {
				  ToastUtil.showToast(musicName + "下载失败~");
			  }
		  }
	  }	  
	    
	    /**
	     * Playlists load with type 100 and tag "16"; albums use type 102 and an empty tag.
	     */
	    public final void openPlaylist(String albumId, String albumName) {
		    loadAlbumTracks(albumId, albumName, 100, "16");
		  }
		  
		  public final void openAlbum(String albumId, String albumName) {
		    loadAlbumTracks(albumId, albumName, 102, "");
		  }
		  
		  /**
		   * Shows loading, then requests the album's tracks with arguments 1 and 150. The request
		   * is tracked, so back or recycle can cancel it, and AlbumDownloadCallback gets the type,
		   * id and name.
		   */
		  public final void loadAlbumTracks(String albumId, String albumName, int type, String tag) {
		    showLoading("正在加载专辑信息...");
		    addRequest(MusicRequests.requestAlbumSingles(new AlbumDownloadCallback(this, type, albumId, albumName), albumId, 1, 150, tag));
		  }
		  /**
		   * 读取歌曲详细信息
		   */
		  public final void fetchSongDetail(MusicTrack playItem) {
		    // Sends no request without a musicId. Unlike loadAlbumTracks, this request is not
		    // added to the tracked list.
		    if (playItem != null && !TextUtils.isEmpty(playItem.musicId)) {
		      MusicRequests.requestFm(playItem.musicId, new DownloadCallback(this, playItem));
		    }
		  }
		  
		  //下单
		  public final void placeOrder(String[] paramArrayOfString)
		  {
		    // A null or empty list returns before loading is shown.
		    if ((paramArrayOfString == null) || (paramArrayOfString.length == 0))
		      return;
		    showLoading("正在下单...");
		    OrderCallback genOrderTokenCallback = new OrderCallback(this, paramArrayOfString);
		    ContentValues localContentValues = new ContentValues();
		    StringBuilder localStringBuilder = new StringBuilder();
		    if ((paramArrayOfString != null) && (paramArrayOfString.length > 0))
		    {
		    	// For ["a","b"] the body becomes
		    	// {"TheSkus":[{"Id":"a","num":"1"},{"Id":"b","num":"1"}]}. JSONObject.quote adds
		    	// the quotes and escapes each id.
		    	localStringBuilder.append("{\"TheSkus\":[");
		    	int i =0;
		      String musicCoSku;
		      while (i < paramArrayOfString.length)
		      {
		        localStringBuilder.append("{\"Id\":");
		        musicCoSku = JSONObject.quote(paramArrayOfString[i]);
		        localStringBuilder.append(musicCoSku);
		        localStringBuilder.append(",");
		        localStringBuilder.append("\"num\":\"1\"");
		        localStringBuilder.append("}");
		    	// Puts a comma between entries but none after the last.
		    	if (i < -1 + paramArrayOfString.length)
		          localStringBuilder.append(",");
		    	i++;
		      }
		      localStringBuilder.append("]}");
		    }
		    localContentValues.put("body", localStringBuilder.toString());
		    // Sent as a function call to the host read from the orderHost setting; OrderCallback
		    // keeps the id list.
		    HttpRequest localHttpRequest = RequestManager.getInstance().newRequest("genMusicToken", localContentValues, genOrderTokenCallback);
		    localHttpRequest.isFunctionCall = true;
		    localHttpRequest.host = ConfigManager.getString("orderHost");
		    localHttpRequest.start();
		  }
		  
		  // 单个商品下单
		  public final void placeSingleOrder(String paramString)
		  {
		    placeOrder(new String[] { paramString });
		  }
		  
		  public final void payOrder(String paramString)
		  {
			  // An empty id does nothing. Otherwise the quoted id is sent as {"order_id":...} to
			  // orderHost, and PayCallback handles the reply.
			  if (!TextUtils.isEmpty(paramString)){
				  showLoading("正转入支付页面...");
				  PayCallback payOrderCallback = new PayCallback(this, paramString);
				  ContentValues localContentValues = new ContentValues();
				  String str = JSONObject.quote(paramString);
				  localContentValues.put("body", "{\"order_id\":" + str + "}");
				  HttpRequest localHttpRequest = RequestManager.getInstance().newRequest("genOrderPayToken", localContentValues, payOrderCallback);
				  localHttpRequest.isFunctionCall = true;
				  localHttpRequest.host = ConfigManager.getString("orderHost");
				  localHttpRequest.start();
			  }
		  }
		  
		  public final void playSong(MusicTrack playItem)
		  {
			  // Stores a one-item Vector in the AppPrefs cache under a fresh id, then broadcasts
			  // that id as key1 with key 0.
			  Vector tmp = new Vector(1);
			  tmp.add(playItem);
			  String cacheKey = AppPrefs.generateId();
			  AppPrefs.putCache(cacheKey, tmp);
			  Intent intent = new Intent("com.jidong.app.music.ACTION_START_PLAY");
			  intent.putExtra("key", 0);
			  intent.putExtra("key1", cacheKey);
			  activity.sendBroadcast(intent);
		  }
		  
		  public final void markCurrentSong(Vector paramVector){
			    // Casts the activity to MyPlayActivity, so the page must run in one.
			    MyPlayActivity localPlayActivity = (MyPlayActivity)this.activity;
			    MusicTrack localPlayItem = localPlayActivity.getCurrentMusicItem();
			    // Stops unless the list and current track exist and this page's playlistName
			    // equals the player's.
			    if ((paramVector == null) || (localPlayItem == null) || (TextUtils.isEmpty(this.playlistName)) || (!this.playlistName.equals(localPlayActivity.getPlaylistName())))
			      return;
			    Iterator localIterator = paramVector.iterator();
			    while (true)
			    {
			      if (!localIterator.hasNext())
			        return;
			      MusicTrack localPlayItem1 = (MusicTrack)localIterator.next();
			      // A type-0 current track matches list entries by id; other types match by
			      // musicId. Matching entries get playable true and all others false. For example,
			      // with a current id of 7, only the entry with id 7 stays playable.
			      if (localPlayItem.trackType == 0)
			      {
			        if (localPlayItem1.id.equals(localPlayItem.id))
			        {
			          localPlayItem1.playable = true;
			          continue;
			        }
			        localPlayItem1.playable = false;
			        continue;
			      }
			      if (localPlayItem1.musicId.equals(localPlayItem.musicId))
			      {
			        localPlayItem1.playable = true;
			        continue;
			      }
			      localPlayItem1.playable = false;
			    }
			  }
		  
		  /**
		   * Hands the animation to the activity when one is set.
		   */
		  public final void showPlayAnimation(View paramView)
		  {
		    Logger.debug("MyPage", "showPlayAnimation");
		    if (this.activity != null)
		      this.activity.showPlayAnimation(paramView);
		  }

}

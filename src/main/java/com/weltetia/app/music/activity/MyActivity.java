/*
 * Base activity that tracks work tied to one screen and releases it. It keeps lists of destroy and
 * resume listeners, pending session-key tasks and HTTP loaders, and creates a mission handler,
 * image toast and toast controller the first time each is needed. cancelMission cancels the
 * tracked tasks and loaders and dismisses the handler, but only while the handler reports running.
 * onDestroy notifies destroy listeners and then nulls all four lists and the helpers. It also
 * records the UI thread and the launch extras, which startActivity forwards to each activity it
 * starts.
 */
package com.weltetia.app.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Gallery;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.KeyReadyListener;
import com.weltetia.app.music.lib.http.MusicRequestHolder;
import com.weltetia.app.music.lib.http.RsaKeyManager;
import com.weltetia.app.music.data.model.SecureSessionInfo;
import com.weltetia.app.music.ui.ImageToast;
import com.weltetia.app.music.ui.ToastController;

import java.util.ArrayList;
import java.util.Iterator;

public class MyActivity extends Activity {
	private static final String TAG = "MyActivity";
	public Context mContext;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity;
	 * post() queues work on it.
	 */
	public Handler mHandler = new Handler();
	public boolean isDestroy = false;
	/**
	 * Both listener lists start non-null and are set to null in onDestroy, so add and remove calls
	 * made after destruction are ignored.
	 */
	private ArrayList destroyListenerList = new ArrayList();
	private ArrayList resumeListenerList = new ArrayList();
	/**
	 * Null until the first add and null again after onDestroy; the cancel methods treat null as
	 * nothing tracked.
	 */
	private ArrayList mCancelRunnableList = null;
	private ArrayList mDataLoaders = null;
	private MusicRequestHolder mMissionEffectHandler = null;
	private ImageToast mImageToast = null;
	private ToastController mCToast = null;
	public Gallery gallery;

	public void addDestroyListener(ActionCallback listener) {
		if (this.destroyListenerList != null)
			this.destroyListenerList.add(listener);
	}

	/**
	 * Synchronized so that tasks added from several threads share one list created on demand.
	 * contains() keeps each task at most once, so starting the same task twice does not make it
	 * receive two cancel callbacks.
	 */
	public synchronized void addEncodeRunnable(
			KeyReadyListener task) {
		if (this.mCancelRunnableList == null)
			this.mCancelRunnableList = new ArrayList(1);
		if (!this.mCancelRunnableList.contains(task))
			this.mCancelRunnableList.add(task);
	}

	public synchronized void addHttpDataLoader(HttpRequest loader) {
		if (this.mDataLoaders == null)
			this.mDataLoaders = new ArrayList(1);
		if (!this.mDataLoaders.contains(loader))
			this.mDataLoaders.add(loader);
	}

	public void addResumeListener(PageMarker listener) {
		if (this.resumeListenerList != null)
			this.resumeListenerList.add(listener);
	}

	/**
	 * Each tracked task is removed from the session check and then given onKeyReady directly with
	 * a new SecureSessionInfo, so whatever waits on it gets a callback. The list is not cleared,
	 * so a second call repeats both steps.
	 */
	public void cancelEncodeRunnable() {
		if (this.mCancelRunnableList == null)
			return;
		Iterator iterator = this.mCancelRunnableList.iterator();
		while (iterator.hasNext()) {
			KeyReadyListener task = (KeyReadyListener) iterator
					.next();
			RsaKeyManager.cancelCheckSession(task);
			task.onKeyReady(new SecureSessionInfo((byte) 0));
		}
	}

	/**
	 * The list is kept after cancelling, so calling this again calls cancel on the same loaders a
	 * second time.
	 */
	public void cancelHttpDataLoader() {
		if (this.mDataLoaders == null)
			return;
		Iterator iterator = this.mDataLoaders.iterator();
		while (iterator.hasNext())
			((HttpRequest) iterator.next()).cancel();
	}

	/**
	 * Returns true only when a mission handler exists and reports running. In that case tracked
	 * tasks and loaders are cancelled before the handler is dismissed; otherwise nothing is
	 * touched.
	 */
	public boolean cancelMission() {
		boolean bool = false;
		if (mMissionEffectHandler != null && mMissionEffectHandler.isRunning()) {
			cancelRequest();
			dismissMission();
			bool = true;
		}
		return bool;
	}

	protected void cancelRequest() {
		cancelEncodeRunnable();
		cancelHttpDataLoader();
	}

	public void dismissMission() {
		if (mMissionEffectHandler != null)
			mMissionEffectHandler.cancel();
	}

	/**
	 * Base version of the swipe-back hook, which reports nothing handled; MySinglePageActivity
	 * overrides it.
	 */
	protected boolean doFillingBack() {
		return false;
	}

	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * On the main thread the decor view is created if needed; elsewhere this retries every 50 ms
	 * until peekDecorView yields a view, so this returns only a non-null group.
	 */
	public ViewGroup getRootFrameLayout() {

		ViewGroup viewGroup = (ViewGroup) getWindow().peekDecorView();
		// peekDecorView is tried first so that an existing decor view is returned without forcing
		// one to be created.
		if (viewGroup == null && Looper.myLooper() == Looper.getMainLooper()) {
			viewGroup = (ViewGroup) getWindow().getDecorView();
		} else if (viewGroup == null) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
			viewGroup = getRootFrameLayout();
		}
		return viewGroup;
	}

	public ViewGroup getRootView(int id) {
		return null;
	}

	/**
	 * Fills the rectangle with the window's visible display frame, the area not covered by system
	 * windows such as the soft keyboard.
	 */
	public Rect getVissibleRet() {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}

	/**
	 * Any exception yields false rather than propagating, including the null focus view when
	 * nothing has focus. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
	 */
	public boolean hiddenKeyboard() {
		boolean bool;
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
			View focusView = getCurrentFocus();
			IBinder windowToken = focusView.getWindowToken();
			bool = inputMethodManager.hideSoftInputFromWindow(windowToken,
					2);
		} catch (Exception e) {
			bool = false;
		}
		return bool;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The launch extras are kept so startActivity can forward them; onNewIntent replaces them
		// with the new intent's extras.
		this.mBundle = getIntent().getExtras();
		MyApplication.doNothing();
		this.isOnCreated = true;
		// Registers with the application's activity list; onDestroy removes it again.
		MyApplication.addActivity(this);
		// The thread running onCreate is recorded as the UI thread that postOnUiThread compares
		// against.
		this.mUiThread = Thread.currentThread();
		this.mContext = getApplicationContext();
		// mGestureListener is assigned by a field initializer, so it is already set when this line
		// runs.
		this.mGestureDetector = new GestureDetector(mGestureListener);
	}

	@Override
	protected void onDestroy() {
		// Set first so that code checking isDestroy during the destroy-listener callbacks already
		// sees the activity as destroyed.
		this.isDestroy = true;
		MyApplication.removeActivity(this);
		if (this.destroyListenerList != null) {
			Iterator iterator = this.destroyListenerList.iterator();
			while (iterator.hasNext())
				((ActionCallback) iterator.next()).onEvent();
			// Nulling the list after the loop means destroy listeners fire at most once.
			this.destroyListenerList = null;
		}
		this.resumeListenerList = null;
		this.mCancelRunnableList = null;
		this.mDataLoaders = null;
		this.mMissionEffectHandler = null;
		this.mImageToast = null;
		this.mCToast = null;
		super.onDestroy();
	}

	public void onHideModal() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.mBundle = intent.getExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resume listeners are walked through but not notified
		Iterator iterator = this.resumeListenerList.iterator();
		while (iterator.hasNext())
			iterator.next();
	}

	public void onShowModal() {
	}

	public void post(Runnable runnable) {
		this.mHandler.post(runnable);
	}

	public void postOnUiThread(Runnable runnable) {
		// Runs the task inline when called on the recorded UI thread and otherwise hands it to
		// runOnUiThread. Before onCreate mUiThread is null, so every call takes the runOnUiThread
		// path.
		if (Thread.currentThread() != this.mUiThread)
			runOnUiThread(runnable);
		else
			runnable.run();
	}

	public void removeDestroyListener(ActionCallback listener) {
		if (this.destroyListenerList != null)
			this.destroyListenerList.remove(listener);
	}

	public void removeResumeListener(PageMarker listener) {
		if (this.resumeListenerList != null)
			this.resumeListenerList.remove(listener);
	}

	public void resetTitle(String title, int id) {
		
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
	}

	public void showAnimationForView(View fromView, View toView,
			int resId) {
		// One ImageToast is created on first use and reused; after onDestroy clears it, the next
		// call creates a new one.
		if (this.mImageToast == null)
			this.mImageToast = new ImageToast(this);
		this.mImageToast.show(fromView, toView, resId);
	}

	public void showMission() {
		showMission(null);
	}

	public void showMission(int resId) {
		showMission(getString(resId));
	}

	public void showMission(String message) {
		// The handler is created once and reused; showMission() passes a null message through to
		// it.
		if (mMissionEffectHandler == null)
			mMissionEffectHandler = new MusicRequestHolder(this);
		mMissionEffectHandler.request(message);
	}

	public void showPlayAnimation(View view) {
	}

	public void showToast(String message) {
		if (this.mCToast == null)
			this.mCToast = new ToastController(this);
		this.mCToast.showQuick(message);
	}

	public void showToastLong(String message) {
		if (this.mCToast == null)
			this.mCToast = new ToastController(this);
		this.mCToast.show(message);
	}

	@Override
	public void startActivity(Intent intent) {
		// putExtras copies every launch extra into the outgoing intent, replacing any key the
		// intent already holds with the same name.
		if (this.mBundle != null)
			intent.putExtras(this.mBundle);
		super.startActivity(intent);
	}

	public void startActivityAnimation(Intent intent) {
		startActivity(intent);
		// overridePendingTransition is called right after startActivity so that the transition
		// applies to this start.
		overridePendingTransition(R.anim.in_animation_right,
				R.anim.out_animation_left);
	}

	public void startEncodeRunnable(KeyReadyListener task) {
		startEncodeRunnable(task, true);
	}

	public void startEncodeRunnable(KeyReadyListener task,
			boolean track) {
		// With track set to false, the task still goes through the session-key check, but
		// cancelEncodeRunnable will not reach it.
		if (track)
			addEncodeRunnable(task);
		RsaKeyManager.checkSessionKey(task);
	}

	/**
	 * gesture listener.
	 */
	protected GestureDetector.OnGestureListener mGestureListener = new SwipeGestureListener(this);
	/**
	 * Built in onCreate from mGestureListener; MySinglePageActivity feeds it touch events.
	 */
	protected GestureDetector mGestureDetector;

	protected boolean isOnCreated = false;
	protected Bundle mBundle;
	protected Thread mUiThread;
}

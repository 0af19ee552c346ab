/*
 * Shows the locally stored cart, lets the user tick products, totals the ticked ones and asks the
 * server for their price. refresh wires up the views, starts a load, and registers a content
 * observer and a broadcast receiver that lead back to loadCartData or to deletion; recycle undoes
 * both registrations. Each load runs on a LoadCartThread that replaces items and posts
 * ShowCartDataRunnable, which calls showData to rebuild the adapter, recompute the summary and
 * send the price request. The selectedIds string built by updateSummary is shared state read by
 * both showData and checkoutSelected.
 */
package com.weltetia.app.music.myjd;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.data.db.CartDatabase;
import com.weltetia.app.music.data.db.CommodityTable;
import com.weltetia.app.music.data.model.CartProduct;
import com.weltetia.app.music.data.model.CartResult;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.DensityUtil;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.ui.RootPage;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

public final class CartPage extends RootPage implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	private BroadcastReceiver receiver;
	CartAdapter adapter;
	/**
	 * Comma-joined shopId values of the enabled products, rebuilt on each updateSummary call;
	 * empty when nothing is selected.
	 */
	String selectedIds;
	private Button deleteButton;
	/**
	 * Replaced as a whole by LoadCartThread on its own thread, then read on the UI side once
	 * ShowCartDataRunnable runs.
	 */
	Vector items;
	/**
	 * Built during field initialisation, so its Handler is bound to the looper of the thread that
	 * constructs the page.
	 */
	private ContentObserver observer = new CartObserver(this,
			new Handler());;
	ListView listView;
	View emptyView;
	View cartLayout;
	CheckBox selectAllBox;
	private TextView totalPriceView;
	private TextView totalCountView;
	private TextView checkoutButton;

	public CartPage(MyActivity activity)
	{
		super(activity);
		setContentLayout(R.layout.myjd_shopping_cartlist);
	}

	/**
	 * Finds the count, the price sum and the id list of the enabled products in one pass, then
	 * updates the checkout button, the labels and the delete button. Example: two enabled products
	 * priced "3" and "4.5" with ids 7 and 9 give count 2, the text "￥7.50" and selectedIds "7,9".
	 */
	final void updateSummary()
	{
		double totalPrice = 0;
		int totalCount = 0;
		String ids = "";
		if (items != null)
		{
			for (CartProduct product : (Vector<CartProduct>)items)
			{
				if (product.enabled)
				{
					totalCount++;
					// Double.valueOf throws NumberFormatException for a shopPrice that is not
					// numeric, which stops the whole summary.
					totalPrice += Double.valueOf(product.shopPrice);
					ids += product.shopId + ",";
				}
			}
		}
		
		// Drops the comma added after the last id; with no enabled products ids stays empty.
		if (ids.endsWith(","))
		{
			ids = ids.substring(0, ids.length() - 1);
		}
		selectedIds = ids;
		// Checkout is enabled only while at least one product is selected.
		if (TextUtils.isEmpty(ids))
		{
			checkoutButton.setEnabled(false);
		}
		else
		{
			checkoutButton.setEnabled(true);
		}
		
		DecimalFormat df=new DecimalFormat("0.00");
		totalPriceView.setText("￥" + df.format(totalPrice));
		totalCountView.setText("" + totalCount + "个");
		// 8 and 0 are View.GONE and View.VISIBLE, so the delete button is hidden whenever nothing
		// is selected.
		if (totalCount <= 0)
		{
			deleteButton.setVisibility(8);
		}
		else
		{
			deleteButton.setVisibility(0);
		}
	}

	// checks the select-all box only when every item is selected
	static void updateSelectAllBox(CartPage page)
	{
		// With null or empty items no product is checked, so the box ends up ticked.
		boolean allChecked = true;
		if (page.items != null)
		{
			for (Iterator iter = page.items.iterator(); iter.hasNext();)
			{
				if (!((CartProduct) iter.next()).enabled)
				{
					allChecked = false;
					break;
				}
			}
		}
		page.selectAllBox.setChecked(allChecked);
	}

	/**
	 * Runs on the UI thread through ShowCartDataRunnable after a load. A new adapter is made only
	 * when items has entries; with no entries the previous adapter stays on the list, but the cart
	 * layout is hidden.
	 */
	static void showData(CartPage page)
	{
		Logger.log("JDShoppingCarPage", "showData");
		if (page.items != null && !page.items.isEmpty())
		{
			page.adapter = new CartAdapter(page, page.context, page.items);
			page.listView.setAdapter(page.adapter);
		}
		// Switches between the cart layout and the empty view, using View.GONE (8) and
		// View.VISIBLE (0).
		if (page.items == null || page.items.isEmpty())
		{
			page.cartLayout.setVisibility(8);
			page.emptyView.setVisibility(0);
		}
		else
		{
			page.cartLayout.setVisibility(0);
			page.emptyView.setVisibility(8);
		}

		// Has to run before the price request because it rebuilds selectedIds, which decides the
		// SKUs sent.
		page.updateSummary();
		if (TextUtils.isEmpty(page.selectedIds))
			return;
		String[] orderIds = page.selectedIds.split(",");
		if (orderIds == null || orderIds.length == 0)
			return;

		// PriceCallback.onComplete hides this indicator whether the price lookup succeeds or
		// fails.
		page.showLoading("正在获取价格...");
		PriceCallback callback = new PriceCallback(page);
		ContentValues cv = new ContentValues();

		// Builds the request body by hand, with one object per selected id and num always "1"; ids
		// "7,9" give {"TheSkus":[{"Id":"7","num":"1"},{"Id":"9","num":"1"}]}.
		StringBuilder json = new StringBuilder();
		if (orderIds != null && orderIds.length > 0)
		{
			json.append("{\"TheSkus\":[");
			for (int i = 0; i < orderIds.length; i++)
			{
				json.append("{\"Id\":");
				json.append("\"" + orderIds[i] + "\"");
				json.append(",");
				json.append("\"num\":\"1\"");
				json.append("}");
				if (i < orderIds.length - 1)
				{
					json.append(",");
				}
			}
			json.append("]}");
		}
		cv.put("body", json.toString());

		HttpRequest request = RequestManager.getInstance().newRequest(
				"cart", cv, callback);
		request.isFunctionCall = true;
		request.host = ConfigManager.getString("orderHost");
		request.startUnlessCancelled();
	}

	/**
	 * Deletes each enabled product from CartDatabase by its label, then reloads so the list, the
	 * totals and the selection match the database. When items is null nothing is deleted and no
	 * reload starts.
	 */
	final void deleteSelectedProducts()
	{
		CartProduct product;
		if (items != null)
		{
			for (Iterator iter = items.iterator(); iter.hasNext();)
			{
				product = (CartProduct) iter.next();
				if (product.enabled)
				{
					CartDatabase.getInstance();
					CartDatabase.deleteProduct(context, product.label);
				}
			}
			loadCartData();
		}
	}

	/**
	 * Returns at once; each call starts a new query thread, and the results arrive later through
	 * ShowCartDataRunnable.
	 */
	final void loadCartData()
	{
		Logger.log("JDShoppingCarPage", "readData2Show");
		new LoadCartThread(this).start();
	}

	/**
	 * Without a pin, LoginRunnable opens the login page on the UI thread with RefreshCartRunnable
	 * as its pending task, which calls this method again. With a pin but no selection, nothing
	 * happens.
	 */
	final void checkoutSelected()
	{
		if (UserHelper.hasPin())
		{
			if (!TextUtils.isEmpty(selectedIds))
			{
				String[] orderIds = selectedIds.split(",");
				if ((orderIds != null) && (orderIds.length != 0))
					placeOrder(orderIds);
			}
		}
		else
		{
			activity.runOnUiThread(new LoginRunnable(this));
		}
	}

	@Override
	public final void onNewIntent(Intent intent)
	{
		// Ignores intents once the page has finished; otherwise the clear-cart action forwarded by
		// CartReceiver deletes the selected products.
		if (!this.isFinished)
		{
			String action = intent.getAction();
			Logger.log("MyJDPage", "action = " + action);
			if (action.equals("com.weltetia.app.music.ACTION_CLEAR_SHOP_CAR"))
			{
				deleteSelectedProducts();
			}
		}
	}

	/**
	 * Replaces the locally summed total with the server's originalPrice to two decimals, e.g. 7.5
	 * becomes "￥7.50"; nothing is shown when the cart is empty.
	 */
	protected final void showTotal(CartResult result)
	{
		if (items == null || items.isEmpty())
			return;
		DecimalFormat df=new DecimalFormat("0.00");
		totalPriceView.setText("￥" + df.format(result.originalPrice));
	}

	@Override
	public final void onPageLoad()
	{
	}

	@Override
	public final void onPageUnload()
	{
	}
	
	@Override
	public final void refresh()
	{
		// onEnter runs first so deleteButton exists before the load ends in updateSummary, which
		// uses it.
		onEnter();
		emptyView = findView(R.id.empty);
		emptyView.findViewById(R.id.empty_action).setOnClickListener(
				new OpenHomeClickListener(this));
		cartLayout = findView(R.id.shoppingcar_allchecked);
		cartLayout.setVisibility(8);
		// These views must be looked up before loadCartData, because the load ends in showData and
		// updateSummary, which use them.
		listView = (ListView) findView(R.id.shopping_cart_list);
		selectAllBox = (CheckBox) findView(R.id.button_checked);
		totalPriceView = (TextView) findView(R.id.myjd_orders_item_price);
		totalCountView = (TextView) findView(R.id.myjd_orders_item_orderid);
		checkoutButton = (TextView) findView(R.id.carbuytextview);
		checkoutButton.setOnClickListener(this);
		findView(R.id.category_selection).setOnClickListener(this);
		// The box starts ticked; the products' own enabled flags decide the row checks and the
		// totals.
		selectAllBox.setChecked(true);
		listView.setOnItemClickListener(this);
		loadCartData();
		// Any change under CommodityTable.commodityUri, including descendant URIs, triggers a reload.
		// recycle unregisters this observer.
		context.getContentResolver().registerContentObserver(
				CommodityTable.commodityUri, true, observer);
		// The receiver is registered as not exported, so only broadcasts sent from within this app
		// reach it.
		registerAccountReceiver();
	}

	@Override
	public final void recycle()
	{
		// Must be paired with refresh: unregisterReceiver throws IllegalArgumentException for a
		// receiver that was never registered.
		context.getContentResolver().unregisterContentObserver(
				observer);
		context.unregisterReceiver(receiver);
		super.recycle();
		adapter = null;
	}

	@Override
	public final void onEnter()
	{
		// Sets the title and turns the title bar's edit button into the delete button that onClick
		// handles.
		setTitleBar("购物车", 8);
		deleteButton = (Button) titleBar.findViewById(R.id.head_btn_edit);
		deleteButton.setText("删除");
		deleteButton.setOnClickListener(this);
	}

	@Override
	public final void registerAccountReceiver()
	{
		receiver = new CartReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(
				"com.weltetia.app.music.ACTION_CLEAR_SHOP_CAR"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public final void onClick(View v)
	{
		// The select-all case flips the box and copies its new state into every product; the
		// delete case opens a confirmation dialog whose buttons are ConfirmDeleteListener and
		// CancelDeleteListener.
		int id = v.getId();
		switch (id)
		{
		case R.id.category_selection:
			selectAllBox.setChecked(!selectAllBox.isChecked());
			adapter.selectAll(selectAllBox.isChecked());
			updateSummary();
			break;
		case R.id.carbuytextview:
			checkoutSelected();
			break;

		case R.id.head_btn_edit:
			DialogHelper dialog = new DialogHelper();
			
			TextView messageView = new TextView(activity);
			messageView.setTextColor(context.getResources().getColor(
					R.color.font_black));
			messageView.setText("确定从购物车删除所选商品？");
			// 10 dp converted to pixels for the current screen density.
			int pad = DensityUtil.dipToPx(10.0f);
			messageView
					.setPadding(pad, pad, pad, pad);
			
			dialog.showDialog(activity, "删除商品",
					messageView);
			dialog.setLeftButton("确定", new ConfirmDeleteListener(this, dialog));
			
			dialog.setRightButton("取消", new CancelDeleteListener(this, dialog));
			break;

		default:
			break;
		}

	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Logger.log("JDShoppingCarPage", "onItemClick");
		// Passes a row tap on to the row's clickable area, so the adapter's shared clickListener
		// handles it like a tap on that area.
		view.findViewById(R.id.category_selection).performClick();
	}

}

/*
 * Receives the cart price response for CartPage. onHttpComplete turns the JSON into a CartResult
 * only when the task's statusCode is 0, then passes the task to the base handler. onComplete shows
 * the server total on success or a failure toast otherwise, and hides the loading indicator in
 * both cases.
 */
package com.weltetia.app.music.myjd;

import org.json.JSONObject;

import com.weltetia.app.music.data.model.CartResult;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.ToastUtil;

final class PriceCallback extends HttpResponseHandler
{

	final CartPage page;

	PriceCallback(CartPage page)
	{
		super();
		this.page = page;
	}

	/**
	 * Stays null unless a statusCode-0 response was parsed, and onComplete counts null as a
	 * failure.
	 */
	CartResult result;

	{
		result = null;
	}

	@Override
	public final void onComplete(HttpTask task1)
	{
		// Success needs both a parsed result and a CartResult code of 0; anything else shows
		// "获取价格失败" (failed to get price).
		if (result != null && result.code == 0)
		{
			page.showTotal(result);
		}
		else
		{
			ToastUtil.showToast("获取价格失败");
		}
		page.hideLoading();
	}

	@Override
	public final void onHttpComplete(HttpTask task1)
	{
		if (task1.statusCode == 0)
			result = new CartResult((JSONObject) task1.result);
		super.onHttpComplete(task1);
	}
}

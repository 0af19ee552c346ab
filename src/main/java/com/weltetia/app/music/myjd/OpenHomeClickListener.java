/*
 * Handles the empty-cart action: it starts JDActivity with the int extra "type" set to 21 through
 * the activity's animated start. It then finishes the current activity, so the cart screen is not
 * left behind the new one.
 */
package com.weltetia.app.music.myjd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltetia.app.music.activity.JDActivity;

final class OpenHomeClickListener implements View.OnClickListener
{

	final CartPage page;

	OpenHomeClickListener(CartPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public final void onClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("type", 21);
		page.activity.startActivityAnimation(new Intent(
				page.activity, JDActivity.class).putExtras(bundle));
		page.activity.finish();
	}
}

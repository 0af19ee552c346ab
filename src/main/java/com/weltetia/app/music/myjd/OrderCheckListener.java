/*
 * Toggles a cart item's selected state when its selection area is clicked, keeps the row checkbox
 * and the page's select-all box in step, and then updates the summary.
 */
package com.weltetia.app.music.myjd;

import android.view.View;
import android.widget.CheckBox;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.CartProduct;

final class OrderCheckListener implements View.OnClickListener
{
	final CartAdapter owner;
	
	OrderCheckListener(CartAdapter orderAdapter)
	{
		owner = orderAdapter;
	}

	@Override
	public final void onClick(View view)
	{
		int id = view.getId();
		CartProduct cartProduct = (CartProduct)view.getTag();
		switch(id)
		{
		case R.id.category_selection:
			View checkTag = view.findViewById(R.id.button_checked);
			// The view's tag must be the CartProduct. Unchecking any item unchecks select-all,
			// while checking one lets CartPage decide whether to recheck it.
			cartProduct.enabled = !cartProduct.enabled;
			((CheckBox)checkTag).setChecked(cartProduct.enabled);
			if(!cartProduct.enabled)
				owner.page.selectAllBox.setChecked(false);
			else
				CartPage.updateSelectAllBox(owner.page);
			owner.page.updateSummary();
			break;
		default:
			break;
		}
	}

}

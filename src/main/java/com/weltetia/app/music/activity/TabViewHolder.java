/*
 * Finds four tab buttons inside the owner's tab_button view and attaches the owner's shared click
 * listener to each. They are kept in array order (button_home, txt_2, button_shoppingcart,
 * button_more), so selectTab can mark at most one as selected.
 */
package com.weltetia.app.music.activity;

import android.view.View;

import com.weltetia.app.music.R;

final class TabViewHolder {
	final MyFirstPage mOwner;
    View mTabViews[];

    private TabViewHolder(MyFirstPage myfirstpage)
    {
        mOwner = myfirstpage;
        initViews();
    }

    private void initViews()
    {
        View view = mOwner.findView(R.id.tab_button);
        mTabViews = (new View[] {
            view.findViewById(R.id.button_home), view.findViewById(R.id.txt_2), view.findViewById(R.id.button_shoppingcart), view.findViewById(R.id.button_more)
        });
        View tabViews[] = mTabViews;
        int count = tabViews.length;
        for(int j = 0; j < count; j++)
        {
            View tabView = tabViews[j];
            tabView.setOnClickListener(mOwner.tabClickListener);
        }

    }

	TabViewHolder(MyFirstPage myfirstpage, byte unused) {
		this(myfirstpage);
	}

    // selects the tab at the given index and deselects the others
    void selectTab(int index)
    {
        // Indexes 0 to 3 follow the array order; any other index leaves every tab deselected.
        for(int i = 0; i <= 3; i++)
        {
            if(index == i)
                mTabViews[i].setSelected(true);
            else
                mTabViews[i].setSelected(false);
        }
    }
}

/*
 * Shows a three-image guide in a ViewPager with the root bar hidden. The pages are inflated in
 * advance into mPages, which GuidePagerAdapter adds and removes. Only the last page shows a start
 * button, wired to GuideStartClickListener.
 */
package com.weltetia.app.music.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.app.music.R;

public class NewFunctionActivity extends MyActivity {

	/**
	 * guide page images.
	 */
	static int[] GUIDE_IMAGES = {R.drawable.help_1,
		R.drawable.help_2,
		R.drawable.help_3};
	
	View[] mPages;
	private ViewPager mViewPager;
	private PagerAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_tabs);
		findViewById(R.id.root_bar).setVisibility(View.GONE);
		// The length 3 must match GUIDE_IMAGES, which sets the adapter's count, and the i == 2
		// check marks the last page; all three change together.
		mPages = new View[3];
		for(int i = 0; i<3;i++){
			View mView = LayoutInflater.from(this).inflate(R.layout.item_image, null);
			((ImageView) mView.findViewById(R.id.slide_img)).setImageResource(GUIDE_IMAGES[i]);
			mPages[i] = mView;
			if(i == 2){
				mView.findViewById(R.id.img_2).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.img_2).setOnClickListener(new GuideStartClickListener(this));
			}
		}
		mViewPager = (ViewPager) this.findViewById(R.id.new_function_pager);
		mAdapter = new GuidePagerAdapter(this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}
	
}

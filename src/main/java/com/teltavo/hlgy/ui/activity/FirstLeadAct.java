/*
 * Shows a swipeable guide of three full-page pictures and, from its last page, clears the
 * first-launch flag and moves on to SplashAct. initViews finds the pager and button, initListeners
 * ties page changes to the button's visibility, and initData fills the pager, so both later steps
 * rely on the views found first. The next button is the only control that records the flag.
 */
package com.teltavo.hlgy.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;

/**
 * 首次启动的引导页：the button shows on the last page; it records that the guide was seen and
 * opens SplashAct.
 */
public class FirstLeadAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Drawable for each page, in display order; its length sets both the page count and which
	 * index shows the button, e.g. 3 pages make index 2 the last.
	 */
	private static final int[] PAGES = new int[] { R.drawable.splash_1,
			R.drawable.splash_2, R.drawable.splash_3 };
	private ViewPager viewPager;
	private Button btnNext;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_first_lead);
	}

	@Override
	public void initViews(View view) {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		btnNext = (Button) findViewById(R.id.btn_next);
		// Hidden at start because onPageSelected does not fire for the first page shown.
		btnNext.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		btnNext.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				btnNext.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void initData() {
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is created fresh and added to the container; returning the view itself
				// as the key is what lets isViewFromObject compare with ==.
				ImageView page = new ImageView(FirstLeadAct.this);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The flag is written before leaving, and finish removes the guide so going back from
		// SplashAct does not return here.
		AppCache.setFirstLaunch(this, false);
		startActivity(SplashAct.class);
		finish();
	}
}

/*
 * Runs an endlessly scrolling image carousel with one indicator dot per image. A caller fills
 * imageUrls and imageViewClickListener with one entry per image, then calls startPlay, which
 * rebuilds the pages and dots and schedules SlideShowTask every 4 seconds. The task advances
 * currentItem on a background thread and posts a message whose handler moves the ViewPager on the
 * thread that built the gallery. The adapter maps its huge page range back onto the image views by
 * modulo, and the page listener repaints the dots and pauses auto-play while the user drags.
 */
package com.teltavo.hlgy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告轮播自定义控件
 */
@SuppressLint("HandlerLeak")
public class GuideGallery extends FrameLayout {

	public List<String> imageUrls;
	private LinearLayout dotLayout;
	public List<ImageView> dotViewsList;
	private List<ImageView> imageViewsList;
	public List<OnClickListener> imageViewClickListener;
	private ViewPager viewPager;
	private int defaultDrawableId=R.drawable.bg_splash;
	
	private int currentItem = 0;
	private ImageView imageView;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Each gallery's own: stopping or dragging one leaves the others playing.
	 */
	private boolean isAutoPlay = true;
	private boolean isFrist = true;
	private Context context;

	/**
	 * Created on the constructing thread, so SlideShowTask's messages are handled there.
	 * isAutoPlay is checked again because a drag may start between the tick and the message's
	 * delivery.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isAutoPlay) {
				viewPager.setCurrentItem(currentItem);
			}
		};
	};

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Only stores the index; the pager moves on the next auto-play tick, to this value plus one.
	 */
	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public GuideGallery(Context context) {
		this(context, null);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
	}

	/**
	 * 开始轮播
	 */
	public void startPlay() {
				// Stopping first shuts down any earlier executor, so an earlier task does not keep
				// running beside the new one.
				stopPlay();
				initUI(this.context);
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				// The first advance comes 4 seconds after start, then one every 4 seconds.
				scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 4, 4, TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播
	 */
	public void stopPlay() {
		// Clearing the flag also keeps a tick that is already queued from moving the pager, since
		// both the task and the handler check it.
		isAutoPlay = false;
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdown();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		imageViewsList = new ArrayList<>();
		dotViewsList = new ArrayList<>();
		imageUrls = new ArrayList<>();
		imageViewClickListener = new ArrayList<>();
	}

	/**
	 * 初始化Views
	 */
	private void initUI(Context context) {
		// With no URLs nothing is rebuilt, and isAutoPlay stays as stopPlay left it.
		if (imageUrls == null || imageUrls.size() == 0)
			return;
		if (imageUrls.size() == 1) {
			isAutoPlay = false;
		} else {
			isAutoPlay = true;
		}
		// The layout is inflated only on the first build; later builds reuse it and just drop the
		// old dots.
		if (isFrist) {
			isFrist = false;
			LayoutInflater.from(context).inflate(R.layout.ui_guidegallery, this, true);
			dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		} else {
			dotLayout.removeAllViews();
		}
		imageViewsList.clear();
		dotViewsList.clear();

		for (int i = 0; i < imageUrls.size(); i++) {
			// 默认图片
			ImageView view = new ImageView(context);
			// The tag carries the URL until instantiateItem loads it over the placeholder image.
			view.setTag(imageUrls.get(i));
			view.setImageResource(defaultDrawableId);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// imageViewClickListener must hold at least as many entries as imageUrls, or get(i)
			// throws.
			view.setOnClickListener(imageViewClickListener.get(i));
			imageViewsList.add(view);
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0)// 默认选中第一张图片
				dotView.setImageResource(R.drawable.ui_dot_selected);
			else
				dotView.setImageResource(R.drawable.ui_dot_unselected);
			params.leftMargin = 4;
			params.rightMargin = 4;
			params.weight = 1;
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}
		// ViewPager keeps the current page and its neighbours attached, and a view can have only
		// one parent, so fewer than three distinct views would clash. One URL gets two copies (3
		// views), two URLs get one more set (A, B, A, B), and three or more need none. There is
		// still one dot per URL.
		int multiple=0;
		switch (imageUrls.size()) {
		case 1:
			multiple=2;
			break;
		case 2:
			multiple=1;
			break;
		default:
			break;
		}
		for (int i = 0; i < multiple; i++) {
			for (int j = 0; j < imageUrls.size(); j++) {
				ImageView view = new ImageView(context);
				view.setTag(imageUrls.get(j));
				view.setImageResource(defaultDrawableId);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setOnClickListener(imageViewClickListener.get(j));
				imageViewsList.add(view);
			}
		}

		// A new adapter and page listener replace the old ones on every rebuild, and the carousel
		// restarts at page 0.
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(0);
		currentItem=0;
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private class MyPagerAdapter extends PagerAdapter {

		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// A near-endless count lets the pager keep advancing; the real page comes from
			// position modulo the view count.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Example with two URLs (four views): position 5 gives 5 % 4 = 1, the view for the
			// second URL.
			position %= imageViewsList.size();
			ViewParent vp = imageViewsList.get(position).getParent();
			// The view may still sit in the pager from an earlier position, since destroyItem
			// leaves it attached. It must be detached first because addView rejects a view that
			// already has a parent.
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(imageViewsList.get(position));
			}
			imageView = imageViewsList.get(position);
			// Concatenation turns the tag into the URL string for loading.
			ImageUtil.loadBanner(imageView.getTag()+"", imageView);
			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Autoplay pauses while the user touches the pager and resumes on idle only when
			// there is more than one URL.
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				if (imageUrls.size() == 1) {
					isAutoPlay = false;
				} else {
					isAutoPlay = true;
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isAutoPlay = false;
				break;
			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Stores the page so that auto-play continues from where the user swiped.
			currentItem = pos;
			// Dots map by URL count, not view count. With two URLs, page 5 gives 5 % 2 = 1, so the
			// second dot lights, matching the view the adapter chose.
			int d=pos%dotViewsList.size();
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == d) {
					dotViewsList.get(d).setImageResource(R.drawable.ui_dot_selected);
				} else {
					dotViewsList.get(i).setImageResource(R.drawable.ui_dot_unselected);
				}
			}

		}
	}

	/**
	 * 自动轮播实现类
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread. It only advances the index and leaves the view change
			// to the handler, because views must be touched on their own thread.
			synchronized (viewPager) {
                if (isAutoPlay) {
					// Example: at page 6 the tick sets 7, and the handler shows position 7, which
					// is image 7 modulo the view count.
					currentItem += 1;
					handler.obtainMessage().sendToTarget();
                }
			}

		}

	}

}

/*
 * Checks the first-launch flow on Robolectric: the welcome screen opens the guide, the guide's
 * enter button appears only on its last page, and tapping it opens the splash screen and clears
 * the first-launch flag. After that, a new welcome screen goes straight to splash, and a welcome
 * screen destroyed during its delay starts nothing. The flag is kept by AppCache in the shared
 * test application, so the steps must run in this order within one method.
 */
package com.teltavo.hlgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teltavo.hlgy.ui.activity.FirstLeadAct;
import com.teltavo.hlgy.ui.activity.SplashAct;
import com.teltavo.hlgy.ui.activity.WelcomeAct;
import com.teltavo.hlgy.util.AppCache;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Builds a fresh welcome screen and returns the intent it started once its delay has run.
	 */
	private static Intent afterWelcome() {
		WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		// Advances the main looper's clock three seconds so the delayed start fires; the queue is
		// empty without this.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsTheGuideOnceThenSplash() {
		Intent next = afterWelcome();
		assertEquals(FirstLeadAct.class.getName(), next.getComponent().getClassName());

		FirstLeadAct lead = Robolectric.buildActivity(FirstLeadAct.class, next).setup().get();
		View enter = lead.findViewById(R.id.btn_next);
		assertEquals(View.GONE, enter.getVisibility());
		ViewPager pager = (ViewPager) lead.findViewById(R.id.viewpager);
		// The last page is count − 1; turning to it is what makes the enter button visible.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(SplashAct.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
		// Tapping enter clears the flag, which is why the second welcome below picks splash.
		assertFalse(AppCache.isFirstLaunch(RuntimeEnvironment.getApplication()));

		assertEquals(SplashAct.class.getName(), afterWelcome().getComponent().getClassName());

		// Left during the delay: nothing opens after it.
		WelcomeAct left = Robolectric.buildActivity(WelcomeAct.class).setup().pause().stop().destroy().get();
		// The same three seconds pass after destroy, so a delayed start still queued would be
		// recorded.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(left).getNextStartedActivity());
	}
}

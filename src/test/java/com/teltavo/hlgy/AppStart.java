/*
 * Runs the app as a walk-through without assertions: it launches WelcomeAct with a launcher
 * intent, then for up to ten screens prints the visible texts, saves a 480x800 PNG, lets the main
 * looper run for three seconds and builds whatever activity that screen started. A screen that
 * starts nothing but holds a ViewPager is taken as a guide: the pager jumps to its last page, that
 * page is captured again, and its last visible clickable text is tapped to move on.
 */
package com.teltavo.hlgy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavo.hlgy.ui.activity.WelcomeAct;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the server replacement, launches WelcomeAct as the launcher would and follows
 * the screens that open (paging through a guide to its last page), printing each screen's texts
 * and writing its screenshot to target/screens/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Prints the local server's port next to the host the app sends its requests to.
		System.out.println("server: " + LocalServer.server().getPort() + " -> " + AppConfig.HOST);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(WelcomeAct.class, launch).setup().get();
		// At most ten screens, so screens that keep starting one another still end the run.
		for (int i = 0; screen != null && i < 10; i++) {
			show(i, screen);
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			Intent next = shadowOf(screen).getNextStartedActivity();
			ViewPager pager = findPager(screen.getWindow().getDecorView());
			if (next == null && pager != null) {
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				// The same index is reused, so the guide's last page overwrites the PNG saved for
				// its first page.
				show(i, screen);
				clickLastButton(screen.getWindow().getDecorView());
				next = shadowOf(screen).getNextStartedActivity();
			}
			// The next activity is built from the class named in the started intent and receives
			// that intent, so its extras reach it.
			screen = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void show(int index, Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName());
		printTexts(root);
		// Every screenshot is measured and laid out at exactly 480x800 before drawing, whatever
		// size the window had.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, index + "-" + screen.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static ViewPager findPager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean clickLastButton(View view) {
		if (view instanceof ViewGroup) {
			// Children are tried from last to first, depth first, so the click lands on the last
			// clickable visible text; the search stops as soon as performClick reports that a
			// listener ran.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				if (clickLastButton(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return view instanceof TextView && view.getVisibility() == View.VISIBLE && view.isClickable() && view.performClick();
	}
}

/*
 * Checks what MainActivity sets up: a full-screen window, its camera, overlay and button views in
 * one RelativeLayout, the loaded OpenCV natives, and a banner ad whose pause, resume and destroy
 * follow the activity's life cycle.
 */
package com.evdavo.dev.cs11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets its own activity already taken
	 * through setup.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	private final RelativeLayout layout = activity.findViewById(R.id.relativeLayout);

	@Test
	public void startsFullScreenWithItsViewsAndOpenCV() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(layout, activity.mCameraView.getParent());
		assertSame(layout, activity.mCameraOverlayView.getParent());
		assertSame(layout, activity.mImageButton.getParent());
		// The button comes after the overlay among the layout's children, so it is drawn over it.
		assertTrue(layout.indexOfChild(activity.mImageButton) > layout.indexOfChild(activity.mCameraOverlayView));
		assertEquals("4.9.0", Core.getVersionString());
	}

	@Test
	public void bannerAdFollowsTheActivity() {
		// The banner is expected to be the layout's last child.
		AdView adView = (AdView) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals("ca-app-pub-0000000000000000/0000000000", adView.getAdUnitId());
		assertSame(AdSize.BANNER, adView.getAdSize());
		assertNotNull(adView.getLoadedRequest());

		// Each controller step must reach the banner: pause sets it paused, resume clears that,
		// and destroy marks it destroyed.
		controller.pause();
		assertTrue(adView.isPaused());
		controller.resume();
		assertFalse(adView.isPaused());
		controller.pause().stop().destroy();
		assertTrue(adView.isDestroyed());
	}
}

/*
 * Checks where the overlay's four corner points start and how touches move them. A fresh
 * activity's overlay places P1 top-left, P2 bottom-left, P3 bottom-right and P4 top-right at 10%
 * and 90% of its width and height, and each finished gesture moves the next corner in turn,
 * wrapping from P4 back to P1.
 */
package com.evdavo.dev.cs11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraOverlayViewTest {

	@Test
	public void cornersStartTenPercentInsideAndEachGestureMovesTheNextOne() {
		CameraOverlayView overlay = Robolectric.setupActivity(MainActivity.class).mCameraOverlayView;
		float w = overlay.width, h = overlay.height;
		assertTrue(w > 0 && h > 0);
		assertPoint(0.1f * w, 0.1f * h, overlay.msP1);
		assertPoint(0.1f * w, 0.9f * h, overlay.msP2);
		assertPoint(0.9f * w, 0.9f * h, overlay.msP3);
		assertPoint(0.9f * w, 0.1f * h, overlay.msP4);

		gesture(overlay, 11, 12);
		gesture(overlay, 21, 22);
		gesture(overlay, 31, 32);
		gesture(overlay, 41, 42);
		// The fifth gesture wraps round to P1 and replaces the (11, 12) from the first, while P2
		// to P4 keep the second to fourth.
		gesture(overlay, 51, 52);
		assertPoint(51, 52, overlay.msP1);
		assertPoint(21, 22, overlay.msP2);
		assertPoint(31, 32, overlay.msP3);
		assertPoint(41, 42, overlay.msP4);
	}

	/** One finger goes down, moves, and is lifted at (x, y). */
	static void gesture(CameraOverlayView overlay, float x, float y) {
		// Down and move land a few pixels off, and the corner must end where the finger lifts, at
		// (x, y).
		touch(overlay, MotionEvent.ACTION_DOWN, x + 5, y + 5);
		touch(overlay, MotionEvent.ACTION_MOVE, x + 2, y + 2);
		touch(overlay, MotionEvent.ACTION_UP, x, y);
	}

	private static void touch(CameraOverlayView overlay, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void assertPoint(float x, float y, PointF point) {
		assertEquals(x, point.x, 0.01f);
		assertEquals(y, point.y, 0.01f);
	}
}

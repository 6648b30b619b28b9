/*
 * Drives CameraView and the capture button through the camera shadow. A test that names a photo in
 * the camera.photo property gets a back camera that opens, previews and returns that photo as a
 * JPEG, and without the property no camera opens. Launch.createSurface plays the window's surface
 * callbacks, and the camera is then read from the view's private field.
 */
package com.evdavo.dev.cs11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

import device.ShadowBackCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void removePhoto() {
		// Clears the property so that a later test in the same JVM starts without a back camera.
		System.clearProperty(ShadowBackCamera.PHOTO);
	}

	private MainActivity startWithPhoto() throws IOException {
		System.setProperty(ShadowBackCamera.PHOTO, WarpPerspectiveTest.writePhoto(folder.newFile("photo.jpg")).getPath());
		return Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void surfaceOpensTheBackCameraAtTheFirstPictureSizeAndReleasesIt() throws IOException {
		CameraView cameraView = startWithPhoto().mCameraView;
		FakeSurfaceHolder holder = Launch.createSurface(cameraView);

		Camera camera = ReflectionHelpers.getField(cameraView, "camera");
		ShadowCamera shadowCamera = shadowOf(camera);
		// The view must set the first supported picture size and give the same pixel dimensions to
		// its warpPerspective as the view size.
		Camera.Size first = camera.getParameters().getSupportedPictureSizes().get(0);
		assertEquals(first, camera.getParameters().getPictureSize());
		assertEquals(first.width, cameraView.mWarpPerspective.view_width, 0);
		assertEquals(first.height, cameraView.mWarpPerspective.view_height, 0);
		assertSame(holder, shadowCamera.getPreviewDisplay());
		assertTrue(shadowCamera.isPreviewing());

		Launch.destroySurface(cameraView);
		assertFalse(shadowCamera.isPreviewing());
		assertTrue(shadowCamera.isReleased());
		assertNull(ReflectionHelpers.getField(cameraView, "camera"));
	}

	@Test
	public void withoutABackCameraTheAppSaysSo() {
		// No photo property is set here, so the shadow's Camera.open returns null and the view
		// must show this message in a dialog.
		Launch.createSurface(Robolectric.setupActivity(MainActivity.class).mCameraView);
		assertEquals("the device does not have a back-facing camera",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void captureSavesThePictureAndItsCorrectedCopy() throws IOException {
		MainActivity activity = startWithPhoto();
		Launch.createSurface(activity.mCameraView);
		CameraOverlayView overlay = activity.mCameraOverlayView;
		for (int corner = 0; corner < 4; corner++) {
			// Scales each photo corner into overlay coordinates. For example, P1 at (60, 40) on a
			// 640 by 480 overlay becomes (120, 80), and four gestures on a fresh overlay set P1 to
			// P4 in that order.
			CameraOverlayViewTest.gesture(overlay,
					WarpPerspectiveTest.X[corner] * overlay.width / (float) WarpPerspectiveTest.WIDTH,
					WarpPerspectiveTest.Y[corner] * overlay.height / (float) WarpPerspectiveTest.HEIGHT);
		}

		activity.mImageButton.performClick();
		// The click disables the button at once. Idling the main looper runs the callbacks the
		// camera posted, and only after them must the button be enabled and the preview running
		// again.
		assertFalse(activity.mImageButton.isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.mImageButton.isEnabled());
		assertTrue(shadowOf((Camera) ReflectionHelpers.getField(activity.mCameraView, "camera")).isPreviewing());

		List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		// The first insert is the picture as taken, and the second is its warped copy, named with
		// _cnv before the extension.
		assertEquals(2, inserts.size());
		String picture = inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA);
		String corrected = inserts.get(1).getContentValues().getAsString(MediaStore.MediaColumns.DATA);
		assertTrue(picture, picture.matches(".*/CameraScanner/\\d{4}_\\d{4}_\\d{6}_\\d{3}\\.jpg"));
		assertEquals(picture.replace(".jpg", "_cnv.jpg"), corrected);
		for (InsertStatement insert : inserts) {
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
			assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
			// MediaStore takes DATE_TAKEN in milliseconds, DATE_ADDED and DATE_MODIFIED in seconds.
			long seconds = insert.getContentValues().getAsLong(MediaStore.Images.Media.DATE_TAKEN) / 1000;
			// Integer division truncates, so a DATE_TAKEN of 5,999 ms gives 5 s, the value both
			// other columns must hold.
			assertEquals(seconds, (long) insert.getContentValues().getAsLong(MediaStore.MediaColumns.DATE_ADDED));
			assertEquals(seconds, (long) insert.getContentValues().getAsLong(MediaStore.MediaColumns.DATE_MODIFIED));
		}
		// The saved picture keeps the photo's width, and the corrected copy must show the
		// quadrilateral filling it with the red band at the top-left.
		assertEquals(WarpPerspectiveTest.WIDTH, ImageIO.read(new File(picture)).getWidth());
		WarpPerspectiveTest.assertCorrected(new File(corrected));
	}
}

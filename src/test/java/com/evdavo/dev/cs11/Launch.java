package com.evdavo.dev.cs11;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * The start, not a test: surefire runs it only when named, as in
 * mvn test -Dtest=Launch -Dcamera.photo=PHOTO.jpg
 * It runs MainActivity under Robolectric, plays the window's part for the camera surface, presses
 * the capture button once and prints where the pictures were saved, or the app's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws IOException {
		ShadowEnvironment.setExternalStorageDirectory(
				Files.createDirectories(Paths.get("target", "storage").toAbsolutePath()));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		createSurface(activity.mCameraView);

		activity.mImageButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
		destroySurface(activity.mCameraView);
		controller.pause().stop().destroy();
		for (ShadowContentResolver.InsertStatement insert
				: shadowOf(activity.getContentResolver()).getInsertStatements()) {
			System.out.println("Saved: " + insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		}
	}

	/** What the window does once the view is shown: the surface is created, then sized. */
	static FakeSurfaceHolder createSurface(CameraView cameraView) {
		FakeSurfaceHolder holder = shadowOf(cameraView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, cameraView.getWidth(), cameraView.getHeight());
		return holder;
	}

	static void destroySurface(CameraView cameraView) {
		FakeSurfaceHolder holder = shadowOf(cameraView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}
}

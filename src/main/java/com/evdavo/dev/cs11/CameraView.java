/*
 * Shows the back camera preview and captures a photo that is saved twice, once as taken and once
 * perspective-corrected. surfaceCreated opens the camera, picks a picture size and passes that
 * size to warpPerspective; surfaceChanged starts the preview, and surfaceDestroyed releases the
 * camera. takePicture runs two autofocus passes in a row before capture, and the picture callback
 * writes the JPEG, warps it with the corners set beforehand, writes the result and registers the
 * files with the media store. mImageButton must be assigned before takePicture is called.
 */
package com.evdavo.dev.cs11;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraView extends SurfaceView implements
SurfaceHolder.Callback, Camera.AutoFocusCallback {

	/**
	 * Shutter button supplied by the activity; none of the constructors assign it.
	 */
	ImageButton mImageButton;

	@SuppressWarnings("deprecation")
	private SurfaceHolder mSFHolder;
	/**
	 * Shared with the activity, which sets the source corners before each capture; this class
	 * gives it the picture size and has it do the warp.
	 */
	public warpPerspective mWarpPerspective;

	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; takePicture and surfaceChanged check
	 * it for null before use.
	 */
	private Camera camera = null;
	@SuppressWarnings("deprecation")
	public CameraView(Context context) {
		super(context);
		this.mSFHolder = this.getHolder();
		this.mSFHolder.addCallback(this);

		mWarpPerspective = new warpPerspective();
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mSFHolder = this.getHolder();
		this.mSFHolder.addCallback(this);

		mWarpPerspective = new warpPerspective();
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mSFHolder = this.getHolder();
		this.mSFHolder.addCallback(this);

		mWarpPerspective = new warpPerspective();
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The preview starts only if the camera was opened in surfaceCreated.
		if(camera != null)
			camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			camera = Camera.open();

			Parameters params;
			params = camera.getParameters();

			List<Camera.Size> sizes = params.getSupportedPictureSizes();

			// Takes the first entry of the supported list, whose order depends on the device; the
			// same size goes to the warp so its target corners match the picture.
			Camera.Size picSz = sizes.get(0);
			params.setPictureSize (picSz.width, picSz.height);

			mWarpPerspective.setView(picSz.width, picSz.height);

			camera.setParameters(params);

			camera.setPreviewDisplay(mSFHolder);
		}catch(Exception e){
			e.printStackTrace();

			// Any failure in opening or configuring the camera ends here and is reported with this
			// dialog.
			showMesseage("the device does not have a back-facing camera");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(camera != null){
			//カメラのプレビューを終了
			camera.setPreviewCallback(null);
			camera.stopPreview();

			//カメラのリソースを開放
			camera.release();
			// Clearing the field stops takePicture and surfaceChanged from using the released
			// camera.
			camera = null;
		}
	}

	public void takePicture() {
		if (this.camera != null) {
			// The button stays disabled until the picture callback finishes, so a second capture
			// cannot start while one is running.
			mImageButton.setEnabled(false);
			mImageButton.setClickable(false);
			this.camera.autoFocus(this);
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The first focus pass only starts a second one; success is ignored in both passes, so the
		// picture is taken whether or not focus succeeded.
		camera.autoFocus(this.mAutoFocusListener);
	}

	private AutoFocusCallback mAutoFocusListener = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			camera.takePicture(null, null, mPictureListener);
		}
	};

	private PictureCallback mPictureListener = new PictureCallback() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// mkdir's result is not checked; if the folder cannot be made, opening the stream
			// fails and the exception is caught below.
			File fileDir = new File(Environment.getExternalStorageDirectory(), "CameraScanner");

			if (!fileDir.exists()) {
				fileDir.mkdir();
			}

			// The millisecond timestamp becomes the file name, shaped as
			// year_monthday_hourminutesecond_millis.jpg.
			SimpleDateFormat date_format = new SimpleDateFormat("yyyy_MMdd_HHmmss_SSS");
			long nDate = System.currentTimeMillis();
			String datetime = date_format.format(new Date(nDate));

			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/CameraScanner/" + datetime + ".jpg";

			boolean saved = false;
			try {
				// Append mode matters only if a file with the same millisecond name already
				// exists.
				FileOutputStream fos = new FileOutputStream(path, true);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
				saved = true;

				registAndroidDB(path, nDate);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The warp runs only if the whole JPEG reached disk, and the copy is registered only if
			// it was written. The copy shares the timestamp with a "_cnv" suffix.
			File isExistsFIle = new File(path);
			if (saved && isExistsFIle.exists()) {

				// The warp uses the corners set at the most recent button press.
				mWarpPerspective.loadImage(path);
				mWarpPerspective.warpPerspectiveImage();

				path = Environment.getExternalStorageDirectory().getPath()
						+ "/CameraScanner/" + datetime + "_cnv"
						+ ".jpg";

				if (mWarpPerspective.saveImage(path)) {
					registAndroidDB(path, nDate);
				}
			}

			// These run whatever the save outcome, because the camera stops its preview after a
			// capture and the button must be usable again.
			mImageButton.setEnabled(true);
			mImageButton.setClickable(true);
			camera.startPreview();
		}

		// Inserts a media store row that points at the file path so the gallery can list it; the
		// returned Uri is not used.
		private void registAndroidDB(String path, long nDate) {
			ContentValues values = new ContentValues();
			ContentResolver contentResolver = getContext()
					.getContentResolver();

			values.put(Images.Media.MIME_TYPE, "image/jpeg");
			// DATE_TAKEN is in milliseconds; DATE_ADDED and DATE_MODIFIED are in seconds.
			values.put(Images.Media.DATE_ADDED, nDate / 1000);
			values.put(Images.Media.DATE_TAKEN, nDate);
			values.put(Images.Media.DATE_MODIFIED, nDate / 1000);

			values.put(MediaStore.MediaColumns.DATA, path);

			contentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	};

	/**
	 * Dialog with an OK button that only dismisses it; surfaceCreated uses it to report a failure.
	 */
	public void showMesseage(String msg){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setMessage(msg);

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}});
		alertDialog.create();
		alertDialog.show(); 
	}
}

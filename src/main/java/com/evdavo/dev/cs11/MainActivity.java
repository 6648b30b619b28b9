/*
 * Full-screen activity that ties the preview, the corner overlay and the shutter button together,
 * and shows a banner ad below them. Each button press passes the overlay's current corners and
 * size to the camera view's warper and then starts a capture. Every onResume starts asynchronous
 * OpenCV loading, and the ad view is paused, resumed and destroyed along with the activity.
 */
package com.evdavo.dev.cs11;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

public class MainActivity extends Activity{

	CameraView mCameraView;
	ImageButton mImageButton;
	CameraOverlayView mCameraOverlayView;

	// 作った広告ユニットのID
	final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	// AdView
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		mCameraView = (CameraView) findViewById(R.id.cameraView1);
		mImageButton = (ImageButton) findViewById(R.id.imageButton1);
		mCameraOverlayView = (CameraOverlayView) findViewById(R.id.cameraOverlayView1);

		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the button over on every press, before takePicture, which disables it and
				// re-enables it when the capture is done.
				mCameraView.mImageButton = mImageButton;
				// Corners are in overlay pixels, and the overlay size lets setSrcPoints rescale
				// them: a corner at x=100 in a 1000-wide overlay becomes x=320 in a 3200-wide
				// picture.
				mCameraView.mWarpPerspective.setSrcPoints(
						mCameraOverlayView.width,
						mCameraOverlayView.height,
						mCameraOverlayView.msP1,
						mCameraOverlayView.msP2,
						mCameraOverlayView.msP3,
						mCameraOverlayView.msP4);
				mCameraView.takePicture();
			}
		});

		// 1. 広告を作る
		adView = new AdView(this);
		// 2. 広告ユニットを設定する
		adView.setAdUnitId ( MY_AD_UNIT_ID ) ;
		// 3. AdSizeを設定する
		adView.setAdSize(AdSize.BANNER);
		// 4. 広告を表示したいLayoutを取得する
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout);
		// 5. LayoutにAdViewを追加する
		layout.addView(adView);
		// ----- ここまでが広告を表示するための準備 -------
		// ----- ここから広告を表示させる ---------------
		// 6. AdRequestのインスタンスを作る

		AdRequest adRequest = new AdRequest.Builder().build();
		// 7. 広告のロードを開始する
		adView.loadAd(adRequest);

	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The picture callback calls into OpenCV, which needs the library loaded by this call.
		OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_3, this, mLoaderCallback);
		adView.resume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	private BaseLoaderCallback  mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			// SUCCESS needs no extra setup; every other status goes to the base class handling.
			switch (status) {
				case LoaderCallbackInterface.SUCCESS:
				{
				} break;
				default:
				{
					super.onManagerConnected(status);
				} break;
			}
		}
	};
}

// Stand-in for the OpenCV Manager, the app that provides OpenCV's natives on a device: initAsync
// loads the natives of the served org.openpnp:opencv package and reports SUCCESS.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {

	public static final String OPENCV_VERSION_2_4_3 = "2.4.3";

	public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
		nu.pattern.OpenCV.loadLocally();
		callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		return true;
	}
}

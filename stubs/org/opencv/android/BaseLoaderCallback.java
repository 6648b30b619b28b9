// Stand-in for the OpenCV Manager's base callback. The stand-in loader reports only SUCCESS, so the
// base handling of other statuses has nothing to do.
package org.opencv.android;

import android.content.Context;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

	public BaseLoaderCallback(Context appContext) {
	}

	@Override
	public void onManagerConnected(int status) {
	}
}

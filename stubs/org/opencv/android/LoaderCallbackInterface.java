// Stand-in for the OpenCV Manager's loader callback: only what the app calls.
package org.opencv.android;

public interface LoaderCallbackInterface {

	int SUCCESS = 0;

	void onManagerConnected(int status);
}

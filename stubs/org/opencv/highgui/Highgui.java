// Stand-in for OpenCV 2.4's org.opencv.highgui.Highgui, which OpenCV 4 no longer has: it hands
// imread and imwrite on to the served package's Imgcodecs.
package org.opencv.highgui;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class Highgui {

	public static Mat imread(String filename) {
		return Imgcodecs.imread(filename);
	}

	public static boolean imwrite(String filename, Mat img) {
		return Imgcodecs.imwrite(filename, img);
	}
}

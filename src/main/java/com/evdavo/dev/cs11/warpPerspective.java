/*
 * Maps the quadrilateral the user marked on a captured picture onto the whole picture rectangle
 * using OpenCV. setView must run before setSrcPoints because the scaling reads the picture size,
 * and loadImage and then warpPerspectiveImage must run before saveImage.
 */
package com.evdavo.dev.cs11;

import android.graphics.PointF;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class warpPerspective {

	private Mat srcMat;
	private Mat dstMat;

	float[] srcPoint;
	float[] dstPoint;
	float view_width;
	float view_height;

	public void loadImage(String fileName) {
		srcMat = Highgui.imread(fileName);
	}

	public boolean saveImage(String fileName) {
		return Highgui.imwrite(fileName, dstMat);
	}

	/**
	 * Each coordinate is multiplied by picture size over overlay size; a w or h of 0 gives
	 * infinite or NaN coordinates.
	 */
	public void setSrcPoints(double w, double h,
			PointF p1, PointF p2, PointF p3, PointF p4) {
		srcPoint = new float[]{
				(float) (p1.x*view_width/w), (float) (p1.y*view_height/h),
				(float) (p2.x*view_width/w), (float) (p2.y*view_height/h),
				(float) (p3.x*view_width/w), (float) (p3.y*view_height/h),
				(float) (p4.x*view_width/w), (float) (p4.y*view_height/h)};
	}

	public void setView(float x, float y) {
		view_width = x;
		view_height = y;
		// Target corners in the same order as the overlay's P1 to P4: top-left, bottom-left,
		// bottom-right, top-right.
		dstPoint = new float[]{ 0, 0, 0, y, x, y, x, 0 };
	}

	public void warpPerspectiveImage() {
		// Four rows of (x, y) floats, the layout that getPerspectiveTransform takes.
		Mat srcPointMat = new Mat(4, 2,CvType.CV_32FC1);

		srcPointMat.put(0, 0, srcPoint);

		Mat dstPointMat = new Mat(4, 2,CvType.CV_32FC1);

		dstPointMat.put(0, 0, dstPoint);

		Mat r_mat = Imgproc.getPerspectiveTransform(srcPointMat, dstPointMat);

		// The output keeps the source's size and type, so the corrected image has the same
		// dimensions as the photo.
		dstMat = new Mat(srcMat.rows(),srcMat.cols(),srcMat.type());

		Imgproc.warpPerspective(srcMat, dstMat, r_mat, dstMat.size(), Imgproc.INTER_LINEAR);
	}
}

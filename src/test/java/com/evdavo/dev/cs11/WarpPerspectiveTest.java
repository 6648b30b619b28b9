package com.evdavo.dev.cs11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarpPerspectiveTest {

	static final int WIDTH = 320, HEIGHT = 240;
	/** The light quadrilateral's corners in the photo: P1 top-left, P2 bottom-left, P3 bottom-right, P4 top-right. */
	static final int[] X = {60, 40, 280, 260}, Y = {40, 200, 210, 30};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void setSrcPointsScalesOverlayPointsToPicturePixels() {
		warpPerspective warp = new warpPerspective();
		warp.setView(2000, 1600);
		warp.setSrcPoints(1000, 800, new PointF(100, 80), new PointF(100, 720),
				new PointF(900, 720), new PointF(900, 80));
		assertArrayEquals(new float[]{200, 160, 200, 1440, 1800, 1440, 1800, 160}, warp.srcPoint, 0.001f);
	}

	@Test
	public void warpFillsThePictureWithThePickedQuadrilateralInCornerOrder() throws IOException {
		Robolectric.setupActivity(MainActivity.class); // its onResume loads OpenCV
		File photo = writePhoto(folder.newFile("photo.jpg"));
		File corrected = new File(folder.getRoot(), "photo_cnv.jpg");

		warpPerspective warp = new warpPerspective();
		warp.setView(WIDTH, HEIGHT);
		warp.setSrcPoints(WIDTH, HEIGHT, point(0), point(1), point(2), point(3));
		warp.loadImage(photo.getPath());
		warp.warpPerspectiveImage();
		warp.saveImage(corrected.getPath());

		assertCorrected(corrected);
	}

	private static PointF point(int corner) {
		return new PointF(X[corner], Y[corner]);
	}

	/**
	 * A light tilted quadrilateral on a dark ground, with a red band along the first 40% of its top
	 * edge from P1, so that a corrected picture shows which corner went where.
	 */
	static File writePhoto(File file) throws IOException {
		BufferedImage photo = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = photo.createGraphics();
		g.setColor(Color.WHITE);
		g.fillPolygon(X, Y, 4);
		g.setColor(Color.RED);
		g.fillPolygon(new int[]{60, 140, 137, 57}, new int[]{40, 36, 60, 64}, 4);
		ImageIO.write(photo, "jpg", file);
		return file;
	}

	/** The quadrilateral fills the picture, the red band along the top edge from the top-left corner. */
	static void assertCorrected(File file) throws IOException {
		BufferedImage picture = ImageIO.read(file);
		int w = picture.getWidth(), h = picture.getHeight();
		assertTrue(isRed(picture.getRGB(w / 5, h / 20)));
		for (int[] at : new int[][]{{w / 20, h / 4}, {w / 20, h * 19 / 20}, {w * 19 / 20, h * 19 / 20},
				{w * 19 / 20, h / 20}, {w / 2, h / 2}}) {
			Color c = new Color(picture.getRGB(at[0], at[1]));
			assertTrue("light at " + at[0] + "," + at[1], c.getRed() > 180 && c.getGreen() > 180 && c.getBlue() > 180);
		}
	}

	private static boolean isRed(int rgb) {
		Color c = new Color(rgb);
		return c.getRed() > 180 && c.getGreen() < 80 && c.getBlue() < 80;
	}
}

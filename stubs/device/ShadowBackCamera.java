// Device stand-in: a Robolectric shadow of android.hardware.Camera that plays the phone's back
// camera. The camera exists only when the system property camera.photo names a JPEG photo;
// otherwise Camera.open() returns null, as on a device without a back camera. Like a device it
// answers each autofocus request once, later on the main looper, and takePicture stops the
// preview and delivers a real JPEG of the photo at the picture size the app set.
package device;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowBackCamera extends ShadowCamera {

	public static final String PHOTO = "camera.photo";

	@RealObject
	private Camera camera;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Implementation
	protected static Camera open() {
		return System.getProperty(PHOTO) == null ? null : ShadowCamera.open();
	}

	@Implementation
	@Override
	protected void autoFocus(AutoFocusCallback callback) {
		mainHandler.post(() -> callback.onAutoFocus(true, camera));
	}

	/** The app passes no shutter or raw callback. */
	@Implementation
	@Override
	protected void takePicture(ShutterCallback shutter, PictureCallback raw, PictureCallback jpeg) {
		stopPreview();
		Camera.Size size = camera.getParameters().getPictureSize();
		byte[] data = jpegOfPhoto(size.width, size.height);
		mainHandler.post(() -> jpeg.onPictureTaken(data, camera));
	}

	private static byte[] jpegOfPhoto(int width, int height) {
		try {
			BufferedImage photo = ImageIO.read(new File(System.getProperty(PHOTO)));
			BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			picture.createGraphics().drawImage(photo, 0, 0, width, height, null);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(picture, "jpg", jpeg);
			return jpeg.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

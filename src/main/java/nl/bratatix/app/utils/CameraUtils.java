package nl.bratatix.app.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the camera app writes a new photo.
 */
public class CameraUtils {

	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * A new file in the shared pictures folder, or null when that folder can't be made or the type
	 * is not an image.
	 */
	public static Uri getOutputMediaFileUri(int type) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BrataTix");
		if (type != MEDIA_TYPE_IMAGE || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return Uri.fromFile(new File(dir, "IMG_" + timeStamp + ".jpg"));
	}
}

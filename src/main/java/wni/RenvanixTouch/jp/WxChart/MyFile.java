package wni.RenvanixTouch.jp.WxChart;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyFile {
	/**
	 * Does nothing for a null stream, an empty path or a path naming a directory. Write errors are
	 * only logged.
	 */
	public static void write(final ByteArrayOutputStream ostream,
			final String filePath) {
		if (ostream == null || filePath == null || filePath.length() == 0) {
			return;
		}

		// Create a new file object.
		final File file = new File(filePath);
		if (file.isDirectory()) {
			return;
		}

		// If file exists, we delete it.	
		if (file.exists()) {
			file.delete();
		}

		// If directory of file is not exists, we create directory
		final String dirPath = filePath.substring(0,
				filePath.lastIndexOf('/'));
		mkdir(dirPath);
		// Create file.
		try {
			final FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(ostream.toByteArray());
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			Log.e("WN_WXCHART", "[MyFile] [write] FileNotFoundException:"
					+ e.getMessage());
		} catch (IOException e) {
			Log.e("WN_WXCHART", "[MyFile] [write] IOException:"
					+ e.getMessage());
		}
	}

	/**
	 * create new directory in device.
	 * 
	 * @param dirPath path of the directory to create
	 */
	private static void mkdir(final String dirPath) {
		final File file = new File(dirPath);
		if (file.exists())
			return;
		else {
			// Creates any missing parent directories too, so nested paths work.
			file.mkdirs();
		}

	}

}

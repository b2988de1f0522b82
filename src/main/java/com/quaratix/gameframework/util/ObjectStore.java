/*
 * Persists objects to app-private files by name using Java serialization. save writes the object
 * and replaces any earlier file; load reads it back. Failures are logged rather than thrown, so
 * load returns null for a missing file, a read error or an unknown class. A failed save gives the
 * caller no signal.
 */
package com.quaratix.gameframework.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Simple utility class for persisting objects locally
 */
public class ObjectStore {

	/**
	 * Each stream is closed in its own try, so a failure on the input side still lets the output
	 * be flushed and closed.
	 */
	private static void closeQuietly(final InputStream in, final OutputStream out) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		try {
			if (out != null) {
				out.flush();
				out.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	private static FileOutputStream openOutput(final Context context, final String fileName) throws FileNotFoundException {
		// MODE_PRIVATE keeps the file readable only by this app and truncates an existing file of
		// the same name.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
	
	private static void writeObject(final Context context, final String fileName, final Object object) {
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			fos = openOutput(context, fileName);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
		} finally {
			closeQuietly(null, fos);
			closeQuietly(null, oos);			
		}		
	}
	
	private static FileInputStream openInput(final Context context, final String fileName) throws FileNotFoundException {
		return context.openFileInput(fileName);
	}

	private static Object readObject(final Context context, final String fileName) {
		ObjectInputStream ois = null;
		FileInputStream is = null;
		try {
			is = openInput(context, fileName);
			ois = new ObjectInputStream(is);
			// This throws if the file holds no serialized object or the object's class cannot be
			// loaded, and the catch turns that into a null result.
			return ois.readObject();
		} catch (Exception ex) {
			Logger.error(ex + "");
		} finally {
			// Closing the object stream also closes the file stream beneath it; the file stream is
			// closed on its own when the object stream could not be made.
			closeQuietly(ois, null);
			closeQuietly(is, null);
		}
		return null;
	}

	public static Object load(final Context context, String fileName) {
		return readObject(context, fileName);
	}

	public static void save(final Context context, final String fileName, final Object object) {
		writeObject(context, fileName, object);
	}

	public ObjectStore() {
	}

}

/*
 * Persists Java-serialized objects in app-private files through a Context held statically, so
 * setContext must be called first or every method logs and throws NullPointerException. saveObject
 * and loadObject get their streams from openOutput and openInput, which log a
 * FileNotFoundException and return null; saving then stops silently and loading returns null.
 * Other I/O and class errors are logged and swallowed, so a failed load looks the same as a stored
 * null.
 */
package com.quaratix.vending.billing.common;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ObjectStorage {
	
	static private Context context;
	
	private static void checkContext()
	{
		if(context == null)
		{
			Logger.error("Attach contect first");
			throw new NullPointerException("Context found null Attach context first");
		}
	}
	
	public static void setContext(Context context) {
		ObjectStorage.context = context;
	}
	
	public static void saveObject(Object object,String fileName) {
		checkContext();
		
		FileOutputStream fos = openOutput(fileName);
		if( fos == null )
			return;
		
		ObjectOutputStream os = null;
		try {

			os = new ObjectOutputStream( fos );
			os.writeObject( object );
		} catch(IOException e) {
			Logger.error(e);
		} catch(Exception e) {
			Logger.error(e);
		}
		finally
		{
			try {
				if( fos != null )
					fos.close();
				if (os != null)
					os.close();				
			} catch (Exception e) {
				Logger.error(e);
			}	
		}
	}
	
	
	public static Object loadObject(String fileName) {
		checkContext();
		
		Object result = null;
		FileInputStream fis = openInput(fileName);
		if( fis == null )
			return result;
		
		ObjectInputStream is = null;
		
		try {

			is = new ObjectInputStream( fis );
			// The caller must cast the result; any failure leaves it null.
			result =  is.readObject();
		} catch (IOException e) {
			Logger.error(e);
		} catch (ClassNotFoundException e) {
			Logger.error(e);
		} catch ( Exception e ) {
			Logger.error(e);
		}
		finally
		{
			try {
				if( fis != null )
					fis.close();
				if (is != null)
					is.close();				
			} catch (Exception e) {
				Logger.error(e);
			}	
		}
		
		return result;
	}
	
	public static FileInputStream openInput( String fileName ) {		
		checkContext();
		
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			Logger.error(e);	
		}
		
		return fis;
	}
	
	public static FileOutputStream openOutput ( String fileName ) {
		checkContext();
		
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces an existing file of this name, so each save keeps only the
			// latest object.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			Logger.error(e);
		}
		
		return fos;
	}
}

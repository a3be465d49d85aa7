/*
 * Keeps a FilePersistable in the app's private internal storage under one fixed file name, so
 * FilePersistable's load and save go through the Context's file streams.
 */
package com.cyvotia.app292885.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
	
	private String fileName;
	
	
	public InternalStoragePersistable(String fileName) {
		super();
		this.fileName = fileName;
	}

	@Override
	protected final OutputStream openOutputStream(Context ctx) throws FileNotFoundException {
		// MODE_PRIVATE overwrites any existing contents, so each save rewrites the whole file.
		return ctx.openFileOutput(this.fileName, Context.MODE_PRIVATE);
	}
	
	@Override
	protected final InputStream openInputStream(Context ctx) throws FileNotFoundException {
		return ctx.openFileInput(this.fileName);
	}
	
	/**
	 * Deletes the file at the same getFilesDir path that openFileOutput uses, only if it exists.
	 */
	public final void deleteFile(Context ctx) {
		File file = new File(ctx.getFilesDir().getAbsolutePath()+System.getProperty("file.separator")+this.fileName);
		if(file.exists()) {
			file.delete();
		}
	}

}

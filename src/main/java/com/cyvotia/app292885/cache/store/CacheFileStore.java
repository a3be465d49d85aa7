package com.cyvotia.app292885.cache.store;

import android.content.Context;

import com.cyvotia.app292885.util.Codec;
import com.cyvotia.app292885.cache.Cacheable;
import com.cyvotia.app292885.cache.CacheManager;
import com.cyvotia.app292885.components.StatsComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stores everything in the Cache into persistent storage
 */
public abstract class CacheFileStore {
	
	/**
	 * Must match the setting used when the file was written. Load and save both apply it.
	 */
	private boolean compressed = true;
	private String fileName;
	
	/**
	 * Line format: encodedClassName|encodedField:encodedValue,... The separators must not appear
	 * inside encoded text.
	 */
	private final String entrySeparator = "|";
	private final String keyValueSeparator = ":";
	private final String fieldSeparator = ",";
	
	public CacheFileStore(String fileName) {
		this.fileName = fileName;
	}
	
	public abstract File getFile(Context context);
	
	/**
	 * Clears the cache and fills it from the store file; a file that fails to load is deleted.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public final void load(Context ctx, CacheManager cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// clear out the old cache
		cache.clear();
		
		// getFile returns a directory, and the store file is fileName inside it.
		String filePath = this.getFile(ctx).getAbsolutePath() + System.getProperty("file.separator")+this.fileName;
		File cacheFile = new File(filePath);
		if(cacheFile.exists()) {
			// An empty file leaves the cache empty without error.
			if(cacheFile.length() > 0) {
				InputStream fis = null;
				boolean corrupt = false;
				try {
					fis = new FileInputStream(cacheFile);
					
					if(compressed) {
						fis = new GZIPInputStream(fis);
					}
					InputStreamReader reader = new InputStreamReader(fis);
					
					BufferedReader br = new BufferedReader(reader);	
					String pair = br.readLine();
					
					MapPersistable cacheable = null;
					Map fields = new HashMap();
					
					// A blank line ends reading even if entries follow it.
					while(pair != null && pair.trim().length() > 0) {
						fields.clear();
						// Each class needs a public no-argument constructor and must implement
						// both MapPersistable and Cacheable, or instantiation or the casts throw.
						// A line with nothing after '|' throws on values[1].
						String[] values = pair.split("\\"+this.entrySeparator);
						
						// read the class-metadata
						cacheable = (MapPersistable)(Class.forName(new String(Codec.decodeToBytes(values[0]))).newInstance());

						// read in the fields
						String[] fieldAndValues = values[1].split("\\"+this.fieldSeparator);
						if(fieldAndValues.length > 0) {
							for(int i = 0; i < fieldAndValues.length; i++) {
								// -1 keeps an empty value, which save writes as nothing after the colon.
								String[] fieldAndValue = fieldAndValues[i].split("\\"+this.keyValueSeparator, -1);
								// Decoded with the platform default charset, matching getBytes()
								// in save.
								fields.put(new String(Codec.decodeToBytes(fieldAndValue[0])), new String(Codec.decodeToBytes(fieldAndValue[1])));
							}

							// let the cacheable parse itself
							cacheable.fromMap(fields);
						}

						// add the current entry to the cache
						cache.put(((Cacheable)cacheable).getKey(), (Cacheable)cacheable);
						
						// read to the next line
						pair = br.readLine();
					}
				}
				catch(Exception e) {
					// Any failure deletes the file after closing. The exception still propagates,
					// and entries read so far stay in the cache.
					corrupt = true;
					throw e;
				}
				finally {
					if(fis != null) fis.close();
					if(corrupt) {
						StatsComponent.getLogger().warn("Possible cache file corruption, purging cache");
						cacheFile.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Writes every persistable entry of the cache to the store file.
	 * @throws IOException
	 */
	public final synchronized void save(Context ctx, CacheManager cache) throws IOException {
		// directory of the store file
		File f = this.getFile(ctx);

		// Synchronized so two saves never write the same file at once. The temp file sits beside
		// the store with a _tmp suffix and holds the old store until the new one is written.
		String filePathDest = f.getAbsolutePath() + System.getProperty("file.separator")+this.fileName;
		String filePathTmp = filePathDest + "_tmp";
		
		File dest = null;
		File temp = null;
		OutputStream gos = null;

		// Keys are read once, before writing starts.
		Set keys = cache.getKeys();

		try {
			dest = new File(filePathDest);
			// move a copy of the current store file to a temp so we can restore it if we fail
			if(dest.exists()) {
				temp = new File(filePathTmp);
				
				// remove the old tmp if necessary
				if(temp.exists()) {
					if(!temp.delete()) throw new IOException("Could not delete temp file ["+filePathTmp+"]");
				}
				if(!dest.renameTo(temp)) throw new IOException("Could not rename store file ["+filePathDest+"] to temp file ["+filePathTmp+"]");
			}
			
			// Opening truncates dest.
			gos = new FileOutputStream(dest);
			if(compressed) {
				gos = new GZIPOutputStream(gos);
			}
			
			MapPersistable cacheable = null;
			Set fields = null;
			StringBuilder sb = new StringBuilder();
			Map<String, String> map = null;
			
			for(Object keyp : keys) {
				// build key
				cacheable = (MapPersistable)cache.get((Comparable)keyp);
				// Null entries are skipped and write no line.
				if(cacheable != null && cacheable instanceof MapPersistable) {

					map = cacheable.toMap();
					fields = map.keySet();
					// The class name goes first so load can recreate the entry by reflection.
					sb.append(Codec.encodeToString(cacheable.getClass().getName().getBytes()));

					sb.append(this.entrySeparator);

					// build each field entry
					int colnum = 0;
					String value;
					for(Object fieldp : fields) {
						String field = (String)fieldp;
						// build column number
						if(colnum > 0) sb.append(this.fieldSeparator);

						value = map.get(field);

						sb.append(Codec.encodeToString(field.getBytes())).append(this.keyValueSeparator);
						// A null value writes the key with nothing after the colon.
						if(value != null) {
							sb.append(Codec.encodeToString(value.getBytes()));
						}

						colnum++;
					}
					// write entry
					gos.write(sb.toString().getBytes());
					// write line separator
					gos.write(System.getProperty("line.separator").getBytes());
				}
				else { continue; }
				
				// reset the builder
				sb.delete(0, sb.length());
			}
			
			// The GZIP trailer is only written when close runs in finally.
			gos.flush();
		}
		catch(IOException e) {
			// if something went wrong putting the new store into place, reset the original
			if(temp != null && dest != null) {
				// Restores once dest was renamed to temp: dest is gone, or writing began and left
				// it partly written.
				if(temp.exists() && (gos != null || !dest.exists())) {
					dest.delete();
					temp.renameTo(dest);
				}
			}
			throw e;
		}
		finally {
			// close the output
			if(gos != null) gos.close();
			
			// delete the temp
			if(temp != null && temp.exists()) {
				// Runs on success and failure alike, after any restore attempt.
				temp.delete();
			}
		}
	}
}

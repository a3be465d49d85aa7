package com.cyvotia.app292885.cache.store;

import android.content.Context;

import com.cyvotia.app292885.util.Codec;
import com.cyvotia.app292885.util.Streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of MapPersistable, provides a back door to serialize objects to a file; no auto-save
 * procedures
 */
public abstract class FilePersistable extends AbstractPersistable {
	/**
	 * Load this class in from the input stream
	 * @return false if there is no stream to read
	 * @throws IOException
	 */
	public boolean load(Context context) throws IOException {
		InputStream is = null;
		try {
			is = openInputStream(context);
			if(is != null) {
				Map map = new HashMap();
				// Each line is one pair as written by save: encoded key, colon, encoded value.
				String[] pairs = Streams.readLines(is, "UTF-8");
				for(String pair: pairs) {
					// A line without a colon throws on values[1]. Anything after a second colon is
					// dropped.
					String[] values = pair.split(":");
					map.put(Codec.decodeToString(values[0]), Codec.decodeToString(values[1]));
				}
				fromMap(map);
			}
			else { return false; }
		}
		finally {
			// Closed even when parsing or fromMap throws.
			if(is != null) is.close();
		}
		return true;
	}

	/**
	 * Save this class to the output stream
	 * @return always false
	 * @throws IOException
	 */
	public boolean save(Context context) throws IOException {
		boolean saved = false;
		OutputStream os = null;

		try {
			os = this.openOutputStream(context);
			Map map = toMap();

			for(Object fieldp : map.keySet()) {
				String field = (String)fieldp;

				String value = (String)map.get(field);

				// Null values are skipped, so fromMap sees those keys as missing.
				if(value != null) {

					os.write(Codec.encodeToBytes(field.getBytes()));
					os.write(":".getBytes());
					os.write(Codec.encodeToBytes(value.getBytes()));
					// Newline-terminated to match the line reading in load.
					os.write("\n".getBytes());
				}
			}
			os.flush();
		}
		finally {
			if(os != null) os.close();
		}

		return saved;
	}

	protected abstract OutputStream openOutputStream(Context ctx) throws FileNotFoundException;

	protected abstract InputStream openInputStream(Context ctx) throws FileNotFoundException;

}

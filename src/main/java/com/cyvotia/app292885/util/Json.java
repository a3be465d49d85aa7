/*
 * Reads a stream as UTF-8 text via Streams.readText and parses one JSON object; a null stream
 * yields empty text, which JSONObject rejects.
 */
package com.cyvotia.app292885.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils for JSON
 * 
 */
public final class Json {

	/**
	 * Parse a JSON object
	 */
	public static final JSONObject parse(InputStream stream)
			throws IOException,
				JSONException {
		String json = Streams.readText(stream, "UTF-8");
		return new JSONObject(json);
	}
}

package com.cyvotia.app292885.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility Methods for manipulating / reading Streams
 * 
 */
public final class Streams {

	/**
	 * Read the reponse text into a string. Uses the default UTF-8 encoding
	 * 
	 * @param stream
	 *            The stream to get the text from
	 * @return The complete body in string form
	 * @throws IOException
	 */
	public static final String readText(InputStream stream) throws IOException {
		// Same as readText(stream, "UTF-8").
		return readText(stream, "UTF-8");
	}

	/**
	 * Read the reponse text into a string
	 * 
	 * @param stream
	 *            The stream to get the text from
	 * @param encoding
	 *            The encoding to read the text stream with
	 * @return The complete body in string form
	 * @throws IOException
	 */
	public static final String readText(InputStream stream, String encoding)
			throws IOException {
		// A null stream yields an empty string, not null.
		String result = "";

		// If there is no HTTP response body, dont blow up
		if (stream != null) {
			StringBuilder buffer = new StringBuilder();
			String nextLine;

			// The reader is not closed here, so the caller must still close the stream.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					stream, encoding));

			while ((nextLine = reader.readLine()) != null) {
				// readLine strips \n, \r or \r\n, and each line gets "\n" back. So "a\r\nb"
				// becomes "a\nb\n", and non-empty output always ends in a newline.
				buffer.append(nextLine).append("\n");
			}

			result = buffer.toString();
		}

		return result;
	}

    /**
     * Read the reponse text into an array of lines
     * 
     * @param stream
     *            The stream to get the text from
     * @param encoding
     *            The encoding to read the text stream with
     * @return The lines of the body, each ending in a newline, or null if
     *         there is no stream
     * @throws IOException
     */
    public static final String[] readLines(InputStream stream, String encoding) 
            throws IOException {
        // Unlike readText, a null stream yields null here, not an empty value.
        String[] result = null;

        // If there is no HTTP response body, dont blow up
        if (stream != null) {
            List<String> buffer = new LinkedList<String>();
            String nextLine;

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream, encoding));

            while ((nextLine = reader.readLine()) != null) {
                // Each line keeps a trailing "\n", matching readText.
                buffer.add(nextLine + "\n");
            }

            // A correctly sized array lets toArray fill it in place.
            result = new String[buffer.size()];
            result = buffer.toArray(result);
        }

        return result;
    }
	
}

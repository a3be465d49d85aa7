package com.cyvotia.app292885.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app292885.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helper.
 * 
 */
public final class Images {

    /**
     * Convenience method to scale a bitmap image.
     * 
     */
    public static final Bitmap scaleBitmap(Bitmap src, int desiredWidthDp,
            int desiredHeightDp) {
        // save initial src bitmap dimensions
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float density = 1f;

        // Set intermediate width and height based on current screen metrics
    	
        if (SystemManager.getInstance().getDisplay().getMetrics() != null) {
            // With metrics available, the source size is scaled to the screen density before the
            // ratio is taken.
            density = SystemManager.getInstance().getDisplay().getMetrics()
                    .density;
            srcWidth = src
                    .getScaledWidth(SystemManager.getInstance().getDisplay()
                            .getMetrics());
            srcHeight = src
                    .getScaledHeight(SystemManager.getInstance().getDisplay()
                            .getMetrics());

        }

        // Rounds up: 33dp at density 1.5 is 49.5, giving 50px.
        int desiredWidthPx = (int) Math.ceil(desiredWidthDp * density);
        int desiredHeightPx = (int) Math.ceil(desiredHeightDp * density);

        // calculate aspect ratio
        float widthAspectRatio = ((float) srcWidth) / srcHeight;

        // use a different calculation to size based on width vs based on height
        if (srcWidth > srcHeight) {
            // For a wide source the height is reduced: a 200x100 source with a 100x100px target
            // gives ratio 2 and height 50.
            desiredHeightPx = (int) (desiredHeightPx / widthAspectRatio);
        } else if (srcHeight > srcWidth) {
            // For a tall source the width is reduced: a 100x200 source gives ratio 0.5, so a 100px
            // width becomes 50. A square source keeps both sizes.
            desiredWidthPx = (int) (desiredWidthPx * widthAspectRatio);
        }

        // return the desired bitmap
        return Bitmap.createScaledBitmap(src, desiredWidthPx, desiredHeightPx,
                true);
    }

    /**
     * Decodes a file into a bitmap through a FileInputStream.
     * 
     * @param file The File to decode
     * @return The Bitmap for the specified file, or null if it does not exist
     * @throws IOException If there was an error reading from the File
     */
    public static final Bitmap decodeFile(File file) throws IOException {
        // Stays null when the file is missing or BitmapFactory cannot decode it.
        Bitmap image = null;
        InputStream stream = null;

        try {
            if (file.exists()) {
                stream = new FileInputStream(file);
                image = BitmapFactory.decodeStream(stream);
            }
        }
        finally {
            // Closed even if decoding throws.
            if (stream != null) {
                stream.close();
            }
        }

        return image;
    }
}

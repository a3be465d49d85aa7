package com.cyvotia.app292885.util;

import com.cyvotia.app292885.SystemManager;

/**
 * Utility methods for converting between Dimension formats (ex: DP to PX, etc)
 * 
 */
public final class Dimens {

    /**
     * Gets the PX equivalent for given DP
     * 
     * @param dp
     *            The DP unit to convert
     * @return PX The PX equivalent of the given DP
     */
    public static int dpToPx(int dp) {
        // If there is no conversion for this dp value, don't waste CPU
        // cycles
        if (dp == 0) {
            // Returns before any SystemManager lookup.
            return 0;
        }

        int px;
        // The conversion truncates toward zero: 3dp at density 1.5 is 4.5, giving 4px.
        final float scale = SystemManager.getInstance().getDisplay()
                .getMetrics().density;
        // Perform conversion
        px = (int) (dp * scale);
        return px;
    }
}

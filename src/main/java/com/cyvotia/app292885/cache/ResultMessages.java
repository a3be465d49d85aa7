/*
 * Turns integer result codes into text. A code with a string resource gets the localized message
 * from the given Context. Any other code falls back to a fixed symbolic name, or to null if the
 * code is unknown.
 */
package com.cyvotia.app292885.cache;

import android.content.Context;

import com.cyvotia.app292885.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessages {

    /**
     * These are the codes that have a localized string resource; each key here also appears in
     * codeNames.
     */
    private final static Map resourceIds = new TreeMap();
    /**
     * Symbolic names for the known codes, including success codes that have no resource.
     */
    private static Map codeNames = new TreeMap();

     static {
        // Each entry pairs a result code with the ID of its localized string in the app's
        // generated R class.
        resourceIds.put(new Integer(268435457), new Integer(R.string.RESULT_FAIL_NOT_FOUND));
        resourceIds.put(new Integer(268435472), new Integer(R.string.RESULT_FAIL_OUT_OF_MEMORY));
        resourceIds.put(new Integer(268435473), new Integer(R.string.RESULT_FAIL_IO_ERROR));
        resourceIds.put(new Integer(268435712), new Integer(R.string.RESULT_FAIL_UNKNOWN));
        resourceIds.put(new Integer(268439552), new Integer(R.string.RESULT_FAIL_TIMEOUT));
        resourceIds.put(new Integer(268439553), new Integer(R.string.RESULT_FAIL_INVALID_URL));
        resourceIds.put(new Integer(268435713), new Integer(R.string.RESULT_FAIL_NO_PROVIDER));
        resourceIds.put(new Integer(268439568), new Integer(R.string.RESULT_FAIL_DATA_TOO_LARGE));
        resourceIds.put(new Integer(268439569), new Integer(R.string.RESULT_FAIL_INTERNAL_ERROR));
        resourceIds.put(new Integer(268435729), new Integer(R.string.RESULT_FAIL_BAD_FEED));
        resourceIds.put(new Integer(268439824), new Integer(R.string.RESULT_FAIL_NO_CONNECTION));

        // For failure codes, the names match the string resource names above, so getMessage's
        // fallback uses the same wording as the resource key.
        codeNames.put(new Integer(268435456), "FAIL");
        codeNames.put(new Integer(16777216), "SUCCESS");
        codeNames.put(new Integer(17895697), "RESULT_NEW");
        codeNames.put(new Integer(16777217), "RESULT_SUCCESS");
        codeNames.put(new Integer(16777232), "RESULT_SUCCESS_CACHE");
        codeNames.put(new Integer(16777233), "RESULT_SUCCESS_FILE");
        codeNames.put(new Integer(268435457), "RESULT_FAIL_NOT_FOUND");
        codeNames.put(new Integer(268435472), "RESULT_FAIL_OUT_OF_MEMORY");
        codeNames.put(new Integer(268435473), "RESULT_FAIL_IO_ERROR");
        codeNames.put(new Integer(268435712), "RESULT_FAIL_UNKNOWN");
        codeNames.put(new Integer(268435713), "RESULT_FAIL_NO_PROVIDER");
        codeNames.put(new Integer(268439568), "RESULT_FAIL_DATA_TOO_LARGE");
        codeNames.put(new Integer(268439552), "RESULT_FAIL_TIMEOUT");
        codeNames.put(new Integer(268439553), "RESULT_FAIL_INVALID_URL");
        codeNames.put(new Integer(268439569), "RESULT_FAIL_INTERNAL_ERROR");
        codeNames.put(new Integer(268435729), "RESULT_FAIL_BAD_FEED");
        codeNames.put(new Integer(268439824), "RESULT_FAIL_NO_CONNECTION");
     }

    public final static String getCodeName(int result) {
        // The int is autoboxed to an Integer for the lookup; a code not in the map yields null.
        return (String )codeNames.get(result);
    }

    public final static String getMessage(Context c, int result) {
        // For example, 268435457 resolves through its RESULT_FAIL_NOT_FOUND resource, while
        // 16777216 has no resource and returns the name SUCCESS.
        if (resourceIds.get(new Integer(result)) != null)
            return c.getString(((Integer ) resourceIds.get(new Integer(result))).intValue());
        else
            return getCodeName(result);
    }
}

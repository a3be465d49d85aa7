/*
 * Stream wrapper whose skip repeats the inner skip until the full count is skipped or the inner
 * stream makes no progress.
 */
package com.cyvotia.app292885.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The FilterInputStream doesn't automatically guarantee it skipped all the bytes.  This addresses that.
 */
public final class SkipFilterInputStream extends FilterInputStream
{
    public SkipFilterInputStream(InputStream in)
    {
        super(in);
    }
    
    @Override
    public final long skip(long byteCount) throws IOException
    {
        long total = 0;
        while (total < byteCount) 
        {
            long skipped = in.skip(byteCount - total);
            // A zero return ends the loop, so the result can be short. For example, inner skips of
            // 60 and then 0 on a request of 100 return 60.
            if(skipped == 0) 
            {
                break;
            }
            total += skipped;
        }
        return total;            
    }
}

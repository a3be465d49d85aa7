/*
 * Checks once, when the class is first loaded, whether Context declares
 * getExternalFilesDir(String), and exposes the answer through a static getter.
 */
package com.cyvotia.app292885.cache2;

/**
 * Determines whether the {@link android.content.Context#getExternalFilesDir(String)
 * Context#getExternalFilesDir(String)} method is supported.
 */
public final class ExternalFilesDirSupport
{
    /**
     * Stays false unless the reflective lookup in the static block succeeds.
     */
    private static boolean externalFilesDirSupported;



    static
    {
        try
        {
            // getDeclaredMethod throws NoSuchMethodException when the method is absent, which
            // leaves the flag false.
            Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", String.class);

            externalFilesDirSupported = true;
        }
        catch (final ClassNotFoundException exception)
        {
            // Because this is thrown from a static initializer, class initialization fails, so any
            // later use of this class fails too.
            throw new RuntimeException(exception);
        }
        catch (final NoSuchMethodException exception)
        {
            // The getExternalFilesDir method isn't available on this version of
            // Android, so there's nothing to do here.
        }
    }



    /**
     * Tells whether the {@link android.content.Context#getExternalFilesDir(String)
     * Context#getExternalFilesDir(String)} method is supported.
     * 
     * @return {@code true} if {@link android.content.Context#getExternalFilesDir(String)
     *         Context#getExternalFilesDir(String)} is supported and
     *         {@code false} otherwise.
     *         <p>
     * 
     */
    public static boolean isExternalFilesDirSupported()
    {
        return externalFilesDirSupported;
    }
}

/*
 * Downloads a source's URL into a file that a subclass supplies, then parses that file through the
 * subclass's parseStream, but only when the resulting status passes a bit-mask check. Subclasses
 * provide the file, the initial Status object, the parser, and whether the file is deleted
 * afterwards. load calls createStatus and then createFile before any download. The returned status
 * carries whichever code was set last, by the downloader, the parser or an exception handler.
 */
package com.cyvotia.app292885.cache3;

import android.content.Context;

import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.download.Downloader;
import com.cyvotia.app292885.error.ErrorHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ResourceLoader {
    private Downloader downloader;

    public ResourceLoader(Downloader downloader) {
        this.downloader = downloader;
    }

    /*
    The main logic of data downloading
     */
    public final Status load(Context ctx, Source source, ResultCallback callback)

    {
        String downloadUrl = source.getUrl();
        Status status = createStatus();
        File file = null;

        try {
            file = createFile(ctx, source);
            // Declared inside the try so the finally below can still run when the FileOutputStream
            // constructor throws and out stays null.
            OutputStream out = null;
            try {
                StatsComponent.getLogger().info("Writing data to " + file.getAbsolutePath());
                out = new FileOutputStream(file);
                // The downloader's return value replaces the initial status, but a file that
                // cannot be opened gets a fixed error code instead.
                status.setStatus(downloader.download(downloadUrl, out, callback));
                StatsComponent.getLogger().info("Data written to " + file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                ErrorHandler.report(e);
                status.setStatus(268435473);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    ErrorHandler.report(e);
                }
            }

            // any status other than OK discards the downloaded file
            if ((status.getStatus() & 0x11000000) != 16777216) {
                StatsComponent.getLogger().warn("Removing file due to error");
                if (file.exists()) file.delete();
            }
            else {
                InputStream input = null;
                try {
                    input = new FileInputStream(file);
                    // parseStream may set the status itself, and an exception it throws overwrites
                    // that with a code chosen by exception type; the generic catch comes last so
                    // the specific types match first.
                    parseStream(status, source, input);
                } catch (SAXException e) {
                    status.setStatus(268435729);
                    ErrorHandler.report(e);
                } catch (DOMException e) {
                    status.setStatus(268435729);
                    ErrorHandler.report(e);
                } catch (ParserConfigurationException e) {
                    status.setStatus(268439569);
                    ErrorHandler.report(e);
                } catch (Exception e) {
                    ErrorHandler.log("Connection failure " + source.getUrl(), e);
                    status.setStatus(268435473);
                } finally {
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        ErrorHandler.report(e);
                    }
                }
            }
        } finally {
            // This runs even on unexpected exceptions, and when the subclass asks for it the file
            // is deleted after a successful parse as well, so the data outlives only this call.
            if (shouldRemoveTemp()) {
                if (file != null && file.exists()) {
                    StatsComponent.getLogger().debug("Removing temp file after downlaod");
                    file.delete();
                }
            }
        }
        return status;
    }

    public abstract boolean shouldRemoveTemp();

    public abstract File createFile(Context ctx, Source source);

    public abstract Status createStatus();

    public abstract void parseStream(Status status, Source source, InputStream input) throws IOException, ParserConfigurationException, SAXException;
}

/*
 * Describes a response body by its content type, length and okio source, leaving how they are
 * stored to subclasses.
 */
package net.jalvovia;

import java.io.Closeable;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSource;

public abstract class ResponseBody implements Closeable {

    public abstract @Nullable MediaType getContentType();

    public abstract long getContentLength();

    public abstract BufferedSource getSource();

    /** Closes the response when it is no longer needed.  */
    @Override public void close() {
        // closeQuietly suppresses checked exceptions from closing the source, matching this
        // method's lack of a throws clause.
        Util.closeQuietly(getSource());
    }
}

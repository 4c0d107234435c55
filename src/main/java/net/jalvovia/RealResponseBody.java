/*
 * Holds a response body's content type, length and okio source exactly as given to the
 * constructor, returning each unchanged from the abstract ResponseBody getters. The content type
 * may be null, as its getter's Nullable annotation allows; close is inherited from the parent.
 */
package net.jalvovia;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okio.BufferedSource;

public class RealResponseBody extends ResponseBody {
    public final MediaType contentType;
    public final long contentLength;
    public final BufferedSource source;

    public RealResponseBody(MediaType contentType, long contentLength, BufferedSource source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Nullable
    @Override public MediaType getContentType() {
        return this.contentType;
    }

    @Override public long getContentLength() {
        return this.contentLength;
    }

    @Override public BufferedSource getSource() {
        return this.source;
    }
}

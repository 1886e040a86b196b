/*
 * Declares open() for subclasses that supply an InputStream; unsupported() always throws a
 * NullPointerException, since throwing null does that.
 */
package app.registry;

import java.io.InputStream;

public abstract class StreamSource {
    public abstract InputStream open();
    public final void unsupported() {
        throw null;
    }

}

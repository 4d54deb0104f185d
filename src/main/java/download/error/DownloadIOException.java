/*
 * An IOException subtype holding just a message, so catch blocks can tell it apart.
 */
package download.error;

import java.io.IOException;

public class DownloadIOException extends IOException {
    public DownloadIOException(String message) {
        super(message);
    }
}

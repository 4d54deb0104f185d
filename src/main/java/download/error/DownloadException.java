/*
 * A checked IOException for download failures that carries only a message.
 */
package download.error;

import java.io.IOException;

public class DownloadException extends IOException {
    public DownloadException(String message) {
        super(message);
    }
}

/*
 * An IOException subtype for task failures that carries only a message.
 */
package download.error;

import java.io.IOException;

public class TaskIOException extends IOException {
    public TaskIOException(String message) {
        super(message);
    }
}

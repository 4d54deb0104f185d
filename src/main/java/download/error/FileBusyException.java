/*
 * A single shared exception for a file still busy after a run; the constructor is private, so
 * INSTANCE is the only object of this type.
 */
package download.error;

import java.io.IOException;

public class FileBusyException extends IOException {
    public static final FileBusyException INSTANCE = new FileBusyException() {
    };

    private FileBusyException() {
        super("File busy after run");
    }
}

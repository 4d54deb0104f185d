/*
 * Reports that free space is below what is required, and keeps both values in fields.
 */
package download.error;

import java.io.IOException;

public class InsufficientSpaceException extends IOException {
    private final long requiredSpace;
    private final long freeSpace;

    public InsufficientSpaceException(long requiredSpace, long freeSpace) {
        // Example: requiredSpace 500 and freeSpace 200 give a message ending in "200 < 500".
        super("There is Free space less than Require space: " + freeSpace + " < " + requiredSpace);
        this.requiredSpace = requiredSpace;
        this.freeSpace = freeSpace;
    }
}

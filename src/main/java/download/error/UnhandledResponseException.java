/*
 * Signals a response code that is not handled. The code is kept in a field, while instanceLength
 * appears only in the message, where it is labelled as the current offset.
 */
package download.error;

import java.io.IOException;

public class UnhandledResponseException extends IOException {
    private final int responseCode;

    public UnhandledResponseException(int responseCode, long instanceLength) {
        super("Response code can't handled on internal " + responseCode + " with current offset " + instanceLength);
        this.responseCode = responseCode;
    }
}

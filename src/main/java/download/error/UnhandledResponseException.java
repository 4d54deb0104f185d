package download.error;

import java.io.IOException;

public class UnhandledResponseException extends IOException {
    private final int responseCode;

    /**
     * The second argument appears only in the message; just the code is stored.
     */
    public UnhandledResponseException(int reseponseCode, long instanceLength) {
        super("Response code can't handled on internal " + reseponseCode + " with current offset " + instanceLength);
        this.responseCode = reseponseCode;
    }
}

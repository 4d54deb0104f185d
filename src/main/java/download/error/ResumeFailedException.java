/*
 * Wraps a ResumeFailedCause in an IOException; the message is built from the cause's string form,
 * and the cause is kept in a field.
 */
package download.error;

import java.io.IOException;

import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public class ResumeFailedException extends IOException {
    private final ResumeFailedCause failure;

    public ResumeFailedException(ResumeFailedCause failure) {
        super("Resume failed because of " + failure);
        this.failure = failure;
    }
}

package download.error;

import java.io.IOException;

import resume.ResumeResult;

public class ResumeFailedException extends IOException {
    private final ResumeResult failure;

    public ResumeFailedException(ResumeResult failure) {
        // String concatenation embeds the result; a null failure prints "null".
        super("Resume failed because of " + failure);
        this.failure = failure;
    }
}

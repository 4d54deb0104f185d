/*
 * Copies an input stream into a file through a pooled 64 KiB buffer and reports whether the copy
 * finished, unless the options carry an encoder, which then does the write instead.
 */
package encoder;

import gif.GifOptionKeys;

import android.util.Log;

import b6.d_2;
import b6.h_2;

import e6.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RegisterStreamEncoder implements d_2<InputStream> {
    private final b_2 arrayPool;

    public RegisterStreamEncoder(b_2 arrayPool) {
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean b(InputStream inputStream, File file, h_2 decodeOptions) {
        // An encoder supplied through the options takes over the whole write.
        d_2 encoder = decodeOptions.c(GifOptionKeys.ENCODER);
        if (encoder != null) {
            return encoder.b(inputStream, file, decodeOptions);
        }
        // With 65536 bytes per read, a 200000-byte stream takes three full reads and one of 3392
        // bytes before read returns -1.
        byte[] buffer = this.arrayPool.c(65536, byte[].class);
        boolean success = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.close();
                    // Success is set only after end of stream and a clean close; an IOException
                    // midway returns false and leaves the partly written file in place. The input
                    // stream is not closed here.
                    success = true;
                    break;
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable("RegisterEncoder", 3)) {
                Log.d("RegisterEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            // The buffer goes to arrayPool.e on every path, including failure.
            this.arrayPool.e(buffer);
        }
        return success;
    }
}

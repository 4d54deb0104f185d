/*
 * Writes a file from an input stream after wrapping it in a GifStreamReader, so the file receives
 * whatever bytes that reader yields rather than the raw input. It uses the same pooled-buffer copy
 * loop as RegisterStreamEncoder, but ignores the options and logs through GifLog on each call.
 */
package encoder;

import gifstream.GifStreamReader;

import gif.GifLog;

import android.util.Log;

import b6.d_2;
import b6.h_2;

import e6.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZoeStreamEncoder implements d_2<InputStream> {
    private final b_2 arrayPool;

    public ZoeStreamEncoder(b_2 arrayPool) {
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean b(InputStream inputStream, File file, h_2 decodeOptions) {
        // All reads below go through the wrapper; the original stream is never read directly.
        InputStream gifStreamReader = new GifStreamReader(inputStream);
        GifLog.log("by ZOEStreamEncoder encrypt data");
        byte[] buffer = this.arrayPool.c(65536, byte[].class);
        boolean success = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = gifStreamReader.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.close();
                    // True only once the reader returns -1 and the file closes; any IOException
                    // gives false with partial output left on disk.
                    success = true;
                    break;
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable("ZOEStreamEncoder", 3)) {
                Log.d("ZOEStreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            // The pooled buffer goes back to arrayPool.e whether the copy succeeded or not.
            this.arrayPool.e(buffer);
        }
        return success;
    }
}

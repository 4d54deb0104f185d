/*
 * Decodes an InputStream by wrapping it in a GifStreamReader and passing it, with the requested
 * width, height and options, to the decoder from GifDecoderProvider; any exception becomes an
 * IOException that keeps the cause. Method a accepts a source only when the GifOptionKeys.ENABLED
 * option is present and true, so a missing option counts as disabled.
 */
package zenravan;

import gif.GifDecoderProvider;
import gif.GifLog;
import gif.GifOptionKeys;

import gifstream.GifStreamReader;

import b6.h_2;
import b6.j_2;

import d6.v_2;

import java.io.IOException;
import java.io.InputStream;

import o6.b_2;

public class GifDecoder implements j_2<InputStream, b_2> {
    @Override
    public v_2<b_2> b(InputStream source, int width, int height, h_2 options) throws IOException {
        try {
            GifLog.log("ZoeGlideGifDecoder decode start");
            GifStreamReader dataReader = new GifStreamReader(source);
            return GifDecoderProvider.getInstance().getDecoder().decode(dataReader, width, height, options);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("ZoeGlideGifDecoder Decoder InputStream Exception", e);
        }
    }

    @Override
    public boolean a(InputStream source, h_2 options) {
        Boolean enabled = options.c(GifOptionKeys.ENABLED);
        return enabled != null && enabled;
    }
}

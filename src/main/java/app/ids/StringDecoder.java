/*
 * Converts an encoded string to text by passing it with its key to AssetReader.decode and reading
 * the returned bytes as UTF-8.
 */
package app.ids;

import codec.AssetReader;
import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    private static final AssetReader decoder = new AssetReader();
    
    public static String decode(String encoded, String key) {
        return new String(AssetReader.decode(encoded, key), StandardCharsets.UTF_8);
    }
}

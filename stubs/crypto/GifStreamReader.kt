// Stand-in for the reader of the app's encrypted music/frames streams: it decrypts nothing and hands the stream's bytes on unchanged.
package crypto

import java.io.FilterInputStream
import java.io.InputStream

class GifStreamReader(source: InputStream) : FilterInputStream(source)

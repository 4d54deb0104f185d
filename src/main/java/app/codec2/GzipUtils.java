/*
 * Inflates a gzip-compressed byte array and decodes the result as text with the shared default
 * charset. If the input can't be read as gzip, or is null, the error is printed and null is
 * returned.
 */
package app.codec2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import app.text.TextEncoding;

public class GzipUtils {
    /**
     * 解压Gzip
     *
     * @param src gzip数据
     * @return 文本字符串
     */
    public static String decompress(byte[] src) {
        // The streams are declared outside the try so the finally block can close whichever ones
        // were opened. Any that never opened are still null and are skipped.
        InputStream is = null;
        GZIPInputStream os = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new ByteArrayInputStream(src);
            os = new GZIPInputStream(is);
            byte[] buf = new byte[8192];
            int b;
            baos = new ByteArrayOutputStream();
            //使用循环重复获取内容
            while ((b = os.read(buf)) != -1) {
                baos.write(buf, 0, b);//每次读完就写入输出流
                baos.flush();
            }
            return new String(baos.toByteArray(), TextEncoding.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Turns a byte array into a zlib stream and back with java.util.zip. Both directions work through
 * a 1024-byte buffer into an output stream first sized to the input length.
 */
package com.quarevo.printer.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib 压缩与解压（java.util.zip）
 */
public class ZLibUtils {

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        // deflate can return zero while it still holds output, so the loop runs until finished()
        // instead of stopping on a short count.
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Throws IllegalArgumentException when the data is not a whole zlib stream.
     */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Zero bytes out while the inflater wants more input or a dictionary means the
                // stream ended early. Without this check the loop would spin forever on truncated
                // data.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException(e);
        } finally {
            // Runs on both the normal and the failing path, so the inflater is always ended.
            inflater.end();
        }
        return out.toByteArray();
    }
}

/*
 * Loads a firmware image into memory from a stream or a file path, then serves it as 12-byte
 * chunks by index, plus a checksum value built from Md5Hash.md5. A path that cannot be opened
 * gives an empty image with zero chunks.
 */
package com.taldevo.android.nima.bluetooth;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Reads a firmware image whole and hands it out in 12-byte chunks, the last one padded with zeros;
 * getValue is the image's MD5 as a positive number.
 */
public class FileSplitter {
    private static final int CHUNK_SIZE = 12;

    private final byte[] data;

    public FileSplitter(InputStream stream) {
        data = readAll(stream);
    }

    public FileSplitter(String path) {
        byte[] bytes;
        try (InputStream stream = new FileInputStream(path)) {
            bytes = readAll(stream);
        } catch (IOException e) {
            bytes = new byte[0];
        }
        data = bytes;
    }

    private static byte[] readAll(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            // Loops until read returns 0 or less; -1 marks the end of the stream.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // what was read before the failure is kept
        }
        return out.toByteArray();
    }

    public int getChunkCount() {
        // Rounds up: a 25-byte image gives (25 + 11) / 12 = 3 chunks, and the last one holds one
        // real byte.
        return (data.length + CHUNK_SIZE - 1) / CHUNK_SIZE;
    }

    public byte[] getChunk(int index) {
        int from = index * CHUNK_SIZE;
        // index must be below getChunkCount; past that, from lies beyond the array and copyOfRange
        // throws.
        return Arrays.copyOfRange(data, from, from + CHUNK_SIZE);
    }

    public BigInteger getValue() {
        // Signum 1 reads the hash bytes as unsigned, so a hash whose first bit is set still gives
        // a positive value.
        return new BigInteger(1, Md5Hash.md5(data));
    }
}

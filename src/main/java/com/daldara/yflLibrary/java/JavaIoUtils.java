/*
 * Copies all bytes from an input stream to an output stream through 2048-byte buffers. It returns
 * how many bytes were copied and closes both streams when done, whether or not the copy succeeded.
 */
package com.daldara.yflLibrary.java;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Java IO 帮助类
 */

public class JavaIoUtils {

    private static final int BUFFER_SIZE = 2048;

    private JavaIoUtils() {
    }

    /**
     * 复制字节流
     */
    public static int copy(InputStream in, OutputStream out) throws Exception, IOException {
        byte[] b = new byte[BUFFER_SIZE];
        // total is an int, so a count above Integer.MAX_VALUE bytes overflows.
        int read, total = 0;
        BufferedInputStream bis = new BufferedInputStream(in, BUFFER_SIZE);
        BufferedOutputStream bos = new BufferedOutputStream(out, BUFFER_SIZE);

        try {
            // read returns -1 only at end of stream; each pass writes just the bytes actually
            // read.
            while ((read = bis.read(b, 0, BUFFER_SIZE)) != -1) {
                bos.write(b, 0, read);
                total += read;
            }

            // flush pushes any bytes still sitting in the buffer before the count is returned.
            bos.flush();

            return total;
        } finally {
            // Closing the wrappers also closes the caller's streams. Errors from close are
            // swallowed, so they cannot mask an exception thrown by the copy.
            try {
                bos.close();
            } catch (IOException e) {

            }
            try {
                bis.close();
            } catch (IOException e) {

            }
        }
    }
}

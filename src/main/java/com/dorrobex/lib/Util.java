package com.dorrobex.lib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

    /**
     * Writes everything left in the stream to the file at path, replacing what it held, and
     * closes both.
     */
    public static void WriteFileByInputStream(String path, InputStream in) throws IOException {
        // Both streams close even when a read or write fails. An existing file is cut to zero
        // before writing.
        try (InputStream input = in; OutputStream os = new FileOutputStream(path)) {
            byte[] buffer = new byte[2048];
            int len;
            while ((len = input.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }
    }
}

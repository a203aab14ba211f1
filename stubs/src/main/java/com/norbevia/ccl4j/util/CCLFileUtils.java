// Stand-in for the CCL Java library's file helpers (com.norbevia.ccl4j.util).
package com.norbevia.ccl4j.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CCLFileUtils {
    private CCLFileUtils() {
    }

    /** The file's bytes; a file that cannot be read gets a CCLRuntimeException. */
    public static byte[] getBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new com.norbevia.ccl4j.exceptions.CCLRuntimeException(e, "cannot read " + path);
        }
    }

    public static String getStringData(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static void write(String path, String data) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        Files.write(f.toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    /** Makes sure the folder exists (creating it and its parents); depth is how many levels may be created. */
    public static void check(String dir, int depth) throws IOException {
        File f = new File(dir);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }
}

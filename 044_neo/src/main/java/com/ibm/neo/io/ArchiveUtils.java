package com.ibm.neo.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Packs a directory into a tar archive and unpacks one into a directory. Entry names are relative
 * to the directory.
 */
public final class ArchiveUtils {

    private ArchiveUtils() {
    }

    /**
     * Writes the contents of a directory, with its subdirectories, to a tar file (replaced if it
     * exists).
     */
    public static void tarDirectory(File archiveFile, File directory) throws IOException {
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new BufferedOutputStream(new FileOutputStream(archiveFile)))) {
            // POSIX mode writes names longer than 100 characters as PAX headers instead of failing
            // the entry.
            out.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            // Likewise, sizes and numbers too big for the classic header fields go into PAX
            // headers.
            out.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
            addChildren(out, directory, "");
            // finish writes the end-of-archive records before the stream is closed.
            out.finish();
        }
    }

    private static void addChildren(TarArchiveOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read.
        if (null == children) {
            throw new IOException("Not a readable directory: " + dir.getAbsolutePath());
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                // The trailing '/' marks the entry as a directory when the archive is read back.
                out.putArchiveEntry(new TarArchiveEntry(child, name + "/"));
                out.closeArchiveEntry();
                addChildren(out, child, name + "/");
            } else {
                out.putArchiveEntry(new TarArchiveEntry(child, name));
                try (InputStream in = new FileInputStream(child)) {
                    IOUtils.copy(in, out);
                }
                out.closeArchiveEntry();
            }
        }
    }

    /**
     * Extracts a tar file into a directory, which is created if needed.
     */
    public static void untarDirectory(File archiveFile, File directory) throws IOException {
        try (InputStream in = new FileInputStream(archiveFile)) {
            untarDirectory(in, directory);
        }
    }

    /**
     * Extracts a tar stream into a directory, which is created if needed. The stream is read to the
     * end of the archive and left open.
     */
    public static void untarDirectory(InputStream in, File directory) throws IOException {
        FileUtils.forceMkdir(directory);
        // The tar wrapper is never closed, so the caller's stream stays open.
        TarArchiveInputStream tar = new TarArchiveInputStream(new BufferedInputStream(in));
        String base = directory.getCanonicalPath();
        TarArchiveEntry entry;
        while (null != (entry = tar.getNextEntry())) {
            File target = new File(directory, entry.getName());
            String targetPath = target.getCanonicalPath();
            // Canonical paths resolve "..", links and absolute names, so every entry must land
            // inside directory; adding the separator keeps a sibling such as "out2" from passing
            // for "out".
            if (!targetPath.equals(base) && !targetPath.startsWith(base + File.separator)) {
                throw new IOException("Entry outside target directory: " + entry.getName());
            }
            if (entry.isDirectory()) {
                FileUtils.forceMkdir(target);
            } else {
                // A file entry may come before its directory entry, or without one.
                FileUtils.forceMkdir(target.getParentFile());
                try (OutputStream out = Files.newOutputStream(target.toPath())) {
                    // Reads only the bytes of the current entry.
                    IOUtils.copy(tar, out);
                }
            }
        }
    }
}

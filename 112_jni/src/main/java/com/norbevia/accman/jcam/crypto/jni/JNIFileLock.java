/*
 * Holds one exclusive lock on a file opened for read/write. The constructor opens the file, lock
 * blocks until the lock is granted, and unlock releases it and closes the channel. Calls must run
 * in that order, and an instance serves a single lock cycle.
 */
package com.norbevia.accman.jcam.crypto.jni;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class JNIFileLock {

    private FileChannel channel;
    private FileLock lock;

    JNIFileLock(String filename) throws FileNotFoundException {
        File file = new File(filename);
        // The "rw" mode creates the file if it is absent and throws FileNotFoundException if it
        // cannot be opened.
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        channel = raf.getChannel();
    }

    public void lock() throws IOException {
        boolean success = false;
        while (!success) {
            try {
                lock = channel.lock();
                success = true;
            } catch (OverlappingFileLockException e) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e1) {
                    throw new IOException(e1);
                }
            }
        }
    }

    public void unlock() throws IOException {
        if (lock != null) {
            lock.release();
        }
        // The channel is closed even when no lock was ever obtained.
        channel.close();
    }
}

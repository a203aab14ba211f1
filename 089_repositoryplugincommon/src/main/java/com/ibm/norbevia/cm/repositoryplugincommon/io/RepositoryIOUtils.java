package com.ibm.norbevia.cm.repositoryplugincommon.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class RepositoryIOUtils {
    /**Copy the source file to the destination*/
    public static void copy(final File source, final File destination) throws IOException {
        // Both streams are closed by try-with-resources even if the copy fails.
        try (FileInputStream sourceStream = new FileInputStream(source);
             FileOutputStream destinationStream = new FileOutputStream(destination)) {
            copy(sourceStream.getChannel(), destinationStream.getChannel());
        }
    }
    
    /**
     * Copy content from one channel to another and close both channels.
     * 
     * @param source
     *            Source channel
     * @param destination
     *            Destination channel
     * @throws IOException
     */
    public static void copy(final FileChannel source, final FileChannel destination) throws IOException {
        try {
            // This copies from position 0 regardless of the channel's current position.
            final long size = source.size();
            long position = 0;
            while (position < size) {
                position += source.transferTo(position, size - position, destination);
            }
        } finally {
            // Both channels are closed here, even when they came from a caller.
            source.close();
            destination.close();
        }        
    }
}

package com.norbevia.cm.repositoryPluginAPI;

import java.io.InputStream;

/** The content of an object written to a repository: a stream and its length in bytes. */
public class DataObject {

    private final InputStream dataStream;
    private final long dataLength;

    /**
     * The length is kept as the caller gives it; nothing checks it against the stream.
     */
    public DataObject(InputStream dataStream, long dataLength) {
        this.dataStream = dataStream;
        this.dataLength = dataLength;
    }

    public InputStream getDataStream() {
        return dataStream;
    }

    public long getDataLength() {
        return dataLength;
    }
}

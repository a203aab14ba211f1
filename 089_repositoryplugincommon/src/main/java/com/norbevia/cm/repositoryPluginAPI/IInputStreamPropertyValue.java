package com.norbevia.cm.repositoryPluginAPI;

import java.io.InputStream;

/** A property value that is read as a stream (a report specification, say). */
public interface IInputStreamPropertyValue {
    /**
     * A stream over the value's content.
     */
    InputStream getStream();
}

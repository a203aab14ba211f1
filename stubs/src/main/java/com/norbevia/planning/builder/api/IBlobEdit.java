// Stand-in for the planning engine SDK's blob editor (com.norbevia.planning.builder.api).
package com.norbevia.planning.builder.api;

import com.norbevia.planning.data.model.identifiers.BlobID;

import java.io.InputStream;
import java.io.OutputStream;

/** A blob: read its content, or begin an edit, write the new content and save it. */
public interface IBlobEdit {
    BlobID getElementID();

    long getSize();

    InputStream getInputStream();

    InputStream getInputStream(int bufferSize);

    void beginEdit();

    OutputStream getOutputStream();

    void save();
}

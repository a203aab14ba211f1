// Stand-in for the BI platform commons' DeleteOnCloseFileInputStream (com.ibm.bi.platform.commons.shared): a
// file's stream that deletes the file when closed.
package com.ibm.bi.platform.commons.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DeleteOnCloseFileInputStream extends FileInputStream {
    private final File file;

    public DeleteOnCloseFileInputStream(String path) throws FileNotFoundException {
        this(new File(path));
    }

    public DeleteOnCloseFileInputStream(File file) throws FileNotFoundException {
        super(file);
        this.file = file;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            file.delete();
        }
    }
}

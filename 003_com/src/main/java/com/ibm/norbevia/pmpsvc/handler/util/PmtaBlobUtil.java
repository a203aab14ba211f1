/*
 * Static helpers that read, write, test and remove named blobs in an application's workspace, each
 * resolving the blob through getBlobEdit with a BlobID built from the given name. blobUploadToTM1
 * creates the blob if needed, then runs beginEdit, writes to the edit's output stream, closes it,
 * and saves. BlobOutputStream instead deletes any existing blob, recreates it empty, and streams
 * into it, saving when it is closed. Reads size their buffer from getSize, and string reads decode
 * the bytes as UTF-8.
 */
package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.IBlobEdit;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.BlobID;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Helper class facilitates the management of blob in PMTA.
 * 
 * @see com.norbevia.planning.builder.api.IBlobEdit
 */

public class PmtaBlobUtil {

    /**
     * The private constructor prevents instantiation, since every member is static.
     */
    private PmtaBlobUtil() {
    }

    /**
     * An unknown name is a no-op: remove is called only when getBlobEdit finds the blob.
     */
    public static void removeBlob(IApplication tm1App, String blobName) {
        IBlobEdit blobEdit = tm1App.getWorkspace().getBlobEdit(new BlobID(blobName));
        if (blobEdit == null) {
            return;
        }

        tm1App.getWorkspace().remove(new BlobID(blobName));
    }

    public static boolean doesBlobExist(IApplication tm1App, String blobName) {
        IBlobEdit blobEdit = tm1App.getWorkspace().getBlobEdit(new BlobID(blobName));
        if (blobEdit == null) {
            return false;
        }

        // A blob that exists but has size zero is reported as not existing.
        return (blobEdit.getSize() > 0);
    }

    /**
     * When the blob is absent, it is created and its edit is fetched again; if that still yields
     * null, the method returns without writing anything.
     */
    public static void blobUploadToTM1(IApplication tm1App, String blobPath, byte[] blobContent) {
        IBlobEdit blobEdit = tm1App.getWorkspace().getBlobEdit(new BlobID(blobPath));

        if (blobEdit == null) {
            // The blob is created with blobPath as its first display string and an empty second
            // one.
            DisplayStrings displayStrings = new DisplayStrings(blobPath, "");
            tm1App.getWorkspace().createBlob(displayStrings);
            blobEdit = tm1App.getWorkspace().getBlobEdit(new BlobID(blobPath));
        }
        if (blobEdit == null) {
            return;
        }

        // write the blob content.
        blobEdit.beginEdit();
        OutputStream os = blobEdit.getOutputStream();
        try {
            os.write(blobContent);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure, the finally block still closes the stream and the save below
            // is not reached, so the partial content is not saved.
            throw new RuntimeException(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        // save is reached only after the content was written and the stream closed without an
        // IOException.
        blobEdit.save();
    }

    /**
     * Returns an empty array when the blob is absent or the read throws; otherwise the array
     * length equals getSize.
     */
    public static byte[] blobReadFromTM1(IApplication tm1App, String blobPath) {
        IBlobEdit blobEdit = tm1App.getWorkspace().getBlobEdit(new BlobID(blobPath));
        if (blobEdit == null) {
            return new byte[0];
        }
        byte[] returnBytes = null;
        InputStream blobIS = null;
        try {

            if (blobEdit != null) {
                int totalSize = (int) blobEdit.getSize();
                returnBytes = new byte[totalSize];

                blobIS = blobEdit.getInputStream();
                try {
                    // readNBytes reads until totalSize bytes are read or the stream ends.
                    blobIS.readNBytes(returnBytes, 0, totalSize);
                } catch (IOException e) {
                    // cannot read the blob, return an empty array
                    returnBytes = new byte[0];
                }
            }
        } finally {
            if (blobIS != null) {
                try {
                    blobIS.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }

        return returnBytes;
    }

    /**
     * Because blobReadFromTM1 returns an empty array for a missing blob, this method yields an
     * empty string in that case.
     */
    public static String blobReadStringFromTM1(IApplication tm1App, String blobPath) {
        byte[] returnBytes = blobReadFromTM1(tm1App, blobPath);
        if (returnBytes != null) {
            try {
                return new String(returnBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
        return "";
    }

    public static OutputStream getBlobOutputStream(IApplication application, String blobPath) {
        // The caller must close the returned stream; the content is saved only on close, or later
        // in finalize.
        return new BlobOutputStream(application, blobPath);
    }

    /**
     * Output stream that replaces the blob at the given path and saves it on close.
     */
    public static class BlobOutputStream extends OutputStream {

        OutputStream blobOS = null;
        IBlobEdit blobEdit = null;

        /**
         * Construction always replaces the blob: any existing one is removed and recreated empty,
         * so its previous content is gone even if nothing is ever written.
         */
        protected BlobOutputStream(IApplication application, String blobPath) {
            blobEdit = application.getWorkspace().getBlobEdit(new BlobID(blobPath));
            if (blobEdit != null) {
                blobEdit = null;
                application.getWorkspace().remove(new BlobID(blobPath));

            }
            DisplayStrings displayStrings = new DisplayStrings(blobPath, "");
            application.getWorkspace().createBlob(displayStrings);
            blobEdit = application.getWorkspace().getBlobEdit(new BlobID(blobPath));

            // If recreation fails, blobOS stays null, and every write and flush on this stream
            // does nothing.
            if (blobEdit != null) {
                blobOS = blobEdit.getOutputStream();
            }
        }

        @Override
        public void write(int b)
            throws IOException {
            if (blobOS == null) {
                return;
            }
            blobOS.write(b);
        }

        @Override
        public void write(byte[] b)
            throws IOException {
            if (blobOS == null) {
                return;
            }
            blobOS.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len)
            throws IOException {
            if (blobOS == null) {
                return;
            }
            blobOS.write(b, off, len);
        }

        @Override
        public void flush()
            throws IOException {
            if (blobOS != null) {
                blobOS.flush();
            }
        }

        @Override
        public void close()
            throws IOException {
            // blobOS is cleared before closing, so a second close or any later write does nothing.
            OutputStream osClose = blobOS;
            blobOS = null;
            if (osClose != null) {
                osClose.close();
            }
            if (blobEdit != null) {
                // blobEdit is cleared after saving, so repeated close calls save only once and
                // finalize skips its save.
                blobEdit.save();
                blobEdit = null;
            }
        }

        @Override
        public void finalize() {
            // This runs only if close was never called; here the save happens before the stream is
            // closed, the reverse of the order in close.
            if (blobEdit != null) {
                blobEdit.save();
            }

            try {
                if (blobOS != null) {
                    blobOS.close();
                }

            } catch (IOException e) {
                // nothing to do
            }
        }

    }
}

/*
 * Reads an archive stream entry by entry and hands each file entry to a child write op chosen by
 * WriteResourceOpFactory, gathering every resource the children return. Progress is reported as
 * bytes consumed from the archive stream itself. Cancellation stops the shared input and the child
 * now running. Any failure deletes the physical files of entries already written.
 */
package com.ibm.neo.dataimport.resource;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.io.CancellableInputStream;
import com.ibm.neo.io.LimitedInputStream;
import com.ibm.neo.io.ObservableCountingInputStream;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.io.FilenameUtils;

/**
 * Expands an archive file and writes each of its entries to disk.
 */
public class WriteArchiveFileOp extends WriteResourceOp {

    private final CancellableInputStream mInput;
    /**
     * Volatile so that cancelImpl, called from another thread, sees the child op that is running
     * now.
     */
    private volatile WriteResourceOp mCurrentChildOp;

    WriteArchiveFileOp(File directory, String filename, InputStream input, Long expectedSize, FileResourceGovernor governor) {
        super(directory, filename, null, expectedSize, governor);
        mInput = new CancellableInputStream(
            new ObservableCountingInputStream(
                input,
                new ObservableCountingInputStream.IByteCountObserver() {
                    // Sets completed work to the running total of archive bytes read, not to the
                    // delta.
                    public void onByteCountChanged(long delta, long count) {
                        WriteArchiveFileOp.this.setCompletedWork(count);
                    }
                },
                PROGRESS_MILESTONE_SIZE
            )
        );
    }

    @Override
    protected FileResource[] callImpl() throws Exception {

        List<FileResource> resources = new ArrayList<FileResource>();
        boolean success = false;

        mLogger.debug("Expanding archive file '{}'", getOriginalFilename());
        ArchiveStreamFactory factory = new ArchiveStreamFactory();
        ArchiveInputStream archiveInput = null;
        try {
            // The buffered wrapper gives the mark and reset support that the factory needs to
            // detect the archive format from its first bytes.
            archiveInput = factory.createArchiveInputStream(new BufferedInputStream(mInput));
        }
        catch(ArchiveException ex) {
            // An unrecognised archive header is reported as an unsupported file type.
            throw WAImportException.newBuilder()
                .withCause(ex)
                .withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED)
                .withMessage(NeoImportError.UNSUPPORTED_ARCHIVE_FORMAT)
                .build();
        }

        try {
            ArchiveEntry entry = archiveInput.getNextEntry();
            while(null != entry) {

                if(isCanceled()) {
                    throw new CancellationException();
                }

                // skip directories
                if(entry.isDirectory()) {
                    // The next entry must be fetched before continuing, or the loop would spin on
                    // the same entry. Directories yield no resource.
                    entry = archiveInput.getNextEntry();
                    continue;
					} else if (entry.getName().contains("__MACOSX")) { // skip macosx
						// metadata entries
						entry = archiveInput.getNextEntry();
						continue;
					}

                // The logical path nests the entry under the archive name, so entry 'dir/a.csv' of
                // 'data.zip' becomes 'data.zip/dir/a.csv' after normalising to forward slashes.
                File logicalFile = new File(getOriginalFilename(), entry.getName());

                // A known entry size bounds the child's reads to that entry and sets its expected
                // work. A negative size means unknown, so the child reads the archive stream
                // directly with no expected size.
                if(entry.getSize() >= 0) {
                    mCurrentChildOp = WriteResourceOpFactory.create(
                        getDirectory(),
                        FilenameUtils.separatorsToUnix(FilenameUtils.normalize(logicalFile.getPath())),
                        null,
                        new LimitedInputStream(archiveInput, entry.getSize()),
                        entry.getSize(),
                        getGovernor()
                    );
                }
                else {
                    mCurrentChildOp = WriteResourceOpFactory.create(
                        getDirectory(),
                        FilenameUtils.separatorsToUnix(FilenameUtils.normalize(logicalFile.getPath())),
                        null,
                        archiveInput,
                        null,
                        getGovernor()
                    );                    
                }
                
                // Runs the child synchronously on the shared archive stream, so the next
                // getNextEntry call happens only after this entry has been consumed.
                FileResource[] childResources = mCurrentChildOp.call();
                for(FileResource r : childResources) {
                    resources.add(r);
                }

                // get ready to process the next archive entry
                entry = archiveInput.getNextEntry();
            }

            success = true;
            return resources.toArray(new FileResource[resources.size()]);
        }
        finally {
            // Covers errors and cancellation alike; the physical files of finished entries are
            // deleted.
            if(!success) {
                for(FileResource r : resources) {
                    r.deleteQuietly();
                }
            }
        }
    }

    @Override
    protected void cancelImpl() {
        mInput.cancel();
        // Copying the field to a local keeps the null check and the cancel call on the same op.
        WriteResourceOp op = mCurrentChildOp;
        if(null != op) {
            op.cancel();
        }
    }
}

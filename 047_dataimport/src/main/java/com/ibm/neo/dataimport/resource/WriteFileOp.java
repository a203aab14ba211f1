/*
 * Copies one input stream to a new file in the target directory, named by a random UUID plus the
 * original extension. It returns a single resource that pairs that file with the original logical
 * name. The shared governor is charged one file before writing and charged bytes as they are read;
 * exceeding either limit aborts the write. On any failure, including a quota breach or
 * cancellation, the partial physical file is closed and deleted.
 */
package com.ibm.neo.dataimport.resource;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.io.CancellableInputStream;
import com.ibm.neo.io.ObservableCountingInputStream;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Writes a single file resource to disk under a randomly generated physical name.
 */
public class WriteFileOp extends WriteResourceOp {

    private final CancellableInputStream mInput;

    WriteFileOp(File directory, String filename, String contentType, InputStream input, Long expectedSize, FileResourceGovernor governor) {
        super(directory, filename, contentType, expectedSize, governor);
        mInput = new CancellableInputStream(
            new ObservableCountingInputStream(
                input,
                new ObservableCountingInputStream.IByteCountObserver() {
                    // The observer runs inside read calls and cannot throw checked exceptions. A
                    // size breach is therefore wrapped in QuotaViolatedRuntimeException and
                    // unwrapped in callImpl.
                    public void onByteCountChanged(long delta, long count) {
                        final FileResourceGovernor governor = getGovernor();
                        governor.incrementTotalSize(delta);
                        if(!governor.isTotalSizeOk()) {
                            throw new QuotaViolatedRuntimeException(
                                WAImportException.newBuilder()
                                .withConditionCode(EImportMessageCode.FILE_SIZE_QUOTA_EXCEEDED)
                                .withContextAttribute(EImportMessageContext.FILE_SIZE, governor.getTotalSize())
                                .withContextAttribute(EImportMessageContext.FILE_SIZE_LIMIT, governor.getTotalSizeLimit())
                                .build()
                            );
                        }
                        WriteFileOp.this.setCompletedWork(count);
                    }
                },
                PROGRESS_MILESTONE_SIZE
            )
        );
    }

    @Override
    protected FileResource[] callImpl() throws Exception {
        FileResourceGovernor governor = getGovernor();
        // The count is raised before the check, so with a limit of 5 the sixth call fails and
        // leaves the count at 6.
        governor.incrementFileCount(1);
        if(!governor.isFileCountOk()) {
            throw WAImportException.newBuilder()
                .withMessage(NeoImportError.TOO_MANY_FILES)
                .withConditionCode(EImportMessageCode.TOO_MANY_FILES)
                .build();
        }

        // For 'reports/q1.csv' this gives '<random UUID>.csv', so equal logical names do not share
        // a physical file.
        String physicalFilename = UUID.randomUUID().toString() + '.' + FilenameUtils.getExtension(getOriginalFilename());
        File physicalFile = new File(getDirectory(), physicalFilename);
        File logicalFile = new File(getOriginalFilename());
        FileResource resource = new FileResource(
            physicalFile,
            logicalFile,
            getContentType()
        );
        OutputStream output = null;
        boolean success = false;

        mLogger.debug(
            "Writing logical file '{}' to temporary file '{}'",
            logicalFile.getPath(),
            physicalFile.getPath()
        );

        // Creates the directory and any missing parents before the first write.
        if(!getDirectory().exists()) {
            FileUtils.forceMkdir(getDirectory());
        }
        try {
            output = resource.openOutputStream();
            try {
                IOUtils.copyLarge(mInput, output);
            }
            catch(QuotaViolatedRuntimeException ex) {
                // Unwraps the quota violation so callers see the WAImportException it carries.
                throw (Exception)ex.getCause();
            }
            success = true;
            return new FileResource[] { resource };
        }
        catch(EOFException ex) {
            // a premature end of input is reported as an invalid file format
            throw WAImportException.newBuilder()
                .withCause(ex)
                .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT)
                .withMessage(NeoImportError.NEO_IS_FILE_INVALID_FORMAT)
                .build();
        }
        finally {
            // The stream is closed before deletion so the partial file can be removed.
            IOUtils.closeQuietly(output);
            if(!success) {
                FileUtils.deleteQuietly(physicalFile);
            }
        }
    }

    @Override
    protected void cancelImpl() {
        mInput.cancel();
    }
}

/*
 * Decompresses one stream whose format is detected from its leading bytes and passes the
 * decompressed bytes to a single child op from WriteResourceOpFactory. The child gets the name
 * with the compression extension removed. Progress counts compressed bytes read, while the child
 * receives no expected size because the decompressed length is unknown. A '+gzip' suffix on the
 * declared media type is stripped to give the child's content type.
 */
package com.ibm.neo.dataimport.resource;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.io.CancellableInputStream;
import com.ibm.neo.io.ObservableCountingInputStream;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorInputStream;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.ParseException;
import org.apache.http.entity.ContentType;

/**
 * Writes the contents of a compressed file to disk.
 */
public class WriteCompressedFileOp extends WriteResourceOp {

    private final String mUncompressedFilename;
    private final CancellableInputStream mInput;
    private volatile WriteResourceOp mChildOp;

    WriteCompressedFileOp(File directory, String filename, InputStream input, Long expectedSize, FileResourceGovernor governor) {
        this(directory, filename, null, input, expectedSize, governor);
    }

    /**
     * When the name is recognised as compressed, only its last extension is dropped, so
     * 'data.csv.gz' becomes 'data.csv'. Otherwise the name is kept as is.
     */
    WriteCompressedFileOp(File directory, String filename, String contentType, InputStream input, Long expectedSize, FileResourceGovernor governor) {
        super(directory, filename, contentType, expectedSize, governor);
        if(!WriteResourceOpFactory.isKnownCompressedType(filename, null)) {
            mUncompressedFilename = filename;
        }
        else {
            mUncompressedFilename = FilenameUtils.removeExtension(filename);
        }
        mInput = new CancellableInputStream(
            new ObservableCountingInputStream(
                input,
                new ObservableCountingInputStream.IByteCountObserver() {
                    public void onByteCountChanged(long delta, long count) {
                        WriteCompressedFileOp.this.setCompletedWork(count);
                    }
                },
                PROGRESS_MILESTONE_SIZE
            )
        );
    }

    @Override
    protected FileResource[] callImpl() throws Exception {

        mLogger.debug("Expanding compressed file '{}' into '{}'", getOriginalFilename(), mUncompressedFilename);
        CompressorStreamFactory factory = new CompressorStreamFactory();
        InputStream decompressorInput = null;
        CompressorInputStream stream;
        try {
            // Buffering supplies the mark and reset support that the factory needs to detect the
            // compression format.
            stream =  factory.createCompressorInputStream(new BufferedInputStream(mInput));
        }
        catch(CompressorException ex) {
            throw WAImportException.newBuilder()
                .withCause(ex)
                .withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED)
                .withMessage(NeoImportError.UNSUPPORTED_COMPRESSION_TYPE)
                .build();
        }
        mChildOp = WriteResourceOpFactory.create(
            getDirectory(),
            mUncompressedFilename,
            getUncompressedContentType(),
            stream,
            null,
            getGovernor()
        );
        // The child's resources are returned unchanged, so this op adds no files of its own.
        return mChildOp.call();
    }
    
    /**
     * For 'application/json+gzip; charset=utf-8', the parsed MIME type is 'application/json+gzip'.
     * It splits into 'application' and 'json+gzip', and removing the five-character suffix gives
     * 'application/json'. Parameters are not carried over.
     */
    protected String getUncompressedContentType() {
        String answer = null;
        // An absent or empty content type yields null.
        if (StringUtils.isNotEmpty(getContentType())) {
            try {
                ContentType type = ContentType.parse(getContentType());
                String[] mimeTypeSplit = type.getMimeType().split("/");
                // A type without exactly one slash, or a subtype not ending in '+gzip', gives null
                // rather than a guess.
                if (mimeTypeSplit.length != 2) {
                    return null;
                }
                String subType = mimeTypeSplit[1];
                if (!mimeTypeSplit[1].endsWith("+gzip")) {
                    return null;
                }
                answer = mimeTypeSplit[0] + "/" + subType.substring(0, subType.length() - 5);
            } catch (ParseException e) {
                // An unparsable content type is logged and treated as unknown.
                mLogger.warn("Unable to parse content-type", e);
                return null;
            }
            
        }
        
        return answer;
    }

    @Override
    protected void cancelImpl() {
        // Cancelling the input first stops reads that the child may be blocked on.
        mInput.cancel();
        if(null != mChildOp) {
            mChildOp.cancel();
        }
    }

}

/*
 * Stores a content stream as a blob in a container while reporting progress and allowing
 * cancellation. The stream is wrapped twice: the inner layer counts bytes and feeds the running
 * count into completed work, and the outer layer is the one cancelImpl cancels. doCreateBlob
 * removes a blob that still gets created after a cancel, and it closes the stream on every path.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.io.CancellableInputStream;
import com.ibm.neo.io.ObservableCountingInputStream;
import com.ibm.neo.util.ops.CallableOperation;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * Wraps {@link IBlobContainer#create(String, String, InputStream, boolean)}
 * with progress monitoring and cancellation support.
 */
public class CreateBlobOp extends CallableOperation<IBlob>
{
   /**
    * Passed to the counting stream as its milestone size for byte-count callbacks.
    */
   private static final int PROGRESS_MILESTONE_SIZE = 102400;

   private final IBlobContainer         mContainer;
   private final String                 mFilename;
   private final String                 mContentType;
   private final boolean                mCompressable;
   private final CancellableInputStream mCancellableStream;

   public CreateBlobOp(IBlobContainer container, String filename, String contentType,
         InputStream contentStream, long contentLength, boolean isCompressable)
   {
      mContainer   = container;
      mFilename    = filename;
      mContentType = contentType;
      mCompressable = isCompressable;

      mCancellableStream = new CancellableInputStream(
            new ObservableCountingInputStream(
                  contentStream,
                  new ObservableCountingInputStream.IByteCountObserver()
                  {
                     public void onByteCountChanged(long byteCountDelta, long byteCount)
                     {
                        setCompletedWork(byteCount);
                     }
                  },
                  PROGRESS_MILESTONE_SIZE
                  ));

      // Total work is the declared content length and completed work is the running byte count, so
      // 524288 bytes read out of 1048576 shows half done.
      setTotalWork(contentLength);
   }

   @Override protected IBlob callImpl() throws Exception
   {
      try
      {
         return doCreateBlob();
      }
      catch (WAImportException ex)
      {
         throw ex;
      }
      catch (Exception ex)
      {
         throw new WAImportException.Builder()
               .withCause(ex)
               .build();
      }
   }

   private IBlob doCreateBlob() throws Exception
   {
      try
      {
         IBlob blob = mContainer.create(mFilename, mContentType, mCancellableStream,
               mCompressable);
         // create can return even though cancel was called meanwhile; the new blob is then removed
         // so a canceled operation leaves no blob behind.
         if (isCanceled())
         {
            blob.remove();
            throw new CancellationException();
         }
         return blob;
      }
      finally
      {
         // Closed on success, on cancel and on failure alike.
         mCancellableStream.close();
      }
   }

   protected void cancelImpl()
   {
      mCancellableStream.cancel();
   }
}

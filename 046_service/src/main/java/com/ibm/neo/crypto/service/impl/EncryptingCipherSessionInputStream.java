package com.ibm.neo.crypto.service.impl;

import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.crypto.service.spi.CryptoCipherSession;
import com.ibm.neo.io.ByteBufferOutputStream;
import com.ibm.neo.io.TransformingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Reads plaintext from the source and yields ciphertext. The encrypt chunk size is below both
 * buffer sizes, and the 32k output allows for growth from padding.
 */
class EncryptingCipherSessionInputStream extends TransformingInputStream
{
	private static final int INPUT_BUFFER_SIZE  = 16384; // 16k
	private static final int OUTPUT_BUFFER_SIZE = 32768; // 32k
	private static final int ENCRYPT_BUFFER_SIZE = 8192; // 8k - amount of data to read/encrypt at a time
	
	EncryptingCipherSessionInputStream( CryptoCipherSession cipherSession, InputStream source ) throws CryptoException
	{
		super( source, new EncryptingTransformer( cipherSession ), INPUT_BUFFER_SIZE, OUTPUT_BUFFER_SIZE );
	}

	private static final class EncryptingTransformer implements ITransformer
	{
		/**
		 * Collects ciphertext from the session stream until it can be moved into the caller's
		 * output buffer.
		 */
		private final ByteBufferOutputStream mBufOut = new ByteBufferOutputStream( ENCRYPT_BUFFER_SIZE );
		private final OutputStream mEncryptOut;
		private final byte[] mCopyBuf = new byte[ ENCRYPT_BUFFER_SIZE ];
		private boolean mFinished = false;
		
		public EncryptingTransformer( CryptoCipherSession cipherSession ) throws CryptoException
		{
			mEncryptOut = cipherSession.encrypt( mBufOut );
		}

		@Override
		public ETransformResult transform( ByteBuffer input, ByteBuffer output, boolean endOfInput ) throws IOException
		{
			// With no room for output, consume nothing so input is kept for the next call.
			if( !output.hasRemaining() )
				return ETransformResult.OVERFLOW;
			
			int bytesToCopy = Math.min( mCopyBuf.length, input.remaining() );
			
			while( bytesToCopy > 0 )
			{
				input.get( mCopyBuf, 0, bytesToCopy );
				mEncryptOut.write( mCopyBuf, 0, bytesToCopy );
				// The next chunk size is computed before the break check, so leftover input stays
				// in the buffer for the following call.
				bytesToCopy = Math.min( mCopyBuf.length, input.remaining() );
				
				// break early if we have enough output to fill the output buffer
				if( mBufOut.size() >= output.remaining() )
					break;
			}
			
			// flush the output stream when at the end of the input
			if( endOfInput )
			{
				// Flush only pushes buffered data; final padding is written when flush(ByteBuffer)
				// closes the stream.
				mEncryptOut.flush();
			}
			
			// write any available data from the intermediate buffer to the output buffer
			mBufOut.transferTo( output );
			
			// report overflow when the output buffer has been filled
			if( !output.hasRemaining() )
				return ETransformResult.OVERFLOW;
			else
				return ETransformResult.UNDERFLOW;
		}

		/**
		 * May be called repeatedly until it reports UNDERFLOW; the encrypt stream is closed only
		 * on the first call.
		 */
		@Override
		public ETransformResult flush( ByteBuffer output ) throws IOException
		{
			// flush any remaining data out of the encryption stream
			if( !mFinished )
			{
				// close the output stream - this will cause it to flush / submit any pending blocks for encryption
				mEncryptOut.close();
				// Prevents a second close, which could write the final block twice.
				mFinished = true;
			}
			
			// write any available data from the intermediate buffer to the output buffer
			mBufOut.transferTo( output );
			
			// report overflow when the output buffer has been filled
			if( !output.hasRemaining() )
				return ETransformResult.OVERFLOW;
			else
				return ETransformResult.UNDERFLOW;
		}

		@Override
		public void close() throws IOException
		{
			// Releases the encrypt stream if the read stopped before flush finished it.
			if( !mFinished )
			{
				mEncryptOut.close();
			}
		}
	}
}

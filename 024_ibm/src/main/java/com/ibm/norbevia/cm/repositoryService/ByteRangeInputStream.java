package com.ibm.norbevia.cm.repositoryService;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.CountingInputStream;

public class ByteRangeInputStream extends InputStream
{
	/**
	 * Reads from this shared stream must go in ascending range order, because its byte count is
	 * the absolute position in the document.
	 */
	private final CountingInputStream contentStream;
	private final ByteRange byteRange;
	/**
	 * Only the stream for the last range closes the shared content stream, so earlier parts stay
	 * readable.
	 */
	private final boolean last;
	
	public ByteRangeInputStream(CountingInputStream contentStream, ByteRange br, boolean last)
	{
		this.contentStream = contentStream;
		this.byteRange = br;
		this.last = last;
 	}

	@Override
	public int read() throws IOException 
	{
		synchStreamToRangeIfRequired();
		
		//synchStreamToRangeIfRequired() will have advanced to the start of the requested range so...
		//Next position could be greater than endPos,  if so we are done.
		int nByte = -1;

		long nextPos = contentStream.getByteCount();
		// endPos is inclusive, so a read is allowed while the next position is at or below it.
		if (nextPos <= byteRange.getEndPos())
		{
			nByte = contentStream.read();
		}
		
		return nByte;
	}

	@Override
	public void close() throws IOException
	{
		if (last)
		{
			contentStream.close();
		}
	}
	
	@Override
	public int available() throws IOException {
		synchStreamToRangeIfRequired();

		
		//synchStreamToRangeIfRequired() will have advanced to the start of the requested range so...
		//Next position could be greater than endPos,  if so we are done.
		int nByte = -1;

		long nextPos = contentStream.getByteCount();
		if (nextPos <= byteRange.getEndPos())
		{
			nByte = contentStream.available();
		}
		
		return nByte;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		synchStreamToRangeIfRequired();

		// The +1 makes the end inclusive, e.g. end 99 at count 90 allows 10 bytes; a count past
		// the end makes len zero or negative and returns -1.
		len = (int)Math.min(len, (byteRange.getEndPos() - contentStream.getByteCount()) +1);
		int readCount = -1;
		if (len > 0)
		{
			readCount = contentStream.read(b, off, len);
		}
		
		return readCount;
	}
	
	private void synchStreamToRangeIfRequired() throws IOException
	{
		// Skips forward only; if the stream is already past startPos it is never rewound.
		if (contentStream.getByteCount() < byteRange.getStartPos())
		{
			long skipCount;
			long skipped;
			do
			{
				skipCount = byteRange.getStartPos() - contentStream.getByteCount();
				skipped = contentStream.skip(skipCount);
			}
			while (skipped < skipCount && skipped > 0);
			

			if (contentStream.getByteCount() < byteRange.getStartPos())
			{
				throw new IOException("Unable to skip to specified range");
			}

		}
	}
}

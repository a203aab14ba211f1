/*
 * A ByteArrayOutputStream whose written bytes can be read back as a stream, or taken as the raw
 * buf and count. Only the first count bytes of buf are data.
 */
package com.ibm.norbevia.bux.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SharedByteArrayOutputStream extends ByteArrayOutputStream {

	public SharedByteArrayOutputStream(int size) {
		super(size);
	}

	public byte[] getBytes() {
		return StreamUtils.toByteArray(new SharedByteArrayInputStream(buf, 0,
				count));
	}

	public InputStream toStream() {
		return new SharedByteArrayInputStream(buf, 0, count);
	}

	public byte[] getInternalBuffer() {
		return buf;
	}
	
	public int getInternalBufferSize() {
		return count;
	}

}

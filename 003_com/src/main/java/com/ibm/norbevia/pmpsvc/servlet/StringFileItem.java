/*
 * Holds one uploaded field or file entirely in memory for Commons FileUpload. The parser writes
 * through getOutputStream into a byte buffer, wrapped by a SizeLimitedOutputStream built with
 * sizeThreshold. Once that wrapper reports closed, get() snapshots the bytes, and getSize,
 * getString and getInputStream all read that snapshot. Writing to disk is refused.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccl4j.exceptions.CCLUnsupportedOperationException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.output.ByteArrayOutputStream;

public class StringFileItem implements FileItem {

	private static final long serialVersionUID = 3828611794336948681L;

	static final String UTF8 = "UTF-8";

	private String fieldName;
	private String contentType;
	private boolean isFormField;
	private String fileName;
	private long sizeThreshold;
	/**
	 * Both streams are created together on the first getOutputStream call and stay null until
	 * then.
	 */
	ByteArrayOutputStream byteArrayOutputStream;
	SizeLimitedOutputStream sizeLimitedOutputStream;

	/**
	 * Cached copy of the written bytes; it stays null until get() runs after the stream is closed,
	 * and it is never refreshed afterwards.
	 */
	byte[] text;

	public StringFileItem(String fieldName, String contentType,
			boolean isFormField, String fileName, long sizeThreshold) {
		this.fieldName = fieldName;
		this.contentType = contentType;
		this.isFormField = isFormField;
		this.fileName = fileName;
		this.sizeThreshold = sizeThreshold;
	}

	public void delete() {

	}

	/**
	 * Until the upload stream exists and is closed this returns null, which getSize reports as -1
	 * and getString as null.
	 */
	public byte[] get() {
		if( text == null && sizeLimitedOutputStream != null && sizeLimitedOutputStream.isClosed() )
			text = byteArrayOutputStream.toByteArray();
		return text;
	}

	public String getContentType() {
		return contentType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(get());
	}

	public String getName() {
		return fileName;
	}

	/**
	 * Repeated calls return the same stream, so every write lands in one buffer.
	 */
	public OutputStream getOutputStream() throws IOException {
		if (sizeLimitedOutputStream == null){
			byteArrayOutputStream = new ByteArrayOutputStream();
			sizeLimitedOutputStream = new SizeLimitedOutputStream(byteArrayOutputStream,
					sizeThreshold);
		}

		return sizeLimitedOutputStream;
	}

	public long getSize() {
		if (get() == null)
			return -1l;
		else
			return get().length;
	}

	public String getString() throws NotUTF8EncodedException {
		if (get() == null) {
			return null;
		}
		try {
			return new String(get(), UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new NotUTF8EncodedException(e);
		}
	}

	/**
	 * Only the exact string "UTF-8" is accepted; "utf-8" throws even though it names the same
	 * charset.
	 */
	public String getString(String encoding) throws UnsupportedEncodingException {
		if (!UTF8.equals(encoding)) {
			throw new UnsupportedEncodingException();
		} else {
			return getString();
		}
	}

	public boolean isFormField() {
		return isFormField;
	}

	public boolean isInMemory() {
		return true;
	}

	public void setFieldName(String name) {
		fieldName = name;

	}

	public void setFormField(boolean state) {
		isFormField = state;

	}

	@Override
	public void write(File file) throws Exception {
		throw new CCLUnsupportedOperationException(
				"Cannot write files to disk for security reasons");
	}
}

/*
 * Creates a StringFileItem for each field the upload parser meets, giving every item the
 * sizeThreshold passed to this constructor.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;

public class StringFileItemFactory implements FileItemFactory {

	long sizeThreshold;

	public StringFileItemFactory(long sizeThreshold) {
		this.sizeThreshold = sizeThreshold;

	}

	public FileItem createItem(String fieldName, String contentType,
			boolean isFormField, String fileName) {
		return new StringFileItem(fieldName, contentType, isFormField,
				fileName, sizeThreshold);
	}

}

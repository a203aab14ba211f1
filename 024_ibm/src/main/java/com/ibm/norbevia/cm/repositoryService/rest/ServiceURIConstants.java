/*
 * Shared string constants for repository service URIs: the path separator, the path tokens that
 * pick content, images or MHT output, and the keys under which resources store request parameters.
 */
package com.ibm.norbevia.cm.repositoryService.rest;

public interface ServiceURIConstants {

	String URI_PATH_SEPARATOR = "/";

	String FILE_NAME = "fileName";
	String FILE_CLASS = "fileClass";
	String CONTENT_REQUEST = "content";
	String IMAGES_REQUEST = "images";

    String OUTPUT_REQUEST_TYPE = "outputRequestType";

    String DOWNLOAD_OPTION = "DOWNLOAD";
	String MHT_REQUEST = "mht";
    String OUTPUT_VERSION = "VERSION";
    String FORMAT_HINT = "FORMAT_HINT";
    String LOCALE_HINT = "LOCALE_HINT";
}

/*
 * Kinds of output a parsed URI can ask for, stored by name under the output request type
 * parameter.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

public enum OutputRequestType {
	CONTENT,
	MHT_CONTENT,
	FILE,
	FILELIST,
	EXTERNAL;

}

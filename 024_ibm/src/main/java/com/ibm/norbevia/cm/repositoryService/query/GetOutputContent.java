/*
 * Picks one of two repository queries for an output object. When both fileclass and filename are
 * non-null, it runs "getOutputFileContent" with outputFileName and outputFileClass added. If
 * either is null, it runs "getOutputContent" with only outputObjectID.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.util.Properties;

public class GetOutputContent implements RepositoryQuery {

	private final String documentID;
	private final String fileclass;
	private final String filename;
    private final RepositoryServiceQueryParameters parameters;

    public GetOutputContent(String documentID, String fileclass,
			String filename) {
        this(documentID, fileclass, filename, new RepositoryServiceQueryParameters());
	}
    
    public GetOutputContent( String documentID, String fileclass,
    		String filename, RepositoryServiceQueryParameters parameters) {
		this.documentID = documentID;
		this.fileclass = fileclass;
		this.filename = filename;
		this.parameters = parameters;
	}

	@Override
	public IQueryResult execute(RepositoryConnection connection)
			throws RepositoryException {
		parameters.add("outputObjectID", documentID);
		Properties queryOptions = new Properties();
		IQueryResult result = null;
		String queryName = getQueryName();
		// The same isQueryOutput test picks the query name, so the name and the parameters always
		// agree.
		if (!isQueryOutput()) {
			parameters.add("outputFileName", filename);
			parameters.add("outputFileClass", fileclass);
		}
		result = connection.queryObjects(queryName, parameters, queryOptions);
		return result;
	}
	
	private String getQueryName(){
		
		if (isQueryOutput()) {
			return "getOutputContent";
		}
		
		return "getOutputFileContent";
	}
	
	private boolean isQueryOutput() {
		// Example: fileclass "pdf" with filename null gives true, so the file parameters are
		// dropped, including the fileclass that was given.
		return fileclass == null || filename == null;
	}
}

/*
 * Builds and parses report identifiers, where an ID is just the report store ID string, and maps
 * one to its report directory path through FilePathBuilder. The constructor, getFilePath and
 * toString call the protected steps processIDTokens, processFilePath and buildID, so a subclass
 * adds fields to the ID by overriding those three. valueOf splits a string on the token separator
 * before parsing. Errors from parsing or path building are wrapped in RepositoryException.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FilePathBuilder;

/**
 * Helper class to build (and parse) Report Store IDs.
 */
public class ReportID implements FileSystemID {

	public static final String TOKEN = "_";
	
	private static final String[] EMPTY_TOKEN_ARRAY = new String[0];

	private String reportStoreID;

	/**
	 * The whole string becomes the single token, so an ID passed here is not split even if it
	 * contains the separator.
	 */
	public ReportID(String reportStoreID) throws RepositoryException {
		this(new String[]{reportStoreID});
	}

	ReportID(String[] idTokens) throws RepositoryException {
		// A null token array leaves reportStoreID null without error; valueOf never passes null,
		// since tokenizeIdString returns an empty array instead.
		if (idTokens == null)
			return;
		
		try {
			processIDTokens(idTokens);
		} catch (Exception e) {
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e); 
		}
	} 
	
	public final String getReportStoreID() {
		return reportStoreID;
	}

	protected void processIDTokens(String[] parts) throws RepositoryException {
		if (parts.length == 0)
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError);

		// Only the first token is read here; any further tokens are left to subclasses, such as
		// VersionID reading the timestamp.
		reportStoreID = parts[0];
	}
	
	@Override
	public final String getFilePath() throws RepositoryException {
		try {
			StringBuilder buffer = new StringBuilder();
			processFilePath(buffer);
			return buffer.toString();
		} catch (Exception e) {
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e); 
		}
	}
	
	protected void processFilePath(StringBuilder buffer) throws RepositoryException {
		FilePathBuilder.appendReportDirectoryPath(reportStoreID, buffer);
	}
	
	@Override
	public final String toString() {
		try {
			StringBuilder builder = new StringBuilder();
			buildID(builder);
			return builder.toString();
		} catch (RepositoryException e) {
			// The checked exception from buildID becomes unchecked, because toString cannot
			// declare it.
			throw new IllegalArgumentException(e);
		} 
	}
	
	protected void buildID(StringBuilder builder) throws RepositoryException {
		builder.append(reportStoreID);
	}
	
	protected static String[] tokenizeIdString(String id) {
		if (id != null) {
			// split treats the separator as a regular expression, and "_" has no special meaning
			// there; for example "r1_x" gives {"r1", "x"}.
			return id.split(TOKEN);
		} else {
			return EMPTY_TOKEN_ARRAY;
		}
	}

	public static ReportID valueOf(String id) throws RepositoryException {
		try {
			String[] idTokens = tokenizeIdString(id);					
			return new ReportID(idTokens);
		} catch (Exception e) {
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e); 
		}
	}

	/**
	 * Sets the ID directly, skipping token parsing and its checks.
	 */
	void setReportStoreID(String reportStoreID) {
		this.reportStoreID = reportStoreID;
	}


}

/*
 * Extends the report identifier with a version timestamp. Its ID string is the report store ID,
 * the separator and the timestamp in XML format; its path appends year, two-digit month and day
 * directories and a version directory named by the timestamp with colons removed. For report r1 at
 * 2021-03-05T10:15:30Z the path ends in 2021/03/05/2021-03-05T101530Z. The inherited constructor
 * calls the overridden processIDTokens, so the timestamp is parsed during construction.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.repositoryplugincommon.XMLGregorianCalendarProvider;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;

public class VersionID extends ReportID {

	private XMLGregorianCalendar timeStamp;
	private String dateString;
	
	public VersionID(DescriptorProperties props)
			throws RepositoryException {
		this(props.getReportStoreID(), props.getReportVersionTimeStamp());
	}

	public VersionID(String reportId, String versionTimeStamp)
			throws RepositoryException {
		this(new String[] { reportId, versionTimeStamp });
	}

	VersionID(String[] idTokens) throws RepositoryException {
		super(idTokens);
	}

	@Override
	protected void processIDTokens(String[] parts)
			throws RepositoryException {
		super.processIDTokens(parts);

		// Two tokens are required; tokens after the second are ignored.
		if (parts.length < 2)
			throw new RepositoryException(
					RepositoryPluginErrors.REP_API.repositoryError);

  		dateString = parts[1];
		// A parse failure here is wrapped in RepositoryException by the ReportID constructor.
		timeStamp = XMLGregorianCalendarProvider.parse(dateString);
	}

	@Override
	protected void processFilePath(StringBuilder buffer)
			throws RepositoryException {
		super.processFilePath(buffer);
		buffer.append(IOUtils.DIR_SEPARATOR);
		buffer.append(timeStamp.getYear());
		buffer.append(IOUtils.DIR_SEPARATOR);
		// Month and day are zero-padded to two digits, so March is written as 03.
		buffer.append(String.format("%02d", timeStamp.getMonth()));
		buffer.append(IOUtils.DIR_SEPARATOR);
		buffer.append(String.format("%02d", timeStamp.getDay()));
		buffer.append(IOUtils.DIR_SEPARATOR);
		// Colons are removed from the directory name, though the ID string keeps them.
		buffer.append(timeStamp.toXMLFormat().replace(":", ""));
	}

	@Override
	protected void buildID(StringBuilder builder) throws RepositoryException {
		super.buildID(builder);
		builder.append(TOKEN);
		builder.append(timeStamp.toXMLFormat());
	}
	
	public final XMLGregorianCalendar getTimeStamp() {
		return timeStamp;
	}
	
	
	public static VersionID valueOf(String id) throws RepositoryException {
		try {
			String[] idTokens = tokenizeIdString(id);
			return new VersionID(idTokens);
		} catch (Exception e) {
			throw new RepositoryException(
					RepositoryPluginErrors.REP_API.repositoryError, e);
		}
	}
	public String getDateString() {
		return dateString;
	}
	
	/**
	 * Changes only the timestamp; dateString keeps the token parsed at construction.
	 */
	void setTimeStamp(XMLGregorianCalendar timeStamp) {
		this.timeStamp = timeStamp;
	}
}

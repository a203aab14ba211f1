/*
 * Lists the versions of a report. ChildrenQueryHandler is given "children" and "reportStoreID" and
 * queries with an objectClass=reportVersion filter. Each JSON item becomes a descriptor via
 * buildDescriptor. Compared with the graphic list, the parent ID is keyed as reportStoreID, the
 * store ID is exposed twice, and the name appears as defaultDescription.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.json.java.JSONObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.httpclient.NameValuePair;

class ReportVersionsQueryHandler extends ChildrenQueryHandler {

	/**
	 * Matches the six properties buildDescriptor adds.
	 */
	private static final int DEFAULT_VERSION_DESCRIPTOR_SIZE = 6;

	ReportVersionsQueryHandler(final String cmRepositoryBaseURL,
			CMRepositoryPluginHttpClient httpClient) {
		super(cmRepositoryBaseURL, httpClient,
				"children", "reportStoreID"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	DataDescriptor buildDescriptor(String parentResourceID, JSONObject resultItem) {
		DataDescriptor descriptor = new DataDescriptor(
				DEFAULT_VERSION_DESCRIPTOR_SIZE, 1.0f);
		descriptor.addProperty(new DataDescriptorProperty(
				"reportStoreID", //$NON-NLS-1$
				parentResourceID));
		// The same storeID value is added under both repositoryObjectId and versionObjectID, so
		// consumers can use either key.
		descriptor.addProperty(new DataDescriptorProperty(
				"repositoryObjectId", //$NON-NLS-1$
				resultItem.get("storeID"))); //$NON-NLS-1$
		descriptor.addProperty(new DataDescriptorProperty(
				"versionObjectID", //$NON-NLS-1$
				resultItem.get("storeID"))); //$NON-NLS-1$
		// The JSON defaultName is exposed under the name defaultDescription.
		descriptor.addProperty(new DataDescriptorProperty(
				"defaultDescription", //$NON-NLS-1$
				resultItem.get("defaultName"))); //$NON-NLS-1$
		// getCalendarFromTimeStamp converts the string timestamp; the cast needs the JSON value to
		// be a string.
		Calendar creationTime = getCalendarFromTimeStamp((String) resultItem.get("creationTime")); //$NON-NLS-1$
		descriptor.addProperty(new DataDescriptorProperty(
				"creationTime", //$NON-NLS-1$
				creationTime));
		Calendar modificationTime = getCalendarFromTimeStamp((String) resultItem.get("modificationTime")); //$NON-NLS-1$
		descriptor.addProperty(new DataDescriptorProperty(
				"modificationTime", //$NON-NLS-1$
				modificationTime));
		return descriptor;
	};	
	
	@Override
	Collection<NameValuePair> getAdditionalRestQueryParameters(IQueryParameters parameters){
		// Restricts the children query to report versions.
		NameValuePair objectClass = new NameValuePair(
				"objectClass", //$NON-NLS-1$
				"reportVersion"); //$NON-NLS-1$
		return Arrays.asList(objectClass);
	}
}

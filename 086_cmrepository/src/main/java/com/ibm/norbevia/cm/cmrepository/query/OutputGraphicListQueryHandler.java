/*
 * Lists the graphics belonging to a report output. The inherited ChildrenQueryHandler is given
 * "children" and "outputObjectID" and runs the request, adding the objectClass=graphic filter
 * supplied here. buildDescriptor turns each returned JSON item into one DataDescriptor. Timestamps
 * are converted with the inherited getCalendarFromTimeStamp.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.json.java.JSONObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.httpclient.NameValuePair;

class OutputGraphicListQueryHandler extends ChildrenQueryHandler {

	/**
	 * Sizing passed to DataDescriptor; buildDescriptor adds five properties.
	 */
	private static final int DEFAULT_FILELIST_DESCRIPTOR_SIZE = 6;

	OutputGraphicListQueryHandler(final String cmRepositoryBaseURL, CMRepositoryPluginHttpClient httpClient) {
		super(cmRepositoryBaseURL, httpClient,  "children", "outputObjectID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	DataDescriptor buildDescriptor(String parentResourceID, JSONObject resultItem) {
		DataDescriptor descriptor = new DataDescriptor(DEFAULT_FILELIST_DESCRIPTOR_SIZE, 1.0f); 
		// Each item records the parent resource ID, so results can be tied back to the output they
		// were listed under.
		descriptor.addProperty("reportOutputStoreID", parentResourceID); //$NON-NLS-1$
		// The child's storeID is exposed as repositoryObjectId. Values come straight from the JSON
		// and are null when a key is missing.
		descriptor.addProperty( "repositoryObjectId", resultItem.get( "storeID")); //$NON-NLS-1$ //$NON-NLS-2$
		descriptor.addProperty("defaultName", resultItem.get( "defaultName")); //$NON-NLS-1$ //$NON-NLS-2$
		// The cast requires creationTime to be a JSON string when present.
		Calendar creationTime = getCalendarFromTimeStamp((String) resultItem.get( "creationTime")); //$NON-NLS-1$
		descriptor.addProperty("creationTime",creationTime); //$NON-NLS-1$
		Calendar modificationTime = getCalendarFromTimeStamp((String) resultItem.get( "modificationTime")); //$NON-NLS-1$
		descriptor.addProperty("modificationTime", modificationTime); //$NON-NLS-1$
		return descriptor;
	}

	@Override
	Collection<NameValuePair> getAdditionalRestQueryParameters(IQueryParameters parameters) {
		// Limits the children returned to those of object class graphic.
		NameValuePair objectClass = new NameValuePair( "objectClass", "graphic"); //$NON-NLS-1$ //$NON-NLS-2$
		return Arrays.asList(objectClass);
	}
}

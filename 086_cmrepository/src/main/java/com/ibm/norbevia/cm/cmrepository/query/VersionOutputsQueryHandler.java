/*
 * Lists the outputs of a report version. ChildrenQueryHandler is given "outputs" and
 * "versionObjectID" and runs the request, with no extra filter parameters. buildDescriptor maps
 * each JSON item into a descriptor and renames some keys: dataType becomes contentType, and
 * dataPathInfo becomes outputRepositoryURL. burstKey is included only when non-empty.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.json.java.JSONObject;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.lang.StringUtils;

class VersionOutputsQueryHandler extends ChildrenQueryHandler {

	/**
	 * Room for up to seven properties, the last being the optional burstKey.
	 */
	private static final int DEFAULT_OUTPUT_DESCRIPTOR_SIZE = 8;

	VersionOutputsQueryHandler(final String cmRepositoryBaseURL, CMRepositoryPluginHttpClient httpClient) {
		super(cmRepositoryBaseURL, httpClient, 
				"outputs", "versionObjectID"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	DataDescriptor buildDescriptor(String parentResourceID, JSONObject resultItem) {
		DataDescriptor descriptor = new DataDescriptor(DEFAULT_OUTPUT_DESCRIPTOR_SIZE, 1.0f); 
		descriptor.addProperty(new DataDescriptorProperty("repositoryObjectId", resultItem.get("storeID"))); //$NON-NLS-1$ //$NON-NLS-2$
		descriptor.addProperty(new DataDescriptorProperty("format", resultItem.get("format"))); //$NON-NLS-1$ //$NON-NLS-2$
		// JSON keys are renamed here, so callers read contentType, not dataType.
		descriptor.addProperty(new DataDescriptorProperty("contentType", resultItem.get("dataType"))); //$NON-NLS-1$ //$NON-NLS-2$
		descriptor.addProperty(new DataDescriptorProperty("locale", resultItem.get("locale"))); //$NON-NLS-1$ //$NON-NLS-2$
		descriptor.addProperty(new DataDescriptorProperty("outputRepositoryURL", resultItem.get("dataPathInfo"))); //$NON-NLS-1$ //$NON-NLS-2$
		// The cast requires creationTime to be a JSON string when present.
		Calendar creationTime = getCalendarFromTimeStamp((String) resultItem.get("creationTime")); //$NON-NLS-1$
		descriptor.addProperty(new DataDescriptorProperty("creationTime", creationTime)); //$NON-NLS-1$
		String burstKey = (String) resultItem.get("burstKey"); //$NON-NLS-1$
		// StringUtils.isNotEmpty skips both null and "", so the burstKey property is added only
		// when it holds text.
		if(StringUtils.isNotEmpty(burstKey)){
			descriptor.addProperty(new DataDescriptorProperty("burstKey",burstKey)); //$NON-NLS-1$
		}
		return descriptor;
	};	
		
	@Override
	Collection<NameValuePair> getAdditionalRestQueryParameters(IQueryParameters parameters){
		// Unlike the sibling list handlers, no objectClass filter is sent, so every output child
		// is returned.
		return Collections.emptyList();
	}
}

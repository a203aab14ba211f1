package com.ibm.norbevia.bux.service.atom.provider.search.intf;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.schemas.atom.EntryType;

/**
 * RequestBuilder builds request to send to a particular system.
 */
public interface RequestBuilder {
    /**
     * Gets request information for the provider to action on.
     *
     * @param entry  result entry for the search result.
     * @param origRequest original request used to get the result.
     * @return RequestInformation to allow the provider to process the request. Null if the provider should not be asked.
     */
    RequestInformation getProviderRequest(EntryType entry, RequestInformation origRequest);
}

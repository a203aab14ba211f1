package com.ibm.norbevia.bux.service.atom.provider.search.intf;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

import java.util.Map;

/**
 * Interface for the results feed processor
 */
public interface FeedProcessor {
    /**
     * Sets important configuration information for the FeedProcessor.
     *
     * @param configParams configuration parameter map
     */
    void setConfig(Map<String, Object> configParams);

    /**
     * Perform work on the feed object prior to final response being sent back to the client of the search service.
     *
     * The feed processor is a mechanism for augmenting a result from a search feed.
     *
     * @param request request information from the client, original request made to search service.
     * @param response Response information after all providers have done their processing. Searches run and aggregated.
     * @return ResponseInformation used as final output.
     * @throws Exception if any failure occurs during processing.
     */
    ResponseInformation processFeed(RequestInformation request, ResponseInformation response) throws Exception;
}

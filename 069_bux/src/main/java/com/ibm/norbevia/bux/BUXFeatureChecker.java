package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.http.RequestInformation;

import java.util.Map;

/**
 * Checks whether the features a request asks for can be processed.
 */
public interface BUXFeatureChecker
{
    /**
     * Check the request to see if the requested features can be processed.
     * 
     * @param requestInfo the request information.
     * @param combinedLookupMap the combined lookup map. 
     */
    void check(RequestInformation requestInfo, Map<String, String> combinedLookupMap);
}

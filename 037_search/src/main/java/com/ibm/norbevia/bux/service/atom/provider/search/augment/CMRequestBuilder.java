/*
 * Turns a search result entry that carries a plain CM store id into a request for that object. It
 * rewrites the original path, replacing "search" with "cm/id/" plus the id. It returns null when
 * the entry has no store id or the id is a report part id. Every request it builds gets the same
 * static parameter map, which holds an "entry" key with an empty value.
 */
package com.ibm.norbevia.bux.service.atom.provider.search.augment;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.URLInformation;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.RequestBuilder;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;

import java.util.HashMap;
import java.util.Map;

public class CMRequestBuilder implements RequestBuilder {
    private static Map<String, String[]> cmQueryParams;
    static {
        CMRequestBuilder.cmQueryParams = new HashMap<String, String[]>();
        CMRequestBuilder.cmQueryParams.put("entry", new String[] {""});
    }

    @Override
    public RequestInformation getProviderRequest(EntryType entry, RequestInformation origRequest) {
        String storeID = ATOMHelper.getCMStoreid(entry);
        // Ids beginning with "<part>" are report parts, which RDSRequestBuilder parses and routes
        // instead.
        if ((storeID == null) || storeID.startsWith("<part>")) {
            return null;
        }

        URLInformation origUrlInfo = origRequest.getUrlInfo();
        String path = origUrlInfo.getPathInfo();
        StringBuilder sb = new StringBuilder("cm/id/").append(storeID);
        // String.replace rewrites every occurrence, so store id "abc" turns "/search" into
        // "/cm/id/abc".
        path = path.replace("search", sb.toString());
        URLInformation urlInfo = origUrlInfo.cloneWithPathInfo(path);
        return new RequestInformation(origRequest, 0, urlInfo, cmQueryParams);
    }
}

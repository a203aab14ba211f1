/*
 * Builds requests for report part entries. The entry's store id is parsed with PartIdentifier, and
 * anything that does not parse yields null. For a valid id, "search" in the original path is
 * replaced with "rds/atom/report/" plus the parsed store id. A parameter map passes the part id
 * under "selection".
 */
package com.ibm.norbevia.bux.service.atom.provider.search.augment;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.URLInformation;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.RequestBuilder;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds provider requests for report part entries.
 */
public class RDSRequestBuilder implements RequestBuilder {
    public static final String RDSURL_PREFIX = "rds/atom/report/";
    public static final String PARAM_SELECTION = "selection";

    @Override
    public RequestInformation getProviderRequest(EntryType entry, RequestInformation origRequest) {
        String storeID = ATOMHelper.getCMStoreid(entry);

        //check the identifier
        PartIdentifier partID = new PartIdentifier(storeID);
        // A null store id also ends here, since PartIdentifier returns early and stays invalid.
        if (!partID.isValid()) {
            return null;
        }

        //use the parsed components.
        storeID = partID.getStoreID();

        //generate new providerURL
        URLInformation origUrlInfo = origRequest.getUrlInfo();
        String path = origUrlInfo.getPathInfo();
        StringBuilder sb = new StringBuilder(RDSURL_PREFIX).append(storeID);
        // For "<part>s1/x/p2" and path "/search", the new path is "/rds/atom/report/s1".
        path = path.replace("search", sb.toString());
        URLInformation urlInfo = origUrlInfo.cloneWithPathInfo(path);

        //generate the query parameters for the provider
        Map<String, String[]> rdsParams = new HashMap<String, String[]>();
        // Unlike CMRequestBuilder's shared static map, each call builds its own map, here with
        // selection set to "p2" for the example id.
        rdsParams.put(PARAM_SELECTION, new String[] {partID.getPartID()});

        return new RequestInformation(origRequest, 0, urlInfo, rdsParams);
    }
}

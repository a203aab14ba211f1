package com.ibm.norbevia.bux.service.atom.provider.search.utils;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayloadUtil;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.service.atom.provider.search.SearchProviderConstants;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
* Class containing Utility functions for the Search service
*
*/
public class SearchUtils {

    //bux namespace elements added to search entries
    private static final String ELE_BUXSEARCHDESC_LOCAL_NAME = "bux:searchDescription";
    private static final String ELE_BUXSEARCHCREATE_ACTION_LOCAL_NAME = "bux:createAndExplorer";
    private static final String ELE_BUXSEARCHCREATE_ACTION_TRUE = "true";

    private static final String BROKEN_LINK_OBJCLASS_HREF = SearchProviderConstants.MAP_WEB_ICONS.get("broken");

    /**
     * Comma-separated enum constant names in declaration order, built once at class load.
     */
    private static final String queryParams;
    static {
        StringBuilder sb = new StringBuilder();
        for (SearchProviderConstants.BuxSearchSupportedOBJEnum value: SearchProviderConstants.BuxSearchSupportedOBJEnum.values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value.name());
        }
        queryParams = sb.toString();
    }

    /**
     * Processes a search entry to normalize it for BUX requirements.
     */
    public static void normalizeSearchEntries(EntryType searchEntry, RequestInformation request) throws BUXException {
        String category = ATOMHelper.getCSCategory(searchEntry);
        // Error entries are left untouched so detectSearchErrorResponse can still read their
        // summary.
        if ("Search Exception Response".equals(category)) {
            return;
        }

        String summaryContent = ATOMHelper.getSummaryContent(searchEntry);
        List<Element> domList = searchEntry.getDomOtherList();
        // Without a DOM extension list there is nowhere to add the bux elements, so the summary is
        // kept as it is.
        if (domList != null) {
            //move a non-empty summary into a bux:searchDescription element
            if ((summaryContent != null) && (summaryContent.trim().length() > 0)) {
                // The summary is cleared before the copy is added, so the text appears only once,
                // as bux:searchDescription.
                searchEntry.setSummary(null);
                //add the description
                domList.add(DomUtils.createElementNSWithTextContent(DomUtils.createDocument(), "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", ELE_BUXSEARCHDESC_LOCAL_NAME, summaryContent));
            }
            if (isTargetedSearchRequest(request)) {
                //add action creation xml
                domList.add(DomUtils.createElementNSWithTextContent(DomUtils.createDocument(),
                        "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", ELE_BUXSEARCHCREATE_ACTION_LOCAL_NAME, ELE_BUXSEARCHCREATE_ACTION_TRUE));
                // Targeted search entries get an icon link as well; the object class must already
                // be set on the entry.
                addSearchCMObjectIconLink(request, searchEntry);
            }
        }
    }

    /**
     * Examines the given response and returns an ErrorResponse if necessary.
     *
     * @param response the response from the search
     * @return an ErrorResponse, or null if none is needed
     */
    public static ResponseInformation detectSearchErrorResponse(ResponseInformation response) {
        if (response.getOutput() instanceof FeedType) {
            FeedType responseFeed = (FeedType) response.getOutput();
            List<EntryType> entryList = responseFeed.getEntryList();
            // Only a feed made up of exactly one exception entry counts as an error feed.
            if ((entryList != null) && (entryList.size() == 1)) {
                EntryType searchEntry = entryList.get(0);
                String category = ATOMHelper.getCSCategory(searchEntry);
                if ("Search Exception Response".equals(category)) {
                    String errSummary = ATOMHelper.getSummaryContent(searchEntry);
                    // Only an authentication failure with this code in the summary becomes a 500
                    // recoverable error; other exception entries give null.
                    if ((errSummary != null) && (errSummary.indexOf("CM-CAM-4005") >= 0)) {
                        return new ErrorResponse(
                                500,
                                SearchProviderConstants.AugmenterErrorCodeEnum.CAM_AUTH_USER_RECOVERABLE_ERR.getCode(),
                                errSummary);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Examines the given response for a valid search response.
     * @param response the response from the search
     * @return true, if it is a valid response.
     *         false otherwise.
     */
    public static boolean isValidSearchResponse(ResponseInformation response) {
        if (response == null) {
            return false;
        }

        String contentType = response.getContentType();
        if (contentType != null) {
            // Lowercased with the default locale; media types are case-insensitive, and prefix
            // matching lets parameters such as charset through.
            contentType = contentType.toLowerCase();
            if (contentType.startsWith("application/atom+xml".toLowerCase()) 
                    || contentType.startsWith("text/xml".toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Examines the given response and returns it if it carries a recoverable authentication error.
     *
     * @param request the original request
     * @param response the response from the search
     * @param entry the search entry
     * @return the response for a recoverable authentication error, or null otherwise.
     */
    public static ResponseInformation searchAugmenterErrorHandler(RequestInformation request, ResponseInformation response, EntryType entry) {
        SearchProviderConstants.AugmenterErrorCodeEnum errorType = SearchUtils.detectAugmenterErrorResponse(response);
        if (SearchProviderConstants.AugmenterErrorCodeEnum.CAM_AUTH_USER_RECOVERABLE_ERR == errorType) {
            // Hands the response back so the caller can send the client the recoverable
            // authentication error.
            return response;
        } else if ((SearchProviderConstants.AugmenterErrorCodeEnum.CM_PROVIDER_NOT_FOUND_ERR == errorType)
                //add broken link thing
                && !SearchUtils.isTargetedSearchRequest(request)) {

            // A missing provider in a non-targeted search marks the entry broken and gives it the
            // broken icon instead of failing.
            ATOMHelper.setCMObjectClass(entry, "broken");
            addSearchCMObjectIconLink(request, entry);
        }
        return null;
    }

    /**
     * Checks the pass-in response and looks for application error types that we know about.
     */
    public static SearchProviderConstants.AugmenterErrorCodeEnum detectAugmenterErrorResponse(ResponseInformation response) {
        if (response != null) {
            int status = response.getStatus();
            // A 200 response is never treated as an error, whatever its body holds.
            if (200 != status) {
                String output = ResponsePayloadUtil.outputAsString(response.getOutput());
                if (output != null) {
                    if (500 == status) {
                        if (output.contains("<code>camAuthUserRecoverable</code>")) {
                            return SearchProviderConstants.AugmenterErrorCodeEnum.CAM_AUTH_USER_RECOVERABLE_ERR;
                        }
                    } else if (404 == status) {
                        if (output.contains(SearchProviderConstants.AugmenterErrorCodeEnum.CM_PROVIDER_NOT_FOUND_ERR.getCode())) {
                            return SearchProviderConstants.AugmenterErrorCodeEnum.CM_PROVIDER_NOT_FOUND_ERR;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks the request query parameters for an option to do a "targeted" search.
     */
    public static boolean isTargetedSearchRequest(RequestInformation request) {
        return checkSearchRequestParam(request, "options", "targeted");
    }

    /**
     * Checks the request query parameters for an action to create.
     */
    public static boolean isCreateActionSearchRequest(RequestInformation request) {
        return checkSearchRequestParam(request, "action", "create");
    }

    /**
     * Checks a search request query parameter for values.
     */
    private static boolean checkSearchRequestParam(RequestInformation request, String paramKey, String paramValue) {
        if (request != null) {
            Map<String, String[]> params = request.getParameters();
            if (params != null) {
                String[] keys = params.get(paramKey);
                // A key present with no values counts the same as an absent key; the comparison is
                // exact and case-sensitive.
                if ((keys != null) && (keys.length > 0)) {
                    for (String key: keys) {
                        if (paramValue.equals(key)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Add a uri link pointing to the CMObjectClass icon to the given searchEntry.
     * This function uses the request's header "original-web-url" to construct the href path for the icon link.
     * Use ATOMHelper.setCMObjectClass to set the CMObjectClass first before calling this function on an
     * entry.
     *
     * @param request RequestInformation used to query for the searchEntry
     * @param entry EntryType that we are putting the icon link into.
     */
    private static void addSearchCMObjectIconLink(RequestInformation request, EntryType entry) {
        String objectClassIconHref = SearchProviderConstants.MAP_WEB_ICONS.get(ATOMHelper.getCMObjectClass(entry));
        // Unknown or missing object classes fall back to the broken-link icon.
        if (objectClassIconHref == null) {
            objectClassIconHref = BROKEN_LINK_OBJCLASS_HREF;
        }
        // Assumes the "original-web-url" header is set; if it is missing, the StringBuilder
        // constructor throws NullPointerException.
        String iconHref = new StringBuilder(request.getHeaders().get("original-web-url")).
                append("/icd/feeds/images").append('/').
                append(objectClassIconHref).append(".gif").toString();
        LinkType iconLink = ATOMHelper.createLinkType(
                "http://www.ibm.com/xmlns/prod/norbevia/rel/icon16",
                "image/gif",
                iconHref);
        entry.getLinkList().add(iconLink);
    }

    /**
     * Return a list of supported search types which can be used as query parameter for POST.
     */
    public static String getSupportedSearchTypesQueryParam() {
        return queryParams;
    }

}

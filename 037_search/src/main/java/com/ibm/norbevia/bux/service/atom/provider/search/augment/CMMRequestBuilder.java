package com.ibm.norbevia.bux.service.atom.provider.search.augment;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.URLInformation;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.schemas.atom.TextType;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.RequestBuilder;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;
import com.ibm.norbevia.bux.utils.EncodingUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Builds requests for the MMS provider from CMM search entries; one instance keeps one parameter
 * map that every call fills in and hands on.
 */
public class CMMRequestBuilder implements RequestBuilder {
    public static final String MMSURL_PREFIX = "mms";

    public static final String URL_PARAM_PATH = "path";
    public static final String URL_PARAM_PATH_DEFAULT = "/controller";
    public static final String URL_PARAM_NAME = "name";
    public static final String URL_PARAM_NAME_DEFAULT = URL_PARAM_NAME;
    public static final String URL_PARAM_PID = "pid";
    public static final String URL_PARAM_PID_DEFAULT = "atom_objectAtomEntry";
    public static final String URL_PARAM_ASXML = "asxml";
    public static final String URL_PARAM_ASXML_DEFAULT = "y";
    public static final String URL_PARAM_UIPACKAGENAME = "ui.packageName";

    public static final String URL_PARAM_UIOBJECT = "ui.object";
    public static final String URL_PARAM_ID = "id";
    public static final String URL_PARAM_TYPE = "type";

    /**
     * Shared across calls: values put here by one entry stay until a later entry overwrites the
     * same key, and the same map object goes into each returned request.
     */
    private final Map<String, String[]> cmmParams = new HashMap<String, String[]>(8);

    public CMMRequestBuilder() {
        this.cmmParams.put(URL_PARAM_PATH, new String[] {URL_PARAM_PATH_DEFAULT});
        this.cmmParams.put(URL_PARAM_PID, new String[] {URL_PARAM_PID_DEFAULT});
        this.cmmParams.put(URL_PARAM_ASXML, new String[] {URL_PARAM_ASXML_DEFAULT});
    }

    /**
     * Adds the package name as ui.packageName on top of the three defaults.
     */
    public CMMRequestBuilder(String packageName) {
        this();
        this.cmmParams.put(URL_PARAM_UIPACKAGENAME, new String[] {packageName});
    }

    /**
     * Returns the augmenter parameters.
     */
    public Map<String, String[]> getCMMParams() {
        return this.cmmParams;
    }

    /**
     * Gets request information for the provider to action on.
     *
     * @param entry  result entry for the search result.
     * @param origRequest original request used to get the result.
     * @return RequestInformation to allow the provider to process the request.
     */
    public RequestInformation getProviderRequest(EntryType entry, RequestInformation origRequest) {
        // type check:
        if (!"CMM".equalsIgnoreCase(ATOMHelper.getCSItemType(entry))) {
            return null;
        }

        LinkType selfLink = null;
        for (LinkType link : entry.getLinkList()) {
            if ("self".equalsIgnoreCase(link.getRel())) {
                selfLink = link;
                break;
            }
        }

        // without a self link we wouldn't know what to process.
        if (selfLink == null) {
            return null;
        }

        String href = selfLink.getHref();
        // Copies at most the ui.object, id and type tokens from the self link into the shared map,
        // replacing earlier values.
        augmentParams(href, this.cmmParams);

        URLInformation origUrlInfo = origRequest.getUrlInfo();
        String path = origUrlInfo.getPathInfo();
        // Every "search" in the path becomes "mms", so "/atom/search" turns into "/atom/mms".
        path = path.replace("search", MMSURL_PREFIX);
        URLInformation urlInfo = origUrlInfo.cloneWithPathInfo(path);

        String titleValue = getEntryTitle(entry);
        // An entry without a usable title is sent with the literal name "name".
        if (titleValue == null) {
            titleValue = URL_PARAM_NAME_DEFAULT;
        }
        this.cmmParams.put(URL_PARAM_NAME, new String[] {titleValue});

        return new RequestInformation(origRequest, 0, urlInfo, this.cmmParams);
    }

    /**
     * Gets the entry title. If title is null
     *
     * @param entry
     * @return null otherwise return the title content
     */
    public static String getEntryTitle(EntryType entry) {

        String title = null;
        TextType tt = entry.getTitle();

        if (tt != null && !tt.isEmpty()) {
            title = tt.getContent();
        }

        return title;
    }

    /**
     * provides a utility to augment the cmm tokens.
     * @param sourceHref source to get the tokens from
     * @param cmmParams map to populate.
     */
    public static void augmentParams(String sourceHref, Map<String, String[]> cmmParams) {
        if (sourceHref == null) {
            return;
        }

        //xml decode
        StringBuilder sb = new StringBuilder();
        EncodingUtils.xmldecode(sourceHref, sb);
        StringTokenizer st = new StringTokenizer(sb.toString(), "&", false);
        int counter = 0;

        // Counter checks run before each token, so up to four matching tokens are copied; later
        // matches are ignored.
        while (st.hasMoreTokens() && counter <= 3) {
            String curToken = st.nextToken();
            // A token without "=" gives -1 here and is skipped.
            int pos = curToken.indexOf("=");
            if (pos < 0) {
                continue;
            }

            String key = curToken.substring(0, pos);
            String val = curToken.substring(pos + 1);

            // Prefix match, so "identity=x" also counts as "id" and is stored under the key
            // "identity".
            if (curToken.startsWith(URL_PARAM_UIOBJECT) || curToken.startsWith(URL_PARAM_ID)) {
                cmmParams.put(key, new String[] {val});
                counter++;
            }

            if (curToken.startsWith(URL_PARAM_TYPE)) {
                // Type values are lowercased with Locale.US so the result does not depend on the
                // server's default locale.
                cmmParams.put(key, new String[] {val.toLowerCase(Locale.US)});
                counter++;
            }

        }
    }
}

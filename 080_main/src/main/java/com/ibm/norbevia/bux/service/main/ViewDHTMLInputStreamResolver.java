/*
 * Builds the named byte streams that a ParameterizedInputStream splices into the main view's page
 * templates wherever a $name appears. The load methods fill the per-instance templateParameters
 * map from request parameters and headers, configuration values, bundle templates, widget
 * definition XML files, UI profile JSON files, OSGi feature-checker services and content-manager
 * requests run in parallel on a shared thread pool. getSubstitutionStream then answers each
 * lookup, letting selected request parameters win over the map. Template, widget definition and
 * profile bytes are cached in static maps shared by every instance, each guarded by synchronizing
 * on the map itself. loadAllSubstitutionParameters fixes the call order, and the debug dump must
 * come last because it reads everything loaded before it.
 */
package com.ibm.norbevia.bux.service.main;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.BUXFeatureChecker;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.http.RequestCookie;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.RequestInformationFetcher;
import com.ibm.norbevia.bux.http.RequestPart;
import com.ibm.norbevia.bux.http.ServiceRequestHelper;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.ui.ResourceLoader;
import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.io.HtmlEncode;
import com.ibm.norbevia.bux.utils.io.ParameterizedInputStream;
import com.ibm.norbevia.bux.utils.io.ParameterizedInputStreamResolver;
import com.ibm.norbevia.bux.utils.io.WrapperByteArrayInputStream;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;
import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.osgi.framework.Bundle;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.w3c.dom.Element;

/**
 * Acts as the resolver a template stream calls back with each $name; the answer is a stream of
 * bytes to insert, or null when neither the request nor templateParameters holds that name.
 */
public class ViewDHTMLInputStreamResolver implements ParameterizedInputStreamResolver {

    /**
     * Default text for layout sizes that are missing or empty, and the $ZIPIMode value when the
     * ZIPI flag is off.
     */
    private static final String ZERO = "0";
    /**
     * Profile name chosen by getUIProfileNameFromRequest for the mobile container when no explicit
     * profile parameter is given.
     */
    private static final String _MOBILE = "_mobile";
    /**
     * Compared, case-sensitively, with the container request parameter by getUserRole and
     * getUIProfileNameFromRequest.
     */
    private static final String MOBILE = "mobile";
    /**
     * Both advanced keys are read with getValue(name, false) and count as on only when the value
     * equals "true", ignoring case.
     */
    private static final String ADVANCED_VARIABLE_ZIPI_ENABLED = "DISP.zipi.enabled"; //$NON-NLS-1$
    private static final String ADVANCED_VARIABLE_ZIPI_VERBOSE_MODE = "CWZipiVerboseMode"; //$NON-NLS-1$

    /**
     * Read-only name/stream pair returned by each content-manager task, so that the thread calling
     * invokeAll stores the task results in templateParameters.
     */
    private static final class TemplateParametersMapEntry implements Map.Entry<String,ByteArrayInputStream> {
        private final String key;
        private final ByteArrayInputStream value;
        
        TemplateParametersMapEntry(final String key, final ByteArrayInputStream value) {
            this.key = key;
            this.value = value;
        }
        
        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public ByteArrayInputStream getValue() {
            return this.value;
        }

        /**
         * Entries are fixed once built; any attempt to replace the value throws.
         */
        @Override
        public ByteArrayInputStream setValue(final ByteArrayInputStream value) {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Action names whose timing is wanted only in ZIPI verbose mode; isZIPINeeded returns false
     * for these unless verbose mode is on. All three non-dashboard task names are listed, and
     * "icd.open" is not.
     */
    private static final Set<String> verboseModeOnlyTimerSet = new HashSet<String>(3);
    
    static {
        verboseModeOnlyTimerSet.add("icd.favorites"); //$NON-NLS-1$
        verboseModeOnlyTimerSet.add("icd.userPreferences"); //$NON-NLS-1$
        verboseModeOnlyTimerSet.add("icd.accountInfo"); //$NON-NLS-1$
    }
    
    /**
     * Shared by the static extractPathInfo and by instance methods, so it is keyed on the class
     * name rather than on an instance.
     */
    private static final BUXTraceLogger traceLogger = BUXLoggerFactory.getLogger(ViewDHTMLInputStreamResolver.class.getName());
    
    /**
     * Bundle resource paths read through ResourceLoader by getWidgetMicroFormatTemplateAsStream;
     * each is loaded once, stripped of tabs and newlines, and kept in microFormatsCache under this
     * path.
     */
    private static final String TEMPLATE_GUIDANCE_PAGE_MICROFORMAT_ALL_FILE = "/data/templates/guidancepage_microformat_full.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_GUIDANCE_PAGE_DIV_FILE = "/data/templates/guidancepage_div.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_GUIDANCE_PAGE_MICROFORMAT_CONTENTS_FILE = "/data/templates/guidancepage_microformat_content.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_BANNER_MICROFORMAT_CONTENTS_FILE = "/data/templates/banner_microformat_content.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_CONTENTPANE_MICROFORMAT_CONTENTS_FILE = "/data/templates/contentpane_microformat_content.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_COLLABORATIONPANE_MICROFORMAT_CONTENTS_FILE = "/data/templates/collaborationpane_microformat_content.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_PRINTCSS_CONTENTS_FILE = "/data/templates/printcss.vm"; //$NON-NLS-1$
    
    /**
     * Banner-only templates, loaded only when uicheck reports the banner as shown; otherwise their
     * parameters become empty streams.
     */
    private static final String TEMPLATE_PRELOAD_BANNER = "/data/templates/preloadbanner.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_BANNER_DIV = "/data/templates/bannerdiv.vm"; //$NON-NLS-1$

    /**
     * The ".m" variant is chosen when the request is in embedded mobile mode, the other one for
     * every other request.
     */
    private static final String TEMPLATE_EXTRA_JS_M = "/data/templates/extrajs.m.vm"; //$NON-NLS-1$
    private static final String TEMPLATE_EXTRA_JS = "/data/templates/extrajs.vm"; //$NON-NLS-1$

    /**
     * Encoded once at class load; toStream(byte[]) and the getters wrap these arrays in new
     * streams, so each stream keeps its own read position.
     */
    private static final byte[] FALSE_BYTES = getUTF8Bytes(Boolean.toString(false));
    private static final byte[] TRUE_BYTES = getUTF8Bytes(Boolean.toString(true));
    private static final byte[] NULL_BYTES = getUTF8Bytes("null"); //$NON-NLS-1$
    private static final byte[] MAPPED_CONTENT_FOLDER_BYTES = getUTF8Bytes("/bux.main"); //NOTE: virtual folder mapped to bux/main ContentLocale service proxy  $NON-NLS-1$
    /**
     * Published as $controllerNS for every request.
     */
    private static final byte[] NAMESPACE_ID = getUTF8Bytes("ICDNS0"); //$NON-NLS-1$
    /**
     * Both names are also members of embeddedParameters, so the text stored under them is itself
     * scanned for $names when substituted.
     */
    private static final String TEMPLATE_PARAMETER_NAME_VIEWER_PRELOAD = "$viewerDefinitionPreloadJS"; //$NON-NLS-1$
    private static final String TEMPLATE_VAR_GUIDANCE_PAGE_MF_REF="$var_guidancepage_mf_ref"; //$NON-NLS-1$
    
    /**
     * One zero-length stream shared by every resolver and every empty parameter;
     * getSubstitutionStream resets it before returning it, and a read on it reports end of stream
     * at once.
     */
    static final ByteArrayInputStream EMPTY_BYTES = new ByteArrayInputStream(new byte[] {});

    /**
     * Marker that extractPathInfo looks for inside the src parameter; the text after it is
     * URL-decoded and used as the path info.
     */
    private static final String PATHINFO = "pathinfo="; //$NON-NLS-1$
    
    /**
     * getLConFeaturesURIsString joins entries as key^url separated by |, so a map {a=u1, b=u2}
     * becomes "a^u1|b^u2" in key-set order.
     */
    private static final String LCON_FEATURES_URLS_DELMIMTER = "|"; //$NON-NLS-1$
    private static final String LCON_FEATURE_KEYVALUE_SPLITTER = "^"; //$NON-NLS-1$
    
    /**
     * Configuration keys read through getValue(name, true); each getter trims the value and falls
     * back to a fixed default when the key is absent or the text is not recognised.
     */
    private static final String CPS_RSS_ALLOW_UNSAFE_CHARACTER = "CPSRssAllowUnsafeCharacters"; //$NON-NLS-1$
    private static final String CW_HIDE_LAUNCH_CWA_OPTION = "CW_HIDE_LAUNCH_CWA_OPTION"; //$NON-NLS-1$
    private static final String CW_CUSTOM_HELP_URL = "CW_CUSTOM_HELP_URL"; //$NON-NLS-1$
    private static final String CW_SYNC_NEW_WIDGETS_DEFAULT = "CW_SYNC_NEW_WIDGETS_DEFAULT"; //$NON-NLS-1$
    private static final String CW_VIEWER_CONCURRENT_OPEN_REQUESTS = "CW_VIEWER_CONCURRENT_OPEN_REQUESTS"; //$NON-NLS-1$
    private static final String CW_USE_IE_COMPATIBILITY_MODE = "CW_USE_IE_COMPATIBILITY_MODE"; //$NON-NLS-1$
    private static final String CW_IE_WHITESPACE_FIX = "CW_IE_WHITESPACE_FIX"; //$NON-NLS-1$
    /**
     * When this key's trimmed value equals NORBEVIA_PRODUCT_EDITION_MID_MARKET ignoring case,
     * $NorbeviaExpressMode becomes true.
     */
    private static final String NORBEVIA_PRODUCT_EDITION = "edition"; // adv var.  //$NON-NLS-1$
    private static final String NORBEVIA_PRODUCT_EDITION_MID_MARKET = "mid-market"; // express mode value //$NON-NLS-1$
    /**
     * Profile files live at <platform base path>/configuration/icd/customization/<name>.json;
     * getUIProfilesAsStream rejects names whose canonical path falls outside this folder.
     */
    private static final String UI_PROFILE_JSON_LOCATION = "/configuration/icd/customization/"; //$NON-NLS-1$
    private static final String UI_PROFILE_DEFAULT_NAME = "default"; //$NON-NLS-1$
    
    /**
     * Read by getEnableCWtoCWAlaunch, which yields true unless the value is exactly true or false
     * after trimming and lower-casing.
     */
    private static final String CW_ENABLE_CW_TO_CWA_LAUNCH_ON_CHROME = "ENABLE_CW_TO_CWA_LAUNCH_ON_CHROME"; //$NON-NLS-1$
    private static final String CW_ENABLE_CW_TO_CWA_LAUNCH_ON_SAFARI = "ENABLE_CW_TO_CWA_LAUNCH_ON_SAFARI"; //$NON-NLS-1$

    /**
     * Fixed parameter maps handed to content-manager requests and to createThreadSafeDuplicate;
     * they are unmodifiable because every task and every resolver shares the same instances.
     */
    static final Map<String, String[]> jsonServiceRequestHelperParameters;
    static final Map<String, String[]> jsonEntryServiceRequestHelperParameters;

    static {
        Map<String, String[]> tempJsonServiceRequestHelperParameters = new HashMap<String, String[]>();
        // The key only has to be present, so its value is a one-element array holding an empty
        // string.
        tempJsonServiceRequestHelperParameters.put("json", new String[] { new String() }); //$NON-NLS-1$
        jsonServiceRequestHelperParameters = Collections.unmodifiableMap(tempJsonServiceRequestHelperParameters);

        Map<String, String[]> tempEntryJsonServiceRequestHelperParameters = new HashMap<String, String[]>();
        tempEntryJsonServiceRequestHelperParameters.put("json", new String[] { new String() }); //$NON-NLS-1$
        tempEntryJsonServiceRequestHelperParameters.put("entry", new String[] { new String() }); //$NON-NLS-1$
        jsonEntryServiceRequestHelperParameters = Collections.unmodifiableMap(tempEntryJsonServiceRequestHelperParameters);
    }

    /**
     * overrideParameters lists the template names a request parameter may replace even when
     * acceptAllParameters is false, encodeParameters the names whose request values are
     * XML-encoded first, and embeddedParameters the names whose values are wrapped for nested
     * substitution.
     */
    private static final Set<String> overrideParameters;
    private static final Set<String> encodeParameters;
    private static final Set<String> embeddedParameters;

    static {
        Set<String> tempOverrideParameters = new HashSet<String>();
        // Each name carries the leading $, which getRequestParameterValueForSubstitution strips
        // before looking up the request parameter, so ?dir=rtl overrides $dir.
        tempOverrideParameters.add("$src"); //$NON-NLS-1$
        tempOverrideParameters.add("$debug"); //$NON-NLS-1$
        tempOverrideParameters.add("$dir"); //$NON-NLS-1$
        tempOverrideParameters.add("$gohome"); //$NON-NLS-1$
        tempOverrideParameters.add("$comment"); //$NON-NLS-1$
        tempOverrideParameters.add("$dojoTheme"); //$NON-NLS-1$
        tempOverrideParameters.add("$tcpos");         //$NON-NLS-1$
        overrideParameters = Collections.unmodifiableSet(tempOverrideParameters);

        // Holds the same seven names as overrideParameters, so every request override goes through
        // EncodingUtils.xmlencode before reaching the page.
        Set<String> tempEncodeParameters = new HashSet<String>();
        tempEncodeParameters.add("$debug"); //$NON-NLS-1$
        tempEncodeParameters.add("$dojoTheme"); //$NON-NLS-1$
        tempEncodeParameters.add("$src"); //$NON-NLS-1$
        tempEncodeParameters.add("$dir"); //$NON-NLS-1$
        tempEncodeParameters.add("$gohome"); //$NON-NLS-1$
        tempEncodeParameters.add("$comment"); //$NON-NLS-1$
        tempEncodeParameters.add("$tcpos"); //$NON-NLS-1$
        encodeParameters = Collections.unmodifiableSet(tempEncodeParameters);

        // Values of these names contain further $names, for example the time logger script's
        // $mainFolder, and getSubstitutionStream wraps them in a ParameterizedInputStream backed
        // by this resolver.
        Set<String> tempEmbeddedParameters = new HashSet<String>();
        tempEmbeddedParameters.add("$timeLoggerScript"); //$NON-NLS-1$
        tempEmbeddedParameters.add("$var_guidancepage_mf"); //$NON-NLS-1$
        tempEmbeddedParameters.add("$gpmf"); //$NON-NLS-1$
        tempEmbeddedParameters.add("$var_banner_mf"); //$NON-NLS-1$
        tempEmbeddedParameters.add("$var_contentpane_mf"); //$NON-NLS-1$
        tempEmbeddedParameters.add("$var_collaborationpane_mf"); //$NON-NLS-1$
        tempEmbeddedParameters.add(TEMPLATE_VAR_GUIDANCE_PAGE_MF_REF);
        tempEmbeddedParameters.add(TEMPLATE_PARAMETER_NAME_VIEWER_PRELOAD);
        tempEmbeddedParameters.add("$printcss"); //$NON-NLS-1$
        tempEmbeddedParameters.add("$preloadbanner"); //$NON-NLS-1$
        tempEmbeddedParameters.add("$extrajs"); //$NON-NLS-1$

        embeddedParameters = Collections.unmodifiableSet(tempEmbeddedParameters);
    }

    /**
     * Drops character events made only of whitespace that follow directly on a start or end tag,
     * which keeps indentation out of widget XML before it is serialised into a JavaScript string.
     * It keeps state between calls, so getWidgetDefinitionAsStream creates a fresh one for each
     * file.
     */
    private static final class WhiteSpaceStreamFilter implements StreamFilter {
        /**
         * Zero means no event has been seen yet; the StAX event constants used here are all
         * positive.
         */
        private int lastType = 0;

        public WhiteSpaceStreamFilter() {
        }

        public boolean accept(XMLStreamReader reader) {
            int type = reader.getEventType();
            boolean bRet = true;

            // A character event is rejected only when the previous event was a tag and
            // StaxUtils.isWhiteSpace accepts it; text next to other text, comments or the document
            // start is kept.
            if (lastType > 0 && (XMLStreamConstants.END_ELEMENT == lastType || XMLStreamConstants.START_ELEMENT == lastType) && XMLStreamConstants.CHARACTERS == type
                    && StaxUtils.isWhiteSpace(reader)) {
                bRet = false;
            }
            // Recorded even for rejected events, so in a run of character events only the first
            // one after a tag is tested.
            lastType = reader.getEventType();

            return bRet;
        }
    }

    /**
     * Package-visible so that the anonymous content-manager tasks and the debug dump can read the
     * original request.
     */
    final RequestInformation requestInfo;
    /**
     * Keyed by template name including the $; a later put for the same name replaces the earlier
     * stream, which is how load order decides the final value.
     */
    final private Map<String, ByteArrayInputStream> templateParameters = new HashMap<String, ByteArrayInputStream>((64));
    private final BiBusConfiguration bibusConfig;
    /**
     * Supplies template resources to ResourceLoader and the bundle context used to get and release
     * feature-checker services.
     */
    private final Bundle resourceBundle;
    private final boolean isDebug;
    /**
     * When true, any request parameter can replace the template parameter of the same name, not
     * just those in overrideParameters.
     */
    private final boolean acceptAllParameters;

    /**
     * Static caches keyed by template path, widget file location and profile name; each holds
     * bytes produced on first use and reused by every later request.
     */
    private static final Map<String, byte[]> microFormatsCache = new HashMap<String, byte[]>();
    private static final Map<String, byte[]> widgetDefinitionsCache = new HashMap<String, byte[]>();
    private static final Map<String, byte[]> uiProfilesCache = new HashMap<String, byte[]>();

    /**
     * Cached pool shared by all resolvers for the content-manager tasks; after cleanup() shuts it
     * down, invokeAll rejects new tasks.
     */
    private static ExecutorService contentManagerThreadPool = Executors.newCachedThreadPool();

    /**
     * loadContentManagerSubstitutionParameters calls isShowBanner on it without a null test, so it
     * needs a non-null value; the microformat and widget definition loaders treat null as every
     * pane hidden.
     */
    private UIFeatureCheck uicheck;

    /**
     * Cleans up any static objects that need to be shutdown.
     */
    public static void cleanup() {
        contentManagerThreadPool.shutdown();
    }

    /**
     * bibusConfig may be null, in which case most configuration-driven values fall back to
     * defaults, but the content-manager and widget definition loaders throw NullPointerException.
     */
    public ViewDHTMLInputStreamResolver(Bundle resourceBundle, RequestInformation requestInfo, BiBusConfiguration bibusConfig, boolean acceptAllParameters, UIFeatureCheck uifeaturecheck) {
        super();
        if (resourceBundle == null) {
            throw new NullPointerException();
        }
        if (requestInfo == null) {
            throw new NullPointerException();
        }
        this.resourceBundle = resourceBundle;
        this.requestInfo = requestInfo;
        this.bibusConfig = bibusConfig;
        // We can safely cache the debug parameter, since it always influences
        // substituted template parameters
        this.isDebug = Boolean.parseBoolean(getRequestParameterValue("debug", Boolean.toString(false))); //$NON-NLS-1$
        // Stored before uicheck is set; neither field is read by the constructor itself.
        this.acceptAllParameters = acceptAllParameters;
        this.uicheck = uifeaturecheck;
    }

    /**
     * A request parameter allowed to override the name wins; otherwise the stored map value is
     * used, and null is returned when both are missing. With acceptAllParameters false and ?dir=x,
     * $dir yields the XML-encoded "x" even though loadRequestSubstitutionParameters stored "ltr"
     * or "rtl".
     */
    @Override
    public InputStream getSubstitutionStream(final String name) {
        // First check if it's in the request parameters
        ByteArrayInputStream substitutionStream = getRequestParameterValueForSubstitution(name);

        // If it's not in the request parameters, check the templateParameters
        // cache map
        if (substitutionStream == null) {
            substitutionStream = templateParameters.get(name);
        }

        if (substitutionStream == null) {
            return null;
        }
        else {
            // The same stream object is handed out each time a name recurs in a template; without
            // rewinding, the second occurrence would read nothing.
            substitutionStream.reset();

            if (embeddedParameters.contains(name)) {
                // Nested $names inside the value are resolved by this same resolver, so they see
                // the same overrides and map.
                return new ParameterizedInputStream(ViewDHTMLInputStreamResolver.this, substitutionStream);
            }
            else {
                return substitutionStream;
            }
        }
    }

    /**
     * Yields "0" when ZIPI is off, "2" when it is on in verbose mode and "1" when it is on without
     * verbose mode.
     */
    private ByteArrayInputStream getZIPIMode() {
        if (!isZIPIEnabled()) {
            return toStream(ZERO);
        }

        if (isZIPIVerboseMode()) {
            return toStream("2"); //$NON-NLS-1$
        }
        else {
            return toStream("1"); //$NON-NLS-1$
        }
    }

    /**
     * Enabled without verbose mode, "icd.favorites" yields false and any name outside
     * verboseModeOnlyTimerSet yields true; with verbose mode every name yields true, and with ZIPI
     * off or no configuration every name yields false.
     */
    private boolean isZIPINeeded(String actionName) {
        boolean result = false;
        if ((bibusConfig != null) && isZIPIEnabled()) {
            if (isZIPIVerboseMode()) {
                result = true;
            }
            else {
                result = (!verboseModeOnlyTimerSet.contains(actionName));
            }
        }
        return result;
    }

    private boolean isZIPIVerboseMode() {
        if (bibusConfig != null) {
            return "true".equalsIgnoreCase(bibusConfig.getValue(ADVANCED_VARIABLE_ZIPI_VERBOSE_MODE, false)); //$NON-NLS-1$
        }
        else {
            return false;
        }
    }

    private boolean isZIPIEnabled() {
        if (bibusConfig != null) {
            return "true".equalsIgnoreCase(bibusConfig.getValue(ADVANCED_VARIABLE_ZIPI_ENABLED, false)); //$NON-NLS-1$
        }
        else {
            return false;
        }
    }

    /**
     * Builds one task per content source, runs them together on the shared pool and stores each
     * returned entry under its name. The helpers map must hold $userPreferences and $userAccount,
     * $favorites when the banner is shown, and $dbspec when a dashboard is embedded; a missing
     * helper throws NullPointerException while the task is being built, before anything runs.
     */
    public void loadContentManagerSubstitutionParameters(final Map<String, ServiceRequestHelper> helpers) {
        // bibus configuration is used to get the URI of the content manager.
        if (bibusConfig == null) {
            throw new NullPointerException();
        }
        // With no content managers configured the method returns before setting $dbspec, the
        // layout sizes, $favorites, $userPreferences or $userAccount.
        if ((bibusConfig.getContentManagers() == null) || bibusConfig.getContentManagers().isEmpty()) {
            return;
        }
        // Start collecting content information concurrently

        Collection<BUXCallable<TemplateParametersMapEntry>> callables = new ArrayList<BUXCallable<TemplateParametersMapEntry>>();

        final String srcParam = getRequestParameterValue("src", null); //$NON-NLS-1$

        String userAgent = getRequestHeaderValue("User-Agent", null); //$NON-NLS-1$

        boolean embedDBSpec = true;
        if (userAgent != null) {
            // Determine if we should embed the dbspec for this agent
            int IEStringIndex = userAgent.indexOf("MSIE"); //$NON-NLS-1$

            // Only agents carrying the MSIE token are checked; all other agents, and requests
            // without a User-Agent header, keep the dashboard embedded.
            if (IEStringIndex > -1) {
                // In IE
                String IEMajorVersionString = userAgent.substring(IEStringIndex + 4).split("\\.")[0].trim(); //$NON-NLS-1$
                int IEMajorVersion = Integer.parseInt(IEMajorVersionString);

                // Since isIECompatibilityModeActive defaults to true, turning the whitespace fix
                // on stops embedding for every MSIE agent unless compatibility mode is set to
                // false, in which case only versions below 9 are affected.
                if (isIEWhitespaceFixActive() && (IEMajorVersion < 9 || isIECompatibilityModeActive())) {
                    embedDBSpec = false;
                }
            }
        }

        // The dashboard task runs only for a src request that passed the agent check; otherwise
        // the layout sizes get their "0" defaults and no $dbspec is stored.
        if (srcParam != null && embedDBSpec) {
            // Unlike the other tasks, its ZIPI flag comes straight from isZIPIEnabled rather than
            // isZIPINeeded.
            callables.add(new BUXCallable<TemplateParametersMapEntry>("icd.open", srcParam, isZIPIEnabled()) { //$NON-NLS-1$
                        private final ServiceRequestHelper helper;
                        private final Map<String, String[]> dbSpecEntryServiceRequestHelperParameters;
                        private final RequestInformation localRequestInfo;

                        {
                            helper = helpers.get("$dbspec"); //$NON-NLS-1$
                            if (helper == null) {
                                throw new NullPointerException("No registered helper for parameter: $dbspec"); //$NON-NLS-1$
                            }
                            // Sized for a small parameter set with load factor 1.0, so it is not
                            // resized until it holds more than 15 entries.
                            dbSpecEntryServiceRequestHelperParameters = new HashMap<String, String[]>(15, 1.0f);
                            
                            Map<String, String[]> origParams = ViewDHTMLInputStreamResolver.this.requestInfo.getParameters();
                            
                            // The original request parameters are copied first so that the three
                            // puts below replace any request values with the same names.
                            if (origParams != null) {
                                // dbSpecEntryServiceRequestHelperParameters should be an exact copy of the original
                                // REST request parameters
                                dbSpecEntryServiceRequestHelperParameters.putAll(origParams);
                            }

                            dbSpecEntryServiceRequestHelperParameters.put("json", new String[] { new String() }); //$NON-NLS-1$
                            dbSpecEntryServiceRequestHelperParameters.put("entry", new String[] { new String() }); //$NON-NLS-1$
                            dbSpecEntryServiceRequestHelperParameters.put("action", new String[] { new String("run") }); //$NON-NLS-1$ //$NON-NLS-2$
                            // Gives the worker its own request copy, with fresh headers, cookies
                            // and locales and a no-cache header, instead of the object the caller
                            // thread keeps using.
                            localRequestInfo = createThreadSafeDuplicate(requestInfo, dbSpecEntryServiceRequestHelperParameters, true);
                        }

                        @Override
                        public TemplateParametersMapEntry callImpl() throws Exception {
                            // Derives the content path from the src parameter, either from its
                            // pathinfo= part or from whatever follows the request URL inside it.
                            String pathInfo = extractPathInfo(srcParam, ViewDHTMLInputStreamResolver.this.requestInfo.getUrlInfo().getRequestURL());
                            Map<String, String> extraInfo = new HashMap<String, String>();
                            // extraInfo is filled by the helper; the keys read afterwards are the
                            // four layout sizes and dashboardObjectPath.
                            InputStream resultStream = helper.executeRequest_noCopy(localRequestInfo, pathInfo, dbSpecEntryServiceRequestHelperParameters, true, extraInfo);
                            if (extraInfo != null) {
                                // Copies the reported layout sizes into $wkpht, $wkpwd,
                                // $firsttabht and $firsttabwd, writing "0" for any that are
                                // missing or empty.
                                addExtraInfo(extraInfo);
                            }
                            
                            String sPath = extraInfo.get("dashboardObjectPath");
                            if (sPath != null) {
                                updateZipiObjectPath(sPath);
                            }
                            InputStream bodyStream = EMPTY_BYTES;

                            if (resultStream != null) {
                                // The dashboard response is wrapped in HtmlEncode as it is read;
                                // without a response $dbspec becomes the shared empty stream.
                                bodyStream = WrapperByteArrayInputStream.create_noopReset(new HtmlEncode(resultStream));
                            }

                            return new TemplateParametersMapEntry("$dbspec", (ByteArrayInputStream) bodyStream); //$NON-NLS-1$
                        }
                    });
        } else {
            // We did not request a dashboard, dump in defualt template values for the dbspec as well

            addDefaultExtraInfo();
        }

        // Favorites are fetched only when the banner is shown; otherwise $favorites holds the
        // literal null so the page script still receives a value.
        if (this.uicheck.isShowBanner()) {
            callables.add(new BUXCallable<TemplateParametersMapEntry>("icd.favorites", null, isZIPINeeded("icd.favorites")) { //$NON-NLS-1$ //$NON-NLS-2$
                        private final ServiceRequestHelper helper;
                        private final RequestInformation localRequestInfo;

                        {
                            helper = helpers.get("$favorites"); //$NON-NLS-1$
                            if (helper == null) {
                                throw new NullPointerException("No registered helper for parameter: $favorites"); //$NON-NLS-1$
                            }
                            localRequestInfo = createThreadSafeDuplicate(requestInfo, jsonServiceRequestHelperParameters, true);
                        }

                        @Override
                        public TemplateParametersMapEntry callImpl() throws Exception {
                            // safeNull turns a null response into the text null rather than an
                            // empty value.
                            String favoritesJson = helper.executeRequest(localRequestInfo, "/feeds/cm/path/~/favorites", jsonServiceRequestHelperParameters, true); //$NON-NLS-1$
                            updateZipiObjectPath("~/favorites"); //$NON-NLS-1$
                            return new TemplateParametersMapEntry("$favorites", safeNull(favoritesJson)); //$NON-NLS-1$
                        }
                    });
        }
        else {
            templateParameters.put("$favorites", toStream(NULL_BYTES)); //$NON-NLS-1$
        }
        
        // Always put user resource.
        callables.add(new BUXCallable<TemplateParametersMapEntry>("icd.userPreferences", null, isZIPINeeded("icd.userPreferences")) { //$NON-NLS-1$ //$NON-NLS-2$
                    private final ServiceRequestHelper helper;
                    private final RequestInformation localRequestInfo;

                    {
                        helper = helpers.get("$userPreferences"); //$NON-NLS-1$
                        if (helper == null) {
                            throw new NullPointerException("No registered helper for parameter: $userPreferences"); //$NON-NLS-1$
                        }
                        localRequestInfo = createThreadSafeDuplicate(requestInfo, jsonServiceRequestHelperParameters, true);
                    }

                    @Override
                    public TemplateParametersMapEntry callImpl() throws Exception {
                        String userPreferencesJson = helper.executeRequest(localRequestInfo, "/feeds/account/preferences/cm", jsonServiceRequestHelperParameters, true); //$NON-NLS-1$
                        updateZipiObjectPath("~/account/preferences"); //$NON-NLS-1$
                        return new TemplateParametersMapEntry("$userPreferences", safeNull(userPreferencesJson)); //$NON-NLS-1$
                    }
                });

        // The account request also sends the entry parameter, through
        // jsonEntryServiceRequestHelperParameters.
        callables.add(new BUXCallable<TemplateParametersMapEntry>("icd.accountInfo", null, isZIPINeeded("icd.accountInfo")) { //$NON-NLS-1$ //$NON-NLS-2$
                    private final ServiceRequestHelper helper;
                    private final RequestInformation localRequestInfo;

                    {
                        helper = helpers.get("$userAccount"); //$NON-NLS-1$
                        if (helper == null) {
                            throw new NullPointerException("No registered helper for parameter: $userAccount"); //$NON-NLS-1$
                        }
                        localRequestInfo = createThreadSafeDuplicate(requestInfo, jsonEntryServiceRequestHelperParameters, true);
                    }

                    @Override
                    public TemplateParametersMapEntry callImpl() throws Exception {
                        String userAccountInfoJson = helper.executeRequest(localRequestInfo, "/feeds/cm/path/~/account", jsonEntryServiceRequestHelperParameters, true); //$NON-NLS-1$
                        updateZipiObjectPath("~/account");  ////$NON-NLS-1$
                        return new TemplateParametersMapEntry("$userAccount", safeNull(userAccountInfoJson)); //$NON-NLS-1$
                    }
                });

        try {
            // invokeAll blocks until every task has finished or failed and returns futures in the
            // order the tasks were added, so entries are stored in that order on this thread.
            List<Future<TemplateParametersMapEntry>> results = contentManagerThreadPool.invokeAll(callables);
            for (Future<TemplateParametersMapEntry> result : results) {
                // A task that returns no entry is treated as an error rather than leaving its
                // parameter unset.
                if (result.get() == null) {
                    throw new IllegalStateException();
                }
                templateParameters.put(result.get().getKey(), result.get().getValue());
            }
        }
        catch (ExecutionException e) {
            if (e.getCause() instanceof BUXException) {
                throw (BUXException) e.getCause();
            }
            throw new BUXException(e.getCause());
        }
        catch (InterruptedException e) {
            throw new BUXException(e);
        }
    }

    /**
     * Publishes the four layout sizes reported for a dashboard, substituting "0" for any missing
     * or empty size; a null map sets all four to "0".
     */
    protected void addExtraInfo(Map<String, String> extraInfo) {
        if (extraInfo != null) {
            String ht = extraInfo.get("wkpht"); //$NON-NLS-1$                
            String wd = extraInfo.get("wkpwd"); //$NON-NLS-1$
            String firstTabHt = extraInfo.get("firsttabht"); //$NON-NLS-1$
            String firstTabWd = extraInfo.get("firsttabwd"); //$NON-NLS-1$

            templateParameters.put("$wkpht", toStream(nonEmpty(ht))); //$NON-NLS-1$
            templateParameters.put("$wkpwd", toStream(nonEmpty(wd))); //$NON-NLS-1$ 
            templateParameters.put("$firsttabht", toStream(nonEmpty(firstTabHt))); //$NON-NLS-1$  
            templateParameters.put("$firsttabwd", toStream(nonEmpty(firstTabWd))); //$NON-NLS-1$
        }
        else {
            addDefaultExtraInfo();
        }
    }

    /**
     * Used when no dashboard is embedded, so templates that reference the layout sizes always find
     * a numeric value.
     */
    private void addDefaultExtraInfo() {
        templateParameters.put("$wkpht",  toStream((ZERO))); //$NON-NLS-1$                
        templateParameters.put("$wkpwd",  toStream((ZERO))); //$NON-NLS-1$ 
        templateParameters.put("$firsttabht",  toStream((ZERO))); //$NON-NLS-1$  
        templateParameters.put("$firsttabwd",  toStream((ZERO))); //$NON-NLS-1$
    }

    
    /**
     * Example: null or "" becomes "0", while "300" is returned unchanged.
     */
    private String nonEmpty(String str) {
        if (str == null || str.length() <= 0) {
            return ZERO;
        }
        return str;
    }

    
    /**
     * In debug mode only, writes into $dump one line per known parameter name, sorted by the
     * TreeSet, showing the value a template would receive. It reads both request parameter names
     * and map keys, so it must run after every other loader.
     */
    public void loadDebugSubstitutionParameters() {
        if (!isDebug) {
            return;
        }

        Set<String> parameterNames = new TreeSet<String>();
        if (requestInfo.getParameters() != null) {
            for (String parameterName : requestInfo.getParameters().keySet()) {
                // Request names get a $ prefix to match template names; a request parameter that
                // may not override and has no map entry shows as "=null".
                parameterNames.add('$' + parameterName);
            }
        }
        parameterNames.addAll(templateParameters.keySet());

        // Leave the dashboard spec out of the dump
        parameterNames.remove("$dbspec"); //$NON-NLS-1$

        StringBuilder sbuf = new StringBuilder();
        for (String parameterName : parameterNames) {
            sbuf.append(parameterName.substring(1));
            // Uses the normal lookup, so the dump shows request overrides, XML encoding and nested
            // substitution exactly as a template would see them.
            InputStream value = getSubstitutionStream(parameterName);
            if (value != null) {
                StringBuilder valueBuf = new StringBuilder();
                int read = -1;
                // Reads in 32-byte chunks and decodes each chunk as UTF-8 before appending it.
                byte[] bytes = new byte[32];
                try {
                    while ((read = value.read(bytes, 0, bytes.length)) != -1) {
                        valueBuf.append(new String(bytes, 0, read, "UTF-8")); //$NON-NLS-1$
                    }
                }
                catch (Exception e) {
                    throw new BUXException(e);
                }
                String valueStr = valueBuf.toString();
                // Break up HTML comment delimiters in the dumped value
                valueStr = valueStr.replace("<!--", "< ! - -").replace("-->", "- - >"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                // The length is the character count after the comment delimiters are broken up;
                // $dir holding "ltr" dumps as dir (length=3)="ltr".
                sbuf.append(" (length=").append(valueStr.length()).append(')').append('=').append('"').append(valueStr).append('"'); //$NON-NLS-1$
            }
            else {
                sbuf.append("=null"); //$NON-NLS-1$
            }
            sbuf.append('\n');
        }
        templateParameters.put("$dump", toStream(sbuf.toString())); //$NON-NLS-1$
    }

    /**
     * Stores every value that depends only on the request, its headers and configuration: locale
     * and direction, server address, folder URLs, debug flags, role, UI profile and feature
     * switches. Names such as $gohome, $comment, $dir and $dojoTheme get defaults here that
     * request parameters may override at lookup time.
     */
    public void loadRequestSubstitutionParameters() {
        templateParameters.put("$CAF_JS_CONFIG", this.getCAFJSConfig()); //$NON-NLS-1$
        templateParameters.put("$lConFeaturesURIs", this.getLConFeaturesURIsString()); //$NON-NLS-1$
        
        templateParameters.put("$HideLaunchCWAOption", getHideLaunchCWAOption()); //$NON-NLS-1$
        templateParameters.put("$CustomHelpUrl", getCustomHelpURL()); //$NON-NLS-1$ 
        templateParameters.put("$RssAllowUnsafeCharacters", getCPSRssAllowUnsafeCharacters()); //$NON-NLS-1$
        templateParameters.put("$ZIPIMode", getZIPIMode()); //$NON-NLS-1$        
        templateParameters.put("$NorbeviaExpressMode", isNorbeviaExpressMode()); //$NON-NLS-1$        
        
        
        // Namespace ID
        templateParameters.put("$controllerNS", toStream(NAMESPACE_ID)); //$NON-NLS-1$

        // Defaults for two override names; a gohome or comment request parameter replaces them,
        // XML-encoded, when the template is read.
        templateParameters.put("$gohome", toStream(FALSE_BYTES)); //$NON-NLS-1$
        templateParameters.put("$comment", EMPTY_BYTES); //$NON-NLS-1$
        templateParameters.put("$validDomainList", getValidDomainList()); //$NON-NLS-1$

        // CAF is reported as enabled only when configuration exists and says so.
        templateParameters.put("$isCAFEnabled", toStream(bibusConfig != null && bibusConfig.isCAFEnabled() ? TRUE_BYTES : FALSE_BYTES)); //$NON-NLS-1$
        // Direction is rtl only when the configuration marks the product locale as right-to-left;
        // without configuration it is always ltr.
        templateParameters.put("$dir", toStream(bibusConfig != null && bibusConfig.isLocaleRTL(requestInfo.getProductLocale()) ? "rtl" : "ltr")); //$NON-NLS-1$ //$NON-NLS-2$
        // Locale which BUX should use
        templateParameters.put("$productLocale", toDojoLocale(requestInfo.getProductLocale())); //$NON-NLS-1$
        // Locale which content should use
        templateParameters.put("$contentLocale", toDojoLocale(requestInfo.getContentLocale())); //$NON-NLS-1$

        templateParameters.put("$localFolder", toStream(MAPPED_CONTENT_FOLDER_BYTES)); //$NON-NLS-1$

        // Information about the original BUX server
        templateParameters.put("$buxHost", toStream(requestInfo.getUrlInfo().getHost())); //$NON-NLS-1$
        templateParameters.put("$buxPort", toStream(Integer.toString(requestInfo.getUrlInfo().getPort()))); //$NON-NLS-1$
        templateParameters.put("$buxProtocol", toStream(requestInfo.getUrlInfo().getProtocol())); //$NON-NLS-1$
        templateParameters.put("$buxRequestURL", toStream(requestInfo.getUrlInfo().getRequestURL())); //$NON-NLS-1$
        templateParameters.put("$buxGateway", toStream(getRequestHeaderValue("script-name", null))); //$NON-NLS-1$ //$NON-NLS-2$
        templateParameters.put("$buxServiceURL", toStream(getRequestHeaderValue("original-script-url", null))); //$NON-NLS-1$ //$NON-NLS-2$

        templateParameters.put("$debug", toStream(isDebug ? TRUE_BYTES : FALSE_BYTES)); //$NON-NLS-1$
        // In debug mode the template gets the .uncompressed.js suffix; otherwise the suffix is
        // empty.
        templateParameters.put("$uncompressed", isDebug ? toStream(".uncompressed.js") : EMPTY_BYTES); //$NON-NLS-1$ //$NON-NLS-2$

        // Share "debug" and "embedded" parameters so that they can be used in templates for debugging and individual widget usage.
        templateParameters.put("$embedded", toStream(Boolean.toString(true).equals(getRequestParameterValue("embedded", Boolean.toString(false))) ? TRUE_BYTES : FALSE_BYTES)); //$NON-NLS-1$
         templateParameters.put("$currentUserRole", getUserRole()); //$NON-NLS-1$

        // Time logging information, inserts a JavaScript file into the page that logs times.
        templateParameters.put("$timeLoggerScript", getTimeLoggerScript()); //$NON-NLS-1$

        templateParameters.put("$SyncNewWidgetsDefault", getSyncNewWidgetsDefault()); //$NON-NLS-1$

        templateParameters.put("$ViewerConcurrentRequestLimit", getViewerConcurrentRequests()); //$NON-NLS-1$

        // add the IE compatibility mode meta tag.
        templateParameters.put("$IECompatibilityMode", getUseIECompatibilityMode()); //$NON-NLS-1$

        // add the IE white space fix    
        templateParameters.put("$IEWhitespaceFix", getIEWhitespaceFix()); //$NON-NLS-1$

        templateParameters.put("$enableCWtoCWAlaunchChrome", getEnableCWtoCWAlaunch(CW_ENABLE_CW_TO_CWA_LAUNCH_ON_CHROME)); //$NON-NLS-1$
        templateParameters.put("$enableCWtoCWAlaunchSafari", getEnableCWtoCWAlaunch(CW_ENABLE_CW_TO_CWA_LAUNCH_ON_SAFARI)); //$NON-NLS-1$

        // Defaults to an empty root, so the folder parameters below become root-relative paths
        // such as "/icd" and "/dojo17".
        String webContentRoot = getRequestHeaderValue("original-web-url", ""); //$NON-NLS-1$ //$NON-NLS-2$

        if( traceLogger.isInfoEnabled() && webContentRoot.equals("") ) {
            traceLogger.info( this.getClass().getName(), "original-web-url header is missing, assuming blank", null);
        }

        // The theme is fixed here; a dojoTheme request parameter can still replace it,
        // XML-encoded, because $dojoTheme is in overrideParameters.
        String dojoTheme = "claro"; //$NON-NLS-1$

        templateParameters.put("$dojoTheme", toStream(dojoTheme)); //$NON-NLS-1$
        templateParameters.put("$webContentURL", toStream(webContentRoot)); //$NON-NLS-1$
        templateParameters.put("$configFolder", toStream(webContentRoot + "/icd/config")); //$NON-NLS-1$ //$NON-NLS-2$
        templateParameters.put("$mainFolder", toStream(webContentRoot + "/icd")); //$NON-NLS-1$ //$NON-NLS-2$
        templateParameters.put("$dojoFolder", toStream(webContentRoot + "/dojo17")); //$NON-NLS-1$ //$NON-NLS-2$

        // The skin parameter is XML-encoded and appended to the web root; with root "/web" and no
        // skin parameter the result is "/web/skins/bux/bux".
        String skin = webContentRoot + EncodingUtils.xmlencode(getRequestParameterValue("skin", "/skins/bux/bux"), new StringBuilder()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
        templateParameters.put("$themeFolder", toStream(skin)); //$NON-NLS-1$

        templateParameters.put("$productIconPath", toStream(webContentRoot + "/skins/bux/bux/images/favicon.ico")); //$NON-NLS-1$ //$NON-NLS-2$

        // Backend URI after which the Norbevia BI Viewer can "return" to
        String backURL = getRequestParameterValue("ui.backURL", ""); //$NON-NLS-1$ //$NON-NLS-2$
        // JavaScript-encoded because the value is inserted into script text rather than HTML
        // markup.
        backURL = EncodingUtils.javascriptencode(backURL, new StringBuilder()).toString();
        templateParameters.put("$backURL", toStream(backURL)); //$NON-NLS-1$
        
        // Remarks for the current UI session
        templateParameters.put("$remUI", getRemUI());
        
        // Either the selected profile's JSON, the default profile's JSON, or "{}" when neither can
        // be read.
        templateParameters.put("$UIProfile", getUIProfile()); //$NON-NLS-1$

        // API namespace to use.
        templateParameters.put("$CwApiNamespace", toStream(EncodingUtils.xmlencode(getRequestParameterValue("api", ""), new StringBuilder()).toString()));
        
        addBuxJsVars();
    }
    
    /**
     * Empty when no configuration is present; a null CAF config value also becomes an empty stream
     * through toStream.
     */
    private ByteArrayInputStream getCAFJSConfig(){
        ByteArrayInputStream stream = toStream((bibusConfig == null) ? "" : bibusConfig.getCAFJSConfig()); //$NON-NLS-1$
        return stream;
    }

    /**
     * Web resource requests always use an empty web root and need only folder, theme and NLS file
     * list values, plus the module names from addBuxJsVars.
     */
    public void loadWebResourceRequestSubstitutionParameters() {
        String webContentRoot = ""; //$NON-NLS-1$
        
        // Web resource requests only need a few parameters
        templateParameters.put("$configFolder", toStream(webContentRoot + "/icd/config")); //$NON-NLS-1$ //$NON-NLS-2$
        String dojoTheme = "claro"; //$NON-NLS-1$
        templateParameters.put("$dojoTheme", toStream(dojoTheme)); //$NON-NLS-1$
        templateParameters.put("$webContentURL", toStream(webContentRoot)); //$NON-NLS-1$
        templateParameters.put("$mainFolder", toStream(webContentRoot + "/icd")); //$NON-NLS-1$ //$NON-NLS-2$
        templateParameters.put("$dojoFolder", toStream(webContentRoot + "/dojo17")); //$NON-NLS-1$ //$NON-NLS-2$
        String skin = webContentRoot + EncodingUtils.xmlencode(getRequestParameterValue("skin", "/skins/bux/bux"), new StringBuilder()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
        templateParameters.put("$themeFolder", toStream(skin)); //$NON-NLS-1$
        templateParameters.put("$productIconPath", toStream(webContentRoot + "/skins/bux/bux/images/favicon.ico")); //$NON-NLS-1$ //$NON-NLS-2$  

        setNLSVariables(webContentRoot);
        addBuxJsVars();
    }

    /**
     * Picks the mobile module names when the request is in embedded mobile mode and the standard
     * names otherwise.
     */
    private void addBuxJsVars() {
        if (isEmbeddedMobileModeOn()) { //if viewer mobile is enabled we use bux/core.m.js and bux/extra.m.js
            templateParameters.put("$buxcore", toStream("bux.core.m"));
            templateParameters.put("$buxextra", toStream("bux.extra.m"));
        }else {
            templateParameters.put("$buxcore", toStream("bux.core"));
            templateParameters.put("$buxextra", toStream("bux.extra"));
        }
    }

    /**
     * Lists the locale message files present on disk under <platform base path>/webcontent and
     * publishes their web URLs, one per line. The patterns accept two-letter or
     * two-letter-dash-two-letter lower-case suffixes, so buxdojo_fr.js and buxdojo_pt-br.js match
     * but buxdojo_FR.js and buxdojo_zh-hans.js do not.
     */
    private void setNLSVariables(String webContentRoot) {
        if (bibusConfig != null) {
            String location = bibusConfig.getPlatformBasePath() + "/webcontent"; //$NON-NLS-1$
            String buxdojoPrefix = webContentRoot + "/dojo17" + "/dojo/nls/"; //$NON-NLS-1$
            String enablerPrefix = webContentRoot + "/icd/iwidget/js/com/ibm/mm/enabler/nls/"; //$NON-NLS-1$
            String buxPrefix = webContentRoot + "/icd/bux/js/bux/nls/"; //$NON-NLS-1$

            StringBuilder buxdojonls = readFileList(location + "/dojo17" + "/dojo/nls/", "buxdojo_(([a-z]{2})|([a-z]{2}-[a-z]{2}))\\.js", buxdojoPrefix); //$NON-NLS-1$
            StringBuilder enablerrnls = readFileList(location + "/icd/iwidget/js/com/ibm/mm/enabler/nls/", "enabler_(([a-z]{2})|([a-z]{2}-[a-z]{2}))\\.js", enablerPrefix); //$NON-NLS-1$
            StringBuilder buxnls = readFileList(location + "/icd/bux/js/bux/nls/", "buxuimsg_(([a-z]{2})|([a-z]{2}-[a-z]{2}))\\.js", buxPrefix); //$NON-NLS-1$
            // The dialog and text editor message files share the dojo nls folder and URL prefix
            // with buxdojo.
            StringBuilder buxdialogsnls = readFileList(location + "/dojo17" + "/dojo/nls/", "buxDialogs_(([a-z]{2})|([a-z]{2}-[a-z]{2}))\\.js", buxdojoPrefix); //$NON-NLS-1$
            StringBuilder buxtexteditornls = readFileList(location + "/dojo17" + "/dojo/nls/", "buxTextEditor_(([a-z]{2})|([a-z]{2}-[a-z]{2}))\\.js", buxdojoPrefix); //$NON-NLS-1$

            templateParameters.put("$buxdojonls", toStream(buxdojonls.toString()));
            templateParameters.put("$enablernls", toStream(enablerrnls.toString()));
            templateParameters.put("$buxnls", toStream(buxnls.toString()));
            templateParameters.put("$buxdialogsnls", toStream(buxdialogsnls.toString()));
            templateParameters.put("$buxtexteditornls", toStream(buxtexteditornls.toString()));
        } else {
            templateParameters.put("$buxdojonls", toStream(""));
            templateParameters.put("$enablernls", toStream(""));
            templateParameters.put("$buxnls", toStream(""));
            templateParameters.put("$buxdialogsnls", toStream(""));
            templateParameters.put("$buxtexteditornls", toStream(""));
        }
    }

    /**
     * Returns prefix+name for each file in baseFolder whose name fully matches pattern, joined by
     * newlines with none after the last. File.list returns null for a missing folder or on an I/O
     * error, which yields an empty result, and the order of names is whatever the file system
     * returns; ["a.js","b.js"] gives "<prefix>a.js\n<prefix>b.js".
     */
    private StringBuilder readFileList(String baseFolder, final String pattern, String prefix) {
        StringBuilder val = new StringBuilder();

        File root = new File(baseFolder);

        String[] files = root.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.matches(pattern);
            }
        });
        if (files != null) {
            int len = files.length;
            for (int i = 0; i < len; i++) {
                val.append(prefix).append(files[i]);
                if (len > 0 && (i < (len - 1))) {
                    val.append("\n");
                }
            }
        }
        return val;
    }

    /**
     * Only a value that parseBoolean reads as true after trimming hides the option; "yes", an
     * empty value or a missing key all give false.
     */
    private ByteArrayInputStream getHideLaunchCWAOption() {
        if (bibusConfig == null) {
            return new ByteArrayInputStream(FALSE_BYTES);
        }

        String result = bibusConfig.getValue(CW_HIDE_LAUNCH_CWA_OPTION, true);

        if (result == null) {
            return new ByteArrayInputStream(FALSE_BYTES);
        }
        return new ByteArrayInputStream(Boolean.parseBoolean(result.trim()) ? TRUE_BYTES : FALSE_BYTES);
    }
    
    /**
     * Without configuration the template gets the literal null; a missing key gives an empty
     * string, and any value is trimmed.
     */
    private ByteArrayInputStream getCustomHelpURL () {
        if( bibusConfig == null )
            return new ByteArrayInputStream( NULL_BYTES );
        String result = bibusConfig.getValue(CW_CUSTOM_HELP_URL, true);
        if(result == null)
            result = ""; 
        result = result.trim();
        return toStream(result);
    }
    
    /**
     * Chooses guidance page, banner, pane, print style and extra script fragments from the src
     * parameter, the UI feature checks and mobile mode. With src the guidance page is delay-loaded
     * and the content pane starts hidden; without it the full guidance page is embedded and
     * ui.action decides the content pane.
     */
    public void loadWidgetMicroFormatSubstitutionParameters() {
        String src = getRequestParameterValue("src", null); //$NON-NLS-1$
        boolean isOpenDashboard = src != null;
        
        if ( isOpenDashboard ) {
            // The guidance page microformat goes into $var_guidancepage_mf and only its div
            // template into $gpmf, so the page content is inserted separately from the
            // placeholder.
            templateParameters.put("$guidancepagedelayloaded", toStream("1"));
            templateParameters.put("$var_guidancepage_mf", getWidgetMicroFormatTemplateAsStream(TEMPLATE_GUIDANCE_PAGE_MICROFORMAT_CONTENTS_FILE));
            templateParameters.put("$gpmf", getWidgetMicroFormatTemplateAsStream(TEMPLATE_GUIDANCE_PAGE_DIV_FILE));
            templateParameters.put("$showcontentpaneonstartup", new ByteArrayInputStream(FALSE_BYTES));
        }
        else {
            templateParameters.put("$guidancepagedelayloaded", EMPTY_BYTES);
            // Without a src parameter there is no request override for $src, so it resolves to an
            // empty value instead of staying unresolved.
            templateParameters.put("$src", EMPTY_BYTES);
            templateParameters.put("$var_guidancepage_mf", EMPTY_BYTES);
            templateParameters.put("$gpmf", getWidgetMicroFormatTemplateAsStream(TEMPLATE_GUIDANCE_PAGE_MICROFORMAT_ALL_FILE));
            templateParameters.put("$gpmf", getWidgetMicroFormatTemplateAsStream(TEMPLATE_GUIDANCE_PAGE_MICROFORMAT_ALL_FILE));
            templateParameters.put(TEMPLATE_VAR_GUIDANCE_PAGE_MF_REF, getWidgetMicroFormatTemplateAsStream(TEMPLATE_GUIDANCE_PAGE_MICROFORMAT_CONTENTS_FILE));
            String uiAction = getRequestParameterValue("ui.action", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // ui.action is XML-encoded for the page, but the comparison below uses the raw value.
            templateParameters.put("$ui_action", toStream(EncodingUtils.xmlencode(uiAction, new StringBuilder()).toString()));
            // Only the exact text "new" shows the content pane at startup; "New" or any other
            // value leaves it hidden.
            templateParameters.put("$showcontentpaneonstartup", new ByteArrayInputStream((uiAction.equals("new")? TRUE_BYTES : FALSE_BYTES)));
        }

        if (uicheck != null && uicheck.isShowBanner()) {
            templateParameters.put("$var_banner_mf", getWidgetMicroFormatTemplateAsStream(TEMPLATE_BANNER_MICROFORMAT_CONTENTS_FILE));
            
            templateParameters.put("$preloadbanner", getWidgetMicroFormatTemplateAsStream(TEMPLATE_PRELOAD_BANNER)); //$NON-NLS-1$
            templateParameters.put("$bannerdiv", getWidgetMicroFormatTemplateAsStream(TEMPLATE_BANNER_DIV)); //$NON-NLS-1$
            // Adds the banner module to a module list in the template, which is why the text ends
            // with a comma.
            templateParameters.put("$bannermodule", toStream("\"bux/BannerBar\" ,")); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            templateParameters.put("$var_banner_mf", toStream(""));
            templateParameters.put("$preloadbanner", toStream("")); 
            templateParameters.put("$bannerdiv", toStream("")); 
            templateParameters.put("$bannermodule", toStream("")); 
        }
        
        if (uicheck != null && uicheck.isShowContentPane()) {
            templateParameters.put("$var_contentpane_mf", getWidgetMicroFormatTemplateAsStream(TEMPLATE_CONTENTPANE_MICROFORMAT_CONTENTS_FILE));
        } else {
            templateParameters.put("$var_contentpane_mf", toStream(""));
        }

        if (uicheck != null && uicheck.isShowCollaborationPane()) {
            templateParameters.put("$var_collaborationpane_mf", getWidgetMicroFormatTemplateAsStream(TEMPLATE_COLLABORATIONPANE_MICROFORMAT_CONTENTS_FILE));
        } else {
            templateParameters.put("$var_collaborationpane_mf", toStream(""));
        }
    
        // Mobile mode drops the print stylesheet and uses the mobile extra-script template.
        if (isEmbeddedMobileModeOn()) {
            templateParameters.put("$printcss", toStream(""));
            templateParameters.put("$extrajs", getWidgetMicroFormatTemplateAsStream(TEMPLATE_EXTRA_JS_M));
        } else {
            templateParameters.put("$printcss", getWidgetMicroFormatTemplateAsStream(TEMPLATE_PRINTCSS_CONTENTS_FILE));
            templateParameters.put("$extrajs", getWidgetMicroFormatTemplateAsStream(TEMPLATE_EXTRA_JS));
        }
    }
    
    /**
     * requestInfo cannot be null after construction, so the result comes from the request's own
     * mobile flag.
     */
    private boolean isEmbeddedMobileModeOn() {
        if (this.requestInfo != null) {
            return this.requestInfo.isEmbeddedMobileModeOn();
        }
        return false;
    }
    
    /**
     * Reads the expeditedWidgetLoad service value keyed by this bundle's symbolic name;
     * parseBoolean turns a missing value into false. bibusConfig must be non-null.
     */
    boolean isExpeditedWidgetLoadingEnabled() {
        String enabled = bibusConfig.getServiceValue(
                Activator.getInstance().getBundleContext().getBundle().getSymbolicName(),
                "expeditedWidgetLoad"); //$NON-NLS-1$ 
        return Boolean.parseBoolean(enabled);
    }
    
    /**
     * Request values come first; the no-argument content-manager loader then builds fresh helpers,
     * and feature-checker results come late enough to replace any earlier value with the same
     * name. The debug dump runs last because it reads the finished map.
     */
    void loadAllSubstitutionParameters() {
        loadRequestSubstitutionParameters();
        loadContentManagerSubstitutionParameters();
        loadWidgetDefinitionSubstitutionParameters();
        loadWidgetMicroFormatSubstitutionParameters();
        loadFeatureCheckerSubstitutionParameters();
        loadDebugSubstitutionParameters();
    }

    /**
     * The debugUserRole parameter replaces the assemble role as given, without checking it against
     * the known role values.
     */
    private ByteArrayInputStream debugUserRole() {
        // Check to see if anyone has set the debugUserRole parameter
        String debugUserRole = getRequestParameterValue("debugUserRole", null); //$NON-NLS-1$
        if (debugUserRole == null) {
            return toStream(RequestInformation.UserRole.ASSEMBLE.value());
        }
        else {
            return toStream(debugUserRole);
        }
    }
    
    private ByteArrayInputStream getCPSRssAllowUnsafeCharacters() {
        if (bibusConfig == null) {
            return new ByteArrayInputStream(FALSE_BYTES);
        }

        String result = bibusConfig.getValue(CPS_RSS_ALLOW_UNSAFE_CHARACTER, true);

        if (result == null) {
            return new ByteArrayInputStream(FALSE_BYTES);
        }
        return new ByteArrayInputStream(Boolean.parseBoolean(result.trim()) ? TRUE_BYTES : FALSE_BYTES);
    }
    
    /**
     * True only when the trimmed edition value equals "mid-market" ignoring case; no configuration
     * or a missing key gives false.
     */
    private ByteArrayInputStream isNorbeviaExpressMode() {
        if (bibusConfig == null)
        {
            return new ByteArrayInputStream(FALSE_BYTES);
        }

        String result = bibusConfig.getValue(NORBEVIA_PRODUCT_EDITION, true);
        if ( result != null ) {
            return new ByteArrayInputStream(NORBEVIA_PRODUCT_EDITION_MID_MARKET.compareToIgnoreCase(result.trim()) == 0 ? TRUE_BYTES : FALSE_BYTES);
        } 

        return new ByteArrayInputStream(FALSE_BYTES);
    }

    /**
     * return the value of the Norbevia Viewer option 'Sync new widgets by default'
     * @return ByteArrayInputStream with null, true or false
     */
    private ByteArrayInputStream getSyncNewWidgetsDefault() {
        if (bibusConfig == null) {
            return new ByteArrayInputStream(NULL_BYTES);
        }
        String result = bibusConfig.getValue(CW_SYNC_NEW_WIDGETS_DEFAULT, true);

        if (result == null) 
        {
            result = "";
        }
        // Example: " True " becomes "true" and is returned; "yes", "" or a missing key produce the
        // literal null.
        result = result.trim().toLowerCase();
        if (result != null && result.matches("^(true|false)$")) //$NON-NLS-1$
        {
            return toStream(result);
        }
        return new ByteArrayInputStream(NULL_BYTES);
    }

    /**
     * Accepts only a trimmed run of one or more digits: "4" yields "4", while "-1", "4x", an empty
     * value or a missing key yield the literal null.
     */
    private ByteArrayInputStream getViewerConcurrentRequests() {
        if (bibusConfig == null) {
            return new ByteArrayInputStream(NULL_BYTES);
        }

        String result = bibusConfig.getValue(CW_VIEWER_CONCURRENT_OPEN_REQUESTS, true);

        if (result == null || (!result.trim().matches("^[0-9]+$"))) //$NON-NLS-1$
        {
            return new ByteArrayInputStream(NULL_BYTES);
        }

        return toStream(result.trim());
    }

    /**
     * Defaults to on; only a value equal to "false" after trimming and lower-casing turns it off,
     * so a missing key or "no" leaves it on.
     */
    private boolean isIECompatibilityModeActive() {
        if (bibusConfig == null) {
            // Default to true
            return true;
        }
        String result = bibusConfig.getValue(CW_USE_IE_COMPATIBILITY_MODE, true);
        if (result != null) {
            result = result.trim().toLowerCase();
            if (result.matches("^(false)$")) //$NON-NLS-1$
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Emits the X-UA-Compatible meta tag whenever compatibility mode is active, and an empty
     * string otherwise.
     */
    private ByteArrayInputStream getUseIECompatibilityMode() {
        String compatMeta = "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\"/>"; //$NON-NLS-1$
    
        if (isIECompatibilityModeActive()) {
            return toStream(compatMeta.trim());
        }
        
        return toStream("");
    }

    /**
     * Defaults to off; only a value equal to "true" after trimming and lower-casing turns it on.
     */
    private boolean isIEWhitespaceFixActive() {
        if (bibusConfig == null) {
               return false;
        }
        String result = bibusConfig.getValue(CW_IE_WHITESPACE_FIX, true);
        if (result != null) {
            result = result.trim().toLowerCase();
            if (result.matches("^(true)$")) //$NON-NLS-1$
            {
                return true;
            }
        }
        
        return false;
    }
    
    private ByteArrayInputStream getIEWhitespaceFix() {
        if (isIEWhitespaceFixActive()) {
            return new ByteArrayInputStream(TRUE_BYTES);
        }

        return new ByteArrayInputStream(FALSE_BYTES);
    }
    
    /**
     * Encodes the configured feature map as key^url entries separated by |; a null URL leaves the
     * part after ^ empty, and no configuration or no map gives an empty value.
     */
    private ByteArrayInputStream getLConFeaturesURIsString() {
        if (bibusConfig == null) {
            return  EMPTY_BYTES;
        }
        StringBuilder sb = new StringBuilder();
        
        Map<String, String> lConFeaturesconfigMap = bibusConfig.getLConFeaturesCFGURI();
        if (lConFeaturesconfigMap != null) {
            int counter = 0;
            int size = lConFeaturesconfigMap.size();

            for (String key : lConFeaturesconfigMap.keySet()) {
                sb.append(key).append(LCON_FEATURE_KEYVALUE_SPLITTER);
                String url = lConFeaturesconfigMap.get(key);
                sb.append(url == null ? "" : url); //$NON-NLS-1$
                // The counter places the delimiter between entries only, so no trailing | is
                // written.
                if (++counter < size) {
                    sb.append(LCON_FEATURES_URLS_DELMIMTER);
                }

            }
        }

        return toStream(sb.toString());
    }
    
    /**
     * Returns "true" or "false" when the trimmed, lower-cased value is exactly one of those;
     * anything else, a missing key or no configuration gives true.
     */
    private ByteArrayInputStream getEnableCWtoCWAlaunch(String name) {
        if (bibusConfig != null) {
            String result = bibusConfig.getValue(name, true);
            if (result != null) {
                result = result.trim().toLowerCase();
                if (result.matches("^(true|false)$")) //$NON-NLS-1$
                {
                    return toStream(result);
                }
            }
        }
        return new ByteArrayInputStream(TRUE_BYTES);
    }

    /**
     * Returns the header value, or defaultValue when the request has no header map or lacks this
     * name.
     */
    private String getRequestHeaderValue(String name, String defaultValue) {
        if (requestInfo.getHeaders() == null) {
            return defaultValue;
        }
        String value = requestInfo.getHeaders().get(name);
        if (value == null) {
            return defaultValue;
        }
        else {
            return value;
        }
    }

    /**
     * Only the first value of a repeated parameter is used; a missing parameter, an empty value
     * array or a request without parameters gives defaultValue.
     */
    private String getRequestParameterValue(String name, String defaultValue) {
        if (requestInfo.getParameters() == null) {
            return defaultValue;
        }
        String[] values = requestInfo.getParameters().get(name);
        if (values == null || values.length == 0) {
            return defaultValue;
        }
        else {
            return values[0];
        }
    }

    /**
     * Returns null when the name may not be overridden or the request lacks it, which makes
     * getSubstitutionStream fall back to templateParameters. A present parameter with no values
     * gives an empty stream, and several values are joined as a bracketed list, so values a and b
     * become "[a,b]"; names in encodeParameters are then XML-encoded.
     */
    private ByteArrayInputStream getRequestParameterValueForSubstitution(String name) {
        Map<String, String[]> requestParams = requestInfo.getParameters();
        if (requestParams != null && (acceptAllParameters || overrideParameters.contains(name))) {
            // The template name carries a leading $ that request parameter names do not, hence the
            // substring.
            String[] paramValues = requestParams.get(name.substring(1));
            if (paramValues == null) {
                return null;
            }
            if (paramValues.length == 0) {
                return EMPTY_BYTES;
            }
            String strValue = null;
            if (paramValues.length != 1) {
                StringBuilder strValues = new StringBuilder();
                strValues.append('[');
                for (String paramValue : paramValues) {
                    if (strValues.length() > 1) {
                        strValues.append(',');
                    }
                    strValues.append(paramValue);
                }
                strValues.append(']');
                strValue = strValues.toString();
            }
            else {
                strValue = paramValues[0];
            }
            if (encodeParameters.contains(name)) {
                strValue = EncodingUtils.xmlencode(strValue, new StringBuilder(strValue.length())).toString();
            }
            return toStream(strValue);
        }
        else {
            return null;
        }
    }

    /**
     * This method inserts the time logger script into the view.dhtml. If logTimes = true so will the script. By default, this is an empty string.
     * @return ByteArrayInputStream This will either be embeded javascript or an empty string.
     */
    private ByteArrayInputStream getTimeLoggerScript() {
        String logTimes = getRequestParameterValue("logTimes", Boolean.toString(false)); //$NON-NLS-1$
        if (Boolean.parseBoolean(logTimes)) {
            // The script text contains $mainFolder, which is resolved at output because
            // $timeLoggerScript is in embeddedParameters.
            return toStream("<script type=\"text/javascript\">var icdUtilities = {};</script><script type=\"text/javascript\" src=\"$mainFolder/bux/js/bux/TimeLogger.js\"></script>"); //$NON-NLS-1$
        }
        else {
            return EMPTY_BYTES;
        }
            
    }
    
    /**
     * The mobile container always gets the consume role; a request without a role gets assemble;
     * an assemble role may be replaced by the debugUserRole parameter; any other role is passed
     * through as is.
     */
    private ByteArrayInputStream getUserRole() {
        String container = getRequestParameterValue("container", null); //$NON-NLS-1$
        // Mobile container requests get the consume role
        if (container != null && MOBILE.compareTo(container) == 0) {
            return toStream(RequestInformation.UserRole.CONSUME.value());
        }
        
        RequestInformation.UserRole forcedUsersRole = requestInfo.getCurrentUserRole();
        if (forcedUsersRole == null) {
            return toStream(RequestInformation.UserRole.ASSEMBLE.value());
        }

        boolean allowDebugOverride = true;

        if (allowDebugOverride && forcedUsersRole == RequestInformation.UserRole.ASSEMBLE) {
            // The assemble role may be overridden by the debugUserRole parameter
            return debugUserRole();
        }
        else {
            // Use the original value
        	return toStream(forcedUsersRole.value());
        }
    }

    /**
     * Joins the configured domains with commas, so [a.example, b.example] gives
     * "a.example,b.example"; no configuration or no list gives an empty value.
     */
    private ByteArrayInputStream getValidDomainList() {
        if (bibusConfig == null) {
            return EMPTY_BYTES;
        }
        
        List<String> validDomainList = bibusConfig.getSafeDomainList();
        StringBuilder validDomainListStr = new StringBuilder();
        if (validDomainList != null) {
            for (int i = 0; i < validDomainList.size(); i++) {
                if(i>0) {
                    validDomainListStr.append(","); //$NON-NLS-1$
                }
                validDomainListStr.append(validDomainList.get(i));           
            }
        }
        return toStream(validDomainListStr.toString());
    }

    /**
     * Reads a widget definition XML file, removes the whitespace between tags, serialises it and
     * JavaScript-encodes it so it can sit inside a quoted script string such as '$viewerxml'.
     * Results are cached by file path, and the whole read happens while holding the cache lock, so
     * concurrent callers wait rather than read the same file twice.
     */
    private ByteArrayInputStream getWidgetDefinitionAsStream(final String location) {
        synchronized (widgetDefinitionsCache) {
            byte[] widgetDef = widgetDefinitionsCache.get(location);

            if (widgetDef == null) {
                StringBuilder widgetDefJson = null;

                InputStream fin = null;
                try {
                    fin = new FileInputStream(location);

                    XMLStreamReader fxsr = XMLStreamFactory.createXMLStreamReader(new BufferedInputStream(fin));

                    XMLStreamReader xsr = XMLStreamFactory.createFilteredReader(fxsr, new WhiteSpaceStreamFilter());

                    StringBuilder widgetDefXml = new StringBuilder(256);

                    StaxUtils.toString(xsr, widgetDefXml);

                    widgetDefJson = new StringBuilder(widgetDefXml.length());

                    EncodingUtils.javascriptencode(widgetDefXml.toString(), widgetDefJson);

                    widgetDef = getUTF8Bytes(widgetDefJson.toString());

                    widgetDefinitionsCache.put(location, widgetDef);
                }
                catch (Exception e) {
                    // On any failure nothing is cached, so the next request for the same file
                    // tries again.
                    throw new BUXException(e);
                }
                finally {
                    // A failure while closing is ignored, so it cannot hide the result or the
                    // exception already produced.
                    try {
                        if (fin != null) {
                            fin.close();
                        }
                    }
                    catch (Throwable e) {
                        // ignore
                    }
                }
            }

            // Each caller gets its own stream over the cached bytes, with its own read position.
            return new ByteArrayInputStream(widgetDef);
        }
    }

    /**
     * Loads a template from the resource bundle, removes tabs and line feeds but not carriage
     * returns, and caches the bytes by template path under the cache lock.
     */
    private ByteArrayInputStream getWidgetMicroFormatTemplateAsStream(final String templateName) {
        synchronized (microFormatsCache) {

            byte[] microFormat = microFormatsCache.get(templateName);

            if (microFormat == null) {
                String microFormatStr = ResourceLoader.getTextResource( resourceBundle, templateName, true );

                // Remove newlines and tabs.
                microFormatStr = microFormatStr.replaceAll("\t|\n", ""); //$NON-NLS-1$ //$NON-NLS-2$

                microFormat = getUTF8Bytes(microFormatStr);

                microFormatsCache.put(templateName, microFormat);
            }

            return new ByteArrayInputStream(microFormat);
        }
    }

    /**
     * Reads <base>/configuration/icd/customization/<name>.json as UTF-8, strips tabs, carriage
     * returns and line feeds, and caches the bytes by profile name. Any failure, including a null
     * configuration, is thrown as BUXException and leaves nothing cached.
     */
    private ByteArrayInputStream getUIProfilesAsStream(final String profileName) {
        synchronized (uiProfilesCache) {

            byte[] uiProfile = uiProfilesCache.get(profileName);

            if (uiProfile == null) {
                String profileFolder = this.bibusConfig.getPlatformBasePath() + UI_PROFILE_JSON_LOCATION;
                String location = profileFolder + profileName + ".json";

                InputStream inputJSONFile = null;
                InputStreamReader inputStream = null; 
                try {
                    String folderPath = new File(profileFolder).getCanonicalPath();
                    String filePath = new File(location).getCanonicalPath();
                    // The canonical file path must lie inside the profile folder; a name such as
                    // "../x" resolves outside it and is rejected before the file is opened.
                    if (!filePath.startsWith(folderPath + File.separator)) {
                        throw new IllegalArgumentException(profileName);
                    }
                    inputJSONFile = new FileInputStream(location); 
                    
                    inputStream = new InputStreamReader(inputJSONFile, "UTF8"); //$NON-NLS-1$
                    StringBuilder uiProfileFileInput = new StringBuilder();

                    // Buffer of 4KB
                    char[] buffer = new char[4096];
                    int readAmount = 0;
                    while ((readAmount = inputStream.read(buffer, 0, 4096)) != -1) {
                        uiProfileFileInput.append(buffer, 0, readAmount);
                    }
                    
                    // Remove newlines and tabs
                    String inStr = uiProfileFileInput.toString();
                    inStr = inStr.replaceAll("\\t|\\r|\\n", ""); //$NON-NLS-1$ //$NON-NLS-2$

                    uiProfile = getUTF8Bytes(inStr);

                    uiProfilesCache.put(profileName, uiProfile);
                }
                catch (Exception e) {
                    throw new BUXException(e);
                }
                finally {
                    try {
                        if (inputStream != null) inputStream.close(); 
                        if (inputJSONFile != null) inputJSONFile.close();
                    }
                    catch (Throwable e) {
                        // ignore
                    }
                }
            }
            return new ByteArrayInputStream(uiProfile);
        }
    }
    
    /**
     * Tries the profile chosen from the request, then the default profile, then falls back to
     * "{}", so the template always receives a JSON object. When the failed name is the
     * UI_PROFILE_DEFAULT_NAME constant itself, the default is not tried a second time.
     */
    private ByteArrayInputStream getUIProfile() {
        String container = getRequestParameterValue("container", null); //$NON-NLS-1$
        String profileNameOverride = getRequestParameterValue("profile", null); //$NON-NLS-1$
        String profileName = getUIProfileNameFromRequest(container, profileNameOverride);
        ByteArrayInputStream uiProfileStream;
            try {
                uiProfileStream = getUIProfilesAsStream(profileName);
            }
            catch (Exception e) {
                // Try to get the default profile (if it was already tried, revert to '{}').
                if ( profileName !=  UI_PROFILE_DEFAULT_NAME )
                {
                    try{
                        uiProfileStream = getUIProfilesAsStream(UI_PROFILE_DEFAULT_NAME);
                    }
                    catch (Exception ex) {
                        uiProfileStream = toStream("{}");
                    }
                }
                else{
                    uiProfileStream = toStream("{}");
                }
            }
        return uiProfileStream;
    }
    
    /**
     * An explicit profile parameter wins; otherwise the mobile container gets _MOBILE and
     * everything else gets the default. For example container=mobile with no profile gives
     * "_mobile", and container=mobile with profile=x gives "x".
     */
    private String getUIProfileNameFromRequest(String container, String profileNameOverride) {
        String profileName = UI_PROFILE_DEFAULT_NAME;
        String profileNameMobile = null;
        if (container != null && MOBILE.compareTo(container) == 0 ) { 
            profileNameMobile = _MOBILE; // Profile name used for the mobile container.
        }
        if (profileNameOverride == null && profileNameMobile != null)
        {
            profileName = profileNameMobile;
        }
        else if ( profileNameOverride != null ){
            profileName = profileNameOverride;
        }
        return profileName;
    }

    private ByteArrayInputStream getRemUI() {
        // Escape the Remarks for the UI in order to include them in the javascript
        String remUI = getRequestParameterValue("remUI", ""); //$NON-NLS-1$ //$NON-NLS-2$

        // JavaScript-encoded because the remarks are inserted into script text; a missing
        // parameter gives an empty value.
        StringBuilder remUIJSEncoded = new StringBuilder(remUI.length());
        EncodingUtils.javascriptencode(remUI, remUIJSEncoded);
        remUI = remUIJSEncoded.toString();

        return toStream(remUI);
    }

    
    /**
     * Creates a fresh helper for each content request; $dbspec gets one only when a src parameter
     * is present, matching the condition under which the overload may add a dashboard task.
     */
    private void loadContentManagerSubstitutionParameters() {
        Map<String, ServiceRequestHelper> helpers = new HashMap<String, ServiceRequestHelper>(4);

        helpers.put("$favorites", new ServiceRequestHelper()); //$NON-NLS-1$
        helpers.put("$userPreferences", new ServiceRequestHelper()); //$NON-NLS-1$
        helpers.put("$userAccount", new ServiceRequestHelper()); //$NON-NLS-1$
        
        String srcParam = getRequestParameterValue("src", null); //$NON-NLS-1$
        
        if (srcParam != null) {
            helpers.put("$dbspec", new ServiceRequestHelper()); //$NON-NLS-1$
        }
        
        loadContentManagerSubstitutionParameters(helpers);
    }

    /**
     * Calls every registered feature-checker service with the request and one shared result map,
     * then stores each entry as a template parameter with a $ prefix. A later checker's value
     * replaces an earlier one for the same key, and each service is released in finally even when
     * its check throws.
     */
    private void loadFeatureCheckerSubstitutionParameters() {
        try {
            ServiceReference[] checkers = Activator.getInstance().getBundleContext().getServiceReferences(BUXFeatureChecker.class.getName(), null);

            if (checkers != null) {
                Map<String, String> checkedParams = new HashMap<String, String>();

                for (ServiceReference srChecker : checkers) {
                    try {
                        // Services are obtained and released through this bundle's context while
                        // their references come from the activator's context.
                        BUXFeatureChecker checker =  (BUXFeatureChecker) resourceBundle.getBundleContext().getService(srChecker);
                        checker.check(requestInfo, checkedParams);
                    }
                    finally {
                        resourceBundle.getBundleContext().ungetService(srChecker);
                    }
                }

                for (Map.Entry<String,String> checkedParam : checkedParams.entrySet()) {
                    templateParameters.put("$" + checkedParam.getKey(), toStream(checkedParam.getValue())); //$NON-NLS-1$
                }
            }
        }
        catch (InvalidSyntaxException e) {
            // Ignore
        }
    }

    /**
     * Loads the banner, canvas and event hub widget definitions from the platform base path, plus
     * the viewer definition when its file exists. The debug flag switches the viewer file to its
     * .debug.xml variant.
     */
    private void loadWidgetDefinitionSubstitutionParameters() {
        // bibus configuration is used to get the URI of the widget definition.
        if (bibusConfig == null) {
            throw new NullPointerException();
        }
        // The banner definition is read only when the banner is shown; otherwise $bannerxml is
        // empty.
        if (this.uicheck != null && this.uicheck.isShowBanner()) {
            templateParameters.put("$bannerxml", getWidgetDefinitionAsStream(bibusConfig.getPlatformBasePath() + "/templates/icd/widgets/banner.xml")); //$NON-NLS-1$
        } else {
            templateParameters.put("$bannerxml", toStream(""));
        }
        templateParameters.put("$canvasxml", getWidgetDefinitionAsStream(bibusConfig.getPlatformBasePath() + "/templates/icd/widgets/tabbedcanvas.xml")); //$NON-NLS-1$
        templateParameters.put("$eventhubxml", getWidgetDefinitionAsStream(bibusConfig.getPlatformBasePath() + "/templates/icd/widgets/eventhub.xml")); //$NON-NLS-1$


        String viewerWidgetDefinitionLocation = bibusConfig.getPlatformBasePath() + (isDebug ? "/webcontent/rv/ViewerIWidget.debug.xml" : "/webcontent/rv/ViewerIWidget.xml"); //$NON-NLS-1$ //$NON-NLS-2$
        if ( new File(viewerWidgetDefinitionLocation).exists() ) {
            // The preload script refers to $viewerxml and $webContentURL, which are filled in at
            // output because this parameter is in embeddedParameters; $viewerxml sits inside
            // single quotes, which is why the definition is JavaScript-encoded.
            templateParameters.put(TEMPLATE_PARAMETER_NAME_VIEWER_PRELOAD, toStream(
                    "var wxmlvw =  '$viewerxml';" + "\r\n" + //$NON-NLS-1$
                    "var wurlvw =  url(\"$webContentURL/rv/ViewerIWidget" + (isDebug?".debug":"") + ".xml\");"  + "\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
                    "pl( wxmlvw, wurlvw );")); //$NON-NLS-1$

            templateParameters.put("$viewerxml", getWidgetDefinitionAsStream( viewerWidgetDefinitionLocation));
        } else {
            // Without a viewer definition file both the preload script and the definition are
            // empty.
            templateParameters.put(TEMPLATE_PARAMETER_NAME_VIEWER_PRELOAD, EMPTY_BYTES);
            templateParameters.put("$viewerxml", EMPTY_BYTES); //$NON-NLS-1$
        }
    }

    /**
     * Serialising and re-parsing gives a separate DOM tree, so a worker thread never shares the
     * original Element, since DOM implementations need not be safe for concurrent use.
     */
    static Element createThreadSafeCopy(Element elem) {
        try {
            return DomUtils.parseDocument(DomUtils.toString(elem)).getDocumentElement();
        }
        catch (Exception e) {
            throw new BUXException(e);
        }
    }

  
    /**
     * Builds an independent request copy for use on another thread: cloned URL info, copied
     * headers and cookies, cloned locales, a re-parsed bibus header, and the same logging context,
     * request handle and role. The given parameter map is used as is; when it is null the copy
     * gets an empty map.
     */
    static RequestInformation createThreadSafeDuplicate(RequestInformation original, Map<String, String[]> overriddenParameters, boolean preventCache) {
        RequestInformation copy = new RequestInformation(original.getType(), original.getUrlInfo().cloneWithPathInfo(original.getUrlInfo().getPathInfo()),
                original.getHeaders() != null ? new HashMap<String, String>(original.getHeaders()) : null, original.getCookies() != null ? new ArrayList<RequestCookie>(
                        original.getCookies().size()) : null, overriddenParameters != null ? overriddenParameters : new HashMap<String, String[]>(original.getParameters()
                        .size()), original.getContentType(), null);

        // Cookies are added after construction because the constructor received only an empty list
        // of the right size.
        if (original.getCookies() != null) {
            for (RequestCookie cookie : original.getCookies()) {
                copy.getCookies().add(new RequestCookie(cookie));
            }
        }

        Map<String, String> headers = copy.getHeaders();
        // preventCache sets Cache-Control to no-cache; otherwise any Cache-Control header copied
        // from the original is removed.
        if (preventCache) {
            headers.put("Cache-Control", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else {
            headers.remove("Cache-Control"); //$NON-NLS-1$
        }
        // Locales are cloned so the copy does not hold the original request's objects.
        copy.setContentLocale(original.getContentLocale() != null ? (Locale) original.getContentLocale().clone() : null);
        copy.setProductLocale(original.getProductLocale() != null ? (Locale) original.getProductLocale().clone() : null);
        copy.setLoggingContext(original.getLoggingContext());              

        // The copy's fetcher returns its own parsed copy of the bibus header and no request parts.
        if (original.getBiBusHeader() != null) {
            copy.setFetcher(new RequestInformationFetcher() {
                private final Element biBusHeader;
                {
                    biBusHeader = createThreadSafeCopy(original.getBiBusHeader());
                }

                @Override
                public Element getBiBusHeader() {
                    return biBusHeader;
                }

                @Override
                public Enumeration<RequestPart> getRequestParts() {
                    return null;
                }
            });
        }
        copy.setOriginalRequestHandle(original.getBiBusRequestHandle());
        copy.setCurrentUserRole(original.getCurrentUserRole());
        return copy;
    }

    /**
     * Extracts the path info from the src parameter, either from its pathinfo= part or from what follows the request URL.
     * @param srcParam the src request parameter
     * @param reqURL the request URL
     * @return the path info, or null if none was found
     */
    static String extractPathInfo(String srcParam, String reqURL) {
        String ret = null;
        int pos = -1;
        
        if( null != reqURL && null != srcParam  ) {
          // A pathinfo= marker wins: for src ".../cgi?x=1&pathinfo=%2Fcm%3Fa" the text after it is
          // URL-decoded to "/cm?a", which is cut to "/cm" below.
          pos = srcParam.indexOf(PATHINFO);
          if( -1 != pos ) { 
            ret = EncodingUtils.urldecode( srcParam.substring(pos + PATHINFO.length()), "UTF8" ); //$NON-NLS-1$         
          }
          else {
            pos = srcParam.indexOf(reqURL);              
            if( -1 != pos ) {
              ret = srcParam.substring(pos + reqURL.length());
            } else {
                traceLogger.debug(ViewDHTMLInputStreamResolver.class.getName(),"ViewDHTMLInputStreamResolver - error finding pathinfo",null); //$NON-NLS-1$
            }
          }
          
          // chop the ampersand delimited params because it isnt really path info
          if( null != ret ) {
            // Everything from the first ? is cut, or from the first & when there is no ?, so
            // "/feeds/x?y=1" becomes "/feeds/x".
            pos = ret.indexOf('?');
            if( -1 == pos ) {
              pos = ret.indexOf('&');
            }
            if( -1 != pos ) ret =  ret.substring(0,pos);
          }                          
        }

        return ret;
    }

    /**
     * A null value becomes the text null, so script templates get a literal instead of an empty
     * slot.
     */
    static ByteArrayInputStream safeNull(String value) {
        return value == null ? toStream(NULL_BYTES) : toStream(value);
    }

    /**
     * A null string yields the shared empty stream rather than an exception.
     */
    static ByteArrayInputStream toStream(String str) {
        try {
            return str != null ? new ByteArrayInputStream(str.getBytes("UTF8")) : EMPTY_BYTES; //$NON-NLS-1$
        }
        catch (UnsupportedEncodingException e) {
            throw new BUXException(e);
        }
    }

    /**
     * Used for constants built at class load; a null string throws NullPointerException.
     */
    private static byte[] getUTF8Bytes(String str) {
        try {
            return str.getBytes("UTF8"); //$NON-NLS-1$
        }
        catch (UnsupportedEncodingException e) {
            throw new BUXException(e);
        }
    }

    /**
     * Converts a Java locale to a lower-case hyphenated tag: fr_CA becomes "fr-ca", and a locale
     * without a country such as en stays "en".
     */
    private static ByteArrayInputStream toDojoLocale(Locale locale) {
        String country = locale.getCountry();

        if (country.length() == 0) {
            return toStream(locale.getLanguage());
        }
        else {
            return toStream(new StringBuilder(locale.getLanguage()).append('-').append(country.toLowerCase()).toString());
        }
    }

    /**
     * Each call wraps the array in a new stream, so shared constant arrays never share a read
     * position.
     */
    private static ByteArrayInputStream toStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }
}

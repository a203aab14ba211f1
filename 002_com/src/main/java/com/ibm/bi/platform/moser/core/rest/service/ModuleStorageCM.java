/*
 * Wraps the REST and SOAP interfaces of a content store (CM) and a session store (UPS) for
 * reading, saving, updating and deleting business modules, base modules, history records and other
 * stored objects. Most methods build a URL from baseURL, the /objects/ path and a percent-encoded
 * store ID, then add an optional fields and types query. They call the inherited get, put, post or
 * delete helpers and unwrap either the first entry or the whole "data" array of the JSON reply.
 * The resp field is shared state: many methods overwrite it with their latest HTTP response, so
 * after a null or false result a caller can read the failure through getRestClientResponse. Trust
 * is decided once in the constructor from a request header and then applies to REST clients and
 * SOAP contexts alike; session modules, recognised by UserProfileService, are routed to UPS URLs
 * whose IDs carry a "_sessionTemp" suffix that this class adds on save and strips on access.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.crypto.CAMCryptoException;
import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerCM;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.soap.services.BiBus;
import com.ibm.bi.soap.services.CamException;
import com.ibm.bi.soap.services.SoapContext;
import com.ibm.bi.soap.services.SoapTransportFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * REST service for accessing business content manager.
 */
public class ModuleStorageCM extends BaseService {

    /**
     * Request header whose token makes this instance trusted, but only when verifyToken finds that
     * the token belongs to the XQE service ID.
     */
    private static final String TRUSTED_HEADER = "X-CA-Authorization";

    /**
     * The only service ID that verifyToken accepts as proof of trust.
     */
    private static final String XQE_SERVICE_ID = "XQE";

    private static final String OBJECTS = "/objects/";

    private static final String ITEMS = "/items";

    /**
     * Base path for session (temporary) modules; constructUPSModuleURL appends the module ID with
     * its session suffix removed.
     */
    private static final String UPS_MODULES_URL = "/temp/modules/";

    /**
     * Prefix stripped from used-module IDs before they are wrapped in storeID('...') search paths.
     */
    private static final String DATASETS_PREFIX = "datasets:";

    private static final String COMMA = ",";

    /**
     * Statuses that getBaseModuleChild filters on; SUCCEEDED is also written as the status of
     * newly saved modules and of base modules created by the fallback POST.
     */
    private static final String EXECUTING = "executing";

    private static final String LOADED = "loaded";

    private static final String SUCCEEDED = "succeeded";

    /**
     * Key under statusInfo that holds the serialized TaskStatus.
     */
    private static final String TASK_STATUS = "taskStatus";

    /**
     * Most recent response from the methods that store one; a method that returns null or false
     * leaves the failing response here for the caller to inspect. Each such call overwrites it, so
     * concurrent calls on one instance would overwrite each other's response.
     */
    protected RESTClientResponse resp;

    /**
     * Incoming servlet request, used for the trust header, the X-CA-Routing header and as the base
     * of every SOAP context.
     */
    private final HttpServletRequest request;

    /**
     * Set to "MOSER-REST" when the trust header verifies and null otherwise; isTrusted tests only
     * this field.
     */
    private final String trustedServiceID;

    /**
     * SOAP context that sets JCAM message trust on outgoing requests.
     */
    private static class TrustedContext extends SoapContext {
        public TrustedContext(final HttpServletRequest request) {
            super(request);
        }

        @Override
        public boolean isTrusted() {
            // Returns true unconditionally; getObjectSearchPath picks this subclass only when the
            // service itself is trusted.
            return true;
        }

        @Override
        public byte[] setMessageTrust(final byte[] request) {
            try {
                // A new factory and trusted session are created for each message under service ID
                // MOSER-REST. On a crypto failure the error is logged and the original bytes are
                // returned, so the message goes out without trust added instead of the call
                // failing.
                final CAMFactory factory = new CAMFactory("MOSER-REST");
                final TrustedRequestSession session = factory.createTrustedSession();
                return session.setMessageTrust("MOSER-REST", request);
            } catch (final com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
                LoggerAdapter.errorExceptionStack(ModuleStorageCM.class, e);
                return request;
            }
        }
    }

    /**
     * Trust is fixed at construction: the header token is verified once, and a missing, empty or
     * unverifiable token leaves trustedServiceID null for the life of the instance.
     */
    protected ModuleStorageCM(final RequestEnvironment runtime) {
        super(runtime.getRESTClientConfig());
        request = runtime.getHttpServletRequest();
        if (verifyToken(request.getHeader(TRUSTED_HEADER))) {
            trustedServiceID = "MOSER-REST";
        } else {
            trustedServiceID = null;
        }
    }

    @Override
    protected RESTClient getClient() {
        // REST calls made through the inherited helpers get their client here, so on a trusted
        // instance each client is marked with the MOSER-REST service ID.
        final RESTClient client = super.getClient();
        if (isTrusted()) {
            client.makeTrusted(trustedServiceID);
        }
        return client;
    }

    /**
     * Sends a GET for one object as JSON and returns the raw response without assigning resp.
     * Example: objectId "a b" with fields "id","defaultName" gives baseURL +
     * "/objects/a%20b?fields=id,defaultName".
     */
    public RESTClientResponse getResource(final String objectId, final String... fields) {
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        addFieldsToURL(url, fields);
        return get(url.toString(), "application/json");
    }

    /**
     * The type filter is appended after the fields query, joined by "?" or "&" depending on
     * whether any non-null field was written. Example: objectId "x", type "reportVersion" and
     * fields "id" give ".../objects/x/items?fields=id&types=reportVersion". The type string is not
     * encoded, so a comma list such as "baseModule,dataSourceSchema" passes through as typed.
     */
    public RESTClientResponse getItems(final String objectId, final String type, final String... fields) {
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        url.append(ITEMS);
        final boolean fieldsAdded = addFieldsToURL(url, fields);
        if (type != null && !type.isEmpty()) {
            if (!fieldsAdded) {
                url.append("?types=");
            } else {
                url.append("&types=");
            }
            url.append(type);
        }
        return get(url.toString(), "application/json");
    }

    /**
     * Search for CM objects using specified types and fields.
     *
     * @param objectId
     * @param types List of types for returned objects.
     * @param fields Object fields to return.
     * @return HTTP Response
     */
    private RESTClientResponse getItems(final String objectId, final List<String> types, final String... fields) {
        final String url = buildItemsURL(objectId, types, fields);
        return get(url, "application/json");
    }

    /**
     * List variant: null entries in types are skipped and the rest are joined by commas, so
     * ["baseModule", null, "model"] becomes "types=baseModule,model".
     */
    private String buildItemsURL(final String objectId, final List<String> types, final String... fields) {
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        url.append(ITEMS);
        addFieldsToURL(url, fields);

        if ((types != null) && !types.isEmpty()) {
            if ((fields == null) || (fields.length == 0)) {
                url.append("?types=");
            } else {
                url.append("&types=");
            }

            // first records whether a type has been written yet, so commas appear only between
            // entries.
            boolean first = true;
            for (final String type : types) {
                if (type == null) {
                    continue;
                }
                if (!first) {
                    url.append(COMMA);
                } else {
                    first = false;
                }
                url.append(type);
            }
        }

        return url.toString();
    }

    /**
     * Method generally called after executing a report object, to retrieve the output of that execution.
     *
     * @param objectId id of the report object to query for
     */
    public JSONArray getUploadedFileOutputObject(final String objectId) {
        // Step one asks the report's reportVersion children for their id; a failed request leaves
        // the error in resp.
        resp = getItems(objectId, "reportVersion", "id");
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            return null;
        }
        final JSONArray children = (JSONArray)resp.getJSONObjectResponse().get("data");
        // Exactly one report version is required: zero versions and several versions both yield
        // null, because no rule here picks among them.
        if (children.size() != 1) {
            return null;
        }
        final JSONObject reportVersion = (JSONObject)(children.get(0));
        final String reportVersionID = reportVersion.get("id").toString();

        // load the outputs of the report version
        resp = getItems(reportVersionID, "output", "*");
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            return null;
        }
        final JSONArray objects = (JSONArray)resp.getJSONObjectResponse().get("data");
        // Returns the data array of output children, requested with every field via "*".
        return objects;
    }

    public JSONObject getBaseModule(final String objectId, final String... fields) {
        // GET /objects/{id}/base_module?fields=...
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        url.append("/base_module");
        addFieldsToURL(url, fields);
        // The response is kept in resp. Null is returned for a non-200 code, a body that is not a
        // JSON object, or a missing or empty data array; otherwise the first data element is
        // returned.
        resp = get(url.toString(), "application/json");
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            return null;
        }
        final JSONObject objectJSON = resp.getJSONObjectResponse();
        if (objectJSON == null) {
            return null;
        }
        final JSONArray dataArray = (JSONArray)(objectJSON.get("data"));
        if (dataArray == null || dataArray.isEmpty()) {
            return null;
        }
        return (JSONObject)(dataArray.get(0));
    }

    public RESTClientResponse putResource(final String objectId, final JSONObject object) {
        // REST /objects/~id~, update the object
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        return put(url.toString(), object);
    }

    /**
     * Replaces the object's binary content at /objects/{id}/data, forwarding mediaType and length
     * as given.
     */
    public RESTClientResponse putData(final String objectId, final String mediaType,
        final long length, final InputStream stream) {
        // REST update data
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        url.append("/data");
        return put(url.toString(), mediaType, length, stream);
    }

    public int getData(final String objectId, final BufferedOutputStream bos) {
        // REST get data
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        url.append("/data");
        // Writes the object's binary content into bos and returns whatever code getStream reports;
        // resp is not touched.
        return getStream(bos, url.toString(), "application/vnd.ibm.bi.pq");
    }

    public RESTClientResponse delete(final String objectId, final boolean force, final boolean recursive) {
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        // The query parameters are combined by hand: force alone gives "?force=true", recursive
        // alone gives "?recursive=true", and both give "?force=true&recursive=true".
        if (force) {
            url.append("?force=true");
        }
        if (recursive) {
            if (force) {
                url.append("&recursive=true");
            } else {
                url.append("?recursive=true");
            }
        }
        return delete(url.toString());
    }

    /**
     * Creates a child under objectId by POSTing to its items collection. updateResourceHistory
     * checks the result for 201 and reads the new store ID from the location header.
     */
    public RESTClientResponse postItems(final String objectId, final JSONObject object) {
        final StringBuilder url = new StringBuilder(baseURL);
        url.append(OBJECTS);
        url.append(encodeURIComponent(objectId));
        url.append(ITEMS);
        return post(url.toString(), object);
    }

    public RESTClientResponse saveBusinessModule(final RequestEnvironment runtime, final String location,
        final Module module, final boolean bTemp, final boolean overwrite) {
        // Encoding uses the global MoserConfig zip setting, the same one used by
        // updateBusinessModule and updateBaseModule.
        final String moduleXML = MoserUtil.encode(module, MoserConfig.getStoreModuleZipped());
        final JSONObject moduleCM = new JSONObject();
        moduleCM.put("definition", moduleXML);
        // Only temporary saves carry the caller's X-CA-Routing header, stored as
        // routingServerGroup; a missing header adds nothing.
        if (bTemp) {
            final String xCaRouting = request.getHeader("X-CA-Routing");
            if (xCaRouting != null) {
                moduleCM.put("routingServerGroup", xCaRouting);
            }
        }

        // A module without a label or an expression locale is rejected before any request is made.
        // The label becomes defaultName, and the locale tags every deployment-reference name.
        if (module.getLabel() == null || "".equals(module.getLabel())) {
            throw new MoserException(MoserError.MODULE_NO_LABEL_ERROR, module.getIdentifier());
        }
        if (module.getExpressionLocale() == null || "".equals(module.getExpressionLocale())) {
            throw new MoserException(MoserError.MODULE_NO_LOCALE_ERROR, module.getIdentifier());
        }

        // Further name validation by MoserUtil, also before any request.
        MoserUtil.checkNameForCM(module);

        moduleCM.put("defaultName", module.getLabel());
        moduleCM.put("type", "module");
        moduleCM.put("status", SUCCEEDED);
        // set deployment references

        final String storeID = bTemp ? null : getModuleStoreID(location, module);

        // Deployment references come from one of two sources. A module with use specs resolves
        // them against CM through createDeploymentRefs. A module without use specs takes its used
        // modules from the ModuleObjectManager, keyed by the storeID looked up just above, which
        // is null when location holds no same-named module. Temporary saves get no references, and
        // the storeID lookup overwrites resp before the post replaces it again.
        final List<Module.UseSpec> useSpecs = module.getUseSpec();

        // moser-module
        if (useSpecs != null && !useSpecs.isEmpty() && !bTemp) {
            final JSONArray deploymentRefs = createDeploymentRefs(module);
            if (!deploymentRefs.isEmpty()) {
                moduleCM.put("deploymentReferences", deploymentRefs);
            }
        }
        // moser-representation
        else if (!bTemp) {
            final JSONArray deploymentRefs = new JSONArray();
            // retrieve refs from local MOM storage
            final ModuleObjectManagerCM mom = (ModuleObjectManagerCM)runtime.getModuleObjectManager();
            // Each map key becomes the reference name and the value's MoserInfo ID becomes the
            // target. An ID like "datasets:abc" becomes searchPath storeID('abc'), while a null or
            // empty ID becomes the literal "unknown".
            final Map<String, JSONObject> used = mom.getUsedModulesMap(storeID, module);
            for (final Map.Entry<String,JSONObject> use : used.entrySet()) {
                final MoserInfo useInfo = MoserInfoUtil.createMoserInfo(use.getValue());
                String useID = useInfo.getId();

                final JSONObject deploymentRef = new JSONObject();

                final JSONObject name = new JSONObject();
                name.put("locale", module.getExpressionLocale());
                name.put("value", use.getKey());
                final JSONArray names = new JSONArray();
                names.add(name);
                deploymentRef.put("name", names);

                final JSONObject searchPath = new JSONObject();
                if (useID != null && !"".equals(useID)) {
                    // strip off the "datasets:" prefix
                    if (useID.startsWith(DATASETS_PREFIX)) {
                        useID = useID.substring(DATASETS_PREFIX.length());
                    }
                    searchPath.put("searchPath", "storeID('" + useID + "')");
                } else {
                    searchPath.put("searchPath", "unknown");
                }
                searchPath.put("type", "module");

                final JSONArray searchPaths = new JSONArray();
                searchPaths.add(searchPath);
                deploymentRef.put("objects", searchPaths);
                deploymentRefs.add(deploymentRef);
            }
            // The deploymentReferences key is left out when no reference was built.
            if (!deploymentRefs.isEmpty()) {
                moduleCM.put("deploymentReferences", deploymentRefs);
            }
        }

        String url;
        String sessionIdSuffix = "";
        // Temporary modules are posted to the UPS collection and get "_sessionTemp" appended to
        // the returned location. Permanent ones go to location's items, with updateAction=replace
        // when overwrite is set.
        if (bTemp) {
            url = baseURL + UPS_MODULES_URL;
            sessionIdSuffix = "_sessionTemp";
        } else {
            url = baseURL + OBJECTS + encodeURIComponent(location) + ITEMS;
            if (overwrite) {
                url += "?updateAction=replace";
            }
        }

        resp = post(url, moduleCM);
        // Module store-id internally will have sessionTemp appended at the end.
        final String resource = RESTUtils.getLocationStoreId(resp);
        // When the response carries no location store ID, the header is left as returned.
        if (resource != null) {
            resp.setResponseHeader("location", resource + sessionIdSuffix);
        }
        return resp;
    }

    private JSONArray createDeploymentRefs(final Module module) {
        // Each use spec is resolved first by its store ID and then by its search path; specs that
        // resolve neither way are skipped and get no reference. Resolved specs are updated in
        // place with the found id and searchPath, so the caller's Module changes as a side effect.
        // Each lookup overwrites resp.
        final JSONArray deploymentRefs = new JSONArray();
        for (final Module.UseSpec use : module.getUseSpec()) {
            JSONObject childModule = null;
            if (MoserUtil.isStoreId(use.getStoreID())) {
                // first try to use storeID to get the object.
                childModule = getObjectFromCM(use.getStoreID(), "id", "searchPath");
            }
            if (childModule == null && StringUtils.isNotEmpty(use.getSearchPath())) {
                // we couldn't find the object with the storeID, look at searchpath.
                childModule = getObjectUsingSearchPath(use.getSearchPath(), "id", "searchPath");
            }
            if (childModule == null) {
                // we couldn't find the object either with storeID or searchpath
                continue;
            }
            // here either item was found using storeID or searchpath,
            // synchronize it as we should have most up to date info
            use.setStoreID((String) childModule.get("id"));
            use.setSearchPath((String) childModule.get("searchPath"));

            // put the new storeID for the dataSource.
            final JSONObject deploymentRef = new JSONObject();

            final JSONObject name = new JSONObject();
            name.put("locale", module.getExpressionLocale());
            name.put("value", use.getIdentifier());
            final JSONArray names = new JSONArray();
            names.add(name);
            deploymentRef.put("name", names);

            final JSONObject searchPath = new JSONObject();
            searchPath.put("searchPath", "storeID('" + use.getStoreID() + "')");
            // Only UseSpecType.MODULE maps to "module"; every other use type is referenced as
            // "baseModule".
            if (UseSpecType.MODULE.equals(use.getType())) {
                searchPath.put("type", "module");
            } else {
                searchPath.put("type", "baseModule");
            }

            final JSONArray searchPaths = new JSONArray();
            searchPaths.add(searchPath);
            deploymentRef.put("objects", searchPaths);
            deploymentRefs.add(deploymentRef);
        }
        return deploymentRefs;
    }

    //This method assumes location is a parent.  It uses items to find the module by its name.
    private String getModuleStoreID(final String location, final Module module) {
        // Lists every child of location, with no fields or types filter, and returns the id of the
        // first child of type module whose defaultName equals the label ignoring case. Returns
        // null otherwise, and resp keeps the listing response.
        final String getModulesURL = baseURL + OBJECTS + encodeURIComponent(location) + ITEMS;
        resp = get(getModulesURL);
        // in case of errors leave the resp intact so it can go back to client
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            return null;
        }
        final JSONObject objectJSON = resp.getJSONObjectResponse();
        if (objectJSON == null) {
            return null;
        }
        final JSONArray children = (JSONArray)(objectJSON.get("data"));
        final ListIterator<JSONObject> it = children.listIterator();
        while (it.hasNext()) {
            final JSONObject current = it.next();
            if ("module".equals(current.get("type"))) {
                if(((String)(current.get("defaultName"))).equalsIgnoreCase(module.getLabel())){
                    return (String)(current.get("id"));
                }
            }
        }
        return null;
    }

    public RESTClientResponse createBaseModuleForDatabase(
        final String owner, final BaseModuleContainer baseModule) {
        // Builds a minimal baseModule body of catalog, schema, status and a one-entry history
        // holding the database ID, then posts it as a new child of owner. Unlike
        // prepareBaseModuleJSONForCM, null values are put as they are rather than left out.
        final JSONObject baseModuleCM = new JSONObject();
        baseModuleCM.put("catalog", baseModule.getCatalog());
        baseModuleCM.put("schema", baseModule.getSchema());
        baseModuleCM.put("type", "baseModule");
        baseModuleCM.put("status", baseModule.getStatus());
        final JSONObject moduleInfo = new JSONObject();
        moduleInfo.put("id", baseModule.getDatabaseId());
        final JSONArray history = new JSONArray();
        history.add(moduleInfo);
        baseModuleCM.put("history", history);
        return postRequest(owner, baseModuleCM);
    }

    private RESTClientResponse postRequest(final String owner, final JSONObject baseModuleCM) {
        // Shared by createBaseModuleForDatabase and the fallback path of updateBaseModule; owner
        // is percent-encoded.
        final String url = baseURL + OBJECTS + encodeURIComponent(owner) + ITEMS;
        return post(url, baseModuleCM);
    }

    // use put
    public int saveBaseModuleForDatabase(final BaseModuleContainer baseModule, final boolean isZipped) {
        final JSONObject baseModuleCM = prepareBaseModuleJSONForCM(baseModule, isZipped);
        // getStoreId is appended without encodeURIComponent, so it must already be usable as a URL
        // path segment. Only the status code is returned, and resp is not set.
        final String url = baseURL + OBJECTS + baseModule.getStoreId();
        return put(url, baseModuleCM).getResponseCode();
    }

    private static JSONObject prepareBaseModuleJSONForCM(final BaseModuleContainer baseModule, final boolean isZipped) {
        // Builds the full baseModule body shared by saveBaseModuleForDatabase and putBaseModule.
        // Scalar properties and encoded definitions are added only when non-null, so values the
        // container does not hold are not sent.
        final JSONObject baseModuleCM = new JSONObject();
        baseModuleCM.put("type", "baseModule");
        if (baseModule.getDefaultName() != null) {
            baseModuleCM.put("defaultName", baseModule.getDefaultName());
        }
        if (baseModule.getCatalog() != null) {
            baseModuleCM.put("catalog", baseModule.getCatalog());
        }
        if (baseModule.getSchema() != null) {
            baseModuleCM.put("schema", baseModule.getSchema());
        }
        if (baseModule.getStatus() != null) {
            baseModuleCM.put("status", baseModule.getStatus());
        }

        if (baseModule.getPhysicalModule() != null) {
            final String physicalJSON = MoserUtil.encode(baseModule.getPhysicalModule(), isZipped);
            baseModuleCM.put("physicalDefinition", physicalJSON);
        }

        if (baseModule.getBaseBusinessModule() != null) {
            final String baseJSON = MoserUtil.encode(baseModule.getBaseBusinessModule(), isZipped);
            baseModuleCM.put("baseDefinition", baseJSON);
        }

        // An override module with at least one query subject is encoded. One with no query
        // subjects is sent as an explicit null baseOverrides value, while a null override leaves
        // the key out entirely.
        if (baseModule.getBaseModuleOverride() != null) {
            final Module overrides = baseModule.getBaseModuleOverride();
            if (overrides.basicGetQuerySubject() != null && !overrides.basicGetQuerySubject().isEmpty()) {
                final String baseJSON = MoserUtil.encode(baseModule.getBaseModuleOverride(), isZipped);
                baseModuleCM.put("baseOverrides", baseJSON);
            } else {
                baseModuleCM.put("baseOverrides", null);
            }
        }

        // moduleInfo becomes the first history entry. It holds the database ID, optional start and
        // end times in their toString form, and the six statistics counters, which are added only
        // when saveStatistics() is true.
        final JSONObject moduleInfo = new JSONObject();
        moduleInfo.put("id", baseModule.getDatabaseId());
        if (baseModule.getStartTime() != null) {
            moduleInfo.put("startTime", baseModule.getStartTime().toString());
        }
        if (baseModule.getEndTime() != null) {
            moduleInfo.put("endTime", baseModule.getEndTime().toString());
        }
        if (baseModule.saveStatistics()) {
            moduleInfo.put("samplingSize", baseModule.getSamplingSize());
            moduleInfo.put("numberTables", baseModule.getNumberTables());
            moduleInfo.put("numberColumns", baseModule.getNumberColumns());
            moduleInfo.put("numberPrimaryKeys", baseModule.getNumberPrimaryKeys());
            moduleInfo.put("numberForeignKeys", baseModule.getNumberForeignKeys());
            moduleInfo.put("numberIndexes", baseModule.getNumberIndexes());
        }

        //JMD exceptions container
        if (baseModule.getJmdExceptions() != null) {
            // Each exception becomes its message plus a stack string built by Arrays.toString over
            // its frames. Only the direct cause is recorded, not deeper causes. An empty list
            // still writes an empty jmdExceptions array.
            final JSONArray exceptions = new JSONArray();
            final List<Exception> jmdExceptions = baseModule.getJmdExceptions();
            for (final Exception jmdException : jmdExceptions) {
                final JSONObject exception = new JSONObject();
                exception.put("exceptionMsg", jmdException.getMessage());
                exception.put("exceptionStack", Arrays.toString(jmdException.getStackTrace()));
                final Throwable t = jmdException.getCause();
                if (t != null) {
                    exception.put("exceptionCauseMsg",t.getMessage());
                    exception.put("exceptionCauseStack",Arrays.toString(t.getStackTrace()));
                }
                exceptions.add(exception);
            }
            moduleInfo.put("jmdExceptions", exceptions);
        }

        // history is stored as an array
        final JSONArray history = new JSONArray();
        history.add(moduleInfo);

        // set message for history
        if (baseModule.getHistoryMessage() != null){
            // An optional second history entry carries just the message, so history has one or two
            // elements.
            final JSONObject jmsg = new JSONObject();
            jmsg.put("message", baseModule.getHistoryMessage());
            history.add(jmsg);
        }

        baseModuleCM.put("history", history);
        return baseModuleCM;
    }

    public JSONObject getBaseModuleForDatasourceConnection(final String storeId, final String catalog,
        final String schema, final String... fields) {
        // The types are passed as one comma string through the String overload. catalog, schema
        // and defaultName are appended to the caller's fields so the matching below can read them.
        resp = getItems(storeId, "baseModule,dataSourceSchema",
            ContentService.appendFields(fields, "catalog", "schema", "defaultName"));
        JSONObject baseModule = null;
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            return null;
        }
        final JSONArray children = (JSONArray)resp.getJSONObjectResponse().get("data");
        // A child must match both catalog and schema exactly, and both arguments must be non-null.
        // A matching dataSourceSchema wins at once, and its own base module child is returned,
        // requested with the caller's original fields. Matching baseModule children are only
        // remembered, and the last one seen is returned when no schema matches.
        for (final Object c : children) {
            final JSONObject child = (JSONObject)c;
            if (catalog.equals(child.get("catalog")) && schema.equals(child.get("schema"))) {
                if ("dataSourceSchema".equals(child.get("type"))) {
                    return getBaseModuleForDataSourceSchema((String)child.get("id"), fields);
                } else {
                    baseModule = child;
                }
            }
        }
        return baseModule;
    }

    public JSONObject getBaseModuleForDataSourceSchema(final String storeId, final String... fields) {
        return getBaseModuleChild(storeId, fields);
    }

    /**
     * get baseModule from locationID.
     */
    public JSONObject getBaseModuleChild(final String storeId, final String... fields) {
        String[] allFields;
        // status, modificationTime and defaultName are always requested, because the selection
        // below reads the first two.
        allFields = ContentService.appendFields(fields, "status", "modificationTime", "defaultName");
        // base module overrides are requested together with the base definition.
        if (ArrayUtils.contains(allFields, "baseDefinition")) {
            allFields = ContentService.appendFields(allFields, "baseOverrides");
        }

        resp = getItems(storeId, "baseModule", allFields);
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            // error and additional validation is handled by the caller of this method
            return null;
        }

        JSONObject result = null;
        String modificationTime = "";
        final JSONArray children = (JSONArray)resp.getJSONObjectResponse().get("data");
        // modificationTime is compared as a string starting from "", so the first usable child
        // with a non-empty time is taken, and a later child replaces it only when its string sorts
        // higher. Equal times keep the earlier child. The result is null when no child qualifies.
        for (final Object child : children) {
            final JSONObject baseModule = (JSONObject)child;
            // pick the most recently modified base module in a usable status
            final String status = (String)baseModule.get("status");
            // A child is used only in status succeeded or loaded. Status executing is also
            // accepted, but only when the caller's first requested field is "id". Every other
            // status is skipped.
            if (!SUCCEEDED.equals(status) && !LOADED.equals(status)
                    && (!EXECUTING.equals(status) || fields == null || fields.length == 0
                        || !"id".equals(fields[0]))) {
                continue;
            }
            final String modTime = (String)baseModule.get("modificationTime");
            if (modTime.compareTo(modificationTime) > 0) {
                result = baseModule;
                modificationTime = modTime;
            }
        }
        return result;
    }

    /**
     * Deletes the object in content manager and returns the true on success.
     *
     * @param id store id of object to delete.
     */
    public boolean deleteObject(final String id) {
        // Deletion is always recursive. Both 200 and 204 count as success, and the response is not
        // stored in resp.
        final String url = baseURL + OBJECTS + encodeURIComponent(id) + "?recursive=true";
        final int responseCode = delete(url).getResponseCode();
        return responseCode == Response.Status.OK.getStatusCode() || responseCode == Response.Status.NO_CONTENT.getStatusCode();
    }

    /**
     * Gets temp/session modules from UPS.
     *
     * @param id module id
     */
    public JSONObject getObjectFromUPS(final String id) {
        // The id must end in the session suffix. The response is stored in resp, and its whole
        // JSON object is returned.
        final String url = constructUPSModuleURL(id);
        resp = get(url, "application/json");
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            // error and additional validation is handled by the caller of this method
            return null;
        }
        return resp.getJSONObjectResponse();
    }

    private String constructUPSModuleURL(final String id) {
        // Cuts off the last "_sessionTemp".length() (12) characters, reversing the suffix that
        // saveBusinessModule adds: "abc_sessionTemp" becomes "abc". An id shorter than the suffix
        // makes substring throw StringIndexOutOfBoundsException.
        final String upsId = id.substring(0, id.length() - "_sessionTemp".length());
        return baseURL + UPS_MODULES_URL + encodeURIComponent(upsId);
    }

    /**
     * either returns CM object(storeID) or UPS object(sessionID) with the specified fields
     */
    public JSONObject getModuleJSONWithFields(final String moduleId, final String[] fields) {
        // Session IDs go to UPS, which does not use fields and returns the full response object.
        // Store IDs go to CM with fields, which returns the first data entry.
        if (UserProfileService.isSessionModule(moduleId)) {
            return getObjectFromUPS(moduleId);
        } else {
            return getObjectFromCM(moduleId, fields);
        }
    }

    Object[] getBusinessModuleWithFields(final String moduleId, final String... fields) {
        // The result array is index-aligned with fields: result[i] holds the value of fields[i].
        // It stays null for a null field name, a missing value, or when the module could not be
        // read. Example: fields {"defaultName", null} give {label, null}.
        final Object[] result = new Object[fields.length];
        final JSONObject cmModule = getModuleJSONWithFields(moduleId, fields);
        if (cmModule == null) {
            return result;
        }
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) {
                result[i] = cmModule.get(fields[i]);
            }
        }
        return result;
    }

    public JSONObject getObjectFromCM(final String parent, final String... fields) {
        // A parent that is not a store ID returns null without a request, so in that case resp
        // still holds the previous response.
        if (!MoserUtil.isStoreId(parent)) {
            return null;
        }
        final StringBuilder url = new StringBuilder(baseURL).append(OBJECTS).append(encodeURIComponent(parent));
        addFieldsToURL(url, fields);
        resp = get(url.toString(), "application/json");
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            // error and additional validation is handled by the caller of this method
            return null;
        }
        final JSONObject objectJSON = resp.getJSONObjectResponse();
        if (objectJSON == null) {
            return null;
        }
        final JSONArray jArr = (JSONArray)objectJSON.get("data");
        // Returns the first data element; an empty array yields null.
        if (!jArr.isEmpty()) {
            return (JSONObject)jArr.get(0);
        }
        return null;
    }

    /**
     * Adds fields to url string builder.
     *
     * @param url string builder
     * @param fields to add
     * @return Whether any non null fields were added.
     */
    private static boolean addFieldsToURL(final StringBuilder url, final String... fields) {
        // Null entries are skipped, and "?fields=" is written only before the first non-null
        // field. Example: {null, "id", "name"} appends "?fields=id,name" and returns true, while
        // {null} appends nothing and returns false. Field names are not encoded.
        boolean fieldsAdded = false;
        if (fields != null && fields.length > 0) {
            for (final String field : fields) {
                if (field != null) {
                    if (!fieldsAdded) {
                        url.append("?fields=");
                        fieldsAdded = true;
                    } else {
                        url.append(COMMA);
                    }
                    url.append(field);
                }
            }
        }
        return fieldsAdded;
    }

    public boolean updateBaseModule(final String id, final Module module) {
        // Defaults the target property to baseDefinition; the private overload also accepts
        // baseOverrides.
        return updateBaseModule(id, module, "baseDefinition");
    }

    /**
     * Update the base module in CM.
     *
     * @param id The id of the dataSourceSchema.
     * @param module The base module
     * @param baseProp The property of the base module container to put the module, either baseDefinition or
     *            baseOverrides
     * @return Whether successfully updated
     */
    private boolean updateBaseModule(final String id, final Module module, final String baseProp) {
        if (id == null || module == null) {
            return false;
        }

        // Because the first field requested is "id", getBaseModuleChild also accepts a child in
        // executing status, so a running base module is updated in place.
        final JSONObject baseModule = getBaseModuleChild(id, "id");
        String baseModuleStoreID = null;
        if (baseModule != null) {
            baseModuleStoreID = (String)baseModule.get("id");
        }

        // The body holds the encoded module under baseProp plus type and label; no other base
        // module property is sent.
        final JSONObject moduleCM = new JSONObject();
        moduleCM.put("type", "baseModule");
        final String moduleXML = MoserUtil.encode(module, MoserConfig.getStoreModuleZipped());
        moduleCM.put(baseProp, moduleXML);
        moduleCM.put("defaultName", module.getLabel());

        int responseCode;
        // There are three outcomes. An existing child is PUT at its own store ID. Otherwise the
        // body is PUT at the parent ID itself, and if that returns neither 200 nor 204, status
        // succeeded is added and the body is POSTed as a new child of the parent. Only the last
        // request's code decides the result.
        if (baseModuleStoreID != null) {
            // modify the base module object.
            final String url = baseURL + OBJECTS + encodeURIComponent(baseModuleStoreID);
            responseCode = put(url, moduleCM).getResponseCode();
        } else {
            // create the base module as a child.
            final String url = baseURL + OBJECTS + encodeURIComponent(id);
            responseCode = put(url, moduleCM).getResponseCode();
            // if it does not work, fall back to indirect.
            if (responseCode != Response.Status.NO_CONTENT.getStatusCode() && responseCode != Response.Status.OK.getStatusCode()) {
                // in that case, need to kick off the creation of the child as a "field" of datasource schema.
                moduleCM.put("status", SUCCEEDED);
                responseCode = postRequest(id, moduleCM).getResponseCode();
            }
        }
        return responseCode == Response.Status.NO_CONTENT.getStatusCode() || responseCode == Response.Status.OK.getStatusCode();
    }

    public boolean updateResourceHistory(final String sourceID, final XMLGregorianCalendar lastAnalysisCollection,
        final XMLGregorianCalendar lastOverridesUpdate, final String specification, final TaskStatus status) {
        // Without an existing detail record, two POSTs are chained: a history child under
        // sourceID, then a historyDetailMoserService under the new history's store ID, read from
        // the location header. Each POST must return 201, or false is returned; a history created
        // by the first POST remains even when the second fails.
        JSONObject historyDetailMoserService = getHistoryDetailMoserService(sourceID);
        if (historyDetailMoserService == null) {
            JSONObject history = new JSONObject();
            history.put("type", "history");
            RESTClientResponse childResp = postItems(sourceID, history);
            if (childResp.getResponseCode() == Response.Status.CREATED.getStatusCode()) {
                String historyStoreId = RESTUtils.getLocationStoreId(childResp);
                historyDetailMoserService = new JSONObject();
                JSONObject statusInfo = new JSONObject();
                setHistoryData(historyDetailMoserService, statusInfo, lastAnalysisCollection, lastOverridesUpdate,
                    specification, status);
                historyDetailMoserService.put("type", "historyDetailMoserService");
                childResp = postItems(historyStoreId, historyDetailMoserService);
                if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode()) {
                    return false;
                }
            } else {
                // History is not created properly
                return false;
            }
        } else {
            // With an existing record, the previous statusInfo is reused, so keys not given now
            // keep their old values. The whole fetched object, including its id and
            // modificationTime, is then PUT back to its own store ID.
            JSONObject statusInfo = (JSONObject)historyDetailMoserService.get("statusInfo");
            if (statusInfo == null) {
                statusInfo = new JSONObject();
            }
            setHistoryData(historyDetailMoserService, statusInfo, lastAnalysisCollection, lastOverridesUpdate,
                specification, status);
            String storeID = (String)historyDetailMoserService.get("id");
            String putModuleURL = baseURL + OBJECTS + encodeURIComponent(storeID);
            int responseCode = put(putModuleURL, historyDetailMoserService).getResponseCode();
            if (responseCode != Response.Status.NO_CONTENT.getStatusCode() && responseCode != Response.Status.OK.getStatusCode()) {
                return false;
            }
        }
        return true;
    }

    private static void setHistoryData(final JSONObject historyDetailMoserService, final JSONObject statusInfo,
        final XMLGregorianCalendar lastAnalysisCollection, final XMLGregorianCalendar lastOverridesUpdate,
        final String specification, final TaskStatus status) {
        // A null argument leaves its key untouched. The override time is stored under
        // "lastOverrideUpdate", the same key getPackageInfo reads back.
        if (lastAnalysisCollection != null) {
            statusInfo.put("lastAnalysisCollection", lastAnalysisCollection.toString());
        }
        if (lastOverridesUpdate != null) {
            statusInfo.put("lastOverrideUpdate", lastOverridesUpdate.toString());
        }
        if (status != null) {
            statusInfo.put(TASK_STATUS, status.toJSON());
        }
        if (specification != null) {
            // A specification that fails to parse with an IOException is logged and left out.
            // statusInfo is still written, so the update goes ahead without it.
            try {
                JSONObject jObj = JSONObject.parse(specification);
                historyDetailMoserService.put("specification", jObj);
            } catch (IOException e) {
                LoggerAdapter.error(ModuleStorageCM.class, "JSON specification cannot be parsed", e);
            }
        }
        historyDetailMoserService.put("statusInfo", statusInfo);
    }

    public boolean updateBusinessModule(final String id, final Module module) {
        if (id == null) {
            return false;
        }
        // Store modules are guarded against renames made elsewhere. The stored defaultName is read
        // and must equal the module label, or a MoserException carrying HTTP 403 is thrown. A
        // failed read throws INTERNAL_ERROR, and an empty data array skips the check.
        final String moduleXML = MoserUtil.encode(module, MoserConfig.getStoreModuleZipped());
        final JSONObject moduleCM = new JSONObject();
        moduleCM.put("definition", moduleXML);

        if (!UserProfileService.isSessionModule(id)) { // This does not apply to temp modules
            // get JAM module name
            final RESTClientResponse result = getResource(id, "defaultName");
            if (result.getResponseCode() != Response.Status.OK.getStatusCode()) {
                throw new MoserException(MoserError.INTERNAL_ERROR);
            }
            final JSONArray data = (JSONArray)result.getJSONObjectResponse().get("data");
            if (!data.isEmpty()) {
                final JSONObject obj = (JSONObject)data.get(0);
                final String name = (String)obj.get("defaultName");
                if (!name.equals(module.getLabel())) {
                    final MoserException e =
                        new MoserException(MoserError.RENAMED_MODULE_WHILE_EDIT, name);
                    e.setHTTPStatus(Response.Status.FORBIDDEN.getStatusCode());
                    throw e;
                }
            }
        }

        moduleCM.put("defaultName", module.getLabel());
        moduleCM.put("type", "module");

        String url;
        // Session modules are PUT to UPS without deployment references. Store modules always carry
        // a deploymentReferences array, even an empty one. That array is built after the
        // definition was encoded, so the store IDs it writes into the module's use specs appear
        // only in the references of this request.
        if (UserProfileService.isSessionModule(id)) {
            url = constructUPSModuleURL(id);
        } else {
            // set deployment references
            final JSONArray deploymentReferences = createDeploymentRefs(module);
            moduleCM.put("deploymentReferences", deploymentReferences);
            url = baseURL + OBJECTS + encodeURIComponent(id);
        }

        final int responseCode = put(url, moduleCM).getResponseCode();
        // Both 200 and 204 count as success.
        return responseCode == Response.Status.NO_CONTENT.getStatusCode() || responseCode == Response.Status.OK.getStatusCode();
    }

    public boolean deleteBusinessModule(final String id) {
        // Session modules are deleted at their UPS URL with a plain DELETE; store modules go
        // through deleteObject, which deletes recursively.
        if (UserProfileService.isSessionModule(id)) {
            final String url = constructUPSModuleURL(id);
            final int responseCode = delete(url).getResponseCode();
            return responseCode == Response.Status.OK.getStatusCode() || responseCode == Response.Status.NO_CONTENT.getStatusCode();
        }
        return deleteObject(id);
    }

    public JSONArray getChildrenFromCMFilterByType(final String owner, final String[] fields, final String type) {
        // Returns null without a request for non-store IDs. It also returns null on a non-200
        // code, kept in resp, or on a body that is not an object; otherwise it returns the data
        // array as received.
        if (!MoserUtil.isStoreId(owner)) {
            return null;
        }
        resp = getItems(owner, type, fields);
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            // error and additional validation is handled by the caller of this method
            return null;
        }
        final JSONObject objectJSON = resp.getJSONObjectResponse();
        if (objectJSON == null) {
            return null;
        }
        final JSONArray jArr = (JSONArray)objectJSON.get("data");
        return jArr;
    }

    public JSONObject getBaseModuleFromDefaultOutput(final String id, final String... property) {
        // Delegates unchanged to getBaseModule.
        return getBaseModule(id, property);
    }

    private boolean verifyToken(final String token) {
        // Only a token whose verified service ID equals XQE is accepted. Null or empty tokens are
        // rejected without any crypto work, and a CAMCryptoException is logged at info level and
        // treated as not trusted.
        if ((token == null) || token.isEmpty()) {
            return false;
        }
        try {
            final String serviceID = JCAMCrypto.createTrustedRequestSession().getServiceIDAndVerifyToken(token);
            return XQE_SERVICE_ID.equals(serviceID);
        } catch (final CAMCryptoException e) {
            LoggerAdapter.info(this, "problem verifying trust token", e);
        }
        return false;
    }

    /**
     * Call the CM soap webservice wrapper to query the content store.
     *
     * @param searchPath query expression
     * @param properties ['defaultName', 'ID'] or other CM properties to return
     * @return a JSONObject with the first result, or null if there is none
     */
    public JSONObject getObjectSearchPath(final String searchPath, final List<String> properties) {
        try {
            final SoapContext soapContext;
            // A trusted instance uses TrustedContext so that outgoing SOAP messages get trust
            // added; otherwise a plain context built from the request is used. The query goes to
            // the contentManager of a BiBus built on baseURL.
            if (isTrusted()) {
                soapContext = new TrustedContext(request);
            } else {
                soapContext = new SoapContext(request);
            }
            final BiBus biBus = new BiBus(SoapTransportFactory.getInstance().create(), soapContext, baseURL);
            final List<?> rt = biBus.contentManager.query(searchPath, properties, null, null);
            final Iterator it = rt.iterator();
            // Only the first result is converted and returned, and an empty result gives null. Any
            // exception, including a failed cast, is rethrown wrapped in MoserException, and resp
            // is not used.
            if (!it.hasNext()) {
                return null;
            }
            final Object v = it.next();
            final JsonObject jo = (JsonObject)v;
            final JSONObject retJo = new JSONObject();
            copyToJSONObject(jo, retJo);
            return retJo;
        } catch (final Exception e) {
            throw new MoserException(e);
        }
    }

    /**
     * Copy all the entries from a CM JsonObject to a JSONObject.
     *
     * @param jo Source CM JsonObject
     * @param retJo Destination JSONObject
     */
    private void copyToJSONObject(final JsonObject jo, final JSONObject retJo) {
        // Converts deeply: nested JsonObject and JsonArray values are rebuilt recursively as
        // JSONObject and JSONArray, and any other value is put as the same reference.
        for (final Map.Entry<String,Object> e : jo.entrySet()) {
            final String key = e.getKey();
            final Object v = e.getValue();
            Object newV = v;
            if (v instanceof JsonObject) {
                final JsonObject src = (JsonObject)v;
                newV = new JSONObject();
                copyToJSONObject(src, (JSONObject)newV);
            } else if (v instanceof JsonArray) {
                final JsonArray src = (JsonArray)v;
                newV = new JSONArray();
                copyToJSONArray(src, (JSONArray)newV);
            }
            retJo.put(key, newV);
        }
    }

    /**
     * Copy all the members of a CM JsonArray to JSONArray.
     *
     * @param jo Source CM JsonArray
     * @param retJo Destination JSONArray
     */
    private void copyToJSONArray(final JsonArray jo, final JSONArray retJo) {
        // Mirrors copyToJSONObject for arrays and keeps element order.
        for (final Object v : jo) {
            Object newV = v;
            if (v instanceof JsonObject) {
                final JsonObject src = (JsonObject)v;
                newV = new JSONObject();
                copyToJSONObject(src, (JSONObject)newV);
            } else if (v instanceof JsonArray) {
                final JsonArray src = (JsonArray)v;
                newV = new JSONArray();
                copyToJSONArray(src, (JSONArray)newV);
            }
            retJo.add(newV);
        }
    }

    public JSONObject getParent(final String id, final String... fields) {
        // Reads the parent field of id and takes its first entry. With varargs, a call without
        // fields passes an empty array rather than null, so the parent is still fetched again
        // without a fields query. Only an explicit null array returns the bare entry.
        final JSONObject obj = getObjectFromCM(id, "parent");
        JSONObject parent = (JSONObject)((JSONArray)obj.get("parent")).get(0);
        if (fields != null) {
            parent = getObjectFromCM((String)parent.get("id"), fields);
        }
        return parent;
    }

    /**
     * Exposes the response last stored by the methods above, so a caller can report why a call
     * returned null or false.
     */
    public RESTClientResponse getRestClientResponse() {
        return this.resp;
    }

    /**
     * Lets a caller replace the stored response.
     */
    public void setRestClientResponse(final RESTClientResponse resp) {
        this.resp = resp;
    }

    /**
     * Convert a string to a URL encoded value following JavaScript encodeURIComponent() rules.
     *
     * Java's URL encoder encodes space as "+" and also encodes some unreserved characters,
     * so these are converted back.
     */
    private static String encodeURIComponent(final String input) {
        try {
            // Example: "a b!(x)" is first encoded to "a+b%21%28x%29" and then converted to
            // "a%20b!(x)".
            return URLEncoder.encode(input, "UTF-8")
                             .replaceAll("\\+", "%20")   //Java encodes space as "+", convert to "%20"
                             .replaceAll("\\%21", "!")   //Also skip the remaining unreserved chars
                             .replaceAll("\\%27", "'")
                             .replaceAll("\\%28", "(")
                             .replaceAll("\\%29", ")")
                             .replaceAll("\\%7E", "~");
        } catch (final UnsupportedEncodingException e) {
            //won't happen
            LoggerAdapter.errorExceptionStack(BaseService.class, e);
            // UTF-8 is a charset every Java platform must support, so the input is returned
            // unencoded only if that charset were missing.
            return input;
        }
    }

    /**
     * In certain use cases, we must use the soap-jam bridge to perform
     * queries on the CM. This method adds the ability to enter a JAM
     * security blob along with the search path. This blob will then be
     * used in lieu of firing off a request with the current users'
     * environment.
     *
     * @param searchPath query expression
     * @param properties ['defaultName', 'ID'] or other CM properties to return
     * @param securityBlob JAM security blob to use on query
     * @return a list of JSONObjects with the query results
     */
    public List<JSONObject> getCMObjectViaSoapBridge(final String searchPath, final List<String> properties, final String securityBlob) throws CamException{

        // Unlike getObjectSearchPath, this method always uses a plain SoapContext, never
        // TrustedContext, and returns every result. A non-null securityBlob is placed in the SOAP
        // header in place of the current user's environment.
        final List<JSONObject> results = new ArrayList<JSONObject>();

        try {
            final SoapContext soapContext;
            soapContext = new SoapContext(request);
            if (securityBlob != null) {
                soapContext.setSecurityBlobInSoapHeader(securityBlob);
                LoggerAdapter.debug(this, "Modified soap header with security blob");
            }
            final BiBus biBus = new BiBus(SoapTransportFactory.getInstance().create(),
                soapContext, baseURL);

            final List<?> rt = biBus.contentManager.query(searchPath, properties, null, null);
            // Each result is cast to JsonObject and deep-copied; an empty result gives an empty
            // list, not null.
            for (final Object v: rt)
            {
                final JsonObject jo = (JsonObject)v;
                final JSONObject retJo = new JSONObject();
                copyToJSONObject(jo, retJo);
                results.add(retJo);
            }

            // The check means the results string is built only when debug logging is on.
            if (LoggerAdapter.isDebugEnabled(this)) {
                LoggerAdapter.debug(this, "CM SOAP-bridge results: " + results.toString());
            }

            return results;
        } catch (final CamException e) {
            final JsonObject jObj = (JsonObject) e.getErrorDetails();
            LoggerAdapter.debug(this, "CAMException error Details: " + jObj.toString());
            throw e;
        } catch (final Exception e) {
            throw new MoserException(e);
        }

    }

    /**
     * Get package specific information like BM specification, Overrides time, last Analysis update time and Last
     * Publish time.
     *
     * @param packageId The package store ID
     * @return JSONObject containing the package specific information.
     */
    public JSONObject getPackageInfo(final String packageId) {
        // Lists the baseModule and model children with id and modificationTime; a failed listing
        // returns null with the error left in resp.
        JSONObject packageInfo = new JSONObject();
        List<String> types = new ArrayList<String>();

        types.add("baseModule");
        types.add("model");
        JSONArray items = getItemsArray(packageId, types, "id", "modificationTime");
        if (items == null) {
            return null;
        }

        for (Object o : items) {
            JSONObject j = (JSONObject)o;
            // A model child's modificationTime becomes lastPublishDate. For each baseModule child,
            // the newest history detail supplies specification (as a string),
            // lastAnalysisCollection and lastOverrideUpdate. When several children share a type,
            // later ones overwrite earlier values; a baseModule without a detail is skipped, and
            // missing keys stay absent.
            if ("model".equals(j.get("type"))) {
                packageInfo.put("lastPublishDate", j.get("modificationTime"));
            }
            if ("baseModule".equals(j.get("type"))) {
                JSONObject moserDetail = getHistoryDetailMoserService((String)j.get("id"));
                if (moserDetail == null) {
                    continue;
                }
                JSONObject specification = (JSONObject)moserDetail.get("specification");
                if (specification != null) {
                    packageInfo.put("specification", specification.toString());
                }

                JSONObject statusInfo = (JSONObject)moserDetail.get("statusInfo");
                if (statusInfo != null) {
                    String attribute = (String) statusInfo.get("lastAnalysisCollection");
                    if (attribute != null) {
                        packageInfo.put("lastAnalysisCollection", attribute);
                    }
                    attribute = (String) statusInfo.get("lastOverrideUpdate");
                    if (attribute != null) {
                        packageInfo.put("lastOverrideUpdate", attribute);
                    }
                }
            }
        }
        return packageInfo;
    }

    //Return latest moser details
    public JSONObject getHistoryDetailMoserService(final String parentID) {
        // Searches two levels: first the history children of parentID, then the
        // historyDetailMoserService children of each history, each as a separate request.
        List<String> types = new ArrayList<String>();

        // get history objects from CM
        types.add("history");
        JSONArray histories = getItemsArray(parentID, types, "id", "modificationTime");
        if (histories == null) {
            return null;
        }

        // get detail moser services from CM
        types.clear();
        types.add("historyDetailMoserService");
        long lastModified = 0;
        JSONArray moserDetails = null;
        // Only the first detail of each history is dated, via MoserUtil.getLastModifiedFromCS, and
        // the history whose first detail has the largest value wins. Because lastModified starts
        // at 0, a detail dated 0 or earlier is never chosen. Example: first details dated 100 and
        // 250 select the second history's array, whose first element is returned.
        for (Object h : histories) {
            JSONObject history = (JSONObject) h;
            String historyID = (String) history.get("id");
            JSONArray currMoserDetails = getItemsArray(historyID, types,
                "id", "statusInfo", "specification", "modificationTime");
            if (currMoserDetails != null && !currMoserDetails.isEmpty()) {
                long currLastModified = MoserUtil.getLastModifiedFromCS((JSONObject) currMoserDetails.get(0));
                if (currLastModified > lastModified) {
                    moserDetails = currMoserDetails;
                    lastModified = currLastModified;
                }
            }
        }
        if (moserDetails == null || moserDetails.isEmpty()) {
            return null;
        }
        return (JSONObject) moserDetails.get(0);
    }

    /**
     * Wrapper method to call getItems and extract JSONArray contained by "data" attribute.
     *
     * @return JSONArray of child objects for given objectId. Will be null if an error occurs.
     */
    private JSONArray getItemsArray(final String objectId, final List<String> types, final String... fields) {
        // Returns null on a non-200 code or on a body that is not an object; the data array itself
        // may be null when the body lacks it.
        resp = getItems(objectId, types, fields);
        // in case of errors leave the resp intact so it can go back to client
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            return null;
        }
        JSONObject json = resp.getJSONObjectResponse();
        if (json == null) {
            return null;
        }
        return (JSONArray) json.get("data");
    }

    /**
     * @param id storeID or session id of the module container.
     * @return the base module's store ID or null if not found.
     */
    public String getBaseModuleStoreID(final String id) {
        // Returns the id of the first entry under /objects/{id}/base_module, or null when
        // getBaseModule finds none.
        final JSONObject baseModule = getBaseModule(id, "id");
        if (baseModule != null) {
            return (String)baseModule.get("id");
        }
        return null;
    }

    /**
     * Put the base module into the JAM at the /objects/{parentID}/base_module url.
     *
     * @param baseModule The BaseModuleContainer populated with the module to be put.
     * @param isZipped True if the module XML should be in compressed/encoded format.
     * @return The HTTP response code from the put.
     */
    public int putBaseModule(final BaseModuleContainer baseModule, final boolean isZipped) {
        // Sends the same body as saveBaseModuleForDatabase, but PUTs it at the parent's
        // base_module sub-resource instead of at the base module's own store ID. Only the status
        // code is returned.
        final JSONObject baseModuleCM = prepareBaseModuleJSONForCM(baseModule, isZipped);
        return putBaseModule(baseModule.getParentId(), baseModuleCM).getResponseCode();
    }

    /**
     * @param storeID The parent ID as the server looks at it
     * @param baseModuleCM The full base module JSON content, in REST/JAM representation
     * @return An HTTP response generated from the put.
     */
    private RESTClientResponse putBaseModule(final String storeID, final JSONObject baseModuleCM) {
        return put(getBaseModuleURL(storeID), baseModuleCM);
    }

    /**
     * @param storeID The stored ID of the parent object. For example, the business package.
     * @return The full URL path for the put/post to establish a base module for the given parent ID
     */
    private String getBaseModuleURL(final String storeID) {
        // storeID is appended unencoded, unlike the /objects/ URLs built with encodeURIComponent.
        return baseURL + OBJECTS + storeID + "/base_module";
    }

    public boolean isTrusted() {
        // True only when the constructor verified the trust header.
        return trustedServiceID != null && !trustedServiceID.isEmpty();
    }

    public JSONObject getObjectUsingSearchPath(final String searchPath, final String... fields) {
        // Builds baseURL + "/search_path" with the fields query followed by the encoded search
        // path. Example: fields "id","searchPath" and path "/content" give
        // "/search_path?fields=id,searchPath&searchPath=%2Fcontent". Returns the first data
        // element, or null on a non-200 code (kept in resp), a body that is not an object, or
        // empty data.
        final StringBuilder url = new StringBuilder(baseURL);
        url.append("/search_path");
        addFieldsToURL(url, fields);
        url.append("&searchPath=" + encodeURIComponent(searchPath));
        resp = get(url.toString(), "application/json");
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            // error and additional validation is handled by the caller of this method
            return null;
        }
        final JSONObject objectJSON = resp.getJSONObjectResponse();
        if (objectJSON == null) {
            return null;
        }
        final JSONArray children = (JSONArray)(objectJSON.get("data"));
        if (children != null && !children.isEmpty()) {
            return (JSONObject)(children.get(0));
        }
        return null;
    }

}

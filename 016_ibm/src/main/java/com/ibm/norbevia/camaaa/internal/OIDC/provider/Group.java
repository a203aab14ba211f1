/*
 * Builds the groups a signed-in user belongs to from OIDC claims, wrapping each as a group whose
 * only member is that account. getGroupsFromUserClaims picks a path from the identity provider's
 * group strategy. With no strategy it falls back to the legacy memberOf claim. With "idToken" it
 * reads names and ids from configured JSON paths. With "azure" or "msidentity" it fetches ids and
 * display names from Microsoft Graph with the access token. The last two hand parallel name and id
 * arrays to getGroupObjects, which builds one group per id, while the legacy path builds its
 * groups inline.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.IBaseClass;
import com.norbevia.CAM_AAA.authentication.IGroup;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OIDC implementation.  Group implementation
 * 
 */
public class Group extends UiClass implements IGroup {
    private static final Logger LOGGER = LoggerFactory.getLogger(Group.class);
    /**
     * Graph endpoint that returns the ids of the groups the token's user belongs to; it is posted
     * a body with securityEnabledOnly set to true.
     */
    private static final String GET_MEMBERS_URI = "https://graph.microsoft.com/v1.0/me/getMemberObjects";
    /**
     * Graph endpoint that resolves a list of group ids to objects carrying id and displayName.
     */
    private static final String ID_MAPPING_URI  = "https://graph.microsoft.com/v1.0/groups/getByIds";
    
    /**
     * Created lazily by addMember; it stays null for a group that never had a member added.
     */
    private Vector<IBaseClass> members;

    /*
     * Ctor for a single group. 
     */
    public Group(Configuration config, String objectName, String camidProperty, String camidPropertyValue)
            throws UnrecoverableException {
        super();
        // A group built with a known display name stores it under the JVM default locale, and its
        // id value is flagged as not coming from a search.
        addName(Locale.getDefault(), objectName);
        setObjectId(config, camidProperty, camidPropertyValue, false);
        setObjectType(4);
    }

    /*
     * Ctor for querying for a single group by it's ID.
     */
    public Group(Configuration config, String camidProperty, String camidPropertyValue) throws UnrecoverableException {
        super();
        setObjectType(4);
        // A group built from an id alone gets no name, and its id value is flagged as coming from
        // a search.
        setObjectId(config, camidProperty, camidPropertyValue, true);
    }

    private void setObjectId(Configuration config, String camidProperty, String camidPropertyValue, boolean camidPropertyValueComesFromSearch) throws UnrecoverableException {
        // Reads the lowercase flag and group CAMID format from the configuration. It hands them,
        // with the property name, value and this class's logger, to the superclass setObjectID.
        boolean convertIdToLowerCase = config.getConvertIdToLowerCase();
        String camidFormat = config.getGroupCamidFormat();
        super.setObjectID(camidPropertyValue, camidProperty, camidFormat, convertIdToLowerCase, camidPropertyValueComesFromSearch, LOGGER);
    }

    /*
     * (non-Javadoc)
     * @see com.norbevia.CAM_AAA.authentication.IGroup#addMember(com.norbevia.CAM_AAA.authentication.IBaseClass)
     */
    public void addMember(IBaseClass theMember) {
        if (members == null)
            members = new Vector<>();
        // Each call appends, so adding the same member twice keeps both entries.
        members.add(theMember);
    }

    /*
     * (non-Javadoc)
     * @see com.norbevia.CAM_AAA.authentication.IGroup#getMembers()
     */
    public IBaseClass[] getMembers() {
        // Returns the members in insertion order, and returns null rather than an empty array when
        // addMember was never called.
        if (members != null) {
            IBaseClass[] array = new IBaseClass[members.size()];
            return members.toArray(array);
        } else
            return null;
    }

    @Override
    protected String getObjectclassName() {
        return "group";
    }
    
    /**
     * @param idToken      id_token object
     * @param accessToken  access token object.
     * @param account      The user account for this group.
     * @param config       The config for server.
     * @return a Vector of IGroup representing this users groups.
     * @throws UnrecoverableException On any error.
     */
    public static Vector<IGroup> getGroupsFromUserClaims(IdToken idToken, AccessToken accessToken, IAccount account, Configuration config) throws UnrecoverableException {
        // Provider settings are looked up by the namespace id from the configuration, and a
        // missing provider is treated like an empty strategy.
        IdentityProviderConfig provider = IdentityProviderConfig.getIdPInstance(config.getNsId());
        String groupStrategy = null;
        if (provider != null) {
            groupStrategy = provider.getGroupStrategy();
            LOGGER.debug("Group strategy for provider is " + groupStrategy);
        }
        // A null or empty strategy selects the legacy memberOf path, which does not use the access
        // token.
        if (groupStrategy == null || groupStrategy.isEmpty())
            return legacyGetGroupsFromUserClaims(idToken, account, config);
        
        // Strategy names are compared case-sensitively, and any other value leaves groups null, so
        // the method returns null.
        Vector<IGroup> groups = null;
        if("idToken".equals(groupStrategy)) {
            groups = getIdTokenGroups(idToken, accessToken, account, config, provider);
        }
        if("azure".equals(groupStrategy) || "msidentity".equals(groupStrategy)) {
            // get with access token
            groups = getAzureGroups(idToken, accessToken, account, config, provider);
        }
        return groups;
    }
    
    /**
     * @param idToken      id_token object
     * @param accessToken  access token object used for the Graph requests.
     * @param account      The user account for this group
     * @param config       The config for server.
     * @return a Vector of IGroup representing this users groups.
     * @throws UnrecoverableException-
     */
    private static Vector<IGroup> getAzureGroups (IdToken idToken, AccessToken accessToken, IAccount account, Configuration config, IdentityProviderConfig provider) throws UnrecoverableException{
        LOGGER.debug("getAzureGroups...");
        // The namespace supplies the REST client factory used for both Graph calls.
        Namespace namespace = NamespaceMgr.getInstance().getNamespaceForID(config.getNsId());
        //  This is if you want all groups
        JsonArray groupIds = idToken.getJsonArray("groups");
        // Graph is asked for membership only when the id_token has no groups claim; a present
        // claim skips that first call.
        if(groupIds == null) {
            // Get group from azure endpoint
            JsonObject getMembersRequest = new JsonObject();
            getMembersRequest.put("securityEnabledOnly", true);
            LOGGER.trace("GetGroups. Sending POST request to '{}'. Body='{}'", GET_MEMBERS_URI, getMembersRequest);
            JsonObject externalResp = OIDCComms.getJsonDocumentFromPost(namespace.getRESTClientFactory(), GET_MEMBERS_URI, accessToken, getMembersRequest.toString());
            LOGGER.trace("GetGroups. Got response: {}", externalResp);
    
            // The ids come from the value array of the membership response.
            groupIds = externalResp.getArray("value");
        }
        // With no ids from either source the method returns null rather than an empty vector.
        if (groupIds != null && groupIds.size() > 0) {
            // Now match Id to name
            JsonObject externalReq =  new JsonObject();
            externalReq.put("ids", groupIds);
            LOGGER.trace("GetGroups. Sending POST request to '{}'. Body='{}'", ID_MAPPING_URI, externalReq);
            JsonObject externalResp = OIDCComms.getJsonDocumentFromPost(namespace.getRESTClientFactory(), ID_MAPPING_URI, accessToken, externalReq.toString());
            LOGGER.trace("GetGroups. Got response: {}", externalResp);
            JsonArray values = externalResp.getArray("value");
            // Maps each returned id to its displayName; for example, value [{id:"g1",
            // displayName:"Sales"}] gives g1 -> Sales.
            Map<String, String> idToNameMap = new HashMap<String, String>(values.size());
            values.forEach(item -> {
                JsonObject jsonItem = (JsonObject) item;
                idToNameMap.put(jsonItem.getString("id"), jsonItem.getString("displayName"));
            });
            
            JsonArray names = new JsonArray();
            // Names are rebuilt in groupIds order so that index i of both arrays describes one
            // group; an id absent from the response yields a null entry.
            groupIds.forEach(id -> names.add(idToNameMap.get(id)));
            
            LOGGER.trace("GetGroups. Final Lists: ids='{}', names='{}'", groupIds, names);
            // The literal "groups" is used as the CAMID property for every group obtained through
            // Graph.
            return getGroupObjects(names, groupIds, account, config, "groups");
        }

        return null;
    }
    
    /**
     * @param idToken      id_token object
     * @param accessToken  acces token object on future use.
     * @param account      The user account to add this group to
     * @param config       The config for server.
     * @return a Vector of IGroup representing this users groups.
     * @throws UnrecoverableException - Really shouldn't, can return null.
     */
    private static Vector<IGroup> getIdTokenGroups(IdToken idToken, AccessToken accessToken, IAccount account, Configuration config, IdentityProviderConfig provider) throws UnrecoverableException{
        LOGGER.debug("getIdTokenGroups...");
        String groupNamePath = provider.getGroupNamePath();
        String groupIdPath = provider.getGroupIdPath();
        JsonObject groupOptions = provider.getGroupOptions(); 
        
        // Both paths must be configured, or nothing is read and the method returns null.
        if (groupNamePath != null && groupIdPath != null) {
            LOGGER.debug("Attempting to get group names and ids... groupNamePath " + groupNamePath + " groupIdPath " + groupIdPath);
            // get the group names
            JsonArray groupNames = idToken.getJsonArrayFromPath(groupNamePath);
            JsonArray groupIds;
            // If id path is same as name path, reuse the data..
            if (groupNamePath == groupIdPath){
                groupIds = groupNames;
            } else {
                groupIds = idToken.getJsonArrayFromPath(groupIdPath);
            }
            // If we didn't get groupIds and they are optional., reuse the groupNames..
            if (groupIds == null && groupOptions != null && groupOptions.getBoolean("idOptional") == Boolean.TRUE ) {
                groupIds = groupNames;
            }
            // Groups are built only when names are present and both arrays are the same length.
            // For example, 3 names and 2 ids fall through to the debug log and a null result.
            if (groupNames != null && groupIds != null && groupNames.size() > 0 && (groupIds.size() == groupNames.size())) {
                // The id path string doubles as the CAMID property name of each group.
                return getGroupObjects (groupNames, groupIds, account, config, groupIdPath);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Something wrong with groupNamePath and groupIds... groupNamePath ");
            sb.append(groupNamePath);
            sb.append(" groupIds ");
            sb.append(groupIdPath);
            LOGGER.debug(sb.toString());

        }
        return null;
    }
    
    /**
     * Utility to create a list of group objects
     */
    private static Vector<IGroup> getGroupObjects (JsonArray names, JsonArray ids, IAccount account, Configuration config, String camidProperty) throws UnrecoverableException{
        // Walks ids by index and reads names at the same index, so names must be at least as long
        // as ids. For example, ids [g1,g2] with names [Sales,HR] give two groups, each holding
        // account as its only member.
        Vector<IGroup> groups = new Vector<>(ids.size());

        for (int i=0; i < ids.size(); i++) {
            Group aGroup = new Group(config, names.getString(i), camidProperty, ids.getString(i));
            aGroup.addMember(account);
            groups.add(aGroup);
        }
        return groups;
    
    }
    
    /**
     * Legacy code....
     */
    private static Vector<IGroup> legacyGetGroupsFromUserClaims(IdToken idToken, IAccount account, Configuration config) throws UnrecoverableException {
        // Returns null when there is no token or when the provider's memberOf mapping yields no
        // values. getJsonArrayForProp returns an empty array rather than null for mapped but empty
        // claims, hence the size check.
        if (idToken == null) return null;
        JsonArray idGroups = idToken.getJsonArrayForProp("memberOf");
        if (idGroups == null || idGroups.size()<=0)
            return null;

        Vector<IGroup> groups = new Vector<>(idGroups.size());
        String camidProperty = config.getGroupCamidProperty();
        // When the CAMID property is "name", each group's display name also serves as its id
        // value.
        if("name".equals(camidProperty)) {
            for (int i=0; i < idGroups.size(); i++) {
                Group aGroup = new Group(config, idGroups.getString(i), camidProperty, idGroups.getString(i));
                aGroup.addMember(account);
                groups.add(aGroup);
            }
        } else {
            // Otherwise a claim named by the CAMID property must hold one id per memberOf entry,
            // matched by index.
            JsonArray groupCamids = idToken.getJsonArray(camidProperty);
            // A missing or differently sized id claim makes the call throw UnrecoverableException
            // instead of returning a partial list.
            if (groupCamids==null || groupCamids.size() != idGroups.size() ) {
                if (groupCamids==null) {
                    LOGGER.error("Cannot retrieve group CAMID property. groupCamids is <null>");
                    throw new UnrecoverableException("Cannot create Group objects.", "groupCamids is <null>");
                }
                LOGGER.error("Cannot retrieve group CAMID property. idGroups size " + idGroups.size() + " groupCamids " + groupCamids.size());
                throw new UnrecoverableException("Cannot create Group objects.", "idGroups size " + idGroups.size() + " groupCamids " + groupCamids.size());
            }
            for (int i=0; i < idGroups.size(); i++) {
                Group aGroup = new Group(config, idGroups.getString(i), camidProperty, groupCamids.getString(i));
                aGroup.addMember(account);
                groups.add(aGroup);
            }
        }
        return groups;
    }
}

/*
 * Handles the contents of a queryResult element. For each item whose type attribute, after any
 * prefix before a colon is dropped, is in the HANDLERS table, it creates the object through the
 * QueryResult, adds it to the result and returns a kind-specific handler for the item's children.
 * When isMemberOf is set, each Account first gets a memberOf list built from the visa's role and
 * group identifiers. All other elements leave this handler in place, and the closing queryResult
 * tag returns the parent.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.LPS.common.LegacyVisa;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClassWithMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 *  QueryResultHandler
 *  
 *   Parses a &lt;queryResult&gt; element
 *   
 */
public class QueryResultHandler extends BaseHandler {

    /**
     * Creates every item object and membership entry, and receives each created item.
     */
    private final QueryResult queryResult;
    private final Namespace namespace;
    /**
     * Handler returned when the closing queryResult tag is seen.
     */
    private final BaseHandler parent;
    /**
     * Read only from addMemberShip, which runs only when isMemberOf is true, so it is needed only
     * in that case.
     */
    private final LegacyVisa visa;
    /**
     * Maps an item's type name to a builder for the handler of that item's children; an item whose
     * type is missing from this map is skipped entirely, neither created nor added.
     */
    private static final HashMap<String,BaseHandlerBuilder> HANDLERS =
        new HashMap<String,BaseHandlerBuilder>();

    static {
        HANDLERS.put("account", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new AccountHandler(
                    theReader, theParent,
                    (Account) theUiClass, theQueryResult, theNamespace);
        }});
        HANDLERS.put("namespace", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new NamespaceHandler(
                    theReader, theParent,
                    (Namespace) theUiClass, theQueryResult, theNamespace);
        }});
        // Folders use UiClassHandler through an empty anonymous subclass, since that class is
        // abstract, so they get only its common element table.
        HANDLERS.put("namespaceFolder", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new UiClassHandler(
                    theReader, theParent, theUiClass,
                    theQueryResult, theNamespace) {
                };
        }});
        // Groups, roles and distribution lists share UiClassWithMembersHandler, which also parses
        // member lists; the object created for these types must be a UiClassWithMembers.
        HANDLERS.put("group", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new UiClassWithMembersHandler(theReader, theParent, theQueryResult,
                    (UiClassWithMembers) theUiClass, theNamespace);
        }});
        HANDLERS.put("role", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new UiClassWithMembersHandler(theReader, theParent, theQueryResult,
                    (UiClassWithMembers) theUiClass, theNamespace);
        }});
        HANDLERS.put("distributionList", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new UiClassWithMembersHandler(theReader, theParent, theQueryResult,
                    (UiClassWithMembers) theUiClass, theNamespace);
        }});
    }

    /**
     * When true, accounts in the result get a memberOf list from the visa before being added.
     */
    private final boolean isMemberOf;

    // Constants for searchPath
    private static final String CAMID_START = "CAMID(\"";
    private static final String CAMID_END = "\")";

    /**
     * Constructor
     * 
     * @param theReader the XMLReader we're handling input for
     * @param theParent the parent handler
     * @param theQueryResult the QueryResult to fill
     * @param theNamespace the Namespace for which this QueryResult
     *                     was retrieved
     */
    public QueryResultHandler(XMLReader theReader, BaseHandler theParent,  
        QueryResult theQueryResult, Namespace theNamespace, LegacyVisa theVisa, boolean theIsMemberOf) {
        super(theReader);
        parent = theParent;
        queryResult = theQueryResult;
        namespace = theNamespace;
        visa = theVisa;
        isMemberOf = theIsMemberOf;
     }

    /**
     * Each role and then each group becomes an object created by the QueryResult under the search
     * path CAMID("id"), so role id r1 yields CAMID("r1") of type "role". A null list counts as
     * empty, and when both are empty the method returns before touching the account, leaving
     * memberOf unset.
     */
    private void addMemberShip(Account account)
	{
		int length = 0;
		List<String> groups = visa.getGroups();
		List<String> roles = visa.getRoles();
		
		int roleLength = 0;
		int groupLength = 0;
		
		if(roles != null)
			roleLength = roles.size();
		
		if(groups != null)
			groupLength = groups.size();
		
		length = groupLength + roleLength;
		
		if(length == 0)
			return;
		
		List<BaseClass> members = new ArrayList<BaseClass>();
		
		if(roles != null)
		{
			for(int i = 0; i < roles.size(); i++)
			{
				String searchPath = CAMID_START + roles.get(i) + CAMID_END;
				BaseClass member = queryResult.create(new SearchPathImpl(searchPath), "role");
				members.add(member);
			}
		}
		if(groups != null)
		{
			for(int j = 0; j < groups.size(); j++)
			{
				String searchPath = CAMID_START + groups.get(j) + CAMID_END;
				BaseClass member = queryResult.create(new SearchPathImpl(searchPath), "group");
				members.add(member);
			}
		}
		
		BaseClass[] groupRoles = members.toArray(new BaseClass[]{});
		account.setMemberOf(groupRoles);
	}
    /** 
     *  {@inheritDoc}
     *  Checks for "queryResult" ending tags and returns the parent BaseHandler
     */
    public BaseHandler endElement(String theLocalName, String text) {
        // Any other closing tag leaves this handler in charge.
        if ("queryResult".equals(theLocalName)) return parent;
        else return this;
    }
    /**
     * Parse the attribute value.
     * 
     * @return The class name.
     */
    private String parseAttributeValue(String theValue)
    {
        // Keeps the part after a colon, so "ns:group" gives "group" and "account" stays "account";
        // with two or more colons the text before the first colon is returned.
        String[] classParts = theValue.split(":");
        String className;
        if(classParts.length == 2)
            className = classParts[1];
        else
            className = classParts[0];
        
        return className;
    }
    
    protected void setUiClass(UiClass uiClass)
    {
        // Membership is filled before the add, so the account already carries its memberOf list
        // when it enters the result.
        if(isMemberOf)
        {
            if(uiClass instanceof Account)
            {
                addMemberShip((Account) uiClass);
            }
        }
        queryResult.add(uiClass);
        
    }
    /**
     *  {@inheritDoc} 
     *  Creates object representing UiClass sub-element and
     *  returns appropriate handler for further parsing.
     */
    public BaseHandler startElement(String theLocalName, Attributes theAttrs) {
        // Both stay null when the matching attribute is absent; a null type finds no builder, so
        // an item without a type is ignored.
        String type = null;
        String searchPath = null;
        if ("item".equals(theLocalName)) {
            // Go through the attributes
            for(int attrIndex = 0; attrIndex < theAttrs.getLength(); attrIndex++) {
                if ("type".equals(theAttrs.getLocalName(attrIndex))) {
                    // parse the class name
                    type = this.parseAttributeValue(theAttrs.getValue(attrIndex));
                }
                else if ("searchPath".equals(theAttrs.getLocalName(attrIndex))) {
                    // take the search path as is
                    searchPath = theAttrs.getValue(attrIndex);
                }                
            }
            // Check if we have support for this entity type
            BaseHandlerBuilder builder = HANDLERS.get(type);
            // The object is created and added for supported types before its handler exists, so it
            // is in the result as soon as its start tag is read.
            if (builder != null) {
                // Create the object and set it on the query result
                UiClass uiClass = (UiClass) queryResult.create(
                        new SearchPathImpl(searchPath), type);
                this.setUiClass(uiClass);
                // Create the handler for this entity type                
                BaseHandler handler = builder.createHandler(
                    getReader(),
                    this,
                    uiClass,
                    queryResult,
                    namespace);
                // The child handler gets this handler as its parent; for the UiClassHandler kinds,
                // the closing item tag returns control here through that link.
                return handler;
            }
        }
        // Non-item elements and items of unknown type leave this handler in place.
        return this;
    }
}

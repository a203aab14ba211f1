/*
 * Extends the base content-manager property reader so that its query also asks for the object's
 * policies, search path and store ID. It then turns the fetched object's policies into an XML
 * element listing granted and denied search paths. getPolicies reads the base class the parent
 * already holds, so getCMInfo or acceptResult must have supplied it first; otherwise an empty
 * policies element is returned. Permissions are grouped by name and access, and helpers that treat
 * a null set as empty combine them.
 */
package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Permission;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.PolicyArrayProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.soap.client.IClient;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads the policies for a specific object.
 * 
 * 
 */

public class CMPolicyPropertiesImpl extends CMPropertiesImpl implements CMPolicyProperties
{

    public CMPolicyPropertiesImpl(String baseClassID, IClient cmClient, BIBusEnvelope request,
            boolean useTrusted)
	{
        super(baseClassID, cmClient, request, useTrusted);

	}

    public CMPolicyPropertiesImpl(String baseClassID, IClient cmClient, BIBusEnvelope request)
	{
        super(baseClassID, cmClient, request);

	}

    // Gets the defaultName, searchpath and policy information.
	public QueryRequest getRequest()
	{
		// Starts from the parent's request and merges in the extra properties through a set, so
		// properties asked for by both, such as searchPath and storeID, appear only once.
		QueryRequest queryRequest = super.getRequest();
		Set<PropEnum> props = new HashSet<PropEnum>();
		props.addAll(Arrays.asList(queryRequest.getProperties()));
		props.addAll(Arrays.asList(new PropEnum[] { PropEnum.policies, PropEnum.searchPath, PropEnum.storeID}));
		queryRequest.setProperties(props.toArray(new PropEnum[0]));

		return queryRequest;
	}
	
	public Element getPolicies()
	{
	    return buildCMPolicies(getBaseClass());
	}
	
	private Element buildCMPolicies(BaseClass parentResult) {
		
		Document policiesDoc = DocumentHelper.createDocument();
		Element policiesElement = policiesDoc.addElement(XMLSOAPHelper.ANNOTATION_POLICIES);

		//Get all the policies
		if (parentResult != null && parentResult.getPolicies() != null) {
			// Each map goes from a permission name, such as read, to the search paths of the
			// security objects that grant or deny it.
			Hashtable<String, Set<String>> 	grantPermission = new Hashtable<String, Set<String>>();
			Hashtable<String, Set<String>> 	denyPermission = new Hashtable<String, Set<String>>();

			PolicyArrayProp policiesProp = parentResult.getPolicies();
			// Add the policys
			if (policiesProp != null) {
				Policy[] policyArray = policiesProp.getValue();
				for (Policy policy : policyArray) {
					BaseClass securityObject = policy.getSecurityObject();
					Permission[] permissions = policy.getPermissions();
					String searchPath = null;
					String permissionName = null;
					String accessName = null;
					if(securityObject.getSearchPath()!= null){
						searchPath = securityObject.getSearchPath().getValue();
					}
					//Split the Deny and Grant Permissions
					for (Permission permission : permissions) {
						permissionName = permission.getName();
						accessName = permission.getAccess().getValue();
						Hashtable<String, Set<String>> permissionHash = null;
						if(accessName.equals("deny")){
							permissionHash = denyPermission;
						}else if (accessName.equals("grant")) {
							permissionHash = grantPermission;
						}
						
						Set<String> permissionSet = null;
						// The first occurrence of a permission name creates its set; later
						// policies with the same name add to it, and the set drops repeated paths.
						if(permissionHash.containsKey(permissionName)){
							permissionSet = permissionHash.get(permissionName);
						}else{
							permissionSet = new HashSet<String>();
							permissionHash.put(permissionName, permissionSet);
						}
						permissionSet.add(searchPath);
					}
					
				}
			}	

			Set<String> grantRead = grantPermission.get("read");
			Set<String> grantExecute = grantPermission.get("execute");
			Set<String> grantTraverse = grantPermission.get("traverse");
			Set<String> denyRead = denyPermission.get("read");
			Set<String> denyExecute = denyPermission.get("execute");
			Set<String> denyTraverse = denyPermission.get("traverse");
	
			// A path both granted and denied a permission is removed from the grant. For example,
			// grantRead {A,B} with denyRead {B} gives {A}.
			Set<String>grantReadLessDenyRead = diff(grantRead, denyRead);
			Set<String>grantExecuteLessDenyExecute = diff(grantExecute, denyExecute);
			Set<String>grantTraverseLessDenyTraverse = diff(grantTraverse, denyTraverse);
		
			// A path counts as granted if it has execute, or has both read and traverse. For
			// example, read {A,B}, traverse {B} and execute {C} give {B,C}.
			Set<String> grantExecuteORReadTraverse = union(grantExecuteLessDenyExecute,intersection(grantReadLessDenyRead,grantTraverseLessDenyTraverse));
					
			// Built from the raw deny sets: a path denied any one of execute, read or traverse is
			// listed here.
			Set<String> denyExecuteORReadTraverse = union(denyExecute,union(denyRead,denyTraverse));			
			
			//construct the XML for the grants
			if (!grantExecuteORReadTraverse.isEmpty()){
				Element grantElement = policiesElement.addElement(XMLSOAPHelper.ANNOTATION_GRANT);
				Iterator<String> it = grantExecuteORReadTraverse.iterator();
				String searchPath = null;
				while(it.hasNext()){
					searchPath = it.next();
					Element searchPathElement = grantElement.addElement(XMLSOAPHelper.ANNOTATION_SEARCHPATH);
					searchPathElement.addText(searchPath);
				}
			}
			
			//construct the XML for the denys
			if (!denyExecuteORReadTraverse.isEmpty()){
				Element denyElement = policiesElement.addElement(XMLSOAPHelper.ANNOTATION_DENY);
				Iterator<String> it = denyExecuteORReadTraverse.iterator();
				String searchPath = null;
				while(it.hasNext()){
					searchPath = it.next();
					Element searchPathElement = denyElement.addElement(XMLSOAPHelper.ANNOTATION_SEARCHPATH);
					searchPathElement.addText(searchPath);
				}
			}
		}
		// Detaching the element from its temporary document lets the caller add it to another
		// document.
		policiesElement.detach();
		return policiesElement;
	}

	/**
	 * Always returns a new set and leaves both inputs unchanged; a null input adds nothing.
	 */
	private Set<String> union(Set<String> a,Set<String> b){
		Set<String> ret_value = new HashSet<String>();
		if(a != null){
			ret_value.addAll(a);
		}
		if(b != null){
			ret_value.addAll(b);
		}
		return ret_value;
	}
	
	private Set<String> intersection(Set<String> a,Set<String> b){
		Set<String> ret_value = new HashSet<String>();
		// If either set is null or empty, the result is an empty set.
		if(a!= null && !a.isEmpty() && b!=null && !b.isEmpty()){
			Iterator<String> it = a.iterator();
			while(it.hasNext()){
				String aString = it.next();
				if(b.contains(aString)){
					ret_value.add(aString);
				}
			}
		}
		return ret_value;
	}
	
	private Set<String> diff(Set<String> a,Set<String> b){
		Set<String> ret_value = new HashSet<String>();
		// A null or empty a gives an empty set; a null or empty b leaves the copy of a as it is.
		if(a!= null && !a.isEmpty()){
			ret_value.addAll(a);
			if(b!=null && !b.isEmpty()){
				Iterator<String> it = b.iterator();
				while(it.hasNext()){
					ret_value.remove(it.next());
				}
			}
		}
		return ret_value;
	}	
}

/*
 * Builds a SOAP update request that sets access policies on one BI object, identified by its
 * search path and sent with a CAM passport, and streams it as the body of a Commons HttpClient
 * request. Callers add policy items, each naming a security object, and then add grant or deny
 * permissions, which attach to the most recently added item. When the request is first needed,
 * getRequest fills the envelope template by replacing its $...$ placeholders. Each policy and
 * permission renders itself from its own smaller template in the same way. getContentLength and
 * writeRequest both encode that same string as UTF-8, so the declared length matches the bytes
 * written.
 */
package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.norbevia.fpmsvc.xml.XMLUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.httpclient.methods.RequestEntity;

public class BIUpdateRequestEntity implements RequestEntity  {
	/**
	 * Constant names are written verbatim, via name(), as the permission name text in the XML, so
	 * renaming a constant changes what is sent.
	 */
	public enum Permissions {
		read,
		write,
		setPolicy,
		execute,
		traverse
	}
	
	/**
	 * Also rendered via name() as the access value, giving grant or deny.
	 */
	public enum PermissionsAccess {
		grant,
		deny
	}
	
	private String searchPath, campassport;
	/**
	 * Items stay in insertion order; the last element is the one addPolicyItemPermission writes
	 * to.
	 */
	private ArrayList<PolicyItem> policyItems  = new ArrayList<PolicyItem>();

	private final String PASSPORT_TAG 				= "$CAMPASSPORT$";
	private final String OBJECT_SEARCHPATH_TAG 		= "$SEARCHPATH$";
	private final String POLICY_VALUE_TAG	 		= "$POLICIESVALUE$";
	private final String NUM_POLICIES_TAG	 		= "$NUMPOLICIES$";

	/**
	 * Each placeholder should appear exactly once in the template, because setRequestValue
	 * replaces only the first match.
	 */
	private static String requestTemplate = "<SOAP-ENV:Envelope xmlns:xts=\"http://developer.norbevia.com/schemas/xts/\" " + 
						"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " + 
						"xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" " + 
						"xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " + 
						"xmlns:dls=\"http://developer.norbevia.com/schemas/deliveryService/1\" " + 
						"xmlns:psdp=\"http://developer.norbevia.com/schemas/xts/logicsheet/xslt/propertiesSettings/durationProperty/\">" +
						"<SOAP-ENV:Header>" +
							"\t<bus:biBusHeader xsi:type=\"bus:biBusHeader\" xs:usedIn=\"xsi_type_checking\" " + 
							"xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" " + 
							"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + 
								"\t\t<bus:CAM xsi:type=\"bus:CAM\" xmlns:xos=\"http://developer.norbevia.com/schemas/xts/output/\">" + 
									"\t\t\t<CAMPassport xsi:type=\"bus:CAMPassport\">" + 
										"\t\t\t\t<id xsi:type=\"xsd:string\">$CAMPASSPORT$</id>" + 
									"\t\t\t</CAMPassport>" + 
								"\t\t</bus:CAM>" + 
							"\t</bus:biBusHeader>" +
						"</SOAP-ENV:Header>" +
						"<SOAP-ENV:Body>" +
							"<cm:update xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " + 
							"xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" " + 
							"xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " + 
							"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + 
							"xmlns:cm2=\"http://developer.norbevia.com/schemas/contentManagerService/1\" " + 
							"xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\" " + 
							"xmlns:xtsext=\"xalan://com.norbevia.xts.ext.XTSExt\" " + 
							"xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">" + 
								"\t<objects xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:baseClass[1]\">" + 
									"\t\t<item xsi:type=\"cm:URL\">" + 
										"\t\t\t<searchPath xsi:type=\"cm:stringProp\">" + 
											"\t\t\t\t<value xsi:type=\"xsd:string\">$SEARCHPATH$</value>" + 
										"\t\t\t</searchPath>" + 
										"\t\t\t<policies xsi:type=\"cm:policyArrayProp\">" + 
											"\t\t\t\t<value xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:policy[$NUMPOLICIES$]\">" + 
												"\t\t\t\t\t$POLICIESVALUE$" + 
											"\t\t\t\t</value>" + 
										"\t\t\t</policies>" + 
									"\t\t\t</item>" + 
								"\t\t</objects>" + 
								"\t\t<cm:options SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"  xsi:type=\"cm:updateOptions\">" +
									"\t\t\t<ignoreInvalidObjectReference xsi:type=\"xsd:boolean\">true</ignoreInvalidObjectReference>" + 
								"\t\t</cm:options>" +
							"\t</cm:update>" + 
						"</SOAP-ENV:Body>" +
					"</SOAP-ENV:Envelope>";
	public BIUpdateRequestEntity(String objectSearchPath, String passport) {
		this.searchPath = objectSearchPath;
		this.campassport = passport;
	}
	
	/**
	 * Add a new Norbevia BI policy item for an object/searchpath.
	 * 
	 * @param securityObjectSearchPath The Norbevia BI object that to add a security item to.
	 */
	public void addPolicyItem(String securityObjectSearchPath) {
		this.policyItems.add(new PolicyItem(securityObjectSearchPath));
	}

	/**
	 * Add a permission to the last policy item added. 
	 * 
	 * You must always call addPolicyItem first before calling
	 *  this method.
	 */
	public void addPolicyItemPermission (Permissions permission, PermissionsAccess permissionAccess) {
		// With no item yet there is no last item to attach to, so this fails fast instead of
		// hitting an index error from get(-1).
		if(this.policyItems.size() <= 0)
			throw new IllegalStateException("You must call addPolicyItem before calling addPolicyItemPermission!");
		
		// Permissions go to the newest item, so call order groups them: addPolicyItem(A), read
		// grant, addPolicyItem(B), write deny puts read under A and write under B.
		PolicyItem currentPolicyItem = this.policyItems.get( this.policyItems.size() -1);
		currentPolicyItem.addPermission(permission.name(), permissionAccess.name());
	}

	public long getContentLength() {
		try {
			// Encodes the full request only to count its bytes; UTF-8 is always supported by the
			// JVM, so the catch is not expected to run.
			return getRequest().getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Unexpected",e);
		}
	}

	public String getContentType() {
		return "text/xml";
	}

	/**
	 * Tells HttpClient that this body cannot be replayed.
	 */
	public boolean isRepeatable() {
		return false;
	}

	public void writeRequest(OutputStream out) throws IOException {
		out.write(getRequest().getBytes("UTF-8"));
	}

	// The request is built on first use and cached afterwards.
	private String _request = null;
	private String getRequest() {
		// When _request already holds a built string, the template is not refilled, so policies or
		// permissions added after the first call to getRequest, toString, getContentLength or
		// writeRequest are not reflected.
		if ( CCLCheck.isBadString(_request) ) {
	   		StringBuffer buf = new StringBuffer(requestTemplate);
			// Passport and search path are XML-encoded because they are free text placed inside
			// element content.
			setRequestValue(buf, PASSPORT_TAG, XMLUtils.encode(campassport));
			setRequestValue(buf, OBJECT_SEARCHPATH_TAG, XMLUtils.encode(searchPath));
			// The count fills the array size attribute: two policy items give cm:policy[2], and
			// with none the value is cm:policy[0] and the policies element is left empty.
			setRequestValue(buf, NUM_POLICIES_TAG, Integer.toString(policyItems.size()));
			// Policy XML is inserted last, so no later replacement scans text that came from
			// policy search paths.
			setRequestValue(buf, POLICY_VALUE_TAG, getPoliciesValue());
			this._request = buf.toString();
		}
		return this._request;
	}
	
	/**
	 * Returns the full request XML, passport value included, and builds it first if needed.
	 */
	public String toString() {
		return getRequest();
	}
	
	/**
	 * Joins the item XML in the order the items were added; an empty list yields an empty string.
	 */
	private String getPoliciesValue() {
		StringBuffer policies = new StringBuffer();
		for(PolicyItem policy : this.policyItems) {
			policies.append(policy.toXML());
		}
		return policies.toString();
	}
	
	/**
	 * Replaces the first occurrence of the tag in the buffer with the value.
	 */
	protected static void setRequestValue(StringBuffer buf, String tag, String value) {
		// The tag must be present: if indexOf returns -1, replace gets a negative start and throws
		// StringIndexOutOfBoundsException.
		int start = buf.indexOf(tag);
		int end = start + tag.length();
		buf.replace(start, end, value);
	}
	
	/**
	 * A Norbevia BI policy item is represented by a searchpath of 
	 * the object that it acts on and a list of permission items
	 *
	 */
	private class PolicyItem { 
		/**
		 * Search path of the security object this policy applies to, not of the object being
		 * updated.
		 */
		private String searchPath;
		private ArrayList<PermissionItem> permissions = new ArrayList<PermissionItem>();
		
		/**
		 * Same text as the outer search path tag, but it is replaced inside this item's own buffer
		 * before the item's XML is spliced into the request.
		 */
		private static final String SECURITY_OBJECT_SEARCHPATH_TAG 		= "$SEARCHPATH$";
		private static final String NUM_PERMISSIONS_TAG	 				= "$NUMPERMISSION$";
		private static final String PERMISSIONS_TAG 			 		= "$PERMISSIONSVALUE$";
		private static final String policyItemTemplate = "<item xsi:type=\"cm:policy\">" + 
				"\t<securityObject xsi:type=\"cm:nil\">" + 
					"\t\t<searchPath xsi:type=\"cm:stringProp\">" + 
						"\t\t\t<value xsi:type=\"xsd:string\">" + SECURITY_OBJECT_SEARCHPATH_TAG + "</value>" + 
					"\t\t</searchPath>" + 
				"\t</securityObject>" + 
				"\t<permissions xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:permission[" + NUM_PERMISSIONS_TAG + "]\">" + 
					"\t\t" + PERMISSIONS_TAG +
				"\t</permissions>" + 
			"</item>";
		
		protected PolicyItem(String securityObjectSearchPath) {
			this.searchPath = securityObjectSearchPath;
		}
		
		public String toXML() {
			StringBuffer buf = new StringBuffer(policyItemTemplate);
			// The permission count sets the array size: a read grant plus a write deny gives
			// cm:permission[2].
			setRequestValue(buf, SECURITY_OBJECT_SEARCHPATH_TAG, XMLUtils.encode(searchPath));
			setRequestValue(buf, NUM_PERMISSIONS_TAG, Integer.toString(permissions.size()));
			setRequestValue(buf, PERMISSIONS_TAG, getPermissionsValue());
			return buf.toString();
		}
		
		protected void addPermission(String name, String access){
			this.permissions.add(new PermissionItem(name, access));
		}
		

		private String getPermissionsValue() {
			StringBuffer permissionsBuf = new StringBuffer();
			for(PermissionItem permission : this.permissions) {
				permissionsBuf.append(permission.toXML());
			}
			return permissionsBuf.toString();
		}
	}
	
	/** 
	 * A Norbevia BI permission item name = Read, Write, etc, and an
	 * access = grant or deny
	 *
	 */
	private class PermissionItem { 
		/**
		 * Holds the enum constant names passed in through addPolicyItemPermission.
		 */
		String permissionName;
		String permissionAccess;
		private static final String PERMISSION_TAG 								= "$PERMISSION$";
		private static final String ACCESS_TAG 									= "$ACCESS$";
		private static final String permissionItemTemplate = "<item xsi:type=\"cm:permission\">" +
				"\t<name xsi:type=\"xsd:string\">" + PERMISSION_TAG + "</name>" +
				"\t<access xsi:type=\"cm:accessEnum\">" +  ACCESS_TAG + "</access>" + 
			"</item>";
		
		
		public PermissionItem(String name, String access) {
			permissionName = name;
			permissionAccess = access;
		}
		
		public String toXML() {
			StringBuffer buf = new StringBuffer(permissionItemTemplate);
			// Name and access are inserted without XML encoding; in the shown code they come only
			// from enum constant names.
			setRequestValue(buf, PERMISSION_TAG, permissionName);
			setRequestValue(buf, ACCESS_TAG, permissionAccess);
			return buf.toString();
		}

	}
	
}

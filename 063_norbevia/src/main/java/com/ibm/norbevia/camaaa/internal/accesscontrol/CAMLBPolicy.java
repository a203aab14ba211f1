/*
 * Label-based access policy that grants access by tenant. An identity passes only if every
 * required label is in its label set and at least one optional label is too; an empty list imposes
 * no constraint. Labels come from init (parsed from andLabels/orLabels XML), from readFrom (a
 * versioned binary stream produced by writeTo) or from the package-level add methods, and
 * getDescription renders them back as SOAP-encoded XML. isAccessGranted first lets through
 * identities whose contains("::System Administrators") holds. Otherwise it derives a one-label set
 * from the identity's tenancy and checks both lists.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class CAMLBPolicy implements Policy {
	private static final String SOAP_ENC_NS_PREFIX = "SOAP-ENC";
	private static final Namespace SOAP_ENC_NS = new Namespace(SOAP_ENC_NS_PREFIX, "http://schemas.xmlsoap.org/soap/encoding/");
	private static final Namespace XSD_NS = new Namespace("xsd", "http://www.w3.org/2001/XMLSchema");
	private static final Namespace XSI_NS = new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    private static final QName BIBUS_LBPOLICY = QName.get("lbPolicy","bus","http://developer.norbevia.com/schemas/bibus/3/");
    private static final QName AND_LABELS = QName.get("andLabels");
    private static final QName OR_LABELS = QName.get("orLabels");
    private static final QName TENANT_ID = QName.get("tenantID");
    private static final QName SOAP_ENC_ARRAYTYPE = QName.get("arrayType", SOAP_ENC_NS);
    private static final QName XSD_STRING = QName.get("string", XSD_NS);
    private static final QName XSI_TYPE = QName.get("type", XSI_NS);
	private static final String SOAP_ENC_ARRAY = QName.get("Array", SOAP_ENC_NS).getQualifiedName();
	private static final String STRING_ARRAY = XSD_STRING.getQualifiedName();
	/**
	 * Written first by writeTo and compared exactly by readFrom, so changing it makes previously
	 * written bytes unreadable.
	 */
	private static final long serialVersionUID = 164087134871l; // serial for V1.0
	private static final int MAJOR_VERSION = 1;
	private static final int MINOR_VERSION = 0;
	
	/**
	 * Every required label must be held by the identity, while the optional labels need at least
	 * one match. Both fields must stay LinkedList because clone casts them to it.
	 */
	private List<String> requiredLabels = new LinkedList<String>();
	private List<String> optionalLabels = new LinkedList<String>();
	CAMLBPolicy() {
	}

	/**
	 * There is no duplicate check. Repeats are kept and appear in the getDescription and writeTo
	 * output, but they do not change the access result.
	 */
	void addOptionalTenant(String anOptionalTenant) {
		optionalLabels.add(anOptionalTenant);
	}

	
	void addRequiredTenent(String aRequiredTenent) {
		requiredLabels.add(aRequiredTenent);
	}

	private boolean checkOptionalLabels(Set<String> identityLabels, String permission) {
		boolean access = false;
		// An empty optional list imposes no constraint, while a nonempty one denies an identity
		// that has no tenancy labels.
		if(optionalLabels.size()==0) {
			access = true;
		} else if(identityLabels == null) {
			access = false;
		} else {
			access = doesIdentityContainAtLeastOneLabel(identityLabels, optionalLabels);
		}

		return access;
	}

	private boolean checkRequiredLabels(Set<String> identityLabels, String permission) {
		boolean access = false;
		// First check if no policy.
		if(requiredLabels.size()==0) {
			access = true;
		} else if(identityLabels == null) {
			access = false;
		} else {
			// Example: required ["A","B"] against identity labels {"A"} fails on "B". An identity
			// with its single tenant label passes only when every required entry equals that
			// label.
			access = doesIdentityContainAllLabels(identityLabels, requiredLabels);
		}
		return access;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.camaaa.accesscontrol.Policy#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		CAMLBPolicy clonedPolicy;
		clonedPolicy = (CAMLBPolicy)super.clone();
		// Copies both label lists so that adding labels to the clone does not change this policy.
		// The label strings themselves are shared.
		clonedPolicy.requiredLabels = (LinkedList<String>)((LinkedList<String>)this.requiredLabels).clone();
		clonedPolicy.optionalLabels = (LinkedList<String>)((LinkedList<String>)this.optionalLabels).clone();
		return clonedPolicy;
	}

	public void destroy() {
		// Resets to empty lists; init and readFrom call this so they start from no labels.
		requiredLabels = new LinkedList<String>();
		optionalLabels = new LinkedList<String>();
	}
	
	private boolean doesIdentityContainAllLabels(Set<String> identityLabels, List<String> policyLabels) {
		boolean access = true;

		for (String aLabel : policyLabels) {
			if(!identityLabels.contains(aLabel)) {
				access = false;
				break;
			}
		}
		return access;
	}

	private boolean doesIdentityContainAtLeastOneLabel(Set<String> identityLabels, List<String> policyLabels) {
		boolean access = false;

		for (String aLabel : policyLabels) {
			if(identityLabels.contains(aLabel)) {
				access = true;
				break;
			}
		}
		return access;
	}



	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.camaaa.accesscontrol.Policy#getDescription()
	 */
	public Element getDescription() {
		Document doc = DocumentFactory.getInstance().createDocument();
		Element policyElement = doc.addElement(BIBUS_LBPOLICY);
		policyElement.addAttribute(XSI_TYPE, "lbPolicyArrayProp");
		policyElement.add(XSI_NS);
		policyElement.add(SOAP_ENC_NS);
		
		Element andLabels = policyElement.addElement(AND_LABELS);
		andLabels.addAttribute(XSI_TYPE, SOAP_ENC_ARRAY);
		// The array size comes from the list length: two required labels give an arrayType of
		// "xsd:string[2]".
		andLabels.addAttribute(SOAP_ENC_ARRAYTYPE,STRING_ARRAY+"["+requiredLabels.size()+"]");
		for (Iterator<String> lit = requiredLabels.iterator();lit.hasNext();) {
			Element tenantID = andLabels.addElement(TENANT_ID);
			tenantID.addAttribute(XSI_TYPE, XSD_STRING.getQualifiedName() );
			tenantID.addText(lit.next());
		}
		Element orLabels = policyElement.addElement(OR_LABELS);
		orLabels.addAttribute(XSI_TYPE, SOAP_ENC_ARRAY);
		orLabels.addAttribute(SOAP_ENC_ARRAYTYPE,STRING_ARRAY+"["+optionalLabels.size()+"]");
		for (Iterator<String> lit = optionalLabels.iterator();lit.hasNext();) {
			Element tenantID = orLabels.addElement(TENANT_ID);
			tenantID.addAttribute(XSI_TYPE, XSD_STRING.getQualifiedName() );
			tenantID.addText(lit.next());
		}

		// Returns the root element of a new document built on each call.
		return policyElement;
	}

	/**
	 * Given an identity, extract its labels. 
	 * This uses the tenancy information. Any delegation information ignored.
	 * @param identity Identity
	 * @return Set with one tenancy id. Or null if no tenancy information.
	 * @throws SoapFaultException 
	 */
	private Set<String> getIdentityLabels(Identity identity) throws SoapFaultException {
		TenancyInfo tenancyInfo = identity.getTenancy();
		// Must contain some tenancy information to pass a policy
		if(tenancyInfo == null) {
			// No tenancy means no labels, and null then fails any nonempty label list.
			return null;
		}
		Set<String> identityLabels = null;
		
		// The read tenant id takes precedence. The plain tenant id is used only when the read id
		// is null or empty, and if both are, null is returned.
		String tenantID = tenancyInfo.getTenancy(TenancyInfo.TenancyType.READ_TENANTID);
		if(tenantID == null || tenantID.isEmpty()) {
			tenantID = tenancyInfo.getTenancy(TenancyInfo.TenancyType.TENANTID);
		}
		if(tenantID != null && !tenantID.isEmpty()) {
			identityLabels = new HashSet<String>();
			identityLabels.add(tenantID);
		} 
		return identityLabels;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.camaaa.accesscontrol.Policy#init(org.dom4j.Element)
	 */
	@SuppressWarnings("unchecked")
	public void init(Element element) throws AccessControlException {
		destroy();
		
		// local-name() matching ignores namespace prefixes. Each tenantID's text is added in
		// document order, and a missing andLabels element leaves an empty, unconstrained list.
		List<Element> required = DocumentHelper.selectNodes("./*[local-name()='andLabels']/*[local-name()='tenantID']", element);
		for (Element anElement : required) {
			String aTenantID = DocumentHelper.getElementText(anElement);
			requiredLabels.add(aTenantID);
		}
		List<Element> optional = DocumentHelper.selectNodes("./*[local-name()='orLabels']/*[local-name()='tenantID']", element);
		for (Element anElement : optional) {
			String aTenantID = DocumentHelper.getElementText(anElement);
			optionalLabels.add(aTenantID);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.camaaa.accesscontrol.Policy#isAccessGranted(com.ibm.norbevia.internal.camaaa.accesscontrol.Identity, java.lang.String)
	 */
	public boolean isAccessGranted(Identity identity, String permission) {
		boolean access = false;
		// System Administrators bypass this check.
		if(isIdentityForSysAdmin(identity)) {
			access = true;
		} else {
			try {
				Set<String> identityLabels = getIdentityLabels(identity);
				// && skips the optional check once the required labels fail. A SoapFaultException
				// while reading tenancy leaves access false.
				access = checkRequiredLabels(identityLabels, permission) && checkOptionalLabels(identityLabels, permission);
			} catch (SoapFaultException e) {
				// Ignore. Return false;
			}
		}
		return access;
	}

	/**
	 * This checks if the identity is a System Administrator.
	 * This is a String check of the passport. Not comparison by SID.
	 * @param identity
	 * @return True if identity is System Administrator, false otherwise
	 */
    private boolean isIdentityForSysAdmin(Identity identity) {
		return identity.contains("::System Administrators");
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.camaaa.accesscontrol.Policy#readFrom(java.io.ByteArrayInputStream)
	 */
	public void readFrom(ByteArrayInputStream input) throws IOException {
		// Labels are cleared first, so a failure partway through leaves only the labels read
		// before it.
		destroy();
		
		ObjectInputStream in = new ObjectInputStream(input);
		
    	long serial = in.readLong();
    			
  		// Field order must mirror writeTo: serial, major, minor, then a count and UTF strings for
  		// the required labels, then the same for the optional ones.
  		if(serial != serialVersionUID){
  			throw new IOException("Unkown version: "+Long.toString(serial));
  		}
    	
		int theMajorVersion = in.readInt();
		int theMinorVersion = in.readInt(); // minor isn't used
		
    	// Reject major version above the known major version
		if(theMajorVersion>MAJOR_VERSION){
			// Any major at or below MAJOR_VERSION is accepted, so a major of 0 is read with the
			// current layout.
			throw new IOException("Unsupported version: "+Integer.toString(theMajorVersion));
		}
		
		// Lets read the required labels
    	int numRequiredLabels = in.readInt();
    	// A zero or negative count reads no labels.
    	for(int i=0;i<numRequiredLabels;i++) {
    		requiredLabels.add(in.readUTF());
    	}

		// Lets read the optional labels
    	int numOptionalLabels = in.readInt();
    	for(int i=0;i<numOptionalLabels;i++) {
    		optionalLabels.add(in.readUTF());
    	}
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.camaaa.accesscontrol.Policy#writeTo(java.io.ByteArrayOutputStream)
	 */
	public void writeTo(ByteArrayOutputStream output) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(output);
    	// Version number
    	out.writeLong(serialVersionUID);
    	out.writeInt(MAJOR_VERSION);
    	out.writeInt(MINOR_VERSION);
    	
    	// Write out the required labels
    	out.writeInt(requiredLabels.size());
    	for (String requiredLabel : requiredLabels) {
			// writeUTF throws UTFDataFormatException for a label whose modified UTF-8 encoding
			// exceeds 65535 bytes.
			out.writeUTF(requiredLabel);
		}

    	// Write out the optional labels
    	out.writeInt(optionalLabels.size());
    	for (String optionalLabel : optionalLabels) {
			out.writeUTF(optionalLabel);
		}
    	// Flushing pushes buffered data into output; without it, bytes could be missing when the
    	// caller reads the array.
    	out.flush();
	}
}

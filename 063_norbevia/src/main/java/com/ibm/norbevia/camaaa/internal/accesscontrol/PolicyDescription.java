/*
 * Builds and reads a SOAP-encoded dom4j tree of access policies: a policies root whose value array
 * holds one policy item per identity, each with a searchPath naming the identity and a permissions
 * array of name and access pairs. CAMPolicy fills it through addDeniedPermission and
 * addGrantedPermission when decoding a blob, and the static getPermissions turns such a tree into
 * a name-sorted map of Permission objects. policyItems remembers the item made for each object id,
 * so one identity's permissions share an item. Each addition rewrites the matching arrayType
 * attribute with the current count.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

class PolicyDescription
{
  /**
   * Starts with an empty array whose arrayType reads bus:policy[0]. The SOAP-ENC and xsd
   * namespaces are declared on the value element so prefixed type names in attribute values
   * resolve.
   */
  PolicyDescription()
  {
    Document doc = DocumentFactory.getInstance().createDocument();
    this.policyRoot = doc.addElement(POLICIES);
    this.policyRoot.addAttribute(XSI_TYPE, 
      POLICY_ARRAY_PROP.getQualifiedName());

    this.valueElement = this.policyRoot.addElement("value");

    this.valueElement.addAttribute(XSI_TYPE, 
      SOAP_ENC_ARRAY);

    this.valueElement.addAttribute(SOAP_ENC_ARRAYTYPE, 
      new StringBuilder().append(POLICY.getQualifiedName())
      .append("[").append("0").append("]").toString());

    this.valueElement.add(SOAP_ENC_NS);
    this.valueElement.add(XSD_NS);

    this.policyItems = new HashMap();
  }

  /**
   * Reads the text at securityObject/searchPath/value, matching by local name so any namespace
   * prefix is accepted, and passes it to CAMIdentity.extractPolicyObjectID. A missing path gives
   * null, which getPermissions treats as an error.
   */
  private static String getIdentity(Element policyItem) {
    String identity = null;

    String path = new StringBuilder().append("./*[local-name()='").append("securityObject")
      .append("']/*[local-name()='")
      .append("searchPath")
      .append("']/*[local-name()='")
      .append("value")
      .append("']").toString();

    Element searchPathNode = (Element)policyItem.selectSingleNode(path);
    if (searchPathNode != null) {
      String searchPath = searchPathNode.getTextTrim();

      if (searchPath != null) {
        identity = CAMIdentity.extractPolicyObjectID(searchPath);
      }
    }
    return identity;
  }

  /**
   * Collects permissions from every policy item under value into a map sorted by permission name,
   * merging one name across identities into a single Permission. Items without a permissions
   * element, or with an empty one, are skipped; an item without an identity aborts the whole
   * parse.
   */
  static SortedMap getPermissions(Element policyElement) throws AccessControlException {
    // Accepts the exact bus:policies name or an element without a namespace whose local name is
    // policies; any other root throws.
    if ((!(policyElement.getQName().equals(POLICIES))) && 
      (!(policyElement.getQName().getNamespaceURI().equals("")) || 
      (!(policyElement.getQName().getName().equals(POLICIES.getName()))))) {
      throw new AccessControlException("AAA_ACM_E_INVALID_QNAME_FOR_POLICY_ELEMENT");
    }
    Element policiesValue = policyElement.element("value");

    List nodeList = policiesValue.elements();

    SortedMap permissionMap = new TreeMap();

    for (int i = 0; i < nodeList.size(); ++i) {
      Element policyItem = (Element)nodeList.get(i);

      String identity = getIdentity(policyItem);
      if (identity == null) {
        throw new AccessControlException("AAA_ACM_E_INVALID_QNAME_FOR_POLICY_ELEMENT");
      }
      Element permissionsElement = policyItem.element("permissions");
      if (permissionsElement == null) {
        continue;
      }
      List permNodes = permissionsElement.elements();

      if (permNodes.size() == 0) {
        continue;
      }

      for (int j = 0; j < permNodes.size(); ++j) {
        parsePermissions(permissionMap, identity, (Element)permNodes.get(j));
      }

    }

    return permissionMap;
  }

  /**
   * Entries missing name or access are skipped. The Permission is registered before access is
   * checked, so an access value other than deny or grant still leaves the name in the map with no
   * id. Matching of access is exact and case-sensitive after trimming.
   */
  private static void parsePermissions(SortedMap permissionMap, String identity, Element permissionsElement)
  {
    Element nameElement = permissionsElement.element("name");
    if (nameElement == null)
      return;
    String permissionName = nameElement.getTextTrim();

    Element accessElement = permissionsElement.element("access");
    if (accessElement == null) {
      return;
    }
    String access = accessElement.getTextTrim();

    Permission permission = (Permission)permissionMap
      .get(permissionName);

    if (permission == null) {
      permission = new Permission(permissionName);
      permissionMap.put(permissionName, permission);
    }

    if (access.compareTo("deny") == 0)
      permission.addDeniedId(identity);
    else if (access.compareTo("grant") == 0)
      permission.addGrantedId(identity);
  }

  /**
   * Appends a deny entry for name under the policy item of camId, creating the item and its
   * permissions array on first use. Adding the same name twice produces two entries.
   */
  void addDeniedPermission(String camId, String name)
  {
    Element policyItem = getPolicyItem(camId);

    Element permissions = policyItem.element("permissions");
    if (permissions == null) {
      permissions = policyItem.addElement("permissions");
      permissions.addAttribute(XSI_TYPE, SOAP_ENC_ARRAY);
    }

    Element pItem = DocumentFactory.getInstance().createElement("item");

    pItem.addAttribute(XSI_TYPE, PERMISSION.getQualifiedName());

    Element nameItem = pItem.addElement("name");
    nameItem.addAttribute(XSI_TYPE, 
      XSD_STRING.getQualifiedName());

    nameItem.addAttribute(XML_SPACE, "preserve");
    nameItem.addText(name);

    Element accessItem = pItem.addElement("access");
    accessItem.addAttribute(XSI_TYPE, 
      ACCESS_ENUM.getQualifiedName());

    accessItem.addText("deny");

    permissions.add(pItem);

    // Only item elements are added as children here, so the node count equals the number of
    // entries, giving bus:permission[2] after the second one.
    int size = permissions.nodeCount();

    permissions.addAttribute(
      SOAP_ENC_ARRAYTYPE,
      new StringBuilder().append(PERMISSION.getQualifiedName()).append("[").append(size)
      .append("]").toString());
  }

  /**
   * Writes a grant entry into the same permissions array used by addDeniedPermission, so one
   * identity's item can hold deny and grant entries side by side.
   */
  void addGrantedPermission(String camId, String name)
  {
    Element policyItem = getPolicyItem(camId);

    Element permissions = policyItem.element("permissions");
    if (permissions == null) {
      permissions = policyItem.addElement("permissions");
      permissions.addAttribute(XSI_TYPE, SOAP_ENC_ARRAY);
    }

    Element pItem = DocumentFactory.getInstance().createElement("item");

    pItem.addAttribute(XSI_TYPE, PERMISSION.getQualifiedName());

    Element nameItem = pItem.addElement("name");
    nameItem.addAttribute(XSI_TYPE, 
      XSD_STRING.getQualifiedName());

    nameItem.addAttribute(XML_SPACE, "preserve");
    nameItem.addText(name);

    Element accessItem = pItem.addElement("access");
    accessItem.addAttribute(XSI_TYPE, 
      ACCESS_ENUM.getQualifiedName());

    accessItem.addText("grant");

    permissions.add(pItem);

    int size = permissions.nodeCount();

    permissions.addAttribute(
      SOAP_ENC_ARRAYTYPE,
      new StringBuilder().append(PERMISSION.getQualifiedName()).append("[").append(size)
      .append("]").toString());
  }

  /**
   * Creates the policy item for camId, storing camId itself as the searchPath value, and returns
   * null without adding anything when no object id can be extracted. The item is registered under
   * that id so getPolicyItem reuses it.
   */
  private Element addPolicyItem(String camId) {
    String id = CAMIdentity.extractObjectId(camId);
    if (id == null) {
      return null;
    }
    Element policyItem = DocumentFactory.getInstance().createElement("item");

    policyItem.addAttribute(XSI_TYPE, POLICY.getQualifiedName());

    Element securityObj = policyItem.addElement("securityObject");

    securityObj.addAttribute(XSI_TYPE, 
      QName.get("nil", BIBUS_NS).getQualifiedName());

    Element searchPath = securityObj.addElement("searchPath");
    searchPath.addAttribute(XSI_TYPE, 
      QName.get("stringProp", BIBUS_NS).getQualifiedName());

    Element value = searchPath.addElement("value");
    value.addAttribute(XSI_TYPE, 
      XSD_STRING.getQualifiedName());

    value.addAttribute(XML_SPACE, "preserve");
    value.addText(camId);

    // In dom4j the list from elements() is backed by the element, so adding to it attaches the
    // item to valueElement.
    List elements = this.valueElement.elements();
    elements.add(policyItem);

    this.policyItems.put(id, policyItem);

    elements = this.valueElement.elements();
    int size = elements.size();

    // addAttribute replaces an existing attribute of the same name, so arrayType always shows the
    // current count, for example bus:policy[3] after the third identity.
    this.valueElement.addAttribute(
      SOAP_ENC_ARRAYTYPE,
      new StringBuilder().append(POLICY.getQualifiedName()).append("[").append(size)
      .append("]").toString());

    return policyItem;
  }

  SortedMap getPermissions() throws AccessControlException {
    return getPermissions(this.policyRoot);
  }

  /**
   * Lookup is by the object id extracted from camId, so two camId strings yielding the same id
   * share one item; returns null when no id can be extracted.
   */
  Element getPolicyItem(String camId) {
    String id = CAMIdentity.extractObjectId(camId);
    Element retval = null;

    if (id != null) {
      Element policyItem = (Element)this.policyItems.get(id);

      if (policyItem != null)
        retval = policyItem;
      else {
        retval = addPolicyItem(camId);
      }
    }

    return retval;
  }

  Element getRootElement() {
    return this.policyRoot;
  }

  /**
   * Maps object id to policy item element for this description only.
   */
  private final HashMap policyItems;

  private final Element policyRoot;

  /**
   * The array child of policyRoot that receives every policy item.
   */
  private final Element valueElement;

  /**
   * Source of the bus prefix in qualified names such as bus:policy.
   */
  private static final Namespace BIBUS_NS = new Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/");

  private static final String SOAP_ENC_NS_PREFIX = "SOAP-ENC";

  private static final Namespace XSD_NS = new Namespace("xsd", "http://www.w3.org/2001/XMLSchema");

  private static final Namespace SOAP_ENC_NS = new Namespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");

  private static final Namespace XSI_NS = new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

  private static final QName POLICIES = QName.get("policies", BIBUS_NS);

  private static final QName POLICY = QName.get("policy", BIBUS_NS);

  private static final String VALUE = "value";

  private static final String ITEM = "item";

  private static final String PERMISSIONS = "permissions";

  private static final String SECURITYOBJECT = "securityObject";

  private static final String SEARCHPATH = "searchPath";

  private static final String NAME = "name";

  private static final String ACCESS = "access";

  private static final String GRANT = "grant";

  private static final String DENY = "deny";

  private static final QName PERMISSION = QName.get("permission", BIBUS_NS);

  private static final QName POLICY_ARRAY_PROP = QName.get("policyArrayProp", BIBUS_NS);

  private static final QName ACCESS_ENUM = QName.get("accessEnum", BIBUS_NS);

  private static final String BRACKET_START = "[";

  private static final String BRACKET_END = "]";

  private static final String SOAP_ENC_ARRAY = QName.get("Array", SOAP_ENC_NS)
    .getQualifiedName();

  private static final QName SOAP_ENC_ARRAYTYPE = QName.get("arrayType", SOAP_ENC_NS);

  private static final QName XSD_STRING = QName.get("string", XSD_NS);

  /**
   * xsi:type attribute set on each element built here to state its SOAP type.
   */
  private static final QName XSI_TYPE = QName.get("type", XSI_NS);

  private static final Namespace XML_NS = new Namespace("xml", "http://www.w3.org/XML/1998/namespace");

  /**
   * xml:space is set to preserve on each string value written by this class.
   */
  private static final QName XML_SPACE = QName.get("space", XML_NS);

  private static final String PRESERVE_STRING = "preserve";
}

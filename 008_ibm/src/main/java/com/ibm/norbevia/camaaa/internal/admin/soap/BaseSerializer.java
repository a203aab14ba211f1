/*
 * Turns admin objects into SOAP-encoded dom4j XML, one item element per object, with typed
 * property elements and a metadata flag saying whether each property is supported. serialize is
 * the entry point: it splits the caller's requested properties into those the object has values
 * for and those it lacks, writes the common properties, then branches on the object's runtime type
 * to add namespace, account, group, role, distribution list or session properties. Most property
 * writers keep one rule: a requested property with a value gets a typed element marked supported,
 * a requested property without one gets an empty typed element marked unsupported, and any other
 * property is left out. Member and memberOf arrays call back into serialize for each nested
 * object, using the query options' reference properties as the nested request. Locales pass
 * through one shared, replaceable CCL configuration that normalizes them and maps them to
 * supported values.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.dom4j.Element;
import org.dom4j.XPath;

/**
 * BaseSerializer is the default Serializer implementation class. It provides
 * default implementations for all serialization methods.
 * 
 */
public abstract class BaseSerializer implements Serializer {

    /**
     * Prefix and namespace URI for XML Schema built-in types; XSD_STRING is built from this
     * prefix, so it resolves against the xsd namespace that serialize declares on each item.
     */
    protected static final String XSD_NS_PREFIX = "xsd"; //$NON-NLS-1$

    protected static final String XSD_NS_URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

    protected static final String XSD_STRING = XSD_NS_PREFIX + ":string"; //$NON-NLS-1$

    /**
     * SOAP encoding names used by createArrayElement: an encoded array gets xsi:type
     * SOAP-ENC:Array plus an arrayType attribute naming the element type and count.
     */
    protected static final String SOAPENC_ARRAY = "SOAP-ENC:Array"; //$NON-NLS-1$

    protected static final String SOAPENC_ARRAYTYPE = "SOAP-ENC:arrayType"; //$NON-NLS-1$

    protected static final String XSI_TYPE = "xsi:type"; //$NON-NLS-1$

    protected static final String XML_SPACE = "xml:space"; //$NON-NLS-1$

    protected static final String PRESERVE = "preserve"; //$NON-NLS-1$

    /**
     * xsi:type values for property wrapper elements and their contents; the bus prefix resolves
     * against the namespace declared on each item in serialize.
     */
    protected static final String STRING_PROP = "bus:stringProp"; //$NON-NLS-1$

    protected static final String CLASS_ENUM_PROP = "bus:classEnumProp"; //$NON-NLS-1$

    protected static final String CLASS_ENUM = "bus:classEnum"; //$NON-NLS-1$

    protected static final String LANGUAGE_PROP = "bus:languageProp"; //$NON-NLS-1$

    protected static final String ANCESTOR_INFO_ARRAY_PROP = "bus:ancestorInfoArrayProp"; //$NON-NLS-1$

    protected static final String ANCESTOR_INFO = "bus:ancestorInfo"; //$NON-NLS-1$

    protected static final String TOKEN_PROP = "bus:tokenProp"; //$NON-NLS-1$

    protected static final String MULTILINGUAL_TOKEN_PROP = "bus:multilingualTokenProp"; //$NON-NLS-1$

    protected static final String MULTILINGUAL_TOKEN = "bus:multilingualToken"; //$NON-NLS-1$

    protected static final String BASECLASS_ARRAYPROP = "bus:baseClassArrayProp"; //$NON-NLS-1$

    protected static final String BASECLASS = "bus:baseClass"; //$NON-NLS-1$

    protected static final String MULTILINGUAL_STRING_PROP = "bus:multilingualStringProp"; //$NON-NLS-1$

    protected static final String MULTILINGUAL_STRING = "bus:multilingualString"; //$NON-NLS-1$

    protected static final String PARAMETER_VALUE_ARRAYPROP = "bus:parameterValueArrayProp"; //$NON-NLS-1$

    protected static final String PARAMETER_VALUE = "bus:parameterValue"; //$NON-NLS-1$

    protected static final String PARMVALUE_ITEM = "bus:parmValueItem"; //$NON-NLS-1$

    protected static final String SIMPLE_PARM_VALUE_ITEM = "bus:simpleParmValueItem"; //$NON-NLS-1$

    protected static final String BOOLEAN_PROP = "bus:booleanProp"; //$NON-NLS-1$

    protected static final String XSD_BOOLEAN = "xsd:boolean"; //$NON-NLS-1$

    protected static final String STRING_ARRAY_PROP = "xsd:stringArrayProp"; //$NON-NLS-1$

    protected static final String ARRAY_OF_STRING = "xsd:arrayOfString"; //$NON-NLS-1$

    /**
     * Written with the value true by addValueNotSpecified to mark an element as having no value.
     */
    protected static final String XSI_NIL = "xsi:nil"; //$NON-NLS-1$

    /**
     * Element names for property wrappers and their children; each property name here is also the
     * key looked up in the expected and unsupported property sets.
     */
    protected static final String VALUE = "value"; //$NON-NLS-1$	

    protected static final String ITEM = "item"; //$NON-NLS-1$

    protected static final String NAME = "name"; //$NON-NLS-1$

    protected static final String DEFAULT_NAME = "defaultName"; //$NON-NLS-1$

    protected static final String INCLUSIVE = "inclusive"; //$NON-NLS-1$

    protected static final String DISPLAY = "display"; //$NON-NLS-1$

    protected static final String USE = "use"; //$NON-NLS-1$

    protected static final String LOCALE = "locale"; //$NON-NLS-1$

    protected static final String OBJECT_CLASS = "objectClass"; //$NON-NLS-1$

    protected static final String ANCESTORS = "ancestors"; //$NON-NLS-1$

    protected static final String SEARCHPATH = "searchPath"; //$NON-NLS-1$

    protected static final String TITLE = "title"; //$NON-NLS-1$

    protected static final String MEMBERS = "members"; //$NON-NLS-1$

    protected static final String SECURITY_MEMBERS = "securityMembers"; //$NON-NLS-1$

    protected static final String DISTRIBUTION_MEMBERS = "distributionMembers"; //$NON-NLS-1$

    protected static final String DESCRIPTION = "description"; //$NON-NLS-1$

    protected static final String DEFAULT_DESCRIPTION = "defaultDescription"; //$NON-NLS-1$

    protected static final String HAS_CHILDREN = "hasChildren"; //$NON-NLS-1$

    protected static final String PARAMETERS = "parameters"; //$NON-NLS-1$

    protected static final String TRUE = "true"; //$NON-NLS-1$

    protected static final String MEMBER_OF = "memberOf"; //$NON-NLS-1$

    /**
     * Shared by every serializer and every locale lookup below; setCCLConfig can swap it, and the
     * swap affects all later calls in the process.
     */
    protected static ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();

    /**
     * local-name() matches the searchPath and value elements whatever namespace prefix the query
     * result uses.
     */
    private static final String SEARCH_VALUE_XPATH_EXPRESSION = "./*[local-name()='searchPath']/*[local-name()='value']"; //$NON-NLS-1$

    /**
     * Compiled once when the class loads and reused by getObjectItem for every item it checks.
     */
    private static final XPath SEARCH_VALUE_XPATH = DocumentHelper.createXPath(SEARCH_VALUE_XPATH_EXPRESSION);

    /**
     * Selects only the direct item children of the element it is applied to, not deeper
     * descendants.
     */
    private static final String ITEM_XPATH_EXPRESSION = "./*[local-name()='item']"; //$NON-NLS-1$

    private static final XPath ITEM_XPATH = DocumentHelper.createXPath(ITEM_XPATH_EXPRESSION);

    /**
     * Resolves the locale text to write for a content locale. An explicit locale wins; if it is
     * null the request context's content locale is used, then the JVM default. The chosen locale
     * is then mapped through the CCL configuration, so the result can be null when mapping fails
     * or finds no match; callers write that as xsi:nil.
     */
    protected static String getContentLocale(Locale theLocale, RequestContext theRequestContext) {

        Locale locale = theLocale;
        if (theLocale == null) {
            // Only consulted when no locale was passed, and theRequestContext is dereferenced
            // here, so it must be non-null in that case.
            if (theRequestContext.getContentLocale() != null) {
                locale = theRequestContext.getContentLocale();
            }
        }
        // Falling back to the JVM default means the mapping step always receives a candidate when
        // both earlier sources are null.
        if (locale == null) {
            locale = Locale.getDefault();
        }

        locale = getMappedContentLocale(locale);
        // Converts back to text because callers write the locale as element content, not as a
        // Locale object.
        return locale == null ? null : locale.toString();
    }

    /*
     * For incoming content locales, we map them to valid locales supported by
     * the CCL configuration
     */
    private static Locale getMappedContentLocale(Locale theContentLocale) {
        // Normalizes the locale text, keeps it if the configuration accepts it as a content
        // locale, otherwise asks for a mapping without forcing one. Null or empty input, a null
        // mapping, or any CCLConfigurationException all give null, so the caller writes xsi:nil
        // instead of failing.
        Locale contentLocale = null;
        if (theContentLocale != null && !theContentLocale.toString().isEmpty()) {
            try {
                // Normalize it
                String locale = cclConfig.normalizeLocale(theContentLocale.toString());
                if (!cclConfig.validateContentLocale(locale)) {
                    locale = cclConfig.mapContentLocale(locale, false); // not forceLocale
                }
                if (locale != null) {
                    // Locale's single-argument constructor takes the whole returned string as the
                    // language and lowercases it, so a result such as en_US comes back from
                    // toString as en_us.
                    contentLocale = new Locale(locale);
                }
            } catch (CCLConfigurationException ce) {
                // Explicitly ignore this exception
            }
        }
        return contentLocale;
    }

    /*
     * For incoming product locales, we map them to valid locales supported by
     * the CCL configuration
     */
    private static Locale getMappedProductLocale(Locale theProductLocale) {

        // Same steps as getMappedContentLocale, but validated and mapped against the
        // configuration's product locales; empty input, a null mapping and configuration
        // exceptions all give null.
        Locale productLocale = null;

        if (theProductLocale != null && !theProductLocale.toString().isEmpty()) {
            try {
                // Normalize it first
                String locale = cclConfig.normalizeLocale(theProductLocale.toString());
                if (!cclConfig.validateProductLocale(locale)) {
                    locale = cclConfig.mapProductLocale(locale, false); // not forceLocale
                }
                if (locale != null) {
                    productLocale = new Locale(locale);
                }
            } catch (CCLConfigurationException ce) {
                // Explicitly ignore this exception
            }
        }
        return productLocale;
    }

    /**
     * Finds, among the direct item children of a query result element, the one whose
     * searchPath/value text equals the object's search path. The comparison is exact and
     * case-sensitive, the first matching item wins if several share the path, and null is returned
     * when none matches.
     */
    protected static Element getObjectItem(BaseClass theObject, Element queryResultElement) {

        // The object's search path must be non-null, since getValue is called on it directly; it
        // is the identity used to pick the item.
        String camID = theObject.getSearchPath().getValue();

        // get child nodes for items
        @SuppressWarnings("unchecked")
        List<Element> items = DocumentHelper.selectNodes(ITEM_XPATH, queryResultElement);
        for (int i = 0; i < items.size(); i++) {
            Element item = items.get(i);
            // valueOf returns the text of the searchPath value inside this item, which is compared
            // with the object's own path.
            String searchPath = DocumentHelper.valueOf(SEARCH_VALUE_XPATH, item);
            if (searchPath.equals(camID)) {
                return item;
            }
        }
        // search result did not include the requeried object
        return null;
    }

    /**
     * Returns a set of reference properties for the property given by
     * "refPropfForWhichAttribute"
     * 
     * @param refPropfForWhichAttribute
     *            - the property whose reference properties are wanted
     * @param queryOptions
     *            - the query options, may be null
     */
    protected static Set getRefPropSet(String refPropfForWhichAttribute, QueryOptions queryOptions) {
        // A fresh set is built on each call, so callers may add to it without touching the query
        // options; duplicate names in the options collapse to one entry.
        Set refPropSet = new HashSet<>();

        // For this method, if queryOption does not exist, we would return an empty
        // set
        if (queryOptions != null) {
            // Reference properties are looked up per property: for example the names returned for
            // members say which properties to write for each nested member object.
            String refPropStrArray[] = queryOptions.getRefProps(refPropfForWhichAttribute);
            if (refPropStrArray != null) {
                for (int i = 0; i < refPropStrArray.length; i++) {
                    refPropSet.add(refPropStrArray[i]);
                }
            }
        }
        return refPropSet;
    }

    /*
     * Replaces the CCL configuration; a null configuration is ignored.
     */
    static void setCCLConfig(ICCLConfiguration config) {
        // Null is ignored so the shared configuration is never cleared; the method is
        // package-private, so only code in this package can replace it.
        if (config != null) {
            cclConfig = config;
        }
    }

    /**
     * Writes one parameterValue item for propNames[index]: a name element plus a SOAP array of
     * simpleParmValueItem entries, one per value. Each entry is marked inclusive and gets the same
     * text in display and use; a null value makes both xsi:nil. For example, a parameter with
     * values {a, null} gives an array typed bus:parmValueItem[2] whose second entry has nil
     * display and use.
     */
    protected void addAccountParameter(Account theObject, Element value, String[] propNames, int index) {
        Element item;
        item = value.addElement(ITEM);
        item.addAttribute(XSI_TYPE, PARAMETER_VALUE);

        Element name;
        name = item.addElement(NAME);
        name.addAttribute(XSI_TYPE, XSD_STRING);
        name.addText(propNames[index]);

        // The returned array is read for its length, so getParameterValue must return an array for
        // every name the account reports.
        String[] propValues = theObject.getParameterValue(propNames[index]);

        int valLength = propValues.length;

        // The array count is taken before the loop and must match the entries added below.
        Element propValuesElement = createArrayElement(item, VALUE, PARMVALUE_ITEM, valLength);
        for (int nVal = 0; nVal < valLength; nVal++) {
            Element propValueItem;
            propValueItem = propValuesElement.addElement(ITEM);
            propValueItem.addAttribute(XSI_TYPE, SIMPLE_PARM_VALUE_ITEM);

            Element inclusive = propValueItem.addElement(INCLUSIVE);
            inclusive.addAttribute(XSI_TYPE, XSD_BOOLEAN);
            inclusive.addText(TRUE);

            Element display = propValueItem.addElement(DISPLAY);
            display.addAttribute(XSI_TYPE, XSD_STRING);

            Element use = propValueItem.addElement(USE);
            use.addAttribute(XSI_TYPE, XSD_STRING);

            String valueStr = propValues[nVal];
            if (valueStr != null) {
                display.addText(valueStr);
                use.addText(valueStr);
            } else {
                addValueNotSpecified(display);
                addValueNotSpecified(use);
            }
        }
    }

    /*
     * ancestors: the list of ancestors of this object, each with its
     * objectClass, searchPath and title. Type ancestorInfoArrayProp
     */
    protected void addAncestors(BaseClass theObject, RequestContext theRequestContext, Element item,
                    Set expectedPropSet, Set unSupportedPropSet) {
        // Ancestors are written only when requested and present; the array length becomes the
        // arrayType count, so two ancestors give bus:ancestorInfo[2] followed by two ancestorInfo
        // items.
        if (expectedPropSet.contains(ANCESTORS)) {
            BaseClass ancestors[] = theObject.getAncestors();

            Element ancestorsElement = item.addElement(ANCESTORS);
            ancestorsElement.addAttribute(XSI_TYPE, ANCESTOR_INFO_ARRAY_PROP);

            Element ancestorsValue = createArrayElement(ancestorsElement, VALUE, ANCESTOR_INFO, ancestors.length);

            for (int i = 0; i < ancestors.length; i++) {
                Element ancestorItem = ancestorsValue.addElement(ITEM);

                ancestorItem.addAttribute(XSI_TYPE, ANCESTOR_INFO);

                Element objectClassElement = ancestorItem.addElement(OBJECT_CLASS);
                objectClassElement.addAttribute(XSI_TYPE, CLASS_ENUM);
                // Each ancestor item repeats objectClass, searchPath and title; the ancestor's
                // search path must be non-null, as getValue is called on it directly.
                objectClassElement.addText(ancestors[i].getObjectClass());

                Element searchPathElement = ancestorItem.addElement(SEARCHPATH);
                searchPathElement.addAttribute(XSI_TYPE, XSD_STRING);
                searchPathElement.addAttribute(XML_SPACE, PRESERVE);
                searchPathElement.addText(ancestors[i].getSearchPath().getValue());

                // The ancestor's title is its default name for this request context, not its
                // multilingual name; null gives an xsi:nil title rather than an empty string.
                String title = ancestors[i].getDefaultName(theRequestContext);
                Element titleElement = ancestorItem.addElement(TITLE);
                titleElement.addAttribute(XSI_TYPE, XSD_STRING);
                if (title != null) {
                    titleElement.addAttribute(XML_SPACE, PRESERVE);
                    titleElement.addText(title);
                } else {
                    addValueNotSpecified(titleElement);
                }
            }
            addMetaData(true, ancestorsElement);
        } else {
            // A requested property that has no value gets an empty typed element with
            // supported=false instead of being omitted; properties never requested produce
            // nothing.
            if (unSupportedPropSet.contains(ANCESTORS)) {
                addUnsupportedMetaData(item, "ancestors", ANCESTOR_INFO_ARRAY_PROP); //$NON-NLS-1$
            }
        }
    }

    /*
     * defaultDescription: the description of this object for the request
     * context. Type stringProp
     */
    protected void addDefaultDescription(UiClass theObject, RequestContext theRequestContext,
                    Set thePropertySet, Set unSupportedPropSet, Element parentElement) {

        if (thePropertySet.contains(DEFAULT_DESCRIPTION)) {
            Element defaultDescriptionElement = parentElement.addElement(DEFAULT_DESCRIPTION);
            defaultDescriptionElement.addAttribute(XSI_TYPE, STRING_PROP);

            Element valueElement = defaultDescriptionElement.addElement(VALUE);
            valueElement.addAttribute(XSI_TYPE, XSD_STRING);

            // The text comes from the object for this request context; null is written as xsi:nil,
            // not as an empty string.
            String defaultDescription = theObject.getDefaultDescription(theRequestContext);

            if (defaultDescription != null) {
                valueElement.addText(defaultDescription);

            } else {
                addValueNotSpecified(valueElement);
            }
            addMetaData(true, defaultDescriptionElement);
        } else {
            if (unSupportedPropSet.contains(DEFAULT_DESCRIPTION)) {
                // The unsupported marker carries the same stringProp type the supported element
                // would have had.
                addUnsupportedMetaData(parentElement, DEFAULT_DESCRIPTION, STRING_PROP);
            }
        }
    }

    /*
     * defaultName: the name of this object for the request context. Type
     * tokenProp
     */
    protected void addDefaultName(BaseClass theObject, RequestContext theRequestContext, Element item,
                    Set expectedPropSet, Set unSupportedPropSet) {
        if (expectedPropSet.contains(DEFAULT_NAME)) {
            Element defaultNameElement = item.addElement(DEFAULT_NAME);
            defaultNameElement.addAttribute(XSI_TYPE, TOKEN_PROP);

            Element valueElement = defaultNameElement.addElement(VALUE);
            valueElement.addAttribute(XSI_TYPE, XSD_STRING);

            // Resolved per request context, so the same object can give different default names
            // for different requests.
            String defaultName = theObject.getDefaultName(theRequestContext);

            if (defaultName != null) {
                valueElement.addText(defaultName);
            } else {
                addValueNotSpecified(valueElement);
            }
            addMetaData(true, defaultNameElement);
        } else {
            if (unSupportedPropSet.contains(DEFAULT_NAME)) {
                // Marked with tokenProp, the same type as the supported element.
                addUnsupportedMetaData(item, DEFAULT_NAME, TOKEN_PROP);
            }
        }
    }

    /*
     * description: the description of this object in each of its available
     * locales. Type multilingualStringProp
     */
    protected void addDescription(UiClass theObject, RequestContext theRequestContext, Set thePropertySet,
                    Set unSupportedPropSet, Element parentElement) {
        // One multilingualString entry is written per available description locale; a null locale
        // array gives an empty array typed bus:multilingualString[0].
        if (thePropertySet.contains(DESCRIPTION)) {
            Locale locales[] = theObject.getAvailableDescriptionLocales();
            int len = 0;
            if (locales != null) {
                len = locales.length;
            }

            Element descriptionElement = parentElement.addElement(DESCRIPTION);
            descriptionElement.addAttribute(XSI_TYPE, MULTILINGUAL_STRING_PROP);
            Element valueElement = createArrayElement(descriptionElement, VALUE, MULTILINGUAL_STRING, len);

            for (int i = 0; i < len; i++) {
                // The description is fetched with the object's own locale, while the locale
                // written beside it goes through CCL content-locale mapping, so the two may
                // differ.
                String description = theObject.getDescription(locales[i]);
                Element item = valueElement.addElement(ITEM);
                item.addAttribute(XSI_TYPE, MULTILINGUAL_STRING);
                Element localeElement = item.addElement(LOCALE);

                localeElement.addAttribute(XSI_TYPE, XSD_STRING);

                // When locales[i] is non-null the request context's locale is not used; a failed
                // mapping leaves this entry's locale as xsi:nil while its description is still
                // written.
                String localeString = getContentLocale(locales[i], theRequestContext);
                if (localeString != null) {

                    localeElement.addText(localeString);
                } else {
                    addValueNotSpecified(localeElement);
                }

                Element value = item.addElement(VALUE);
                value.addAttribute(XSI_TYPE, XSD_STRING);
                if (description != null) {
                    value.addAttribute(XML_SPACE, PRESERVE);
                    value.addText(description);
                } else {
                    addValueNotSpecified(value);
                }
            }
            // Metadata is appended after all entries so it follows the value array inside the
            // description element.
            addMetaData(true, descriptionElement);
        } else {
            if (unSupportedPropSet.contains(DESCRIPTION)) {
                addUnsupportedMetaData(parentElement, DESCRIPTION, MULTILINGUAL_STRING_PROP);
            }
        }
    }

    /*
     * hasChildren: indicates whether this object has children or not. Type
     * booleanProp
     */
    protected void addHasChildren(BaseClass theObject, Element item, Set expectedPropSet,
                    Set unSupportedPropSet) {
        if (expectedPropSet.contains(HAS_CHILDREN)) {
            Element hasChildrenElement = item.addElement(HAS_CHILDREN);
            hasChildrenElement.addAttribute(XSI_TYPE, BOOLEAN_PROP);
            Element hasChildrenValue = hasChildrenElement.addElement(VALUE);
            hasChildrenValue.addAttribute(XSI_TYPE, XSD_BOOLEAN);
            // Null is written as xsi:nil rather than as false; a non-null value is written as true
            // or false.
            Boolean val = theObject.getHasChildren();
            if (val != null) {
                hasChildrenValue.addText(val.toString());
            } else {
                addValueNotSpecified(hasChildrenValue);
            }
            addMetaData(true, hasChildrenElement);
        } else {
            if (unSupportedPropSet.contains(HAS_CHILDREN)) {
                addUnsupportedMetaData(item, HAS_CHILDREN, BOOLEAN_PROP);
            }
        }
    }

    /**
     * Writes a languageProp whose value is the locale's toString text; the callers in this class
     * pass locales already mapped through CCL, so a failed mapping appears here as xsi:nil.
     */
    protected void addLanguageProp(Set thePropertySet, Set unSupportedPropSet, String theName, Locale theValue,
                    Element parentElement) {

        if (thePropertySet.contains(theName)) {
            Element nameElement = parentElement.addElement(theName);
            nameElement.addAttribute(XSI_TYPE, LANGUAGE_PROP);
            Element value = nameElement.addElement(VALUE);
            value.addAttribute(XSI_TYPE, XSD_STRING);
            if (theValue != null) {
                value.addAttribute(XML_SPACE, PRESERVE);
                value.addText(theValue.toString());
            } else {
                addValueNotSpecified(value);
            }
            addMetaData(true, nameElement);
        } else {
            if (unSupportedPropSet.contains(theName)) {
                addUnsupportedMetaData(parentElement, theName, LANGUAGE_PROP);
            }
        }
    }

    /*
     * memberOf: the list of groups and roles that this account is a member of.
     * Type baseClassArrayProp
     */
    protected void addMemberOfProp(Account theObject, RequestContext theRequestContext, Set thePropertySet,
                    QueryOptions queryOptions, Set unSupportedPropSet, Element parentElement) {
        // The memberships are read before the property check, whether or not they end up written.
        BaseClass memberOf[] = theObject.getMemberOf();
        // the refPropSet is empty when queryOptions is null or has no refProps
        // for memberOf
        Set refPropSet = getRefPropSet(MEMBER_OF, queryOptions);
        if (thePropertySet.contains(MEMBER_OF)) {
            Element memberOfElement = parentElement.addElement(MEMBER_OF);
            // serializeObject calls serialize for each membership, adding one nested item per
            // group or role under memberOf.
            serializeObject(theRequestContext, refPropSet, queryOptions, memberOf, memberOfElement);
            addMetaData(true, memberOfElement);
        } else {
            // We specially handle memberOf for metadata purpose
            if (unSupportedPropSet.contains(NAME)) {
                addUnsupportedMetaData(parentElement, MEMBER_OF, BASECLASS_ARRAYPROP);
            }
        }
    }

    /**
     * Appends a metadata child holding an xsd:boolean supported flag, written as the text true or
     * false; it is added after the property's content, so callers write the value first.
     */
    protected void addMetaData(boolean supported, Element propElement) {
        Element metaData = propElement.addElement("metadata"); //$NON-NLS-1$
        Element supportElement = metaData.addElement("supported"); //$NON-NLS-1$
        supportElement.addAttribute(XSI_TYPE, XSD_BOOLEAN);
        supportElement.addText(Boolean.valueOf(supported).toString());
    }

    /*
     * name: the name of this object in each of its available locales. Type
     * multilingualTokenProp
     */
    protected void addName(BaseClass theObject, RequestContext theRequestContext, Element item,
                    Set expectedPropSet, Set unSupportedPropSet) {
        // Builds one multilingualToken entry per available name locale; a null locale array gives
        // an empty array typed bus:multilingualToken[0].
        if (expectedPropSet.contains(NAME)) {
            Locale locales[] = theObject.getAvailableNameLocales();
            int len = 0;
            if (locales != null) {
                len = locales.length;
            }
            Element nameElement = item.addElement(NAME);
            nameElement.addAttribute(XSI_TYPE, MULTILINGUAL_TOKEN_PROP);

            Element nameValue = createArrayElement(nameElement, VALUE, MULTILINGUAL_TOKEN, len);
            for (int i = 0; i < len; i++) {
                Element valueItem = nameValue.addElement(ITEM);
                valueItem.addAttribute(XSI_TYPE, MULTILINGUAL_TOKEN);

                Element localElement = valueItem.addElement(LOCALE);
                localElement.addAttribute(XSI_TYPE, XSD_STRING);

                // The written locale is the CCL-mapped one and may be xsi:nil if mapping fails,
                // independent of whether the name itself exists.
                String localeString = getContentLocale(locales[i], theRequestContext);
                if (localeString != null) {

                    localElement.addText(localeString);
                } else {
                    addValueNotSpecified(localElement);
                }

                // The name text is fetched with the raw locale, not the mapped one, so lookups
                // match the object's own locale keys.
                String name = theObject.getName(locales[i]);
                Element localeValueItem = valueItem.addElement(VALUE);
                localeValueItem.addAttribute(XSI_TYPE, XSD_STRING);
                if (name != null) {
                    localeValueItem.addAttribute(XML_SPACE, PRESERVE);
                    localeValueItem.addText(name);
                } else {
                    addValueNotSpecified(localeValueItem);
                }
            }
            addMetaData(true, nameElement);
        } else {
            if (unSupportedPropSet.contains(NAME)) {
                // The unsupported marker uses multilingualTokenProp, matching the element written
                // when the property is supported.
                addUnsupportedMetaData(item, NAME, MULTILINGUAL_TOKEN_PROP);
            }
        }
    }

    /**
     * add both name and defaultName element
     */
    protected void addNames(BaseClass theObject, RequestContext theRequestContext, Element item,
                    Set expectedPropSet, Set unSupportedPropSet) {
        // defaultName is written before name, which fixes their order inside the item.
        addDefaultName(theObject, theRequestContext, item, expectedPropSet, unSupportedPropSet);
        addName(theObject, theRequestContext, item, expectedPropSet, unSupportedPropSet);

    }

    /*
     * objectClass: identifies the type of this object; it also sets the
     * xsi:type of the item. Type classEnumProp
     */
    protected void addObjectClass(BaseClass theObject, Element item, Set expectedPropSet) {
        // Every object must have an object class: it drives the item's xsi:type, so a null value
        // stops serialization with a RuntimeException.
        String objectClass = theObject.getObjectClass();
        if (objectClass != null) {
            // baseClass, in any letter case, is typed bus:nil; any other class becomes
            // bus:<objectClass>, so account gives bus:account.
            if (objectClass.equalsIgnoreCase("baseClass")) //$NON-NLS-1$
            {
                item.addAttribute(XSI_TYPE, "bus:nil"); //$NON-NLS-1$
            } else {
                item.addAttribute(XSI_TYPE, "bus:" + objectClass); //$NON-NLS-1$
            }

            // There is no unsupported branch here: the xsi:type above is always set, and the
            // objectClass element is added only when requested and present.
            if (expectedPropSet.contains(OBJECT_CLASS)) {
                Element objectClassElement = item.addElement(OBJECT_CLASS);
                objectClassElement.addAttribute(XSI_TYPE, CLASS_ENUM_PROP);
                Element valueElement = objectClassElement.addElement(VALUE);
                valueElement.addAttribute(XSI_TYPE, CLASS_ENUM);
                valueElement.addText(objectClass);
                addMetaData(true, objectClassElement);
            }
        } else {
            throw new RuntimeException("Each object should always have its objectClass"); //$NON-NLS-1$
        }
    }

    /**
     * Writes the property element itself as a SOAP array typed xsd:string[n], one item per value
     * with whitespace preserved; a null array gives a plain xsi:nil element instead. An
     * unsupported marker uses the stringProp type.
     */
    protected void addStringArrayProp(Set thePropertySet, Set unSupportedPropSet, String theName,
                    String values[], Element parentElement) {
        if (thePropertySet.contains(theName)) {
            Element nameElement;
            if (values != null) {
                // The count comes from the array length, matching the one item added per value in
                // the loop below.
                nameElement = createArrayElement(parentElement, theName, XSD_STRING, values.length);
                for (String value : values) {
                    Element stringElement = nameElement.addElement(ITEM);
                    stringElement.addAttribute(XSI_TYPE, XSD_STRING);
                    stringElement.addAttribute(XML_SPACE, PRESERVE);
                    stringElement.setText(value);
                }
            } else {
                nameElement = parentElement.addElement(theName);
                addValueNotSpecified(nameElement);
            }
            addMetaData(true, nameElement);
        } else {
            if (unSupportedPropSet.contains(theName)) {
                addUnsupportedMetaData(parentElement, theName, STRING_PROP);
            }
        }
    }

    /*
     * Adds a stringProp element. The searchPath property is always emitted,
     * whether requested or not.
     */
    protected void addStringProp(Set thePropertySet, Set unSupportedPropSet, String theName, String theValue,
                    Element parentElement) {
        // searchPath is exempt from the request check, so every serialized item, including nested
        // members requested with an empty set, carries its search path.
        if (theName.equals(SEARCHPATH) || thePropertySet.contains(theName)) {
            Element nameElement = parentElement.addElement(theName);
            nameElement.addAttribute(XSI_TYPE, STRING_PROP);
            Element value = nameElement.addElement(VALUE);
            value.addAttribute(XSI_TYPE, XSD_STRING);
            // A non-null value keeps its whitespace through xml:space; null becomes xsi:nil.
            if (theValue != null) {
                value.addAttribute(XML_SPACE, PRESERVE);
                value.addText(theValue);
            } else {
                addValueNotSpecified(value);
            }
            addMetaData(true, nameElement);
        } else {
            if (unSupportedPropSet.contains(theName)) {
                addUnsupportedMetaData(parentElement, theName, STRING_PROP);
            }
        }
    }

    /**
     * Creates the property element with its declared type but no value, then flags it
     * supported=false.
     */
    protected void addUnsupportedMetaData(Element parentElement, String elementName, String type) {
        Element element = parentElement.addElement(elementName);
        element.addAttribute(XSI_TYPE, type);
        addMetaData(false, element);
    }

    /**
     * Marks an element as having no value by setting xsi:nil to true, alongside xml:space
     * preserve.
     */
    protected void addValueNotSpecified(Element valueElement) {
        valueElement.addAttribute(XSI_NIL, TRUE);
        valueElement.addAttribute(XML_SPACE, PRESERVE);
    }

    /**
     * Adds a SOAP-encoded array element whose arrayType joins the item type and count:
     * bus:baseClass with length 3 gives bus:baseClass[3]. The length passed must equal the number
     * of item children the caller then adds.
     */
    protected Element createArrayElement(Element parentElement, String elementName, String arrayType, int length) {
        Element arrayElement = parentElement.addElement(elementName);
        arrayElement.addAttribute(XSI_TYPE, SOAPENC_ARRAY);
        arrayElement.addAttribute(SOAPENC_ARRAYTYPE, arrayType + "[" + length + "]"); //$NON-NLS-1$ //$NON-NLS-2$

        return arrayElement;
    }

    @Override
    public boolean serialize(BaseClass theObject, RequestContext theRequestContext, Set thePropSet, QueryOptions queryOptions,
                    Element parentElement) {
        // Starts from the properties the object has values for; a new HashSet is made so the
        // narrowing below and the additions by the type-specific writers do not change the
        // object's own set.
        Set expectedPropSet = new HashSet(theObject.getPropertiesWithValue());
        Set unsupportedPropSet = new HashSet();
        if (thePropSet != null) {
            unsupportedPropSet.addAll(thePropSet);
        }
        // Unsupported means requested but without a value: requested {name, email, foo} with
        // values for {name, searchPath} gives unsupported {email, foo}.
        unsupportedPropSet.removeAll(expectedPropSet);

        // retain all entries that BOTH in expected properties and requested
        // properties
        if (thePropSet == null) {
            // With no request set nothing is expected or unsupported, so the item holds only its
            // xsi:type, its searchPath and a non-empty tenantID.
            expectedPropSet.clear();
        } else {
            // Expected means both requested and present; in the example above that leaves {name},
            // so searchPath is not expected yet is still written by addStringProp.
            expectedPropSet.retainAll(thePropSet);
        }

        // Each call appends exactly one item to parentElement; calls made through serializeObject
        // put theirs inside a members or memberOf value array.
        Element item = parentElement.addElement(ITEM);

        // define all the namespace that may be used!
        item.add(new org.dom4j.Namespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/")); //$NON-NLS-1$ //$NON-NLS-2$
        // Declares on the item the prefixes that the xsi:type values and SOAP attribute names in
        // this class rely on, so they resolve within each item.
        item.add(new org.dom4j.Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/")); //$NON-NLS-1$ //$NON-NLS-2$
        item.add(new org.dom4j.Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance")); //$NON-NLS-1$ //$NON-NLS-2$
        item.add(new org.dom4j.Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/")); //$NON-NLS-1$ //$NON-NLS-2$
        item.add(new org.dom4j.Namespace("xsd", "http://www.w3.org/2001/XMLSchema")); //$NON-NLS-1$ //$NON-NLS-2$

        // Object class goes first because it also sets the item's xsi:type; the call order below
        // fixes the order of child elements.
        addObjectClass(theObject, item, expectedPropSet);
        // getSearchPath must be non-null; its value is written whether requested or not.
        addStringProp(expectedPropSet, unsupportedPropSet, SEARCHPATH, theObject.getSearchPath().getValue(), item);

        // TenantId property is specialized here.
        // It is always added to the expected property set (for metadata
        // purpose), unless it's empty.
        // Thus for metadata purpose, we consider this property is
        // supported when it's not empty!
        String tenantID = theObject.getTenantID();
        // A non-empty tenantID is forced into the expected set, so it is written as supported even
        // when not requested; an empty one follows the normal request rules.
        if (!tenantID.isEmpty()) {
            expectedPropSet.add("tenantID"); //$NON-NLS-1$
        }
        addStringProp(expectedPropSet, unsupportedPropSet, "tenantID", theObject.getTenantID(), item); //$NON-NLS-1$          

        // Common properties follow in a fixed order: ancestors, defaultName, name, hasChildren,
        // then defaultDescription and description for UI objects.
        addAncestors(theObject, theRequestContext, item, expectedPropSet, unsupportedPropSet);
        addNames(theObject, theRequestContext, item, expectedPropSet, unsupportedPropSet);
        addHasChildren(theObject, item, expectedPropSet, unsupportedPropSet);
        serializeUiClass(theObject, theRequestContext, expectedPropSet, unsupportedPropSet, item);
        // Only the first matching branch runs, so an object that is an instance of more than one
        // of these types gets only the earlier writer.
        if (theObject instanceof Namespace) {
            serializeNamespace((Namespace) theObject, expectedPropSet, unsupportedPropSet, item);
        } else if (theObject instanceof Account) {
            serializeAccount((Account) theObject, theRequestContext, expectedPropSet, queryOptions, unsupportedPropSet, item);
        } else if (theObject instanceof Group) {
            serializeGroup((Group) theObject, theRequestContext, expectedPropSet, queryOptions, unsupportedPropSet, item);
        } else if (theObject instanceof Role) {
            serializeRole((Role) theObject, theRequestContext, expectedPropSet, queryOptions, unsupportedPropSet, item);
        } else if (theObject instanceof DistributionList) {
            serializeDistributionList((DistributionList) theObject, theRequestContext, expectedPropSet, queryOptions, unsupportedPropSet, item);
        } else if (theObject instanceof Session) {
            serializeSession((Session) theObject, theRequestContext, expectedPropSet, queryOptions, unsupportedPropSet, item);
        }
        // Returns true on every path; problems such as a missing object class surface as
        // exceptions instead.
        return true;
    }

    protected void serializeAccount(Account theObject, RequestContext theRequestContext, Set thePropertySet,
                    QueryOptions queryOptions, Set unSupportedPropSet, Element parentElement) {
        // There is one edge case with writeTenantID regarding metadata:
        // When writeTenantID is null, we won't add writeTenantID to the
        // expected property set, so it is NOT treated as supported (since no
        // element is generated for this property).
        // Otherwise, writeTenantID is supported.
        Set propsWithValues = theObject.getPropertiesWithValue();
        // writeTenantID and readTenantIDs skip the request check: when the account lists them as
        // having values and they are non-null, they are added to this call's expected set and
        // written whether requested or not.
        if (propsWithValues.contains("writeTenantID")) //$NON-NLS-1$
        {
            String writeTenantID = theObject.getWriteTenantID();
            if (writeTenantID != null) {
                thePropertySet.add("writeTenantID"); //$NON-NLS-1$
                addStringProp(thePropertySet, unSupportedPropSet, "writeTenantID", writeTenantID, parentElement); //$NON-NLS-1$
            }
        }
        if (propsWithValues.contains("readTenantIDs")) //$NON-NLS-1$
        {
            String[] readTenantIDs = theObject.getReadTenantIDs();
            if (readTenantIDs != null) {
                thePropertySet.add("readTenantIDs"); //$NON-NLS-1$
                addStringArrayProp(thePropertySet, unSupportedPropSet, "readTenantIDs", readTenantIDs, parentElement); //$NON-NLS-1$
            }
        }
        // memberOf is written before the contact and name properties, which sets their order in
        // the item.
        addMemberOfProp(theObject, theRequestContext, thePropertySet, queryOptions, unSupportedPropSet, parentElement);
        // Each contact property follows the usual rule: written when expected, marked unsupported
        // when requested without a value, otherwise omitted.
        addStringProp(thePropertySet, unSupportedPropSet, "businessPhone", theObject.getBusinessPhone(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "email", theObject.getEmail(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "faxPhone", theObject.getFaxPhone(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "givenName", theObject.getGivenName(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "homePhone", theObject.getHomePhone(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "mobilePhone", theObject.getMobilePhone(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "pagerPhone", theObject.getPagerPhone(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "postalAddress", theObject.getPostalAddress(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "surname", theObject.getSurname(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "userName", theObject.getUserName(), parentElement); //$NON-NLS-1$
        // Account locales are mapped through CCL before writing; a locale the configuration cannot
        // map is written as xsi:nil.
        addLanguageProp(thePropertySet, unSupportedPropSet, "contentLocale", //$NON-NLS-1$
                        getMappedContentLocale(theObject.getContentLocale()), parentElement);
        addLanguageProp(thePropertySet, unSupportedPropSet, "productLocale", //$NON-NLS-1$
                        getMappedProductLocale(theObject.getProductLocale()), parentElement);
        serializeAccountParameterProperties(thePropertySet, unSupportedPropSet, theObject, parentElement);
    }

    protected void serializeAccountParameterProperties(Set thePropertySet, Set unSupportedPropSet,
                    Account theObject, Element parentElement) {
        // Each parameter becomes one parameterValue entry; the array count is the number of
        // parameter names, so three names give bus:parameterValue[3].
        if (thePropertySet.contains("parameters")) //$NON-NLS-1$
        {
            // getParameterNames must return an array, since its length is read directly.
            String[] propNames = theObject.getParameterNames();
            Element parameters = parentElement.addElement("parameters"); //$NON-NLS-1$
            parameters.addAttribute(XSI_TYPE, PARAMETER_VALUE_ARRAYPROP);

            int propLength = propNames.length;

            Element value = createArrayElement(parameters, VALUE, PARAMETER_VALUE, propLength);

            for (int nProp = 0; nProp < propLength; nProp++) {
                addAccountParameter(theObject, value, propNames, nProp);
            }
            addMetaData(true, parameters);
        } else {
            if (unSupportedPropSet.contains("parameters")) //$NON-NLS-1$
            {
                addUnsupportedMetaData(parentElement, "parameters", PARAMETER_VALUE_ARRAYPROP); //$NON-NLS-1$
            }
        }
    }

    protected void serializeDistributionList(DistributionList theObject, RequestContext theRequestContext,
                    Set thePropertySet, QueryOptions queryOptions, Set unSupportedPropSet, Element parentElement) {
        // Distribution lists share the member writer with groups and roles, so all three emit the
        // same members, securityMembers and distributionMembers properties.
        serializeUiClassWithMembers(theObject, theRequestContext, thePropertySet, queryOptions, unSupportedPropSet,
                        parentElement);
    }

    protected void serializeUiClassWithMembers(UiClassWithMembers theObject, RequestContext theRequestContext,
                    Set thePropertySet, QueryOptions queryOptions, Set unSupportedPropSet, Element parentElement) {
        // Each member kind uses its own refProps as the nested request. Nested objects get null
        // query options, which caps the depth: if the refProps for members include members, each
        // member lists its own members, but those second-level items have an empty request set and
        // carry only xsi:type, searchPath and a non-empty tenantID.
        if (thePropertySet.contains(MEMBERS)) {
            BaseClass members[] = theObject.getMembers();
            // if queryOptions does not exist or if not refProp in queryOption, we
            // set the refPropSet to be empty
            Set refPropSet = getRefPropSet(MEMBERS, queryOptions);

            Element membersElement = parentElement.addElement(MEMBERS);
            serializeObject(theRequestContext, refPropSet, queryOptions, members, membersElement);
            addMetaData(true, membersElement);
        } else {
            if (unSupportedPropSet.contains(MEMBERS)) {
                addUnsupportedMetaData(parentElement, MEMBERS, BASECLASS_ARRAYPROP);
            }
        }
        // Same pattern for security members, looked up under their own refProps key.
        if (thePropertySet.contains(SECURITY_MEMBERS)) {
            BaseClass securityMembers[] = theObject.getSecurityMembers();
            Set refPropSet = getRefPropSet(SECURITY_MEMBERS, queryOptions);
            Element securityMembersElement = parentElement.addElement(SECURITY_MEMBERS);
            serializeObject(theRequestContext, refPropSet, queryOptions, securityMembers, securityMembersElement);
            addMetaData(true, securityMembersElement);
        } else {
            if (unSupportedPropSet.contains(SECURITY_MEMBERS)) {
                addUnsupportedMetaData(parentElement, SECURITY_MEMBERS, BASECLASS_ARRAYPROP);
            }
        }
        // Same pattern for distribution members, with their own refProps key.
        if (thePropertySet.contains(DISTRIBUTION_MEMBERS)) {
            BaseClass distributionMembers[] = theObject.getDistributionMembers();
            Set refPropSet = getRefPropSet(DISTRIBUTION_MEMBERS, queryOptions);
            Element distributionMembersElement = parentElement.addElement(DISTRIBUTION_MEMBERS);
            serializeObject(theRequestContext, refPropSet, queryOptions, distributionMembers, distributionMembersElement);
            addMetaData(true, distributionMembersElement);
        } else {
            if (unSupportedPropSet.contains(DISTRIBUTION_MEMBERS)) {
                addUnsupportedMetaData(parentElement, DISTRIBUTION_MEMBERS, BASECLASS_ARRAYPROP);
            }
        }
    }

    protected void serializeGroup(Group theObject, RequestContext theRequestContext, Set thePropertySet,
                    QueryOptions queryOptions, Set unSupportedPropSet, Element parentElement) {
        serializeUiClassWithMembers(theObject, theRequestContext, thePropertySet, queryOptions, unSupportedPropSet,
                        parentElement);
    }

    protected void serializeNamespace(Namespace theObject, Set thePropertySet, Set unSupportedPropSet,
                    Element parentElement) {
        // Capabilities are read even when not requested.
        String[] capabilities = theObject.getCapabilities();

        if (thePropertySet.contains("capabilities")) //$NON-NLS-1$
        {
            Element CapabilityElement;
            CapabilityElement = parentElement.addElement("capabilities"); //$NON-NLS-1$
            CapabilityElement.addAttribute(XSI_TYPE, STRING_ARRAY_PROP);
            Element value = CapabilityElement.addElement(VALUE);
            // This value element is typed xsd:arrayOfString and carries no SOAP arrayType count; a
            // null capabilities array puts xsi:nil on it instead of adding items.
            value.addAttribute(XSI_TYPE, ARRAY_OF_STRING);

            if (capabilities != null) {
                for (int i = 0; i < capabilities.length; i++) {
                    Element item = value.addElement(ITEM);
                    item.addAttribute(XSI_TYPE, XSD_STRING);
                    item.addAttribute(XML_SPACE, PRESERVE);
                    item.addText(capabilities[i]);
                }
            } else {
                addValueNotSpecified(value);
            }
            addMetaData(true, CapabilityElement);
        } else {
            if (unSupportedPropSet.contains("capabilities")) //$NON-NLS-1$
            {
                addUnsupportedMetaData(parentElement, "capabilities", STRING_ARRAY_PROP); //$NON-NLS-1$
            }
        }
        // namespaceFormat is always passed to addStringProp, which writes it only when expected
        // and marks it unsupported when requested without a value.
        addStringProp(thePropertySet, unSupportedPropSet, "namespaceFormat", theObject.getNamespaceFormat(), //$NON-NLS-1$
                        parentElement);
    }

    /**
     * @param theRequestContext
     *            - the request context
     * @param refPropsSet
     *            - it is a set of properties that need to be treated as
     *            refProps.
     * @param queryOptions
     *            - the query options
     * @param objects
     *            - the objects to serialize, may be null
     * @param membersElement
     *            - the element receiving the array
     */
    protected void serializeObject(RequestContext theRequestContext, Set refPropsSet, QueryOptions queryOptions,
                    BaseClass[] objects, Element membersElement) {
        // Types the receiving element as a baseClassArrayProp and puts a SOAP array of baseClass
        // items in its value child; null objects give an empty array typed bus:baseClass[0].
        membersElement.addAttribute(XSI_TYPE, BASECLASS_ARRAYPROP);

        int numberOfObjects = 0;
        if (objects != null) {
            numberOfObjects = objects.length;
        }
        Element value = createArrayElement(membersElement, VALUE, BASECLASS, numberOfObjects);

        for (int i = 0; i < numberOfObjects; i++) {
            // Each object goes through the full serialize path, so nested items get the same type
            // dispatch and metadata as top-level ones; only the query options are dropped.
            serialize(objects[i], theRequestContext, refPropsSet, null, value); // no query options for
                                                                                // nested objects
        }
    }

    protected void serializeRole(Role theObject, RequestContext theRequestContext, Set thePropertySet,
                    QueryOptions queryOptions, Set unSupportedPropSet, Element parentElement) {
        serializeUiClassWithMembers(theObject, theRequestContext, thePropertySet, queryOptions, unSupportedPropSet,
                        parentElement);
    }

    protected void serializeSession(Session theObject, RequestContext theRequestContext, Set thePropertySet,
                    QueryOptions queryOptions, Set unSupportedPropSet, Element parentElement) {
        // A session's tenantID is added to this call's expected set when listed as having a value
        // and non-null and non-empty, then written through addStringProp.
        Set propsWithValues = theObject.getPropertiesWithValue();
        if (propsWithValues.contains("tenantID")) //$NON-NLS-1$
        {
            String tenantId = theObject.getTenantID();
            if (tenantId != null && !tenantId.equals("")) //$NON-NLS-1$
            {
                thePropertySet.add("tenantID"); //$NON-NLS-1$
                addStringProp(thePropertySet, unSupportedPropSet, "tenantID", tenantId, parentElement); //$NON-NLS-1$
            }
        }
        // namespace and userName come from the session's primary namespace and username and follow
        // the usual request rules.
        addStringProp(thePropertySet, unSupportedPropSet, "namespace", theObject.getPrimaryNamespace(), parentElement); //$NON-NLS-1$
        addStringProp(thePropertySet, unSupportedPropSet, "userName", theObject.getUsername(), parentElement); //$NON-NLS-1$
    }

    protected void serializeUiClass(BaseClass theObject, RequestContext theRequestContext, Set thePropertySet,
                    Set unSupportedPropSet, Element parentElement) {
        // Only UI objects get defaultDescription and description; other objects get neither the
        // elements nor unsupported markers for them.
        if (theObject instanceof UiClass) {
            UiClass uiClassObject = (UiClass) theObject;
            addDefaultDescription(uiClassObject, theRequestContext, thePropertySet, unSupportedPropSet, parentElement);
            addDescription(uiClassObject, theRequestContext, thePropertySet, unSupportedPropSet, parentElement);
        }
    }
}

package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * A XML Schema type.
 */
public interface TTaskAbstract extends org.apache.xmlbeans.XmlObject
{

    /**
     * An XML type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TTaskAbstract.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttaskabstract1bbetype");
    
    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlString xgetId();
    
    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(org.apache.xmlbeans.XmlString id);
    
    /**
     * Gets the "taskType" attribute
     */
    java.lang.String getTaskType();
    
    /**
     * Gets (as xml) the "taskType" attribute
     */
    org.apache.xmlbeans.XmlString xgetTaskType();
    
    /**
     * Sets the "taskType" attribute
     */
    void setTaskType(java.lang.String taskType);
    
    /**
     * Sets (as xml) the "taskType" attribute
     */
    void xsetTaskType(org.apache.xmlbeans.XmlString taskType);
    
    /**
     * Gets the "taskOperation" attribute
     */
    java.lang.String getTaskOperation();
    
    /**
     * Gets (as xml) the "taskOperation" attribute
     */
    org.apache.xmlbeans.XmlString xgetTaskOperation();
    
    /**
     * Sets the "taskOperation" attribute
     */
    void setTaskOperation(java.lang.String taskOperation);
    
    /**
     * Sets (as xml) the "taskOperation" attribute
     */
    void xsetTaskOperation(org.apache.xmlbeans.XmlString taskOperation);
    
    /**
     * Gets the "AdditionalData" element
     */
    java.lang.String getAdditionalData();
    
    /**
     * Gets (as xml) the "AdditionalData" element
     */
    org.apache.xmlbeans.XmlString xgetAdditionalData();
    
    /**
     * True if has "AdditionalData" element
     */
    boolean isSetAdditionalData();
    
    /**
     * Sets the "AdditionalData" element
     */
    void setAdditionalData(java.lang.String additionalData);
    
    /**
     * Sets (as xml) the "AdditionalData" element
     */
    void xsetAdditionalData(org.apache.xmlbeans.XmlString additionalData);
    
    /**
     * Unsets the "AdditionalData" element
     */
    void unsetAdditionalData();
    
    /**
     * Gets the "PresentationDescription" element
     */
    java.lang.String getPresentationDescription();
    
    /**
     * Gets (as xml) the "PresentationDescription" element
     */
    org.apache.xmlbeans.XmlString xgetPresentationDescription();
    
    /**
     * True if has "PresentationDescription" element
     */
    boolean isSetPresentationDescription();
    
    /**
     * Sets the "PresentationDescription" element
     */
    void setPresentationDescription(java.lang.String presentationDescription);
    
    /**
     * Sets (as xml) the "PresentationDescription" element
     */
    void xsetPresentationDescription(org.apache.xmlbeans.XmlString presentationDescription);
    
    /**
     * Unsets the "PresentationDescription" element
     */
    void unsetPresentationDescription();
    
    /**
     * Gets the "name" element
     */
    javax.xml.namespace.QName getName();
    
    /**
     * Gets (as xml) the "name" element
     */
    org.apache.xmlbeans.XmlQName xgetName();
    
    /**
     * Sets the "name" element
     */
    void setName(javax.xml.namespace.QName name);
    
    /**
     * Sets (as xml) the "name" element
     */
    void xsetName(org.apache.xmlbeans.XmlQName name);
    
    /**
     * Gets the "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum getStatus();
    
    /**
     * Gets (as xml) the "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus xgetStatus();
    
    /**
     * Sets the "status" element
     */
    void setStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status);
    
    /**
     * Sets (as xml) the "status" element
     */
    void xsetStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus status);
    
    /**
     * Gets the "priority" element
     */
    java.math.BigInteger getPriority();
    
    /**
     * Gets (as xml) the "priority" element
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetPriority();
    
    /**
     * True if has "priority" element
     */
    boolean isSetPriority();
    
    /**
     * Sets the "priority" element
     */
    void setPriority(java.math.BigInteger priority);
    
    /**
     * Sets (as xml) the "priority" element
     */
    void xsetPriority(org.apache.xmlbeans.XmlNonNegativeInteger priority);
    
    /**
     * Unsets the "priority" element
     */
    void unsetPriority();
    
    /**
     * Gets the "createdOn" element
     */
    java.util.Calendar getCreatedOn();
    
    /**
     * Gets (as xml) the "createdOn" element
     */
    org.apache.xmlbeans.XmlDateTime xgetCreatedOn();
    
    /**
     * Sets the "createdOn" element
     */
    void setCreatedOn(java.util.Calendar createdOn);
    
    /**
     * Sets (as xml) the "createdOn" element
     */
    void xsetCreatedOn(org.apache.xmlbeans.XmlDateTime createdOn);
    
    /**
     * Gets the "activationTime" element
     */
    java.util.Calendar getActivationTime();
    
    /**
     * Gets (as xml) the "activationTime" element
     */
    org.apache.xmlbeans.XmlDateTime xgetActivationTime();
    
    /**
     * True if has "activationTime" element
     */
    boolean isSetActivationTime();
    
    /**
     * Sets the "activationTime" element
     */
    void setActivationTime(java.util.Calendar activationTime);
    
    /**
     * Sets (as xml) the "activationTime" element
     */
    void xsetActivationTime(org.apache.xmlbeans.XmlDateTime activationTime);
    
    /**
     * Unsets the "activationTime" element
     */
    void unsetActivationTime();
    
    /**
     * Gets the "expirationTime" element
     */
    java.util.Calendar getExpirationTime();
    
    /**
     * Gets (as xml) the "expirationTime" element
     */
    org.apache.xmlbeans.XmlDateTime xgetExpirationTime();
    
    /**
     * True if has "expirationTime" element
     */
    boolean isSetExpirationTime();
    
    /**
     * Sets the "expirationTime" element
     */
    void setExpirationTime(java.util.Calendar expirationTime);
    
    /**
     * Sets (as xml) the "expirationTime" element
     */
    void xsetExpirationTime(org.apache.xmlbeans.XmlDateTime expirationTime);
    
    /**
     * Unsets the "expirationTime" element
     */
    void unsetExpirationTime();
    
    /**
     * Gets the "isSkipable" element
     */
    boolean getIsSkipable();
    
    /**
     * Gets (as xml) the "isSkipable" element
     */
    org.apache.xmlbeans.XmlBoolean xgetIsSkipable();
    
    /**
     * True if has "isSkipable" element
     */
    boolean isSetIsSkipable();
    
    /**
     * Sets the "isSkipable" element
     */
    void setIsSkipable(boolean isSkipable);
    
    /**
     * Sets (as xml) the "isSkipable" element
     */
    void xsetIsSkipable(org.apache.xmlbeans.XmlBoolean isSkipable);
    
    /**
     * Unsets the "isSkipable" element
     */
    void unsetIsSkipable();
    
    /**
     * Gets the "hasPotentialOwners" element
     */
    boolean getHasPotentialOwners();
    
    /**
     * Gets (as xml) the "hasPotentialOwners" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasPotentialOwners();
    
    /**
     * True if has "hasPotentialOwners" element
     */
    boolean isSetHasPotentialOwners();
    
    /**
     * Sets the "hasPotentialOwners" element
     */
    void setHasPotentialOwners(boolean hasPotentialOwners);
    
    /**
     * Sets (as xml) the "hasPotentialOwners" element
     */
    void xsetHasPotentialOwners(org.apache.xmlbeans.XmlBoolean hasPotentialOwners);
    
    /**
     * Unsets the "hasPotentialOwners" element
     */
    void unsetHasPotentialOwners();
    
    /**
     * Gets the "startByExists" element
     */
    boolean getStartByExists();
    
    /**
     * Gets (as xml) the "startByExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetStartByExists();
    
    /**
     * True if has "startByExists" element
     */
    boolean isSetStartByExists();
    
    /**
     * Sets the "startByExists" element
     */
    void setStartByExists(boolean startByExists);
    
    /**
     * Sets (as xml) the "startByExists" element
     */
    void xsetStartByExists(org.apache.xmlbeans.XmlBoolean startByExists);
    
    /**
     * Unsets the "startByExists" element
     */
    void unsetStartByExists();
    
    /**
     * Gets the "completeByExists" element
     */
    boolean getCompleteByExists();
    
    /**
     * Gets (as xml) the "completeByExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetCompleteByExists();
    
    /**
     * True if has "completeByExists" element
     */
    boolean isSetCompleteByExists();
    
    /**
     * Sets the "completeByExists" element
     */
    void setCompleteByExists(boolean completeByExists);
    
    /**
     * Sets (as xml) the "completeByExists" element
     */
    void xsetCompleteByExists(org.apache.xmlbeans.XmlBoolean completeByExists);
    
    /**
     * Unsets the "completeByExists" element
     */
    void unsetCompleteByExists();
    
    /**
     * Gets the "presentationName" element
     */
    java.lang.String getPresentationName();
    
    /**
     * Gets (as xml) the "presentationName" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName xgetPresentationName();
    
    /**
     * True if has "presentationName" element
     */
    boolean isSetPresentationName();
    
    /**
     * Sets the "presentationName" element
     */
    void setPresentationName(java.lang.String presentationName);
    
    /**
     * Sets (as xml) the "presentationName" element
     */
    void xsetPresentationName(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName presentationName);
    
    /**
     * Unsets the "presentationName" element
     */
    void unsetPresentationName();
    
    /**
     * Gets the "presentationSubject" element
     */
    java.lang.String getPresentationSubject();
    
    /**
     * Gets (as xml) the "presentationSubject" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject xgetPresentationSubject();
    
    /**
     * True if has "presentationSubject" element
     */
    boolean isSetPresentationSubject();
    
    /**
     * Sets the "presentationSubject" element
     */
    void setPresentationSubject(java.lang.String presentationSubject);
    
    /**
     * Sets (as xml) the "presentationSubject" element
     */
    void xsetPresentationSubject(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject presentationSubject);
    
    /**
     * Unsets the "presentationSubject" element
     */
    void unsetPresentationSubject();
    
    /**
     * Gets the "renderingMethodExists" element
     */
    boolean getRenderingMethodExists();
    
    /**
     * Gets (as xml) the "renderingMethodExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRenderingMethodExists();
    
    /**
     * Sets the "renderingMethodExists" element
     */
    void setRenderingMethodExists(boolean renderingMethodExists);
    
    /**
     * Sets (as xml) the "renderingMethodExists" element
     */
    void xsetRenderingMethodExists(org.apache.xmlbeans.XmlBoolean renderingMethodExists);
    
    /**
     * Gets the "hasOutput" element
     */
    boolean getHasOutput();
    
    /**
     * Gets (as xml) the "hasOutput" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasOutput();
    
    /**
     * True if has "hasOutput" element
     */
    boolean isSetHasOutput();
    
    /**
     * Sets the "hasOutput" element
     */
    void setHasOutput(boolean hasOutput);
    
    /**
     * Sets (as xml) the "hasOutput" element
     */
    void xsetHasOutput(org.apache.xmlbeans.XmlBoolean hasOutput);
    
    /**
     * Unsets the "hasOutput" element
     */
    void unsetHasOutput();
    
    /**
     * Gets the "hasFault" element
     */
    boolean getHasFault();
    
    /**
     * Gets (as xml) the "hasFault" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasFault();
    
    /**
     * True if has "hasFault" element
     */
    boolean isSetHasFault();
    
    /**
     * Sets the "hasFault" element
     */
    void setHasFault(boolean hasFault);
    
    /**
     * Sets (as xml) the "hasFault" element
     */
    void xsetHasFault(org.apache.xmlbeans.XmlBoolean hasFault);
    
    /**
     * Unsets the "hasFault" element
     */
    void unsetHasFault();
    
    /**
     * Gets the "hasAttachments" element
     */
    boolean getHasAttachments();
    
    /**
     * Gets (as xml) the "hasAttachments" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasAttachments();
    
    /**
     * True if has "hasAttachments" element
     */
    boolean isSetHasAttachments();
    
    /**
     * Sets the "hasAttachments" element
     */
    void setHasAttachments(boolean hasAttachments);
    
    /**
     * Sets (as xml) the "hasAttachments" element
     */
    void xsetHasAttachments(org.apache.xmlbeans.XmlBoolean hasAttachments);
    
    /**
     * Unsets the "hasAttachments" element
     */
    void unsetHasAttachments();
    
    /**
     * Gets the "hasComments" element
     */
    boolean getHasComments();
    
    /**
     * Gets (as xml) the "hasComments" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasComments();
    
    /**
     * True if has "hasComments" element
     */
    boolean isSetHasComments();
    
    /**
     * Sets the "hasComments" element
     */
    void setHasComments(boolean hasComments);
    
    /**
     * Sets (as xml) the "hasComments" element
     */
    void xsetHasComments(org.apache.xmlbeans.XmlBoolean hasComments);
    
    /**
     * Unsets the "hasComments" element
     */
    void unsetHasComments();
    
    /**
     * Gets the "escalated" element
     */
    boolean getEscalated();
    
    /**
     * Gets (as xml) the "escalated" element
     */
    org.apache.xmlbeans.XmlBoolean xgetEscalated();
    
    /**
     * True if has "escalated" element
     */
    boolean isSetEscalated();
    
    /**
     * Sets the "escalated" element
     */
    void setEscalated(boolean escalated);
    
    /**
     * Sets (as xml) the "escalated" element
     */
    void xsetEscalated(org.apache.xmlbeans.XmlBoolean escalated);
    
    /**
     * Unsets the "escalated" element
     */
    void unsetEscalated();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract newInstance() {
          // Creates an empty, unattached TTaskAbstract. This type has no stakeholder, owner or
          // search fields, so only the task fields it declares can be set. Both the thread context
          // loader and the loader of TTaskAbstract must see the same compiled schema, or the cast
          // on the returned object can fail.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same as the no-argument form, with the caller's XmlOptions passed through unchanged. A
          // null value behaves like the no-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as a TTaskAbstract and casts the result. Malformed or untypeable
          // content raises XmlException instead of returning null. Schema rules such as the
          // required name, status and createdOn are only enforced by an explicit validate() call.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. File access problems give IOException; content problems
          // give XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL content before parsing, so connection failures surface as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The byte stream's encoding is taken from the XML declaration or byte order mark. The
          // caller keeps ownership of the stream.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // InputStream form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters are already decoded, so any declared encoding does not change how they
          // are read.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Starts from the StAX reader's current position, so the caller picks the element to
          // parse.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Copies an existing DOM node into a new XmlBeans store. Later DOM changes are not
          // reflected in the result.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Stream read failures raise XMLStreamException; content problems raise XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream form with options; null options behave like the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper that checks events against TTaskAbstract while they are consumed.
          // Errors appear during reading, not at creation.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options. An error listener in the options decides where
          // messages go.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

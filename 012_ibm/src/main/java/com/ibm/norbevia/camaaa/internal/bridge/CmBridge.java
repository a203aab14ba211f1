/*
 * Implements AAA_Interface on top of an access-control module, an identity provider and an
 * asynchronous SOAP service handler. The policy methods turn an XML policy description into a byte
 * blob through a Policy from the module, and read such blobs back to describe them or to decide
 * access. CheckAccess and BulkCheckAccess resolve a passport ID to an Identity through the
 * identity provider, then ask VerifyAccess for 0 (granted) or 1 (denied). Authenticate and Search
 * wrap the caller's document in a SOAP envelope and send it through CAMAsyncServiceHandler;
 * processSoapRequest then turns a header exception into a query response and a body fault into an
 * AAAException. Initialize and Terminate keep a reference count, and the first Initialize
 * initializes the module and creates the identity provider, so with the default constructor
 * Initialize must run before any passport lookup or Authenticate.
 */
package com.ibm.norbevia.camaaa.internal.bridge;

import com.norbevia.CAM.AAAException;
import com.norbevia.CAM.AAA_AznRequest_t;
import com.norbevia.CAM.AAA_Interface;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.norbevia.camaaa.internal.accesscontrol.AccessControlModuleImpl;
import com.ibm.norbevia.camaaa.internal.accesscontrol.BridgeIdentityProvider;
import com.ibm.norbevia.camaaa.internal.accesscontrol.BridgeIdentityProviderImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.LogUtil;
import com.ibm.norbevia.camaaa.internal.common.service.CAMAsyncServiceHandler;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlModule;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.xml.sax.SAXException;

/**
 * Implementation of the CAM-AAA interface.
 */
public class CmBridge implements AAA_Interface {

    /**
     * Package-visible SOAP query envelope whose single request item carries an empty search
     * string, with LockWait set to 0 on the body.
     */
    static final String QUERYCM_REQUEST = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Header/><SOAP-ENV:Body LockWait=\"0\"><bus:query xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <bus:requests xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:queryRequest[]\"><item><bus:search xsi:type=\"xsd:string\"></bus:search></item></bus:requests></bus:query></SOAP-ENV:Body></SOAP-ENV:Envelope>"; //$NON-NLS-1

    /**
     * Parameter names used as keys in the audit LogData entries; they match the interface's
     * argument names.
     */
    private static final String THE_POLICY_DESCRIPTION_PARAM = "thePolicyDescription";

    private static final String THE_PROPERTIES_PARAM = "theProperties";

    private static final String THE_POLICY_BLOB_PARAM = "thePolicyBlob";

    private static final String THE_ADDITIONAL_INFO_PARAM = "theAdditionalInfo";

    private static final String THE_PASSPORT_ID_PARAM = "thePassportID";

    private static final String XSI_NS_DECL = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ";

    /**
     * SOAP action passed both to buildRequest and to the service handler by Authenticate and
     * Search, so the request is built and dispatched for the same operation.
     */
    private static final String LEGACY_SOAP_ACTION = "http://developer.norbevia.com/schemas/bibus/3#CAM.legacy";

    private static final String BIBUS_HEADER_XPATH = "/SOAP-ENV:Envelope/SOAP-ENV:Header/bus:biBusHeader"; //$NON-NLS-1

    /**
     * Matches any child of the biBus header whose local name is additionalInfo, whatever namespace
     * prefix the caller used for it.
     */
    private static final String ADDINFO_XPATH_EXPRESSION = "/SOAP-ENV:Envelope/SOAP-ENV:Header/bus:biBusHeader/*[local-name()='additionalInfo']"; //$NON-NLS-1

    /**
     * Compiled once when the class loads and shared by all instances; Authenticate and Search use
     * it to find the additional-info element that they pass to their later log calls.
     */
    private static final XPath ADDINFO_XPATH = DocumentHelper.createXPath(ADDINFO_XPATH_EXPRESSION);

    /**
     * Keys that appear in the log message
     */
    private static final String TAB = "\t\t";

    /**
     * Together with TAB and OPENING_BRACKET these build log text shaped like Key=[value], with two
     * tabs between fields, e.g. PassportID=[p1] followed by Policy=[...].
     */
    private static final String CLOSING_BRACKET = "]";

    private static final String OPENING_BRACKET = "=[";

    private static final String TERMINATE = "Terminate";

    private static final String PASSPORT_ID = "PassportID";

    private static final String PROPERTIES = "Properties";

    private static final String POLICY = "Policy";

    private static final String OWNER = "Owner";

    private static final String PERMISSION = "Permission";

    private static final String IDENTITY = "Identity";

    private static final String ACCESS_DENIED = "Access Denied";

    private static final String ACCESS_GRANTED = "Access Granted";

    private static final String POLICY_DESCRIPTION = "PolicyDescription";

    /**
     * Command names
     */
    private static final String VERIFY_ACCESS = "VerifyAccess";

    /**
     * Operation names passed as the first argument of the perf, audit, trace and exception log
     * calls, telling which entry point wrote the entry.
     */
    private static final String UPDATE_POLICY = "UpdatePolicy";

    private static final String SEARCH = "Search";

    private static final String INITIALIZE = "Initialize";

    private static final String GET_IDENTITY_USING_PASSPORT = "GetIdentityUsingPassport";

    private static final String DUPLICATE_POLICY = "DuplicatePolicy";

    private static final String DESCRIBE_POLICY = "DescribePolicy";

    private static final String DELETE_POLICY = "DeletePolicy";

    private static final String CREATE_POLICY = "CreatePolicy";

    private static final String CHECK_ACCESS = "CheckAccess";

    private static final String BULK_CHECK_ACCESS = "BulkCheckAccess";

    private static final String AUTHENTICATE = "Authenticate";

    /**
     * Unlike the other operation names this one is lower-case, and it labels the identity update
     * that Authenticate performs rather than an interface method.
     */
    private static final String UPDATE_IDENTITY = "updateIdentity";

    /**
     * Generation number sent with the passport lookup; GetIdentityUsingPassport always asks for
     * generation 0.
     */
    private static final int DEFAULT_PASSPORT_GENERATION_NB = 0;

    /**
     * Passed to the BridgeIdentityProviderImpl created by the first Initialize; by its name, a
     * cache timeout in seconds.
     */
    private static final int DEFAULT_CACHE_TIMEOUT_IN_SECONDS_IDENTITY_PROVIDER = 60;

    /**
     * Number of Initialize calls not yet matched by Terminate; it changes only through the
     * synchronized addRefCount and deleteRefCount, so concurrent increments and decrements are not
     * lost.
     */
    private int referenceCount;

    private final AccessControlModule acm;

    /**
     * Volatile because Initialize replaces it while holding the object lock, whereas
     * GetIdentityUsingPassport and updateIdentity read it without locking; the volatile write
     * makes the new provider visible to them. After the default constructor it stays null until
     * the first Initialize.
     */
    private volatile BridgeIdentityProvider identityProvider;

    private final BridgeHelper helper;

    /**
     * default constructor
     */
    public CmBridge() {

        // Uses the module's shared instance and the factory's configuration, and leaves the
        // identity provider to be created by Initialize.
        this(getDefaultAccessControlModule(), CCLConfigurationFactory.getInstance(), null);

    }

    /**
     * constructor with injected dependencies
     */
    CmBridge(AccessControlModule theACM, ICCLConfiguration config, BridgeIdentityProvider theIdentityProvider) {

        // The helper receives the configuration and this class's simple name, CmBridge.
        this.helper = new BridgeHelper(config, CmBridge.class.getSimpleName());
        this.referenceCount = 0;
        this.acm = theACM;
        // An injected provider is used only until the count first reaches 1 in Initialize, which
        // then replaces it with a new BridgeIdentityProviderImpl.
        this.identityProvider = theIdentityProvider;

    }

    /**
     * Returns the default access control module.
     */
    private static AccessControlModule getDefaultAccessControlModule() {

        return AccessControlModuleImpl.getInstance();

    }

    /**
     * Adds 1 to the reference count and returns the reference count.
     * 
     * @return The new reference count.
     */
    private synchronized int addRefCount() {

        // Pre-increment, so the call that moves the count from 0 to 1 returns 1 and triggers
        // initialization in Initialize.
        return ++referenceCount;
    }

    /**
     * @see AAA_Interface#Authenticate(String)
     */
    @Override
    public String Authenticate(String theAuthenticateDocument) throws AAAException {

        Object perfIndication = null;

        Element additionalInfoElement = null;

        try {

            /**
             * If the request is from an old API, the request doc is just a bus:query document
             * So if we catch that we can take the bus:query doc and wrap it to build the body.
             */
            Document requestDoc = this.helper.buildRequest(theAuthenticateDocument, LEGACY_SOAP_ACTION, null);

            // Perf logging starts only after the request is built, so a buildRequest failure is
            // logged with a null perf indication.
            perfIndication = this.helper.perfLogEntry(AUTHENTICATE, requestDoc, null);

            if (this.helper.isAuditLoggingEnabled()) {

                // The logged request text and the additional-info element both come from the
                // element LogUtil returns for logging, while requestDoc is what gets sent.
                Element loggableSoapRequest = LogUtil.getLoggableSoapEnvelope(requestDoc.getRootElement());

                LogData logData = this.helper.createLogData(AUTHENTICATE);
                logData.addParameter("Authenticate Request", loggableSoapRequest.asXML());

                // Set only when audit logging is on; otherwise it stays null, and the exit and
                // exception logs receive null for it.
                additionalInfoElement = DocumentHelper.selectSingleElement(ADDINFO_XPATH, loggableSoapRequest);

                this.helper.logAuditIndication(AUTHENTICATE, "CallStart", logData.toString(), additionalInfoElement);

            }

            Element soapResponse = processSoapRequest(requestDoc, LEGACY_SOAP_ACTION);

            // The response text is taken before updateIdentity runs, and it is what the caller
            // receives.
            String response = DocumentHelper.toCompactUtf8String(soapResponse, false);

            // Passes the authentication response to the identity provider before returning. If
            // that step fails, the caller gets an AAAException even though the handler call
            // succeeded.
            updateIdentity(soapResponse, additionalInfoElement);

            this.helper.logExit(AUTHENTICATE, response, perfIndication, additionalInfoElement);

            return response;
        } catch (AAAException e) {

            this.helper.logException(AUTHENTICATE, e, perfIndication, additionalInfoElement);

            throw e;

        } catch (SAXException e) {

            this.helper.logException(AUTHENTICATE, e, perfIndication, additionalInfoElement);

            // SAX errors from building or serializing the XML are wrapped, so callers only ever
            // see AAAException.
            throw new AAAException(e);
        }
    }

    /**
     * @see AAA_Interface#BulkCheckAccess(String, AAA_AznRequest_t[], String)
     */
    @Override
    public int BulkCheckAccess(String thePassportID, AAA_AznRequest_t[] theRequestArray, String theAdditionalInfo) throws AAAException {

        Object perfIndication = null;

        try {

            /**
             * Log the entry
             */

            if (this.helper.isAuditLoggingEnabled()) {

                // Audit logging comes before the perf entry here, so the perf measurement does not
                // include building the audit record.
                LogData logData = this.helper.createLogData(BULK_CHECK_ACCESS);

                logData.addParameter(THE_PASSPORT_ID_PARAM, thePassportID);
                this.helper.addObjectParameter("theRequestArray", theRequestArray, logData);
                logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

                this.helper.logAuditIndication(BULK_CHECK_ACCESS, "CallStart", logData.toString(), theAdditionalInfo);

            }

            perfIndication = this.helper.perfLogEntry(BULK_CHECK_ACCESS, null, theAdditionalInfo);

            // Not changed below: the method always returns 0, and each request's outcome is
            // written into the nAccess field of its element in the caller's array.
            int ret = 0;

            // A null array causes no identity lookup, and the method returns 0. Otherwise the
            // passport is resolved once, and that Identity is reused for every element.
            if (theRequestArray != null) {

                Identity identity = GetIdentityUsingPassport(thePassportID, theAdditionalInfo);

                for (int i = 0; i < theRequestArray.length; i++) {

                    // Same rule as CheckAccess: a missing blob or permission gives 1 without
                    // reading a policy. If VerifyAccess throws, the elements already processed
                    // keep their new nAccess values and the remaining ones keep the values the
                    // caller gave them.
                    if (theRequestArray[i].PolicyBlob != null && theRequestArray[i].sPermission != null) {

                        theRequestArray[i].nAccess = VerifyAccess(identity, //
                                theRequestArray[i].PolicyBlob, //
                                theRequestArray[i].sPermission, //
                                theRequestArray[i].sObjectOwnerCAMID, //
                                theAdditionalInfo);
                    } else {

                        theRequestArray[i].nAccess = 1;
                    }
                }
            }

            this.helper.logExit(BULK_CHECK_ACCESS, String.valueOf(ret), null, perfIndication, theAdditionalInfo);

            return ret;

        } catch (AAAException e) {

            this.helper.logException(BULK_CHECK_ACCESS, e, perfIndication, theAdditionalInfo);

            throw e;
        }

    }

    /**
     * @see AAA_Interface#CheckAccess(String, byte[], String, String, String)
     */
    @Override
    public int CheckAccess(String thePassportID, byte[] thePolicyBlob, String theOwner, String thePermission, String theAdditionalInfo)
            throws AAAException {

        Object perfIndication = null;

        try {

            /**
             * Log the entry
             */

            if (this.helper.isAuditLoggingEnabled()) {

                LogData logData = this.helper.createLogData(CHECK_ACCESS);

                logData.addParameter(THE_PASSPORT_ID_PARAM, thePassportID);
                this.helper.addObjectParameter(THE_POLICY_BLOB_PARAM, thePolicyBlob, logData);
                logData.addParameter("theOwner", theOwner);
                logData.addParameter("thePermission", thePermission);
                logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

                this.helper.logAuditIndication(CHECK_ACCESS, "CallStart", logData.toString(), theAdditionalInfo);

            }

            // Taken after the audit record, so the perf entry times only the access decision.
            perfIndication = this.helper.perfLogEntry(CHECK_ACCESS, null, theAdditionalInfo);

            /**
             * Return AccessDenied (equivalent to Access Not Granted) if the policy or permission is
             * null.
             */
            int retValue = 1;

            // The identity lookup happens only when a blob and a permission are both present. For
            // example, a null thePermission returns 1 and never touches the passport, so an
            // invalid passport goes unnoticed in that case.
            if (thePolicyBlob != null && thePermission != null) {

                Identity identity = GetIdentityUsingPassport(thePassportID, theAdditionalInfo);

                // VerifyAccess returns 0 when access is granted and 1 when it is denied.
                retValue = VerifyAccess(identity, thePolicyBlob, thePermission, theOwner, theAdditionalInfo);
            }

            this.helper.logExit(CHECK_ACCESS, String.valueOf(retValue), null, perfIndication, theAdditionalInfo);

            return retValue;

        } catch (AAAException e) {

            this.helper.logException(CHECK_ACCESS, e, perfIndication, theAdditionalInfo);

            throw e;
        }

    }

    /**
     * @see AAA_Interface#CreatePolicy(String, String)
     */
    @Override
    public byte[] CreatePolicy(String thePolicyDescription, String theAdditionalInfo) throws AAAException {

        Object perfIndication = this.helper.perfLogEntry(CREATE_POLICY, null, theAdditionalInfo);

        if (this.helper.isAuditLoggingEnabled()) {

            LogData logData = this.helper.createLogData(CREATE_POLICY);

            logData.addParameter(THE_POLICY_DESCRIPTION_PARAM, thePolicyDescription);
            logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

            this.helper.logAuditIndication(CREATE_POLICY, "CallStart", logData.toString(), theAdditionalInfo);

        }

        byte[] blob = null;
        // A fresh Policy from the module is filled from the root of the parsed description and
        // written out as the returned bytes. DescribePolicy and VerifyAccess read such bytes back
        // with readFrom.
        Policy policy = this.acm.getPolicy();
        ByteArrayOutputStream o;
        try {
            policy.init(DocumentHelper.parseText(thePolicyDescription).getRootElement());
            o = new ByteArrayOutputStream();
            policy.writeTo(o);
            blob = o.toByteArray();
            o.close();

        } catch (Exception e) {

            // Any failure, including malformed XML in thePolicyDescription, is logged here and
            // rethrown as an AAAException that carries only the localized message, without the
            // original as cause.
            this.helper.logException(CREATE_POLICY, e, perfIndication, theAdditionalInfo);

            throw new AAAException(e.getLocalizedMessage());
        }

        this.helper.logExit(CREATE_POLICY, blob, null, perfIndication, theAdditionalInfo);

        return blob;

    }

    /**
     * @see AAA_Interface#DeletePolicy(byte[], String)
     */
    @Override
    public int DeletePolicy(byte[] thePolicyBlob, String theAdditionalInfo) {

        // The blob is neither parsed nor stored: the method only logs and reports 0.
        Object perfIndication = this.helper.perfLogEntry(DELETE_POLICY, null, theAdditionalInfo);

        if (this.helper.isAuditLoggingEnabled()) {

            LogData logData = this.helper.createLogData(DELETE_POLICY);

            this.helper.addObjectParameter(THE_POLICY_BLOB_PARAM, thePolicyBlob, logData);
            logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

            this.helper.logAuditIndication(DELETE_POLICY, "CallStart", logData.toString(), theAdditionalInfo);

        }

        this.helper.logExit(DELETE_POLICY, String.valueOf(0), null, perfIndication, theAdditionalInfo);

        return 0;

    }

    /**
     * Deletes 1 from the reference count and returns the reference count.
     * 
     * @return The new reference count.
     */
    private synchronized int deleteRefCount() {

        // Pre-decrement; Terminate reads a result below zero as more Terminate calls than
        // Initialize calls.
        return --referenceCount;
    }

    /**
     * @see AAA_Interface#DescribePolicy(String, byte[], String, String)
     */
    @Override
    public String DescribePolicy(String thePassportID, byte[] thePolicyBlob, String theProperties, String theAdditionalInfo) throws AAAException {

        Object perfIndication = this.helper.perfLogEntry(DESCRIBE_POLICY, null, theAdditionalInfo);

        if (this.helper.isAuditLoggingEnabled()) {

            LogData logData = this.helper.createLogData(DESCRIBE_POLICY);

            logData.addParameter(THE_PASSPORT_ID_PARAM, thePassportID);
            this.helper.addObjectParameter(THE_POLICY_BLOB_PARAM, thePolicyBlob, logData);
            logData.addParameter(THE_PROPERTIES_PARAM, theProperties);
            logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

            this.helper.logAuditIndication(DESCRIBE_POLICY, "CallStart", logData.toString(), theAdditionalInfo);
        }

        String retValue = null;

        try {

            // A null blob skips all work, and the method returns null without error.
            if (thePolicyBlob != null) {

                Policy myPolicy = this.acm.getPolicy();
                ByteArrayInputStream in = new ByteArrayInputStream(thePolicyBlob);
                try {

                    // Reads the blob into a new Policy from the module, the reverse of
                    // CreatePolicy's writeTo; a blob that cannot be read ends in the IOException
                    // branch.
                    myPolicy.readFrom(in);

                    Element policyDescription = myPolicy.getDescription();

                    logDescribePolicyParams(thePassportID, theProperties, policyDescription, theAdditionalInfo);

                    // Properties are added only when a passport ID is given, and this bridge is
                    // handed to QueryPolicyProperties along with it. The result is serialized from
                    // the same description element afterwards, so anything added to that element
                    // appears in the returned string.
                    if (thePassportID != null) {

                        QueryPolicyProperties queryProperties = new QueryPolicyProperties();

                        queryProperties.addPropsToPolicyDescription(policyDescription, theProperties, this, thePassportID);
                    }

                    retValue = DocumentHelper.toCompactUtf8String(policyDescription, true);

                } catch (IOException e) {

                    // Checked parse and I/O errors are wrapped with their cause; the outer catch
                    // logs them once and rethrows.
                    throw new AAAException(e.getLocalizedMessage(), e);

                } catch (SAXException e) {

                    throw new AAAException(e.getLocalizedMessage(), e);

                } catch (DocumentException e) {

                    throw new AAAException(e.getLocalizedMessage(), e);
                }
            }

        } catch (AAAException e) {

            this.helper.logException(DESCRIBE_POLICY, e, perfIndication, theAdditionalInfo);

            throw e;
        }

        this.helper.logExit(DESCRIBE_POLICY, retValue, null, perfIndication, theAdditionalInfo);

        return retValue;
    }

    /**
     * @see AAA_Interface#DuplicatePolicy(byte[], String)
     */
    @Override
    public byte[] DuplicatePolicy(byte[] thePolicyBlob, String theAdditionalInfo) {

        Object perfIndication = this.helper.perfLogEntry(DUPLICATE_POLICY, null, theAdditionalInfo);

        if (this.helper.isAuditLoggingEnabled()) {

            LogData logData = this.helper.createLogData(DUPLICATE_POLICY);

            this.helper.addObjectParameter(THE_POLICY_BLOB_PARAM, thePolicyBlob, logData);
            logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

            this.helper.logAuditIndication(DUPLICATE_POLICY, "CallStart", logData.toString(), theAdditionalInfo);

        }

        byte[] blob = null;

        // clone yields a new array holding the same bytes, so later changes to either array do not
        // affect the other. The bytes are not checked as a policy.
        blob = thePolicyBlob.clone();

        this.helper.logExit(DUPLICATE_POLICY, blob, null, perfIndication, theAdditionalInfo);

        return blob;
    }

    /**
     * @see AAA_Interface#Failed(int)
     */
    @Override
    public boolean Failed(int theStatus) {

        // Failure is decided by the helper, whereas Succeeded below tests status >= 0 directly.
        return this.helper.failed(theStatus);
    }

    /**
     * Return a concatenation of user IDs and roles from Identity object.
     * 
     * @param identity
     * @return String object of user IDs and roles
     */
    private String getIdentitiesString(Identity identity) {

        StringBuffer list = new StringBuffer(""); //$NON-NLS-1

        // Joins with a comma and a space. For example, identities {"u1", "r2"} give "u1, r2", one
        // entry gives that entry alone, and none give "".
        String[] identities = identity.getIdentities();

        /**
         * The identity array may have a 0 length, e.g. when the user is not logged in.
         */
        if (identities.length > 0) {

            list.append(identities[0]);

            for (int i = 1; i < identities.length; i++) {

                list.append(", "); //$NON-NLS-1
                list.append(identities[i]);
            }
        }

        return list.toString();
    }

    /**
     * Gets the Identity object by calling identityProvider's getIdentity() method
     * 
     * @param thePassportID
     * @param theAdditionalInfo
     * @return identity
     * @throws AAAException
     */
    private Identity GetIdentityUsingPassport(String thePassportID, String theAdditionalInfo) throws AAAException {

        /**
         * Log the information for debug
         */

        if (this.helper.isTraceLoggingEnabled()) {

            LogData logData = this.helper.createLogData(GET_IDENTITY_USING_PASSPORT);
            logData.addParameter(THE_PASSPORT_ID_PARAM, thePassportID);

            this.helper.logTraceIndication(GET_IDENTITY_USING_PASSPORT, "CallStart", logData.toString(), theAdditionalInfo);
        }

        try {

            // Reads the provider that Initialize set up; the generation sent is always
            // DEFAULT_PASSPORT_GENERATION_NB.
            Identity identity = this.identityProvider.getIdentity(thePassportID, DEFAULT_PASSPORT_GENERATION_NB);

            logGetIdentityResponse(identity, theAdditionalInfo);

            return identity;

        } catch (AccessControlException e) {

            // Logged with a null perf indication because this is an internal step. The error is
            // then wrapped, so CheckAccess and BulkCheckAccess callers see only AAAException.
            this.helper.logException(GET_IDENTITY_USING_PASSPORT, e, null, theAdditionalInfo);

            throw new AAAException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @return String representation of the NameSpace list from Settings.
     */
    @Override
    public String GetNamespaceList(String theAdditionalInfo, String theProperties) {

        return this.helper.getNamespaceList(theAdditionalInfo, theProperties);
    }

    /**
     * @see AAA_Interface#Initialize(String, String, String)
     */
    @Override
    public synchronized int Initialize(String theInitDocument, String theRuntimeInfo, String theAdditionalInfo) throws AAAException {

        /**
         * Log the entry
         */
        Object perfIndication = this.helper.perfLogEntry(INITIALIZE, null, theAdditionalInfo);

        if (this.helper.isAuditLoggingEnabled()) {

            LogData logData = this.helper.createLogData(INITIALIZE);

            this.helper.logAuditIndication(INITIALIZE, "CallStart", logData.toString(), theAdditionalInfo);
        }

        try {

            // Only the call that takes the count from 0 to 1 initializes the module and builds a
            // new identity provider; later calls only count. Once Terminate brings the count back
            // to 0, the next Initialize does both again.
            if (addRefCount() == 1) {

                this.acm.initialize();
                this.identityProvider = new BridgeIdentityProviderImpl(DEFAULT_CACHE_TIMEOUT_IN_SECONDS_IDENTITY_PROVIDER);
            }

        } catch (AccessControlException e) {

            // Rolls the count back, so the next Initialize sees 1 again and retries the module
            // initialization.
            deleteRefCount();

            if (this.helper.isAuditLoggingEnabled()) {

                this.helper.logAuditIndication(INITIALIZE, "Failure", e.getLocalizedMessage(), theAdditionalInfo);
            }

            this.helper.logException(INITIALIZE, e, perfIndication, theAdditionalInfo);

            throw new AAAException(e.getLocalizedMessage(), e);
        }

        // Reports success and returns 0 whether or not this call did the initialization.
        this.helper.logExit(INITIALIZE, "Success", null, perfIndication, theAdditionalInfo);

        return 0;

    }

    /**
     * Logs the parameters of DescribePolicy
     * 
     * @param thePassportID
     * @param theProperties
     * @param policyDescription
     * @param theAdditionalInfo
     */
    private void logDescribePolicyParams(String thePassportID, String theProperties, Element policyDescription, String theAdditionalInfo) {

        /**
         * Log the information for debug
         */

        if (this.helper.isAuditLoggingEnabled()) {

            // Gated on audit logging, unlike the trace-gated VerifyAccess and identity loggers.
            // The text reads PassportID=[...], Policy=[description XML], Properties=[...],
            // separated by two tabs, and a null passport or properties appears as the text null.
            StringBuffer logData = new StringBuffer();

            /**
             * Build a string that has all the data we want to log
             */

            logData.append(PASSPORT_ID);
            logData.append(OPENING_BRACKET);
            logData.append(thePassportID);
            logData.append(CLOSING_BRACKET);
            logData.append(TAB);

            logData.append(POLICY);
            logData.append(OPENING_BRACKET);
            logData.append(policyDescription.asXML());
            logData.append(CLOSING_BRACKET);
            logData.append(TAB);

            logData.append(PROPERTIES);
            logData.append(OPENING_BRACKET);
            logData.append(theProperties);
            logData.append(CLOSING_BRACKET);

            this.helper.logAuditIndication(DESCRIBE_POLICY, "Info", logData.toString(), //$NON-NLS-1
                    theAdditionalInfo);

        }

    }

    /**
     * Logs the response from getIdentity()
     * 
     * @param identity
     * @param theAdditionalInfo
     */
    private void logGetIdentityResponse(Identity identity, String theAdditionalInfo) {

        /**
         * Log the exit
         */

        if (this.helper.isTraceLoggingEnabled()) {

            // Produces text such as Identity=[u1, r2], or Identity=[] for an identity with no
            // entries.
            StringBuffer logData = new StringBuffer();
            /**
             * Build a string that has all the data we want to log
             */
            logData.append(IDENTITY);
            logData.append(OPENING_BRACKET);
            logData.append(getIdentitiesString(identity));
            logData.append(CLOSING_BRACKET);

            this.helper.logTraceIndication(GET_IDENTITY_USING_PASSPORT, "Info", logData.toString(), theAdditionalInfo);

        }

    }

    /**
     * Logs the "Access Denied" message
     * 
     * @param theAdditionalInfo
     */
    private void logVerifyAccessDenied(String theAdditionalInfo) {

        if (this.helper.isTraceLoggingEnabled()) {

            this.helper.logTraceIndication(VERIFY_ACCESS, ACCESS_DENIED, null, theAdditionalInfo);

        }

    }

    /**
     * Logs the "Access Granted" message
     * 
     * @param theAdditionalInfo
     */
    private void logVerifyAccessGranted(String theAdditionalInfo) {

        if (this.helper.isTraceLoggingEnabled()) {

            this.helper.logTraceIndication(VERIFY_ACCESS, ACCESS_GRANTED, null, theAdditionalInfo);

        }

    }

    /**
     * Encodes and logs the parameters of VerifyAccess()
     * 
     * @param identity
     * @param policy
     * @param thePermission
     * @param theOwner
     * @param theAdditionalInfo
     */
    private void logVerifyAccessParams(Identity identity, Policy policy, //
            String thePermission, String theOwner, String theAdditionalInfo) {

        /**
         * Log the data for debugging etc
         */

        if (this.helper.isTraceLoggingEnabled()) {

            // Built only when trace logging is on, so the policy description is serialized to XML
            // only in that case. The fields are Identity, PolicyDescription, Permission and Owner,
            // each as Key=[value], separated by two tabs.
            StringBuffer logData = new StringBuffer();

            logData.append(IDENTITY);
            logData.append(OPENING_BRACKET);
            logData.append(getIdentitiesString(identity));
            logData.append(CLOSING_BRACKET);
            logData.append(TAB);

            logData.append(POLICY_DESCRIPTION);
            logData.append(OPENING_BRACKET);
            logData.append(policy.getDescription().asXML());
            logData.append(CLOSING_BRACKET);
            logData.append(TAB);

            logData.append(PERMISSION);
            logData.append(OPENING_BRACKET);
            logData.append(thePermission);
            logData.append(CLOSING_BRACKET);
            logData.append(TAB);

            logData.append(OWNER);
            logData.append(OPENING_BRACKET);
            logData.append(theOwner);
            logData.append(CLOSING_BRACKET);

            this.helper.logTraceIndication(VERIFY_ACCESS, "Info", logData.toString(), theAdditionalInfo);

        }

    }

    /**
     * Call the CAMAsyncServiceHandler, then check for faults (if the CAM header carries an
     * exception we set the query response in the body before returning to the client).
     * 
     * @param requestEnvelope
     * @param action
     * @return the response envelope
     * @throws AAAException
     */
    private Element processSoapRequest(Document requestEnvelope, String action) throws AAAException {

        /**
         * Call the CAM Async Service Handler
         */
        Element responseEnvelope;
        try {

            // Handler errors become AAAException with their cause before any header or body
            // inspection.
            responseEnvelope = CAMAsyncServiceHandler.getInstance().invokeImpl(requestEnvelope, action);

        } catch (LocalizableException e) {

            throw new AAAException(e.getLocalizedMessage(), e);
        }

        /**
         * Verify if an exception element exists in the CAM section of the soap header
         */
        Element soapHdr = responseEnvelope.element(XMLConstants.SOAPENV_HEADER);
        // The lookup goes from the header to the biBus header, then to its CAM child, then to an
        // exception child. A missing level at any step means no header fault.
        Element cam = getCAMSection(soapHdr);
        Element headerFault = null;
        if (cam != null) {

            headerFault = cam.element("exception");
        }

        /**
         * A header exception moves the query response into the body; otherwise a body fault
         * is raised as an error.
         */
        if (headerFault != null) {

            // A header exception is not thrown: the helper places the query response in the body,
            // and the envelope is returned as a normal result. The body is not checked for a Fault
            // in this case.
            this.helper.setQueryResponseInTheBody(responseEnvelope);
        } else {
            
            if(checkForBodyFault(responseEnvelope)){
                
                // The exception message is the whole response envelope as XML, so the fault
                // details reach the caller as text.
                throw new AAAException(responseEnvelope.asXML());
            }
        }

        return responseEnvelope;
    }

    /**
     * Checks the SOAP body for a Fault element.
     * 
     * @param responseEnvelope
     * @return true if the envelope contained a fault.
     */
    private boolean checkForBodyFault(Element responseEnvelope) {

        // A null envelope or a missing body counts as no fault. Only a child element of the body
        // found under the name Fault counts as one.
        if (responseEnvelope != null) {

            Element soapBody = responseEnvelope.element(XMLConstants.SOAPENV_BODY);

            if (soapBody != null) {

                return soapBody.element("Fault") != null;
            }
        }

        return false;
    }

    /**
     * Returns the CAM element of the biBus header, or null if there is none.
     * 
     * @param soapHdr
     * @return the CAM element
     */
    private Element getCAMSection(Element soapHdr) {

        Element cam = null;

        if (soapHdr != null) {

            Element bibusHdr = soapHdr.element(XMLConstants.BIBUS_BIBUSHEADER);

            if (bibusHdr != null) {

                cam = bibusHdr.element("CAM");
            }
        }
        return cam;
    }

    /**
     * @see AAA_Interface#Reconfigure(String, String)
     */
    @Override
    public int Reconfigure(String theRuntimeInfo, String theAdditionalInfo) {

        // Reconfiguration does nothing here and always reports 0.
        return 0;
    }

    /**
     * @see AAA_Interface#Search(String, String)
     */
    @Override
    public String Search(String thePassportID, String theSearchSpecification) throws AAAException {

        Object perfIndication = null;

        Element additionalInfoElement = null;

        // The passport ID is passed to buildRequest (Authenticate passes null there), and the
        // request is sent with the same legacy SOAP action.
        try {

            /**
             * If the request is from an old API, the request doc is just a bus:query document
             * So if we catch that we can take the bus:query doc and wrap it to build the body.
             */
            Document requestDoc = this.helper.buildRequest(theSearchSpecification, LEGACY_SOAP_ACTION, thePassportID);

            perfIndication = this.helper.perfLogEntry(SEARCH, requestDoc, null);

            if (this.helper.isAuditLoggingEnabled()) {

                LogData logData = this.helper.createLogData(SEARCH);

                logData.addParameter("Search Request", requestDoc.asXML());

                // Here the additional-info element is taken from the request itself, whereas
                // Authenticate takes it from the element returned by LogUtil.
                additionalInfoElement = DocumentHelper.selectSingleElement(ADDINFO_XPATH, requestDoc);

                this.helper.logAuditIndication(SEARCH, "CallStart", logData.toString(), additionalInfoElement);

            }

            /**
             * Invoke the CAMAsyncServiceHandler
             */
            Element soapResponse = processSoapRequest(requestDoc, LEGACY_SOAP_ACTION);

            /**
             * Return the body element from the soap response
             */
            Element queryResponse = this.helper.trimSearchResponse(soapResponse);

            // Only the query response trimmed out by the helper is returned, not the whole
            // envelope.
            String ret = DocumentHelper.toCompactUtf8String(queryResponse, false);

            this.helper.logExit(SEARCH, ret, perfIndication, additionalInfoElement);

            return ret;

        } catch (SAXException e) {

            this.helper.logException(SEARCH, e, perfIndication, additionalInfoElement);

            throw new AAAException(e);

        } catch (AAAException e) {

            this.helper.logException(SEARCH, e, perfIndication, additionalInfoElement);

            throw e;
        }

    }

    /**
     * @see AAA_Interface#Succeeded(int)
     */
    @Override
    public boolean Succeeded(int theStatus) {

        // 0 and any positive status count as success; Terminate's -3 counts as a failure.
        return theStatus >= 0;
    }

    /**
     * @see AAA_Interface#Terminate(String, String)
     */
    @Override
    public int Terminate(String theTerminateDocument, String theAdditionalInfo) {

        Object perfIndication = this.helper.perfLogEntry(TERMINATE, null, theAdditionalInfo);

        if (this.helper.isAuditLoggingEnabled()) {

            LogData logData = this.helper.createLogData(TERMINATE);

            logData.addParameter("theTerminateDocument", theTerminateDocument);
            logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

            this.helper.logAuditIndication(TERMINATE, "CallStart", logData.toString(), theAdditionalInfo);

        }

        // Terminate only lowers the count; it never shuts down the module or the provider, even
        // when the count reaches 0.
        int refCount = deleteRefCount();
        int status = 0;

        // A count below zero means Terminate ran more often than Initialize. For example, one
        // Initialize followed by two Terminate calls leaves -1, and the second call returns -3.
        if (refCount < 0) {

            status = -3;
        }

        this.helper.logExit(TERMINATE, String.valueOf(status), null, perfIndication, theAdditionalInfo);

        return status;

    }

    /**
     * Updates the identity provider with the authenticate response.
     * 
     * @param authenticateResponse
     * @param theAdditionalInfo
     * @throws AAAException
     */
    private void updateIdentity(Element authenticateResponse, Element theAdditionalInfo) throws AAAException {

        try {

            if (this.helper.isAuditLoggingEnabled()) {

                LogData logData = this.helper.createLogData(UPDATE_IDENTITY);

                this.helper.logAuditIndication(UPDATE_IDENTITY, "CallStart", logData.toString(), theAdditionalInfo);
            }

            // Uses the same volatile provider that GetIdentityUsingPassport reads, so Initialize
            // must have run first when the default constructor was used.
            this.identityProvider.updateIdentity(authenticateResponse);

            this.helper.logExit(UPDATE_IDENTITY, "Success", null, theAdditionalInfo);

        } catch (AccessControlException e) {

            this.helper.logException(UPDATE_IDENTITY, e, null, theAdditionalInfo);

            throw new AAAException(e.getLocalizedMessage(), e);

        }

    }

    /**
     * @see AAA_Interface#UpdatePolicy(byte[], String, String)
     */
    @Override
    public byte[] UpdatePolicy(byte[] thePolicyBlob, String thePolicyDescription, String theAdditionalInfo) throws AAAException {

        Object perfIndication = null;

        try {

            if (this.helper.isAuditLoggingEnabled()) {

                LogData logData = this.helper.createLogData(UPDATE_POLICY);

                this.helper.addObjectParameter(THE_POLICY_BLOB_PARAM, thePolicyBlob, logData);

                logData.addParameter(THE_POLICY_DESCRIPTION_PARAM, thePolicyDescription);
                logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);

                this.helper.logAuditIndication(UPDATE_POLICY, "CallStart", logData.toString(), theAdditionalInfo);

            }

            // As in CheckAccess, the perf entry comes after the audit record.
            perfIndication = this.helper.perfLogEntry(UPDATE_POLICY, null, theAdditionalInfo);

            byte[] blob = null;

            /**
             * Delete the old and replace with the new.
             */

            DeletePolicy(thePolicyBlob, theAdditionalInfo);
            // The old blob only reaches DeletePolicy, which does not use it, so the returned blob
            // depends only on thePolicyDescription. A CreatePolicy error is logged there and
            // logged again by the catch below.
            blob = CreatePolicy(thePolicyDescription, theAdditionalInfo);

            this.helper.logExit(UPDATE_POLICY, blob, null, perfIndication, theAdditionalInfo);

            return blob;

        } catch (AAAException e) {

            this.helper.logException(UPDATE_POLICY, e, perfIndication, theAdditionalInfo);

            throw e;
        }
    }

    /**
     * @param identity
     * @param thePolicyBlob
     * @param thePermission
     * @param theOwner
     * @param theAdditionalInfo
     * @return access status
     * @throws AAAException
     */
    private int VerifyAccess(Identity identity, byte[] thePolicyBlob, //
            String thePermission, String theOwner, String theAdditionalInfo) throws AAAException {

        // Starting value only: every path that returns sets 0 (granted) or 1 (denied), and I/O
        // errors throw instead.
        int retValue = 2;

        /**
         * Check if object owner is same as requester's ID, if so then grant the permissions.
         */
        if (theOwner != null && theOwner.length() > 0 && identity.contains(theOwner)) {

            // Owner shortcut: a non-empty owner found in the caller's identity grants access
            // without reading the blob or writing trace logs. For example, owner u1 with
            // identities {u1, r2} gives 0.
            retValue = 0;

        } else {
            try {

                /**
                 * The returned access value is determined using Policy and Identity information
                 */
                Policy myPolicy = this.acm.getPolicy();
                ByteArrayInputStream in = new ByteArrayInputStream(thePolicyBlob);

                // The policy contents come only from the blob. A blob that cannot be read raises
                // IOException, which is logged and wrapped below.
                myPolicy.readFrom(in);

                /**
                 * Log the parameters for the purposes of auditing or debugging
                 */
                logVerifyAccessParams(identity, myPolicy, thePermission, theOwner, theAdditionalInfo);

                // The policy alone decides, given this identity and permission string; a grant
                // returns 0 and a denial returns 1, each followed by its own trace entry.
                if (myPolicy.isAccessGranted(identity, thePermission)) {

                    retValue = 0;

                    logVerifyAccessGranted(theAdditionalInfo);

                } else {

                    retValue = 1;

                    logVerifyAccessDenied(theAdditionalInfo);
                }

            } catch (IOException e) {

                this.helper.logException(VERIFY_ACCESS, e, null, theAdditionalInfo);

                throw new AAAException(e.getLocalizedMessage(), e);
            }
        }

        return retValue;
    }

}

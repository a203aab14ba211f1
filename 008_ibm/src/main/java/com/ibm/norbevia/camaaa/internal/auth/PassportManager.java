package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.handler.DispatchToNamespaceUtility;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationListener;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidCfgAttributeValueException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContextImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapHeader;
import com.ibm.norbevia.camaaa.internal.common.util.TimerPruningTask;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.function.Predicate;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Singleton that creates, looks up, expires and destroys passports. It reference-counts configure
 * and destroy calls, and it rebuilds the passport ID headers when the watched configuration
 * changes.
 */
public class PassportManager implements ConfigurationListener
{
    /**
     * Norbevia defined CAMID role indicating authorization Id of a user with System Administrator role
     */
    public static final String SYSTEM_ADMINISTRATOR_ROLE = "CAMID(\"::System Administrators\")"; //$NON-NLS-1$

    /**
     * Norbevia defined CAMID role indicating authorization Id of a user with Tenant Administrator role
     */
    public static final String TENANT_ADMINISTRATOR_ROLE = "CAMID(\"::Tenant Administrators\")"; //$NON-NLS-1$

    static final String ALLOW_ANON_PARAMETER = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance'][@class=\"Cognos\"]/*[local-name()='parameter'][@name=\"allowAnon\"]/*[local-name()='value']/text()"; //$NON-NLS-1$
    static final String SECURE_RANDOM_ALGORITHM_PARAMETER = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"secureRandomAlgorithm\"]/*[local-name()='value']/text()"; //$NON-NLS-1$
    static final String SECURE_RANDOM_PROVIDER_PARAMETER = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"secureRandomProvider\"]/*[local-name()='value']/text()"; //$NON-NLS-1$
    static final String INACTIVITY_TIMEOUT_PARAMETER = "./*[local-name()='parameter'][@name=\"inactivityTimeout\"]/*[local-name()='value']/text()"; //$NON-NLS-1$
    static final String MAX_SESSION_LIFETIME_PARAMETER = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"maximumSessionLifetime\"]/*[local-name()='value']/text()"; //$NON-NLS-1$
    static final String IS_SECURITY_ENABLED_PARAMETER = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance'][@class!=\"Cognos\"]"; //$NON-NLS-1$
    static final String IS_NEWCOOKIE_ENABLED_PARAMETER = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"newCookie\"]/*[local-name()='value']/text()"; //$NON-NLS-1$
    static final String CM_DISABLED_PARAMETER = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance'][@class=\"Cognos\"]/*[local-name()='parameter'][@name=\"disableCM\"]/*[local-name()='value']/text()"; //$NON-NLS-1$
    /**
     * A passport ID starts with a flag for security enabled, a flag for anonymous allowed and a
     * flag for named user, then PID_SEPARATOR. With both settings on, anonymous IDs start "110:"
     * and named IDs start "111:".
     */
    private static final String FLAG_SET = "1"; //$NON-NLS-1$

    private static final String FLAG_NOT_SET = "0"; //$NON-NLS-1$

    private static final String PID_SEPARATOR = ":"; //$NON-NLS-1$

    private static final int PID_HEADER_SIZE = 4;

    private static final int PID_HEADER_NAMED_USER_FLAG_START = 2;

    private static final int PID_HEADER_NAMED_USER_FLAG_END = 3;

    private static final String NORBEVIA_INSTANCE = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance'][@class=\"Cognos\"]"; //$NON-NLS-1$

    private static final String ADVANCED_PROPERTIES = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']"; //$NON-NLS-1$

    private static final String THIRTY_SIX_HUNDRED = "3600"; //$NON-NLS-1$

    private static final int MILLISECONDS_IN_A_SECOND = 1000;

    // 60000 milleseconds =  1 min
    private static final int PASSPORT_PRUNING_FREQUENCY = 60000;
    private static final String PASSPORT_MANAGER_CONFIGURATION_CHANGED = "PassportManager.configurationChanged";

    /**
     * These headers are static, so they are shared by every instance; configurationChanged
     * rewrites them.
     */
    private static String anonymousUserPidHeader;

    private static String namedUserPidHeader;

    private static PassportManager instance;

    private final PassportCache passportCache = new PassportCache();

    private UniqueIDGenerator uniqueIDGenerator = null;

    private String id = null;

    private boolean isSecurityEnabled = false;

    private boolean isAnonymousAllowed = false;

   

    private boolean isCMDisabled = false;

    private long inactivityTimeout = 0;

    private long maximumLifetime = 0;

    private final TimerPruningTask timerPruningTask;

    private DyeTraceManagerMBean dyeTraceManager = null;

    private boolean newCookieFormat = false;

    private int refCount = 0;

    private TraceLogger traceLogger;

    private final Timer timer;

    private HandlerBinding binding = null;

    private PassportManager()
    {
        this(new TimerPruningTask());
    }

    private PassportManager(TimerPruningTask theTimerTask)
    {
        timerPruningTask = theTimerTask;
        // A daemon timer, so the pruning thread does not keep the JVM alive. It runs the pruning
        // task at once and then every 60000 ms.
        timer = new Timer(true);
        binding = null;
        timer.schedule(timerPruningTask, 0, PASSPORT_PRUNING_FREQUENCY);
        dyeTraceManager = null;
        
        LogTypedLogger theTraceLogger = LogTypedLogger.getInstance("Trace.CAM.AAA.SRVC", LogTraceIndication.class);
        traceLogger = new TraceLoggerImpl(theTraceLogger);
    }

    public synchronized static void destroyInstance()
    {
        if (instance != null)
        {
        	// destroy only shuts the cache down when this is the last configured reference; the
        	// static instance is cleared either way.
        	instance.destroy();
            instance = null;
        }
    }

    public synchronized static PassportManager getInstance()
    {
        if (instance == null)
        {
            instance = new PassportManager();
        }
        return instance;
    }

    /**
     * The supplied task is used only when no instance exists yet; otherwise the argument is
     * ignored.
     */
    static synchronized PassportManager getInstance(TimerPruningTask theTimerPruningTask)
    {
        if (instance == null)
        {
            instance = new PassportManager(theTimerPruningTask);
        }
        return instance;
    }

    /**
     * Sets the instance of the passport manager to the passport manager supplied.
     * @param passportMgr
     */
    public synchronized static void setInstance(PassportManager passportMgr){
    	instance = passportMgr;
    }
    
    private static boolean isMatchingTenantID(String tenant1, String tenant2)
    {
        boolean retval = false;

        if (tenant1 == null && tenant2 == null)
        {
            // If they are both null, they match.
            retval = true;
        }
        else
        {
            // Exactly one null never matches; otherwise compareTo of 0 means equal strings.
            retval = tenant1 != null && tenant2 != null && tenant1.compareTo(tenant2) == 0;
        }

        return retval;
    }
    
    @Override
    /**
     * Configure the PassportManager in the event of a configuration change
     */
    public void configurationChanged(Configuration theNewConfiguration)
    {
    	// Log beginning of configuration file change
    	LogContext theLogContext =  new LogContextImpl("System", "", Integer.valueOf(1), "");
    	Component theComponent = ComponentImpl.getInstance();
   	 	traceLogger.enter(theLogContext, theComponent, Logger.LEVEL4, PASSPORT_MANAGER_CONFIGURATION_CHANGED);
        // Reads and header rebuilding happen under the instance lock, the same lock that configure
        // and terminateSessions take.
        synchronized(this)
        {
       		boolean oldIsAnonymousAllowed = this.isAnonymousAllowed;
       		long oldInactivityTimeout  = this.inactivityTimeout;
       		long oldMaximumLifetime = this.maximumLifetime;
       		boolean oldIsSecurityEnabled = this.isSecurityEnabled;
            
       		String value = null;
        
        	// Get the new inactivity timeout value
        	value = theNewConfiguration.getOptionalValue(INACTIVITY_TIMEOUT_PARAMETER, THIRTY_SIX_HUNDRED);
        	// The value is in seconds and is turned into milliseconds; the default "3600" gives
        	// 3,600,000 ms. A non-numeric value throws NumberFormatException.
        	inactivityTimeout = Integer.valueOf(value).longValue() * MILLISECONDS_IN_A_SECOND;
           
        	// Get the new maximum life time value
        	value = theNewConfiguration.getOptionalValue(MAX_SESSION_LIFETIME_PARAMETER, "0"); //$NON-NLS-1$
        	// A value of 0 (the default) means no maximum lifetime; createPassport then uses
        	// Long.MAX_VALUE.
        	maximumLifetime = Integer.valueOf(value).longValue() * MILLISECONDS_IN_A_SECOND;
           
        	// Get the new is anonymous enabled value
        	value = theNewConfiguration.getOptionalValue(ALLOW_ANON_PARAMETER, Boolean.FALSE.toString());
            isAnonymousAllowed = Boolean.valueOf(value);
            
       		// Get the new is security enabled value. Note that it does not matter what's the actual value in the configuration.
        	// The isSecurityEnabled flag will be true when any authProvider is configured.
        	value = theNewConfiguration.getOptionalValue(IS_SECURITY_ENABLED_PARAMETER, null);
        	// Only the presence of a matching instance counts, not its content.
        	isSecurityEnabled = value != null;
		
        	// Log values that may have changed
			LogData logData = traceLogger.getLogData();
			logData.addParameter("Old is anonymous enabled value: ", Boolean.toString(oldIsAnonymousAllowed));
			logData.addParameter("New is anonymous enabled value: ", Boolean.toString(this.isAnonymousAllowed));
			logData.addParameter("Old inativity timeout value: ", Long.toString(oldInactivityTimeout));
			logData.addParameter("New inativity timeout value: ", Long.toString(this.inactivityTimeout));
			logData.addParameter("Old maximum lifetime value: ", Long.toString(oldMaximumLifetime));
			logData.addParameter("New maximum lifetime value: ", Long.toString(this.maximumLifetime));
			logData.addParameter("Old is security enabled value: ", Boolean.toString(oldIsSecurityEnabled));
			logData.addParameter("New is security enabled value: ", Boolean.toString(this.isSecurityEnabled));
            traceLogger.trace(theLogContext, theComponent, Logger.LEVEL1, "PassportManager.values", logData);
        
        	String header = new String();
        
        	if (isSecurityEnabled)
        	{
            	header = header + FLAG_SET;
        	}
        	else
        	{
            	header = header + FLAG_NOT_SET;
        	}
        
        	if (isAnonymousAllowed)
        	{
            	header = header + FLAG_SET;
        	}
        	else
        	{
            	header = header + FLAG_NOT_SET;
        	}
        
        	// The anonymous header embeds this manager's id, so id must be set before this runs;
        	// configure generates it first.
        	anonymousUserPidHeader = header + FLAG_NOT_SET + PID_SEPARATOR + id + PID_SEPARATOR;
        	namedUserPidHeader = header + FLAG_SET + PID_SEPARATOR;
        	
        	// Expire the anonymous passports if anonymous is no longer allowed
        	if(oldIsAnonymousAllowed && isAnonymousAllowed == false){
        		//Lambda expression to find Anonymous passports and then terminate them
        		terminateSessions((passport)->passport.getAuthenticatedNamespaceIDs().contains(""));
        	}
        	
        	// Anonymous passports are terminated only when anonymous access goes from allowed to
        	// not allowed; other changes affect only passports created later.
        	traceLogger.exit(theLogContext, theComponent, Logger.LEVEL4, PASSPORT_MANAGER_CONFIGURATION_CHANGED);
        }
	}

    public synchronized void configure(Configuration theConfiguration) throws SoapFaultException
    {
        // Only the first call configures. Later calls return quietly when the configuration
        // matches the current settings, and throw when any compared setting differs. refCount is
        // incremented either way, including when the call throws.
        if (refCount++ > 0)
        {
            // if the configuration is attempting to change, throw an exception.
            if (hasConfigChanged(theConfiguration))
            {
                throw new RuntimeException("The passport manager is already configured."); //$NON-NLS-1$
            }
            else
            {
                return;
            }
        }

        // Only a ConfigurationManager can report later changes; any other Configuration is read
        // once.
        if (theConfiguration instanceof ConfigurationManager)
        {
            ((ConfigurationManager) theConfiguration).addListener(this);
        }

        try
        {
            // This value is replaced by the configured value when configurationChanged runs below.
            String value = null;

            // hard code to true
            isAnonymousAllowed = Boolean.TRUE.booleanValue();

            isSecurityEnabled = Boolean.FALSE.booleanValue();

            value = theConfiguration.getOptionalValue(IS_NEWCOOKIE_ENABLED_PARAMETER, Boolean.TRUE.toString()); 
            newCookieFormat = Boolean.valueOf(value);

            value = theConfiguration.getOptionalValue(CM_DISABLED_PARAMETER, Boolean.FALSE.toString());
            // The new-cookie and CM-disabled settings are read only here; configurationChanged
            // does not reload them, and getParameterPath does not watch them.
            isCMDisabled = Boolean.valueOf(value);

            initializeUniqueIDGenerator(theConfiguration);

            // Must come after the generator is created and before configurationChanged, which
            // builds the anonymous header from id.
            id = uniqueIDGenerator.generateGUID();

            // configurationChanged is called *before* passportCache.initialize.
            configurationChanged(theConfiguration);
            
            passportCache.initialize(theConfiguration);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Both security exceptions come from initializeUniqueIDGenerator and are reported
            // against the configuration parameter that named the missing algorithm or provider.
            throw new InvalidCfgAttributeValueException(PassportManager.class.getName(), null,
                SECURE_RANDOM_ALGORITHM_PARAMETER, e);
        }
        catch (NoSuchProviderException e)
        {
            throw new InvalidCfgAttributeValueException(PassportManager.class.getName(), null,
            	SECURE_RANDOM_PROVIDER_PARAMETER, e);
        }
    }

    public synchronized void configure(Configuration theConfiguration, HandlerBinding theBinding,
    	DyeTraceManagerMBean dyeTracingManager) throws SoapFaultException
    {
    	// The binding is set before configure so that it is in place once configure returns.
    	// Without a binding, namespace logoff is skipped.
    	binding = theBinding;
    	configure(theConfiguration);
    	// Set only after configure returns; populateContext dereferences it.
    	dyeTraceManager = dyeTracingManager;
    }
    
    /**
     * Creates an anonymous session if it is enabled, otherwise, return null.
     * @return a Passport object
     */
    public Passport createAnonymousSession()
    {
        if (isAnonymousAllowed)
        {
            return createPassport(generateAnonymousSessionID());
        }
        else
        {
            return null;
        }
    }
    
    private MessageContext createEmptyMessageContext(String theRequestContext, boolean forcedLogoff) throws SoapFaultException
    {
    	MessageContext mc = new  MessageContextImpl();
    	
    	// Minimal envelope with an empty biBusHeader. It gives the logoff dispatch a request, a
    	// response and a header whose session context populateContext can fill.
    	final String emptyRequest = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">"
                                  + "<SOAP-ENV:Header><bus:biBusHeader></bus:biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body/></SOAP-ENV:Envelope>";
        Document doc;
        try
        {
            doc = DocumentHelper.parseText(emptyRequest);
        }
        catch (DocumentException e)   //$codepro.audit.disable AvoidSystemError
        {
            throw new InternalErrorException(this.getClass().getName(), e);
        }
		Element requestElement = doc.getRootElement();
		SoapEnvelopeRequest request = new SoapEnvelopeRequestImpl(requestElement);
		
        RequestContext requestContext = new RequestContextImpl(requestElement);
        if (theRequestContext != null)
        {
        	requestContext.getLogContext().setRequestContext(theRequestContext);
        }
        
        SoapEnvelopeResponse response = new SoapEnvelopeResponseImpl(requestElement, requestContext);
		
        // Populate the message context with the objects
        mc.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest", request);
        mc.put("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext", requestContext);
        mc.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse", response);
    	mc.put("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding", binding);
        // Tells the logoff handlers whether this was a forced logoff or a normal expiry.
        if (forcedLogoff)	
        {
        	mc.put(MessageContextImpl.PASSPORT_EXPIRED_EVENT, MessageContextImpl.PassportExpireEvent.FORCEDLOGOFF);
		}
        else
        {
        	mc.put(MessageContextImpl.PASSPORT_EXPIRED_EVENT, MessageContextImpl.PassportExpireEvent.LOGONEXPIRED);
        }
        
        return mc;
    }

    /**
     * Create a named user session if it is enabled, otherwise, return null.
     * @return a Passport object
     */
    public Passport createNamedUserSession()
    {
        if (isSecurityEnabled)
        {
            return createPassport(generateNamedUserSessionID());
        }
        else
        {
            return null;
        }
    }

    private Passport createPassport(String thePassportID)
    {
        long validUntil = Long.MAX_VALUE;

        // For example, with a maximumLifetime of 7,200,000 ms, the passport is valid until two
        // hours from now. A value of 0 or less leaves it unbounded.
        if (maximumLifetime > 0)
        {
            validUntil = System.currentTimeMillis() + maximumLifetime;
        }

        Passport passport = new PassportImpl(thePassportID, inactivityTimeout, validUntil);

        // Every created passport goes into both the cache and the pruning task; destroyPassport
        // removes it from both.
        passportCache.put(passport.getID(), passport);

        timerPruningTask.add(passport);

        return passport;
    }

    private synchronized void destroy()
    {
    	// Only the last reference shuts the cache down and ends all passports. Earlier calls only
    	// decrement refCount.
    	if (refCount == 1)
    	{
    		passportCache.shutdown();
            isAnonymousAllowed = false;
            isSecurityEnabled = false;
            timer.cancel();
            
            // Repeats until the cache is empty, so passports still left after a pass are handled
            // on the next pass.
            while (!passportCache.isEmpty())
            {
                for (String passportID : passportCache.keys())
                {
                    // Expire with no request context, then destroy.
                    expirePassport(passportID, null, false);
                    destroyPassport(passportID);
                }
            }
    	}
    	refCount--;
    }

    /**
     * Destroy the passport corresponding to the given passportID.
     * @param thePassportID the passport ID used in the namespace
     */
    public void destroyPassport(String thePassportID)
    {
        // Removal comes first, so later lookups no longer find the passport. An unknown or already
        // removed ID does nothing.
        Passport passport = passportCache.remove(thePassportID);
        if (passport != null)
        {
            timerPruningTask.remove(passport);
            passport.destroy();
            // The CM session is ended after the passport itself is destroyed.
            logoffFromCM(passport);
        }
    }

    /**
     * Expire the passport corresponding to the given passportID.
     * This does not remove the passport from the PassportCache like destroyPassport does
     * but only logs off from all the namespaces of the passport.
     *   
     * @param thePassportID the passport ID used in the namespace
     * @param theRequestContext context of the originating logoff event.
     * @param forcedLogoff whether the logoff is forced
     */
    public void expirePassport(String thePassportID, String theRequestContext, boolean forcedLogoff)
    {
        Passport passport = passportCache.get(thePassportID);
        if (passport != null)
        {
        	// A failed namespace logoff is swallowed, so callers such as the destroy loop go on
        	// with the remaining passports.
        	try
        	{
        		logoffFromNamepaces(passport, theRequestContext, forcedLogoff);
        	}
    		catch (SoapFaultException e)
    		{
    			// Ignore if we can't logoff.
    		}
        }
    }
    
    private String generateAnonymousSessionID()
    {
        // The capacity is only an initial size; the buffer grows as needed.
        StringBuffer sessionID = new StringBuffer(55);
        // Anonymous ID: anonymous header (which holds the manager id) followed by a fresh ID.
        sessionID.append(anonymousUserPidHeader);
        sessionID.append(uniqueIDGenerator.getID());
        return sessionID.toString();
    }

    private String generateNamedUserSessionID()
    {
        StringBuffer sessionID = new StringBuffer(55);
        // Named ID: named header, a fresh GUID, PID_SEPARATOR, then a fresh ID.
        sessionID.append(namedUserPidHeader);
        sessionID.append(uniqueIDGenerator.generateGUID());
        sessionID.append(PID_SEPARATOR);
        sessionID.append(uniqueIDGenerator.getID());
        return sessionID.toString();
    }

    /**
     * Returns the xpath expressions of the configuration parameters
     * this listener watches.
     */
    @Override
    public String[] getParameterPath()
    {
        // These four paths are the settings that configurationChanged reloads.
        return new String[] {INACTIVITY_TIMEOUT_PARAMETER, ALLOW_ANON_PARAMETER, IS_SECURITY_ENABLED_PARAMETER,
            MAX_SESSION_LIFETIME_PARAMETER};
    }

    /**
     * @param thePassportID a passportID
     * @return a Passport object
     */
    public Passport getPassport(String thePassportID)
    {
        Passport passport = passportCache.get(thePassportID);
        // An expired passport stays in the cache until it is pruned or destroyed, but is never
        // returned here.
        if (passport == null || passport.isExpired())
        {
            passport = null;
        }

        return passport;
    }
    
    /**
     * Get the sessions visible to the given passport.
     * If it is a system administrator, i.e. it has the role CAMID(\"::System Administrators\"), 
     * get all sessions.
     * Otherwise get the sessions with the same tenantId and primary namespace
     * whose identities are all contained in the given passport's identity.
     * @param thePassport  a passport object
     * @return a collection of Passport objects
     * @throws SoapFaultException 
     */
    public Collection<Passport> getVisibleSession(Passport thePassport) throws SoapFaultException
    {
        Collection<Passport> allPassports = passportCache.values();
        ArrayList<Passport> sessions = new ArrayList<Passport>();

        // A system administrator sees every cached passport.
        if (thePassport.getIdentity().contains(SYSTEM_ADMINISTRATOR_ROLE))
        {
            sessions.addAll(allPassports);
        }
        else
        {
            Iterator<Passport> sIt = allPassports.iterator();

            String primaryNsID = thePassport.getPrimaryNsID();
            String passportTenantID = thePassport.getTenancyInfo().getTenancy(TenancyInfo.TenancyType.TENANTID);
 
            Set<String> identity = thePassport.getIdentity();
            
            while (sIt.hasNext())
            {
                Passport p = sIt.next();
                String pTenantID = p.getTenancyInfo().getTenancy(TenancyInfo.TenancyType.TENANTID);
            	// Tenant IDs must match (two nulls count as a match), the primary namespace must
            	// be the same, and the caller's identity must include all of the other passport's
            	// identity.
            	if (isMatchingTenantID(passportTenantID, pTenantID) && p.getPrimaryNsID().equals(primaryNsID)
                    && identity.containsAll(p.getIdentity()))
                {
                    sessions.add(p);
                }
            }
        }

        return sessions;
    }
    
    private boolean hasConfigChanged(Configuration theConfiguration)
    {
    	String value = null;
        
    	// Get the new inactivity timeout value
    	value = theConfiguration.getOptionalValue(INACTIVITY_TIMEOUT_PARAMETER, THIRTY_SIX_HUNDRED);
    	// The parsing and defaults must stay the same as in configurationChanged and configure.
    	// Otherwise a repeated configure with the same configuration would be seen as a change and
    	// throw.
    	long tmpInactivityTimeout = Integer.valueOf(value).longValue() * MILLISECONDS_IN_A_SECOND;
           
    	// Get the new maximum life time value
    	value = theConfiguration.getOptionalValue(MAX_SESSION_LIFETIME_PARAMETER, "0"); //$NON-NLS-1$
    	long tmpMaximumLifetime = Integer.valueOf(value).longValue() * MILLISECONDS_IN_A_SECOND;
           
    	// Get the new is anonymous enabled value
    	value = theConfiguration.getOptionalValue(ALLOW_ANON_PARAMETER, Boolean.FALSE.toString());
        boolean tmpIsAnonymousAllowed = Boolean.valueOf(value);
            
    	// Get the new is security enabled value. Note that it does not matter what's the actual value in the configuration.
    	// The isSecurityEnabled flag will be true when any authProvider is configured.
    	value = theConfiguration.getOptionalValue(IS_SECURITY_ENABLED_PARAMETER, null);
        boolean tmpIsSecurityEnabled = value != null;
            
        // Get the new isNewCookieEnabled value
        value = theConfiguration.getOptionalValue(IS_NEWCOOKIE_ENABLED_PARAMETER, Boolean.TRUE.toString()); 
        boolean tmpNewCookieFormat = Boolean.valueOf(value);

        // Get the new isCMDisabled value
        value = theConfiguration.getOptionalValue(CM_DISABLED_PARAMETER, Boolean.FALSE.toString());
        boolean tmpIsCMDisabled = Boolean.valueOf(value);

        
        // Is anything really changing?
        boolean result1 =  inactivityTimeout != tmpInactivityTimeout ||
		        		   isAnonymousAllowed != tmpIsAnonymousAllowed ||
		        		   isSecurityEnabled != tmpIsSecurityEnabled ||
		        		   maximumLifetime != tmpMaximumLifetime;
        
        boolean result2 = newCookieFormat != tmpNewCookieFormat ||
        		          isCMDisabled != tmpIsCMDisabled;
        
        return (result1 || result2);
	}
    
    
    private void initializeUniqueIDGenerator(Configuration theConfiguration) throws NoSuchAlgorithmException, NoSuchProviderException
    {
        String theSecureRandomAlgorithm = null;
        String theSecureRandomProvider = null;

        theSecureRandomAlgorithm = theConfiguration.getOptionalValue(
        	SECURE_RANDOM_ALGORITHM_PARAMETER, null);

        theSecureRandomProvider = theConfiguration.getOptionalValue(
        	SECURE_RANDOM_PROVIDER_PARAMETER, null);

        SecureRandom prng = null;

        // The provider is used only together with the algorithm. Without either setting, the
        // platform's default SecureRandom is used.
        if (theSecureRandomProvider != null)
        {
            prng = SecureRandom.getInstance(theSecureRandomAlgorithm, theSecureRandomProvider);
        }
        else if (theSecureRandomAlgorithm != null)
        {
            prng = SecureRandom.getInstance(theSecureRandomAlgorithm);
        }
        else
        {
            prng = new SecureRandom();
        }

        uniqueIDGenerator = new UniqueIDGenerator(prng);
    }

    /**
     * @param thePassportID a passportID
     * @return true if the given passportID is an anonymous passportID
     */
    public boolean isAnonymousPassportID(String thePassportID)
    {
        // Any ID that is not named counts as anonymous, including IDs of 4 characters or fewer.
        return !isNamedUserPassportID(thePassportID);
    }

    /**
     * @param thePassportID a passportID
     * @return true if the given passportID is a named user passportID
     */
    public boolean isNamedUserPassportID(String thePassportID)
    {
        // The named-user flag is the third character, so only IDs longer than the 4-character flag
        // header are checked.
        if (thePassportID.length() > PID_HEADER_SIZE)
        {
            return thePassportID.substring(PID_HEADER_NAMED_USER_FLAG_START,
                PID_HEADER_NAMED_USER_FLAG_END).equals(FLAG_SET);
        }
        else
        {
            return false;
        }
    }

    /**
     * This destroys the CAM generated CAMID ReportServer session in CM by running
     * DestroyCmSessionTask on the calling thread. 
     * 
     * @param thePassport contains the session information
     */
    private void logoffFromCM(Passport thePassport)
    {
        //Get the primary namespace
        String primaryNamespaceID = thePassport.getPrimaryNsID();
        InternalVisa visa = thePassport.getInternalVisa(primaryNamespaceID);
        //We only need to destroy the CAM generated CAMID sessions in CM
        if(visa != null)
        {
	        DestroyCmSessionTask task = new DestroyCmSessionTask(thePassport.getID(), visa.getCAMID());
	        // Runs on the calling thread, so the caller waits until the CM session is destroyed.
	        task.run();
        }
    }
    
    /**
     * This calls DispatchToNamespaceUtility.logoff for every namespace in the passport.
     * 
     * @param thePassport contains the session information
     * @throws SoapFaultException 
     */
    private void logoffFromNamepaces(Passport thePassport, String theRequestContext, boolean forcedLogoff) throws SoapFaultException
    {
    	// Without a binding set by the three-argument configure, there is no logoff dispatch.
    	if(binding == null || thePassport == null)
    	{
    		return;
    	}
    	// One message context is reused for every namespace of the passport.
    	MessageContext mc = createEmptyMessageContext(theRequestContext, forcedLogoff);
        Set<String> nsIDs = thePassport.getAuthenticatedNamespaceIDs();
        Iterator<String> it = nsIDs.iterator();
        while (it.hasNext())
        {
            // Called on every loop pass, so the passport and session header are reapplied before
            // each logoff.
            populateContext(mc, thePassport);
            String nsID = it.next();
            Visa visa = thePassport.get(nsID);
            if (visa != null)
            {
            	DispatchToNamespaceUtility.logoff(visa, nsID, mc);
            }
        }
    }
    
    /**
     * This sets up the message context for the namespace logoff calls.
     * 
     * @param theContext the message context we want to populate
     * @param thePassport the passport to retrieve session information
     */
    private void populateContext(MessageContext theContext, Passport thePassport)
    {
    	// Populate the context with the passport
    	theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", thePassport);

        SoapEnvelopeRequest request = (SoapEnvelopeRequest) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        // dyeTraceManager must be set here; it is set only by the three-argument configure.
        InternalCAMCookieImpl cookie = new InternalCAMCookieImpl(thePassport, newCookieFormat, dyeTraceManager.getDyeTracedUsers());
        String sessionID = cookie.getSessionContext();
        SoapHeader header = request.getHeader();
        header.getBiBusHeader().setSessionContext(sessionID);
        
        RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
        populateLogContext(requestContext.getLogContext(), sessionID);
    }
    
    /**
     * Populate the logContext with the specified sessionId if it has none. If the logContext has no
     * requestContext, it also sets a bogus requestContext to populate it with something
     * 
     * @param logContext the logContext we want to populate
     * @param sessionID the session ID to set
     */
    protected void populateLogContext(LogContext logContext, String sessionID)
    {
        String sessionContext = logContext.getSessionContext();
        String requestContextInsideLogContext_ = logContext.getRequestContext();
        
        // Only set the sessionId if it is empty
        // to preserve sessionId if it has been there in the request header at first place.
        if (sessionContext == null || sessionContext.length() == 0)
        {
            // A session context that is already present, for example from the original request
            // header, is kept.
            logContext.setSessionContext(sessionID);
        }

        // Only set a requestContext if there is none
        if ((requestContextInsideLogContext_ == null) || (requestContextInsideLogContext_.length() == 0))
        {
            // Reads the session context after the set above, so the set value is used: session
            // "abc" gives "abcThisIsASpecialRequestContext".
            String fakeRequestContextInsideLogContext_ = logContext.getSessionContext() + "ThisIsASpecialRequestContext"; //$NON-NLS-1$
            logContext.setRequestContext(fakeRequestContextInsideLogContext_);
        }
    }
    
    /**
     * This method takes as argument an object that implements the Predicate functional interface.<br>
     * This allows for the PassportManager to loop over all passport and if they test true then to terminate that passport.
     * 
     * @param tester Predicate object
     */
    public synchronized void terminateSessions(Predicate<Passport> tester){
    	// Runs under the instance lock, the same lock configurationChanged holds when it calls
    	// this method.
    	Collection<Passport> allPassports = passportCache.values();
        Iterator<Passport> iterator = allPassports.iterator();
        
        while(iterator.hasNext()){
        	Passport passport = iterator.next();
        	if(tester.test(passport)){
        		((PassportImpl) passport).terminate(null);
        	}
        }
    }
    
    public void updateIfRequired(Passport passport)
    {
    	// A null passport is ignored.
    	if (passport != null)
    	{
    		passportCache.update(passport.getID(), passport);
    	}
    }

	
}

package com.ibm.norbevia.athena.qls.bi;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAF;
import com.norbevia.developer.schemas.bibus._3.CAMPassport;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.athena.qls.bi.cache.CMDataSourceCache;
import com.ibm.norbevia.athena.qls.bi.cache.ICMDataSourceFactory;
import com.ibm.norbevia.athena.qls.bi.cache.QLSBIDataSourceCache;
import com.ibm.norbevia.athena.qls.bi.cm.BaseCMCommand;
import com.ibm.norbevia.athena.qls.bi.cm.CMConnection;
import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.athena.qls.bi.cm.CMSignon;
import com.ibm.norbevia.athena.qls.bi.cm.CMUtils;
import com.ibm.norbevia.athena.qls.bi.cm.DSConnectionInfo;
import com.ibm.norbevia.athena.qls.bi.cm.IConnectionStringParser;
import com.ibm.norbevia.athena.qls.bi.cm.QLSBIDatasourceQueryResult;
import com.ibm.norbevia.athena.qls.bi.cm.TM1ConnectionStringParser;
import com.ibm.norbevia.athena.qls.bi.exception.AmbiguousConnectionException;
import com.ibm.norbevia.athena.qls.bi.exception.AmbiguousSignonException;
import com.ibm.norbevia.athena.qls.bi.exception.LogonFailureException;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIMessageKeys;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.athena.qls.bi.exception.RecoverableAxisFault;
import com.ibm.norbevia.athena.qls.bi.exception.RecoverableDatasourceException;
import com.ibm.norbevia.athena.qls.bi.exception.RecoverableException;
import com.ibm.norbevia.athena.qls.bi.security.Credentials;
import com.ibm.norbevia.athena.qls.bi.security.CryptoProvider;
import com.ibm.norbevia.aurora.api.model.EDataSourceType;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.query.provider.dim.IDimensionalDataProvider;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LogEventHelper;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.logging.ObjectType;
import com.ibm.norbevia.aurora.core.logging.Status;
import com.ibm.norbevia.aurora.core.model.DataSource;
import com.ibm.norbevia.aurora.qls.query.provider.connection.InvalidCredentialsException;

import java.util.Collection;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

/**
 * Class that manages QLS BI service.
 *
 * This is the BI service entry point for the qls_bi module, and provides
 *  lifecycle management (initialization and termination).
 */
public class QLSBIService
{

    /** private field for initialization state **/
    private volatile boolean mInitialized;
    /** private field for mcrypto **/
    private CryptoProvider mCrypto;
    /** private field for mqls **/
    private IQueryLogicalStorage mQLS;
    /** private field for smart metadata **/
    private ISmartMetadata mSMD;
    /** constant for passport **/
    private static final String STR_PASSPORT = "passport";
    /** constant for cafId **/
    private static final String STR_CAFID = "cafId";
    /** private field for logger **/
    private final static ILogger logger = LoggerManager.getLogger("ATHENA.core.qls_bi");

    /**
     * checks whether the service is initialized
     * @return boolean isInitialized
     */
    public synchronized boolean isInitialzed()
    {
        return mInitialized;
    }

    /**
     * Initializes QLS BI Service
     * @param configuration
     * @param qls
     * @param smd
     * @throws Exception
     */
    public synchronized void initialize(Properties configuration, IQueryLogicalStorage qls, ISmartMetadata smd) throws Exception {
        // Initialize may run only once per terminate; a second call fails without replacing the
        // crypto provider or storage.
        if (mInitialized)
            throw new IllegalStateException("Already initialized");
        mQLS = qls;
        mSMD = smd;
        mCrypto = new CryptoProvider();
        mCrypto.initialize();
        // The flag is set only after the crypto provider initialized, so a failure there leaves
        // the service uninitialized and initialize may be retried.
        mInitialized = true;
        logger.auditSystemEvent(LogEventHelper.createStartServiceEvent(ObjectType.QLSBISERVICE, Status.SUCCESS));
    }

    /**
     * Terminates QLS BI Service
     * @throws Exception
     */
    public synchronized void terminate() throws Exception {
        if (!mInitialized)
            throw new IllegalStateException("Not initialized");

        // A crypto termination failure is held back so the remaining fields are still cleared and
        // the service still ends uninitialized before the error is rethrown.
        Exception error = null;
        //
        // Attempt to call terminate on the Crypto; if an exception occurs
        // we remember the fact that we've had a problem and throw it later.
        try {
            mCrypto.terminate();
        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), getClass().getName() + "::terminate()");
            error = ex;
        }
        finally {
            // Cleared in finally so the provider is dropped whether or not its terminate
            // succeeded.
            mCrypto = null;
        }
        mQLS = null;
        mSMD = null;
        mInitialized = false;
        // A failed termination is audited as a stop event with FAILURE status before the saved
        // exception is thrown.
        if (null != error) {
            logger.auditSystemEvent(LogEventHelper.createStopServiceEvent(ObjectType.QLSBISERVICE, Status.FAILURE));
            throw error;
        }
        logger.auditSystemEvent(LogEventHelper.createStopServiceEvent(ObjectType.QLSBISERVICE, Status.SUCCESS));
    }

    /**
     * getter for crypto
     * @return CryptoProvider
     */
    public CryptoProvider getCrypto()
    {
        // Not synchronized, so readers may see null after terminate or before initialize.
        return mCrypto;
    }

    /**
     * getter for qls
     * @return {@link IQueryLogicalStorage}
     */
    public IQueryLogicalStorage getQLS()
    {
        return mQLS;
    }

    /**
     * getter for SMD server
     * @return {@link ISmartMetadata}
     */
    public ISmartMetadata getSMD()
    {
        return mSMD;
    }

    /**
     * Retrieve a CMDataSource from the caches within the given session.
     * @param cmDatasourceName the name of the CMDataSource to retrieve
     * @param header the bus header
     * @param session the session
     * @return the found or created CMDataSource
     * @throws RecoverableAxisFault if the given datasource could not be found/created
     */
    private CMDataSource getCMDatasourceFromCache(final String cmDatasourceName, final BiBusHeader header, ISession session) throws RecoverableAxisFault
    {
        // The factory defers the CM lookup; the cache calls it only when no CMDataSource of this
        // name is held for the session.
        ICMDataSourceFactory cmDataSourceFactory = new ICMDataSourceFactory() {

            @Override
            public CMDataSource create() throws RecoverableAxisFault
            {
                return CMDataSource.create(cmDatasourceName, header);
            }

        };
        CMDataSourceCache cmDatasourceCache = CMDataSourceCache.getDataSourceCache(session);
        return cmDatasourceCache.getOrCreateDataSource(cmDatasourceName, cmDataSourceFactory);
    }

    /**
     * create the {@link IDataSource} object to be used in QLS
     * @param cmDatasourceName the name of the DataSource in CM
     * @param connection the {@link CMConnection} to the CM DataSource
     * @param credentials the Credentials for the underlying resource
     * @param bibusHeader the bus header
     */
    private IDataSource createIDataSource(String cmDatasourceName, CMConnection connection, Credentials credentials, BiBusHeader bibusHeader)
    {
        //Make sure we get the passport off the bus header.
        String strPassport = null;
        String strCAFID = null;
        // The CAM element is dereferenced without a check, so the header must carry one; passport
        // and CAF are optional and leave their parameters null when absent.
        CAMPassport passport = bibusHeader.getCAM().getCAMPassport();
        if (passport != null)
        {
            strPassport = passport.getId();
        }
        CAF caf = bibusHeader.getCAF();
        if (caf != null)
        {
            strCAFID = caf.getContextID();
        }

        IConnectionStringParser parser = new TM1ConnectionStringParser();
        IConnectionSpec connSpec = parser.parseConnectionString(connection.getConnectionString(), credentials);
        // Passport and CAF context id are set after parsing, so they replace any values of the
        // same name taken from the connection string.
        connSpec.setParameterValue(STR_PASSPORT, strPassport);
        connSpec.setParameterValue(STR_CAFID, strCAFID);

        DataSource qlsDatasource = new DataSource(EDataSourceType.DIMENSIONAL, cmDatasourceName);
        qlsDatasource.setConnectionSpec(connSpec);
        if (logger.isDebugEnabled())
        {
            logger.debug("qlsDatasource: " + qlsDatasource.toString(), getClass().getName()
                + "::createEnterpriseDataSource()");
        }
        return qlsDatasource;
    }

    /**
     * Test if the given datasource and credentials are valid.
     * @param locale the client locale
     * @param cmDatasource
     * @param cmConnection
     * @param cmSignon
     * @param dataSource
     * @throws LogonFailureException
     */
    private void testDatasourceCredentials(Locale locale, CMDataSource cmDatasource, CMConnection cmConnection,
        CMSignon cmSignon, IDataSource dataSource) throws LogonFailureException
    {
        // The provider is looked up by the fixed name tm1 and cast to the dimensional interface,
        // so it must be registered under that name.
        IDimensionalDataProvider provider = (IDimensionalDataProvider) getQLS().getProviderManager().getDataProvider(
            "tm1");
        try
        {
            provider.testDataSource(dataSource);
        }
        catch (InvalidCredentialsException e)
        {
            throw new com.ibm.norbevia.athena.qls.bi.exception.InvalidCredentialsException(locale, cmDatasource,
                cmConnection, cmSignon, "TM1");
        }
    }

    /**
     * Validate the given CMDataSource and data souce connection info.
     * @param locale the client locale
     * @param header the bus header
     * @param cmDataSource the datasource to validate
     * @param strDataSourceConnectionInfo a string representation of the datasource connection, as a ds-connection2 element encrypted created by
     *        create-datasource-connection-signons
     * @return the validated IDataSource
     * @throws RecoverableDatasourceException if the datasource could not be used
     */
    private IDataSource validateCMDataSource(Locale locale, BiBusHeader header, CMDataSource cmDataSource,
        String strDataSourceConnectionInfo) throws RecoverableDatasourceException
    {
        IDataSource dataSource;

        DSConnectionInfo dsConnectionInfo = new DSConnectionInfo(strDataSourceConnectionInfo, getCrypto());
        CMConnection cmConnection;
        Collection<CMConnection> connections = cmDataSource.getConnections();
        // Neither the first-connection fallback nor a lookup by name can succeed on an empty
        // collection, so this fails early.
        if (connections.size() <= 0)
        {
            throw new QLSBIRuntimeException(QLSBIMessageKeys.DS_ConnectionNotFound, cmDataSource.getName());
        }

        // Without a connection path, a data source with several connections cannot be resolved to
        // one, so this is rejected before the search path is parsed.
        if (dsConnectionInfo.getConnectionPath() == null && connections.size() > 1)
        {
            throw new AmbiguousConnectionException(locale, "TM1", cmDataSource);
        }
        
        String connectionName = CMUtils.getConnectionFromSearchPath(dsConnectionInfo.getConnectionPath());
        if (connectionName == null)
        {
            // A null connection name with several connections is still ambiguous; with exactly
            // one, that single connection is used.
            if (connections.size() > 1)
            {
                throw new AmbiguousConnectionException(locale, "TM1", cmDataSource);
            }
            
            cmConnection = connections.iterator().next();
            if (cmConnection == null)
            {
                throw new QLSBIRuntimeException(QLSBIMessageKeys.DS_ConnectionNotFound, cmDataSource.getName());
            }
        }
        else
        {
            cmConnection = cmDataSource.getConnection(connectionName);
            if (cmConnection == null)
            {
                throw new QLSBIRuntimeException(QLSBIMessageKeys.DS_ConnectionNotFoundParam, connectionName, cmDataSource.getName());
            }
        }

        CMSignon cmSignon;
        Credentials credentials;
        // Credentials supplied in the connection info take precedence; only without them are the
        // signons stored in CM consulted.
        if (dsConnectionInfo.getCredentials() == null)
        {
            Collection<CMSignon> signons = cmConnection.getSignons();
            // A connection with no signons and no supplied credentials cannot log on, so this is
            // reported as invalid credentials, not as a missing object.
            if (signons.size() <= 0)
            {
                throw new com.ibm.norbevia.athena.qls.bi.exception.InvalidCredentialsException(locale, cmDataSource, cmConnection,
                    "TM1");
            }

            // Same rule as for connections: several signons need an explicit signon path to pick
            // one.
            if (dsConnectionInfo.getSignonPath() == null && signons.size() > 1)
            {
                throw new AmbiguousSignonException(locale, cmDataSource, cmConnection, "TM1");
            }
        
            String signonName = CMUtils.getSignonFromSearchPath(dsConnectionInfo.getSignonPath());
            if (signonName == null)
            {
                if (signons.size() > 1)
                {
                    throw new AmbiguousSignonException(locale, cmDataSource, cmConnection, "TM1");
                }
                cmSignon = signons.iterator().next();
            }
            else
            {
                cmSignon = cmConnection.getSignon(signonName);
                if (cmSignon == null)
                {
                    throw new QLSBIRuntimeException(QLSBIMessageKeys.DS_SignonNotFoundParam, signonName, cmConnection.getDefaultName());
                }
            }
    
            // get the credentials
            XmlEncodedXML credentialsXML = new XmlEncodedXML();
            credentialsXML.set_value(cmSignon.getCredential());
            credentials = getCrypto().retrieveSignonsCredentials(credentialsXML.get_value());
        }
        else
        {
            // No CM signon backs caller-supplied credentials, so the credential test and its
            // exception receive a null signon.
            cmSignon = null;
            credentials = dsConnectionInfo.getCredentials();
        }

        // An InvalidCredentialsException from the TM1 provider test is rethrown as the module's
        // own exception carrying locale, data source, connection and signon.
        dataSource = createIDataSource(cmDataSource.getName(), cmConnection, credentials, header);
        // validate dataSource against server
        testDatasourceCredentials(locale, cmDataSource, cmConnection, cmSignon, dataSource);

        // Persisting happens after the server test, so only credentials the server accepted are
        // written as a personal signon.
        if (dsConnectionInfo.isPersist())
        {
            BaseCMCommand.createPersonalDatasourceSignon(cmDataSource.getName(), cmConnection.getDefaultName(), credentials.getUsername(),
                credentials.getPassword(), header);
        }
        return dataSource;
    }

    /**
     * get IDatasource, validated against the server, from validated credentials stored in CM.
     * @param cmDatasourceName
     * @param header
     * @param session
     * @param strDataSourceConnectionInfo
     * @return QLSBIDatasourceQueryResult containing request status and idatasource, if successful.
     * @throws RecoverableException if the datasource could not be used
     */
    public QLSBIDatasourceQueryResult getIDataSource(String cmDatasourceName, final BiBusHeader header, final ISession session, final String strDataSourceConnectionInfo)
        throws RecoverableException
    {
        // Captured before any cache access so the timestamp comparison below can tell a freshly
        // created CMDataSource from one already in the session cache.
        long nanoNow = System.nanoTime();

        final CMDataSource cmDatasource = getCMDatasourceFromCache(cmDatasourceName, header, session);

        // Captures the CMDataSource resolved above, so validation always uses the same instance
        // that supplies the envelope below.
        QLSBIDataSourceCache.IDataSourceFactory dataSourceFactory = new QLSBIDataSourceCache.IDataSourceFactory() {

            @Override
            public IDataSource create() throws InterruptedException, ExecutionException, RecoverableDatasourceException
            {
                return validateCMDataSource(session.getProductLocale(), header, cmDatasource, strDataSourceConnectionInfo);
            }
            
        };
        
        QLSBIDataSourceCache datasourceCache = QLSBIDataSourceCache.getDataSourceCache(session);
        // The factory runs only when the session cache has no entry for this name, so validation,
        // personal signon persistence and the server test happen only on a miss; a hit returns the
        // stored IDataSource unchecked.
        IDataSource datasource = datasourceCache.getOrCreateDataSource(cmDatasourceName, dataSourceFactory);

        BIBusEnvelope biBusEnvelope;
        // The nano timestamp is read after the cache lookups, so a stamp newer than nanoNow means
        // the CMDataSource was created during this call; only then is its envelope returned, and a
        // cached one yields a null envelope.
        if (cmDatasource.getNanoTimeStamp() > nanoNow)
        {
            biBusEnvelope = cmDatasource.getBIBusEnvelope();
        }
        else
        {
            biBusEnvelope = null;
        }

        return new QLSBIDatasourceQueryResult(biBusEnvelope, datasource);
    }
}

package com.ibm.norbevia.pmpsvc.cognosdesktop;

import com.norbevia.ccf.api.logging.ICCFLogging;
import com.norbevia.ccf.core.logging.LogFactory;
import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.ICubeEdit;
import com.norbevia.planning.builder.api.IModelSecurity;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.norbevia.utils.WaitTime;
import com.norbevia.utils.concurrent.ConcurrentTasks;
import com.norbevia.utils.concurrent.RunnableTask;
import com.norbevia.utils.concurrent.RunnableTaskAdapter;
import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ClientInformation;
import com.ibm.norbevia.fpmsvc.bean.Tm1ServerInfo;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.handler.RemoteTm1ServerHandler;
import com.ibm.norbevia.fpmsvc.handler.rtm1server.RemoteTm1Server;
import com.ibm.norbevia.fpmsvc.handler.rtm1server.RemoteTm1ServerType;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.tm1.TM1Exception;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.axis.utils.ByteArray;

/**
 * Utility class to deploy norbevia desktop process
 * 
 */
public class NorbeviaDesktopDeployer
{
    private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory
            .getInstance().getPerformanceLogger( NorbeviaDesktopDeployer.class
                    .toString() );
    private static ICCFLogging _logger = LogFactory
            .getLogger( NorbeviaDesktopDeployer.class );

    private static final String CUBE_RULE_S_READ = "[]=S:'READ';"; //$NON-NLS-1$

    private String TM1_DATA_PREFIX = "CD_TM1"; //$NON-NLS-1$
    private String APPDEF_DATA_PREFIX = "app.definition"; //$NON-NLS-1$

    final static String ADMIN_HOST = "localhost"; //$NON-NLS-1$

    /** The name of the server we will be deploying */
    private String _serverName;
    private String _serviceName;

    /** Directory where we should place the unzipped TM1 files */
    private File _tm1DataDirectory;
    /** The explicit directory we are expecting to create for the server */
    private File _tm1ServerDirectory;

    /** Did we find TM1 data in the package we are deploying */
    private boolean _containsTM1_data;

    /** For testing we may wish to have tm1 as an application instead of a service */
    protected static boolean _dbgInstallTM1AsService = true;

    private AppDefinition appDefinition = null;
    PMPSVCSession _pmpsvcSession = null;

    public NorbeviaDesktopDeployer( String serverName, String tm1DataDirectory, PMPSVCSession pmpsvcSession )
            throws IOException, ParseException, SchemaException
    {
    	_pmpsvcSession = pmpsvcSession;

        // do some initialization work
        // encode to UTF-8 just in case any one send double byte characters for
        // the serverName
        _serverName = serverName;
        encodeServiceName();

        // tm1DD will be the expected path of where we should install the Tm1
        // server
        // If none is provided, then we will use the default
        if ( tm1DataDirectory == null )
        {
            _tm1DataDirectory = new File( FPMConfig.getDesktopTM1DataPath() );
        }
        else
        {
            _tm1DataDirectory = new File( tm1DataDirectory );
        }
        if ( !_tm1DataDirectory.exists() )
        {
            // The result of mkdirs is not checked, so a failure shows up only later when files are
            // written.
            _tm1DataDirectory.mkdirs();
        }

        // The server folder name has its special and multi-byte characters encoded
        _tm1ServerDirectory = new File( _tm1DataDirectory, encodeTM1FolderName( _serverName ) );

        _containsTM1_data = false;
    }

    private static String encodeTM1FolderName( String serviceName )
    {
        // Each listed character becomes its hex code with no separator, e.g. "a.b" becomes "a2eb"
        // and "a:b" becomes "a3ab", so different names can map to the same folder.
        String folderName = encodeSpecialChars( serviceName, "*<>\"\\/.:|?;", null ); //$NON-NLS-1$
        // Multi-byte characters are then encoded by encodeString, and the result is used both here
        // and in isDesktopServer, so both must keep using this method to agree on the folder.
        if ( containsMB( folderName ) ) folderName = encodeString( folderName ); // encode the multi-byte characters
        return folderName;

    }

    /**
     * Encode the servicename. remove slashes. encode multi-byte characters
     */
    private void encodeServiceName()
    {
        _serviceName = _serverName;
        // Only backslashes are replaced; other special characters are kept in the service name.
        _serviceName = _serviceName.replace( "\\", "_" ); //$NON-NLS-1$ //$NON-NLS-2$

        if ( containsMB( _serviceName ) )
        {
            _serviceName = encodeString( _serviceName );
        }

    }

    /**
     * URL-encode the multi-byte characters of a string and strip the percent signs
     * 
     * @param stringToEncode
     */
    private static String encodeString( String stringToEncode )
    {
        StringBuffer sb = new StringBuffer();

        try
        {
            for ( int i = 0; i < stringToEncode.length(); i++ )
            {
                // Works per UTF-16 char, so each half of a surrogate pair is tested and encoded on
                // its own.
                String charValue = new String( new char[]
                { stringToEncode.charAt( i ) } );
                if ( containsMB( charValue ) )
                {
                    // Stripping the percent signs afterwards turns e.g. "é" (%C3%A9) into "C3A9".
                    charValue = URLEncoder.encode( charValue, "UTF-8" ); //$NON-NLS-1$
                }
                sb.append( charValue );
            }
        }
        catch ( UnsupportedEncodingException e )
        {
            // Ignore UnsupportedEncoding
        }

        // Remove the percent signs left by the URL encoding
        return sb.toString().replaceAll( "%", "" ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Basic character encoding
     * 
     * @param serviceName
     *            : name to encode
     * @param toEncode
     *            : list of special characters to encode
     * @param replaceWith
     *            : list of replacement characters (must be same length as
     *            toEncode), or null to use the hexadecimal character code.
     * @return the encoded name
     */
    private static String encodeSpecialChars( String serviceName, String toEncode, String replaceWith )
    {
        StringBuffer encodedFolderName = new StringBuffer( serviceName.length() );

        for ( int index = 0; index < serviceName.length(); index++ )
        {
            char c = serviceName.charAt( index );

            int toEncodeIndex = -1;
            if ( ( toEncodeIndex = toEncode.indexOf( c ) ) > -1 )
            {
                if ( replaceWith != null )
                {
                    // replaceWith must be at least as long as toEncode, or charAt throws for a
                    // later character.
                    encodedFolderName.append( replaceWith.charAt( toEncodeIndex ) );
                }
                else
                {
                    // Uses the bare hex value with no padding, e.g. '/' gives "2f".
                    encodedFolderName.append( Integer.toString( c, 16 ) );
                }
            }
            else
            {
                encodedFolderName.append( c );
            }
        }

        return encodedFolderName.toString();
    }

    public void stopExistingDesktopServer() throws IOException, TM1Exception
    {
        _perfLogger.logStart( "stopExistingDesktopServer" ); //$NON-NLS-1$

        // check in saved directory
        if ( _tm1ServerDirectory.exists() && _tm1ServerDirectory.isDirectory() )
        {
            // stop server if it is running
            Tm1ServerInfo tm1ServerInfo = new Tm1ServerInfo( ADMIN_HOST, _serverName, _tm1ServerDirectory
                    .getAbsolutePath() );
            tm1ServerInfo.setServiceName( _serviceName );
            // Credentials are expected as "user:password"; only the text after the last colon is
            // used.
            String creds = _pmpsvcSession.getCredentials();
            String pwd = getPasswordFromCredentials( creds );
            tm1ServerInfo.setAdminName( _pmpsvcSession.getUserId() );
            tm1ServerInfo.setAdminPassword( pwd );
            RemoteTm1Server remoteTm1Server = new RemoteTm1Server( tm1ServerInfo,
                    getInstallTM1AsService() ? RemoteTm1ServerType.BASIC_SERVICE : RemoteTm1ServerType.BASIC_APPLICATION );
            RemoteTm1ServerHandler remoteTm1ServerHandler = new RemoteTm1ServerHandler( (String) null, getInstallTM1AsService() );
            try
            {
                if ( getInstallTM1AsService() )
                {
                    remoteTm1ServerHandler.stopRemoteTm1ServerAsService( remoteTm1Server );
                    remoteTm1ServerHandler.removeRemoteTm1ServerService( remoteTm1Server );
                }
                else
                {
                    remoteTm1ServerHandler.stopRemoteTm1ServerAsApplication( remoteTm1Server );
                }
            }
            catch ( InterruptedException e )
            {
                // An interrupted stop is logged and not rethrown, so callers continue as if the
                // stop had completed.
                _logger.log( 3, e.getMessage(), e );
            }

        }

        _perfLogger.logEnd( "stopExistingDesktopServer" ); //$NON-NLS-1$
    }

    /**
     * Stop and delete the desktop server
     * 
     * @throws TM1Exception
     * @throws IOException
     */
    public void removeTheDesktopServer() throws IOException, TM1Exception
    {
        _perfLogger.logStart( "removeTheDesktopServer" ); //$NON-NLS-1$

        // check in saved directory
        if ( _tm1ServerDirectory.exists() && _tm1ServerDirectory.isDirectory() )
        {
            stopExistingDesktopServer();
            // Stopping first is required so the server no longer holds files in the directory
            // being deleted.
            RemoteTm1ServerHandler.deleteDirectory( _tm1ServerDirectory );
        }

        _perfLogger.logEnd( "removeTheDesktopServer" ); //$NON-NLS-1$
    }

    public void deployApplicationPackage( PMPSVCSession pmpsvcSession, final ZipInputStream inZipStream ) throws Exception
    {
        _perfLogger.logStart( "deployApplicationPackage" ); //$NON-NLS-1$

        final CountDownLatch stopDone = new CountDownLatch( 1 );
        RunnableTaskAdapter stopServerTask = new RunnableTaskAdapter()
        {
        	public void run() {
        		try
                {
                    // if we are overwriting something, then stop it and delete
                    // the files
                    stopExistingDesktopServer();
                    if ( _tm1ServerDirectory.isDirectory() )
                    {
                        RemoteTm1ServerHandler.deleteDirectory( _tm1ServerDirectory );
                        // Recreates the directory empty so the unzip has a target.
                        _tm1ServerDirectory.mkdir();
                    }
        		}
        		catch (Throwable t)
        		{
        			setThrowable(t);
        		}
        		finally
        		{
        			stopDone.countDown();
        		}
           }
        };
        
        RunnableTaskAdapter readEntriesTask = new RunnableTaskAdapter()
        {
        	public void run() {
        		try {
                    ZipEntry entry = null;
                    while ( ( entry = inZipStream.getNextEntry() ) != null )
                    {
                        if ( entry.getName().startsWith( TM1_DATA_PREFIX ) )
                        {
                            // the server folder must be cleared before model files go into it
                            stopDone.await();
                        }
                        readApplicationPart( entry, inZipStream );
                    }
                    inZipStream.close();
        		}
        		catch (Throwable t)
        		{
        			setThrowable(t);
        		}
        	}
        };
        
        if ( inZipStream == null )
        {
            throw new IllegalArgumentException();
        }

        /* Run the stop desktop process and extract the zip in parallel threads */
        ConcurrentTasks.executeInParallel(new RunnableTask[]{(RunnableTask) (Object) stopServerTask, (RunnableTask) (Object) readEntriesTask});
        
        // Only meaningful after both tasks have finished, because the read task sets the flag
        // while scanning entries; a failure recorded by either task via setThrowable is not
        // inspected here.
        if ( containsTM1_data() )
        {
            createTM1Server();
        }

        /*
         * Wait until the server is listed on the admin host
         */
        ensureTM1ServerHasStarted( pmpsvcSession );

        // Test hook: a static exception set through setThrowTestException is thrown only after the
        // whole deployment has completed, after its setThrowData method is invoked by reflection.
        if ( testThrowableClass != null )
        {
            Method testMethod = testThrowableClass.getClass().getMethod( "setThrowData" ); //$NON-NLS-1$
            testMethod.invoke( testThrowableClass );
            throw testThrowableClass;
        }
        _perfLogger.logEnd( "deployApplicationPackage" ); //$NON-NLS-1$
    }

    /**
     * Wait for the server and see if it really started
     * 
     * @param pmpsvcSession
     *            Send this in in case we need to throw a translated error
     * @throws PMPSVCException
     */
    private void ensureTM1ServerHasStarted( PMPSVCSession pmpsvcSession ) throws PMPSVCException
    {
        _perfLogger.logStart( "ensureTM1ServerHasStarted" ); //$NON-NLS-1$

        boolean bFound = false;
        try
        {
            long maxWaitTime = 300000L; // wait at most 5 minutes
            // Polls the admin host every 750 ms or more for up to five minutes.
            WaitTime waitTimer = new WaitTime( maxWaitTime, 750L, WaitTime.MODE.TOP_HEAVY );

            while ( bFound == false && waitTimer.hasRemainingWaitTime() )
            {
                String[] existingServers = PMPServiceUtil.listAdminHostServers( ADMIN_HOST );
                for ( String existingServerName : existingServers )
                {
                    // Server names are matched case-insensitively.
                    if ( existingServerName.equalsIgnoreCase( _serverName ) )
                    {
                        // found the server so we can finish waiting
                        bFound = true;
                        // Returning inside the try still runs the finally block, so the
                        // performance end is always logged.
                        return;
                    }
                }

                waitTimer.doNextWait();
            }
            // If we are here with an unbound server, then
            // we timed out and the creation failed
            if ( bFound == false )
            {
                throw new PMPSVCException( PlanningServiceExceptionCode.DEPLOY_SERVERSTARTFAILED, pmpsvcSession
                        .getProductLocale() );
            }
        }
        catch ( Exception ex )
        {
            // The timeout exception thrown above is also caught here and rewrapped with itself as
            // the cause.
            throw new PMPSVCException( PlanningServiceExceptionCode.DEPLOY_SERVERSTARTFAILED, pmpsvcSession
                    .getProductLocale(), ex );
        }
        finally
        {
            _perfLogger.logEnd( "ensureTM1ServerHasStarted" ); //$NON-NLS-1$
        }
    }

    /**
     * implant a new TM1 Server service
     * 
     * @throws Exception
     */
    private void createTM1Server() throws Exception
    {
        _perfLogger.logStart( "createTM1Server" ); //$NON-NLS-1$

        Tm1ServerInfo tm1ServerInfo = new Tm1ServerInfo( ADMIN_HOST, _serverName, _tm1ServerDirectory.getAbsolutePath() );
        tm1ServerInfo.setServiceName( _serviceName );
        
        // Identity has the form "<qualified host>:<server name>", the same form getApplication
        // assigns.
        String serverIdentity = FPMConfig.getQualifiedHostName( tm1ServerInfo.getAdminHost(), FPMConfig.getForceQualifiedPaths() ) +
                ":" + tm1ServerInfo.getServerName(); //$NON-NLS-1$
        PmtaProcessUtil.forceTIProcessReload( serverIdentity );
        
        if ( doesAppDefinitionContainDistributed() )
        {
            tm1ServerInfo.setRequiresDistributedOutputDir();
        }

        RemoteTm1Server remoteTm1Server = new RemoteTm1Server( tm1ServerInfo,
                getInstallTM1AsService() ? RemoteTm1ServerType.BASIC_SERVICE : RemoteTm1ServerType.BASIC_APPLICATION );
        RemoteTm1ServerHandler remoteTm1ServerHandler = new RemoteTm1ServerHandler( (String) null, getInstallTM1AsService() );

        if ( getInstallTM1AsService() )
        {
            // Install the tm1 server
            remoteTm1Server = remoteTm1ServerHandler.createRemoteTm1ServerAsService(remoteTm1Server, null, null);
        }
        else
        {
            // startup the instance of tm1
            remoteTm1Server = remoteTm1ServerHandler.createRemoteTm1ServerAsApplication( remoteTm1Server );
        }

        String cred = _pmpsvcSession.getCredentials();
        if ( FPMConfig.getSecurityMode().equals(SecurityMode.CAM) ) // CAM security preprocessing
        {
        	// Under CAM security the admin user is set with an empty password; otherwise the
        	// password comes from the session credentials.
        	remoteTm1ServerHandler.setAdminUser( _serverName, _pmpsvcSession.getUserId(), "" ); //$NON-NLS-1$
        } else 
        {
        String pwd = getPasswordFromCredentials( cred );
            remoteTm1ServerHandler.setAdminUser( _serverName, _pmpsvcSession.getUserId(), pwd );
        }
        if ( FPMConfig.getSecurityMode().equals(SecurityMode.CAM) )
        {
            // Security mode "5" is set for CAM, and the server is reconfigured afterwards because
            // the server has already been created with the earlier settings.
            tm1ServerInfo.setSecurityMode( "5" );  //$NON-NLS-1$
            tm1ServerInfo.setClientCAMURI( FPMConfig.getCAMGatewayURI() );
            for( String uri : FPMConfig.getCAMDispatcherURIs() ) {
                // Each dispatcher URI is passed in turn; this code does not show whether later
                // calls replace or add to earlier ones.
                tm1ServerInfo.setServerCAMURI( uri );
            }
            RemoteTm1Server remoteTm1ServerCAM = new RemoteTm1Server( tm1ServerInfo,
                    getInstallTM1AsService() ? RemoteTm1ServerType.BASIC_SERVICE : RemoteTm1ServerType.BASIC_APPLICATION );
            remoteTm1ServerHandler.reconfigureServer( remoteTm1ServerCAM );
        }
        // Registered with the configuration only after creation and any CAM reconfiguration
        // succeed.
        FPMConfig.addServer( tm1ServerInfo.getAdminHost(), tm1ServerInfo.getServerName() );
        _perfLogger.logEnd( "createTM1Server" ); //$NON-NLS-1$

    }
    
    // TM1 is installed as a service only on Windows; elsewhere it runs as an application
    public static boolean getInstallTM1AsService()
    {
    	String osName = System.getProperty("os.name").toLowerCase(); //$NON-NLS-1$
    	// Outside Windows the debug flag is ignored and the server always runs as an application.
    	if (!osName.contains("windows")) //$NON-NLS-1$
    	{
    		return false;
    	}
        return _dbgInstallTM1AsService;
    }

    private String getPasswordFromCredentials( String cred )
    {
        int iPassword = cred.lastIndexOf( ":" ); //$NON-NLS-1$
        // Without a colon the password is an empty string.
        if ( iPassword < 0 )
        {
            // if we don't find a colon in the credentials,
            // then I guess we are just out of luck
            return ""; //$NON-NLS-1$
        }
        return cred.substring( iPassword + 1 );
    }

    public AppDefinition getApplication()
    {
        // The server name is only set when the package held TM1 data; otherwise the definition is
        // returned unchanged, possibly null.
        if ( appDefinition != null && containsTM1_data() )
        {
            appDefinition.setServerName( FPMConfig.getQualifiedHostName( ADMIN_HOST, FPMConfig.getForceQualifiedPaths() ) + ":" + _serverName ); //$NON-NLS-1$
        }
        return appDefinition;
    }

    private void readApplicationPart( ZipEntry entry, ZipInputStream inZipStream ) throws ParseException, SchemaException,
            IOException
    {
        // Prefix checks are independent, so an entry whose name matched both prefixes would be
        // handled by both readers.
        if ( entry.getName().startsWith( TM1_DATA_PREFIX ) )
        {
            _containsTM1_data = true;
            deployTM1DataFiles( inZipStream );
        }
        if ( entry.getName().startsWith( APPDEF_DATA_PREFIX ) )
        {
            readAppDefEntry( entry, inZipStream );
        }
    }

    /**
     * Read the entries for the model files It is expected these files will come
     * in a single zip inside the application zip
     * 
     * @param inZipStream
     * @throws IOException
     */
    private void deployTM1DataFiles( ZipInputStream inZipStream ) throws IOException
    {
        // Wraps the outer stream without closing it, so the outer entry iteration can continue
        // after the nested zip has been read.
        ZipInputStream tm1FilesStream = new ZipInputStream( inZipStream );
        RemoteTm1ServerHandler.Unzip( _tm1ServerDirectory, tm1FilesStream );
        File cfgFile = new File( _tm1ServerDirectory, "tm1s.cfg" ); //$NON-NLS-1$
        // Any tm1s.cfg shipped in the package is discarded before the server is created.
        if ( cfgFile.exists() )
            cfgFile.delete();
    }

    /**
     * Did we find any TM1 data in the package that we opened
     * 
     * @return true if we found some
     */
    public boolean containsTM1_data()
    {
        return _containsTM1_data;
    }

    private void readAppDefEntry( ZipEntry entry, ZipInputStream inZipStream ) throws IOException, ParseException,
            SchemaException
    {
        byte buffer[] = new byte[4096];
        ByteArray bytes = new ByteArray();
        int size = 0;

        // Reads only the current zip entry; read returns -1 at its end, which ends the loop.
        while ( ( size = inZipStream.read( buffer ) ) > 0 )
        {
            bytes.write( buffer, 0, size );
        }
        bytes.close();
        buffer = bytes.toByteArray();
        // The last app.definition entry in the package replaces any earlier one.
        appDefinition = new AppDefinition( new String( buffer, "UTF-8" ) ); //$NON-NLS-1$
    }

    /**
     * If the app def contains a distributedClient, then we will need to
     * distributed output
     * 
     * @return whether or not the application contains the distributed client
     */
    private boolean doesAppDefinitionContainDistributed()
    {
        if ( appDefinition == null ) return false;

        ClientInformation distClient = appDefinition.getClients().getClient( "distributedClient" ); //$NON-NLS-1$
        if ( distClient != null ) return true;

        return false;
    }

    /**
     * check if a string value contains MultiByte
     * 
     * @param value
     * @return true if the UTF-8 form of the value is longer than its code point count
     */
    private static boolean containsMB( String value )
    {
        byte[] utf8bytes = null;
        try
        {
            // The exception branch is empty because UTF-8 is always supported, so utf8bytes is
            // never null here.
            utf8bytes = value.getBytes( "UTF-8" ); // $NON-NLS-1$
        }
        catch ( UnsupportedEncodingException e )
        {
        }
        int chars = value.codePointCount( 0, value.length() );

        // Pure ASCII gives equal counts; any character above U+007F takes two or more UTF-8 bytes,
        // e.g. "é" is 2 bytes for 1 code point.
        return ( utf8bytes.length > chars ) ? true : false;
    }

    // ----------------------------------TESTING CODE--------------------------------

    /**
     * For functional testing we don't want to represent working as a service
     * 
     * @param dbgInstallTM1AsService
     */
    public static void setDebugInstallTM1AsService( boolean dbgInstallTM1AsService )
    {
        _dbgInstallTM1AsService = dbgInstallTM1AsService;
    }

    public void setDesktopReadOnlyRules( IApplication iApplication )
    {
        if ( appDefinition != null && appDefinition.getApplicationPreferences().getPublishReadOnly() )
        {
            IModelSecurity modelSecurity = iApplication.getWorkspace().getModelSecurity();

            ICubeEdit cubeCube = (ICubeEdit) modelSecurity.getCubeSecurity();
            // The same rule string is applied to both the cube and dimension security cubes, then
            // refreshed so it takes effect.
            cubeCube.setRules( CUBE_RULE_S_READ );
            ICubeEdit dimensionCube = (ICubeEdit) modelSecurity.getDimensionSecurity();
            dimensionCube.setRules( CUBE_RULE_S_READ );
            modelSecurity.refresh();

        }
    }


    public static boolean isDesktopServer( String strServer )
    {
        String strAdminHost = FPMConfig.qualifyServerName( strServer );
        // Only servers on the local qualified host can be desktop servers; the name after the last
        // colon is then mapped to its folder.
        if ( strAdminHost.startsWith( FPMConfig.getQualifiedHostName( FPMConfig.getLocalHostName(), true ) ) )
        {
            // get the server name
            int idxSep = strServer.lastIndexOf( ":" ); //$NON-NLS-1$
            if ( idxSep >= 0 )
            {
                String serverName = strServer.substring( idxSep + 1 );

                File tm1DataDirectory = new File( FPMConfig.getDesktopTM1DataPath() );
                File tm1ServerDirectory = new File( tm1DataDirectory, encodeTM1FolderName( serverName ) );

                // A server counts as a desktop server only if its encoded folder exists under the
                // default desktop data path, not under any custom directory given to the
                // constructor.
                return tm1ServerDirectory.exists();
            }
        }

        return false;
    }

    public static boolean isTM1ServerNameValid( String serverName )
    {
        // Perform regex check
        Pattern p = Pattern.compile( "[\"/:]" ); //$NON-NLS-1$
        Matcher m = p.matcher( serverName );

        if ( m.find() ) return false;
        return true;
    }

    public String getTM1ServerName()
    {
        return _serverName;
    }

    public String getServiceName()
    {
        return _serviceName;
    }

    private static Exception testThrowableClass = null;

    public static void setThrowTestException( Exception thClass )
    {
        testThrowableClass = thClass;
    }
}

/*
 * Registers a data source named MyDataSetsRepository, with one connection and one signon, in a
 * content manager reached through an Axis SOAP stub. main takes settings from CommandLineParser
 * through parse and builds a DB2 JDBC connection string from the port. It then calls connect,
 * quickLogon, createDataSource and createsignon in that order. cliParser, set by parse, and
 * cmService, set by connect, are shared by the later steps, so parse must run before connect or
 * any getter, and connect must run before the service calls.
 */
package com.ibm.norbevia.lobdata;

import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.AnyURIArrayProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.DataSource;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.DataSourceSignon;
import com.norbevia.developer.schemas.bibus._3.HdrSession;
import com.norbevia.developer.schemas.bibus._3.Nil;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;

import java.io.IOException;
import java.net.URL;

import org.apache.axis.client.Stub;

public class MyDataSetsDataSource {

	private ContentManagerService_PortType cmService;
	/**
	 * Names the data source, its connection and the signon, and appears inside the search paths
	 * built for them.
	 */
	private final static String DATA_SOURCE_NAME = "MyDataSetsRepository";
	private CommandLineParser cliParser;


    public void connect() throws Exception {
    	
         String endPoint = cliParser.getURI();
         try { 
        	  ContentManagerService_ServiceLocator cmServiceLocator = new ContentManagerService_ServiceLocator();
        
        	  cmService = cmServiceLocator.getcontentManagerService(new URL(endPoint));
        	  System.out.println("Connected to Dispatcher at: " + endPoint);
         }
         catch(Exception e){
        	System.out.println("Failed to connect to Dispatcher.");
        	// Any failure, including a malformed URI rejected by new URL, ends the process with
        	// status 1 instead of reaching the caller.
        	System.exit(1);
         }
     }

	public void quickLogon() {
		// Perform a quickLogon as the anonymous user
		try {
			CAM cam = new CAM();
			cam.setAction("logon");

			HdrSession header = new HdrSession();
			BiBusHeader bibus = new BiBusHeader();
			bibus.setCAM(cam);
			bibus.setHdrSession(header);

			((Stub) cmService).setHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader", bibus);
		}
		catch(Exception e){
			System.out.println("Failed to log on as Anonymous user.");
        }

	}

	public void createDataSource(String dataSourceConnectionString) throws Exception {
		// Create a new norbevia data source
		DataSource dataSource = new DataSource();
		// The same TokenProp names both the data source and its connection, so both end up called
		// MyDataSetsRepository.
		TokenProp tp = new TokenProp();
		tp.setValue(DATA_SOURCE_NAME);
		dataSource.setDefaultName(tp);
		AnyURIArrayProp capabilities = new AnyURIArrayProp();
		capabilities.setValue(new String[] {
						"http://developer.norbevia.com/ceba/constants/dataSourceCapabilityEnum#reporting",
						"http://developer.norbevia.com/ceba/constants/dataSourceCapabilityEnum#lobData" });
		dataSource.setCapabilities(capabilities);

		// Add a datasource connection using the given connection string
		DataSourceConnection dataSourceConnection = new DataSourceConnection();
		dataSourceConnection.setDefaultName(tp);

		StringProp s = new StringProp();
		s.setValue(dataSourceConnectionString);
		dataSourceConnection.setConnectionString(s);

		AddOptions addOptions = new AddOptions();
		// replace lets a rerun overwrite objects of the same name rather than fail on duplicates.
		addOptions.setUpdateAction(UpdateActionEnum.replace);
		// The data source is added under the root CAMID(":") first, because the second add
		// addresses it by name as the parent of the connection.
		cmService.add(new SearchPathSingleObject("CAMID(\":\")"),
				new BaseClass[] { dataSource }, addOptions);

		cmService.add(
				new SearchPathSingleObject("CAMID(\":\")/dataSource[@name='"
						+ DATA_SOURCE_NAME + "']"),
				new BaseClass[] { dataSourceConnection }, addOptions);

	}

	public void createsignon() throws Exception {
		// Create a new signon for the data source connection
		String dsConnection = "CAMID(\":\")/dataSource[@name='"
				+ DATA_SOURCE_NAME + "']" + "/dataSourceConnection[@name='"
				+ DATA_SOURCE_NAME + "']";
		PropEnum[] props = new PropEnum[] { PropEnum.defaultName,
				PropEnum.user, PropEnum.credentials, PropEnum.searchPath,
				PropEnum.version, PropEnum.consumers };

		DataSourceSignon newdsSignon = new DataSourceSignon();

		BaseClassArrayProp cons = new BaseClassArrayProp();
		BaseClass oConsumers[] = new BaseClass[1];

		Nil c1 = new Nil();
		StringProp sp = new StringProp();
		// Makes the signon usable by the Everyone group.
		sp.setValue("CAMID(\"::Everyone\")");
		c1.setSearchPath(sp);
		oConsumers[0] = c1;
		cons.setValue(oConsumers);

		newdsSignon.setConsumers(cons);

		AnyTypeProp credentials = new AnyTypeProp();
		// Example: user name a&b becomes <username>a&amp;b</username>, so such values cannot break
		// the credential XML.
		String credString = "<credential>" + "<username>" + escapeXml(getDbusername())
				+ "</username>" + "<password>" + escapeXml(getDbpassword())
				+ "</password>" + "</credential>";

		credentials.setValue(credString);
		newdsSignon.setCredentials(credentials);
		TokenProp tp = new TokenProp();
		tp.setValue(DATA_SOURCE_NAME);
		newdsSignon.setDefaultName(tp);

		// Add this new signon into the data source
		SearchPathMultipleObject dsConnSearchPobj = new SearchPathMultipleObject();
		dsConnSearchPobj.set_value(dsConnection);

		// The connection is queried so it can be set as the signon's parent, and the signon is
		// added at the search path of the first match. An empty result makes bc[0] throw, which
		// main reports before exiting with status 1.
		BaseClass[] bc = cmService.query(dsConnSearchPobj, props, new Sort[0],
				new QueryOptions());
		BaseClassArrayProp bcap = new BaseClassArrayProp();
		bcap.setValue(bc);
		newdsSignon.setParent(bcap);

		AddOptions ao = new AddOptions();
		ao.setUpdateAction(UpdateActionEnum.replace);

		SearchPathSingleObject newObject = new SearchPathSingleObject();
		newObject.set_value(bc[0].getSearchPath().getValue());
		cmService.add(newObject,
				new BaseClass[] { newdsSignon },
				ao);

	}

	// Escapes XML special characters so values can be embedded in the credential document
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// & has to be replaced first. Otherwise the & in entities added by the later replaces
		// would be escaped again, so "<" would become "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	
    public static void main(String[] args) {

		MyDataSetsDataSource dscreate = new MyDataSetsDataSource();
		
	    // Any exception from flag parsing or from reading the config file ends here, prints usage
	    // and exits with status 1.
	    try {
	    	// parse the input parameters
	    	dscreate.parse(args);

	    }
	    catch(Exception ex) {
	    	System.out.println("error: "+ ex.getMessage());
	    	System.out.println("Please provide either the Path to a configuration file or the Dispatcher portnumber, DB username and password in order to proceed.");
		 	System.out.println("Usage: -f filename | -uri <disp internal uri> -port <db2 port#> -u db2username -p password");
			System.exit(1);
	    }

    	String dataSourceConnectionString =
				"^User ID:" + "^" + "?Password:" + ";LOCAL;JDBC;URL=jdbc:db2://localhost:"+ dscreate.getDbPort() + "/NorbeviaDS" +
					";DRIVER_NAME=com.ibm.db2.jcc.DB2Driver";
    	System.out.println("dataSourceConnectionString="+dataSourceConnectionString);

        try {
        	
	        dscreate.connect();
	        dscreate.quickLogon();
	        dscreate.createDataSource(dataSourceConnectionString);
	        dscreate.createsignon();
	        
	        System.out.println("Successfully created the data source for My Data Sets repository.");

        } catch (Exception ex) {
            System.out.println("Encountered an error: ");
            ex.printStackTrace();
			System.exit(1);

        }

    }

	public void parse(String[] args) throws IOException {
		// The parser is created on first use, so a repeated parse call reuses it and overwrites
		// values given again.
		if (cliParser == null) {
			cliParser = new CommandLineParser();
		}		
		cliParser.parse(args);
		
		// readConfiguration runs only for a non-empty -f path, which is exactly when
		// CommandLineParser.parse skipped its own checks.
		if ((cliParser.getCfgFilePath()!= null)&&(!cliParser.getCfgFilePath().isEmpty())){
		     cliParser.readConfiguration();
		}		       
		
	}
	
	  /**
	   * These getters read from cliParser and so require parse to have run.
	   */
	  public String getDbPort() {
		    return cliParser.getDBPort();
		  }

	  public String getDbusername() {
		    return cliParser.getDBUserName();
		  }

	  public String getDbpassword() {
		    return cliParser.getDBPassword();
		  }



}

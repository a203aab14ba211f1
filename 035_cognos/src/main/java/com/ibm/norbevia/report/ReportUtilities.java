/*
 * Static helpers for reports in the content store. They find a report through CMService queries by
 * store id, by package and name, or by scanning all reports for a matching name, and wrap the
 * first hit in a BaseClassWrapper. Other helpers read the screen tip, description and store id
 * from that wrapper, write the tip and description back, and fetch the spec XML through
 * EditReportSpec. A report that is not found usually raises EmptyResultsException, which callers
 * such as ReportSpec report as not found. Other failures raise RuntimeException or
 * RemoteException.
 */
package com.ibm.norbevia.report;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.GuidProp;
import com.norbevia.developer.schemas.bibus._3.MultilingualString;
import com.norbevia.developer.schemas.bibus._3.MultilingualStringProp;
import com.norbevia.developer.schemas.bibus._3.OrderEnum;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.UpdateOptions;
import com.ibm.norbevia.messages.properties.Messages;
import com.ibm.norbevia.sdk.BaseClassWrapper;
import com.ibm.norbevia.sdk.CRNConnect;
import com.ibm.norbevia.sdk.report.EditReportSpec;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.rpc.ServiceException;

public class ReportUtilities {
	public static final String COPYRIGHT = "Copyright Example Vendor 2010,2011.";
	private static Logger logger =	Logger.getLogger(ReportUtilities.class.getName());

	/**
	 * Return the report specification, looked up by store id or else by package and report name
	 * @param connection
	 * @param storeId 
	 * @param packageName
	 * @param reportName
	 * @return
	 * @throws RemoteException 
	 */
	public static String getReportByStoreIdOrName(CRNConnect connection, String storeId, 
			String packageName, String reportName) throws RemoteException {
		
		// The named lookup runs only when the id lookup throws a RuntimeException, which happens
		// for a quote in the id or an empty result. A RemoteException from the id query is
		// rethrown as it is, with no fallback.
		BaseClassWrapper bcw = null;
		
		// find the report, first try to get report by store id then by name
		try {
			bcw = getReportWrapperById(connection, storeId);
		} catch (RuntimeException e) {			
			logger.info("Report with id: "+storeId+" not found on server, do a named lookup instead.");
			bcw = getReportFullyQualified(connection, packageName, reportName);		
		}
		
		return getReportContentsAsXML(connection, bcw);	
	}
	
	/**
	 * The requested properties include screenTip, description and storeID, which getScreenTip,
	 * getDescription and getStoreId read later. Results are sorted by defaultName in ascending
	 * order, and the first one is wrapped.
	 */
	public static BaseClassWrapper getReportWrapperById(CRNConnect connection, String storeId) throws RemoteException {
		BaseClassWrapper reportWrapper = null;
		BaseClass[] listOfReports = new BaseClass[0];

		PropEnum[] properties = new PropEnum[] {PropEnum.searchPath,
				PropEnum.defaultName, PropEnum.parent,
				PropEnum.storeID, PropEnum.screenTip, PropEnum.description};

		Sort[] reportSort = new Sort[] { new Sort() };
		reportSort[0].setOrder(OrderEnum.ascending);
		reportSort[0].setPropName(PropEnum.defaultName);

		// The id is placed inside a single-quoted storeID(...) literal, so a single quote in it is
		// refused before any query is sent.
		if (containsQuote(storeId, '\''))
			throw new RuntimeException("Error retrieving data from server.");

		SearchPathMultipleObject reportSPMO = new SearchPathMultipleObject("storeID('"+storeId+"')");

		try {
			listOfReports = connection.getCMService().query(reportSPMO, properties, reportSort, new QueryOptions());
		} catch (RemoteException e) {	
			logger.log(Level.SEVERE, "Exception retrieving report: "+storeId+" from server", e);
			throw e;
		}

		if(listOfReports == null || listOfReports.length == 0) 
			throw new RuntimeException("Error retrieving data from server.");
			
		reportWrapper = new BaseClassWrapper(listOfReports[0]);
		
		return reportWrapper;
	}
	
	
	/**
	 * Return one BaseClassWrapper object based on report name
	 * @param connection
	 * @param reportName
	 * @return
	 */
	public static BaseClassWrapper getReportWrapperByName(CRNConnect connection, String reportName) {

		// Scans every report returned by getListOfReports and returns the first, in ascending name
		// order, whose defaultName equals reportName exactly, case included. Throws
		// EmptyResultsException when none matches.
		BaseClassWrapper[] listOfReports = getListOfReports(connection, reportName);

		for (BaseClassWrapper report : listOfReports) {
			String reportBaseClassDefaultName = report.getBaseClassObject()
					.getDefaultName().getValue();
			String reportSearchPath = report.getBaseClassObject()
					.getSearchPath().getValue();

			logger.info("Parsing reports: " + reportBaseClassDefaultName
					+ " with path: " + reportSearchPath);

			if (reportBaseClassDefaultName.equals(reportName)) {
				logger
						.info("Match for report name: "
								+ reportName + ", report's on the server.");
				return report;
			}
		}		
		
		throw new EmptyResultsException("Report " + reportName + " not found");		
	}

	/**
	 * Delegates to EditReportSpec, which fetches the specification text for the wrapped object.
	 */
	public static String getReportContentsAsXML(CRNConnect connection,
			BaseClassWrapper reportWrapper) throws RemoteException {
		String reportName = reportWrapper.getBaseClassObject().getDefaultName().getValue();
		EditReportSpec erp = new EditReportSpec();
		String reportSpec = erp.getReportSpec(connection, reportWrapper);
		return reportSpec;
	}

	public static String getReportSpecificationByName(CRNConnect connection,
			String reportName) throws MalformedURLException, ServiceException,
			RemoteException {
		
		BaseClassWrapper bcw = getReportWrapperByName(connection, reportName);
		
		logger.info("Loading Report Spec: " + reportName);		
		EditReportSpec erp = new EditReportSpec();
		
		return erp.getReportSpec(connection, bcw);
	}
	
	/**
	 * The wrapped object must be a Report, or the cast fails. The plain default screen tip wins.
	 * Otherwise the first entry of the multilingual array is used, and "" is returned when neither
	 * is set.
	 */
	public static String getScreenTip(BaseClassWrapper bcw) {
		String tip = "";
		Report report = (Report) bcw.getBaseClassObject();
		StringProp sp = report.getDefaultScreenTip();
		MultilingualStringProp msp = report.getScreenTip();
		if(sp != null && sp.getValue() != null)
			tip = sp.getValue();		
		else if(msp != null && msp.getValue() != null) {
			tip = msp.getValue()[0].getValue();
		}			
		
		return tip;
	}
	
	/**
	 * Follows the same precedence as getScreenTip, applied to the description properties.
	 */
	public static String getDescription(BaseClassWrapper bcw) {
		String description = "";
		Report report = (Report) bcw.getBaseClassObject();
		StringProp sp = report.getDefaultDescription();
		MultilingualStringProp msp = report.getDescription();
		if(sp != null && sp.getValue() != null)
			description = sp.getValue();		
		else if(msp != null && msp.getValue() != null) {
			description = msp.getValue()[0].getValue();
		}			
		
		return description;
	}

	/**
	 * A null argument leaves that property unchanged, and when both are null no server call is
	 * made. Each non-null value replaces the whole multilingual property with a single "en" entry
	 * before the report is sent back through update.
	 */
	public static void setScreenTipAndDescription(CRNConnect connection, BaseClassWrapper wrapperBaseClass, String tip, String description) 
		throws RemoteException {
		
		if(tip == null && description == null)
			return;
		
		BaseClass baseClass = wrapperBaseClass.getBaseClassObject();
		Report report = (Report) baseClass;
		
		if(tip != null)	{
			MultilingualString ms = new MultilingualString("en", tip);
			MultilingualString[] array = new MultilingualString[] {ms};			
			MultilingualStringProp msp = new MultilingualStringProp();
			msp.setValue(array);
			report.setScreenTip(msp);
		}

		if(description != null) {
			MultilingualString ms = new MultilingualString("en", description);
			MultilingualString[] array = new MultilingualString[] {ms};			
			MultilingualStringProp msp = new MultilingualStringProp();
			msp.setValue(array);
			report.setDescription(msp);
		}
			
		BaseClass[] outArray = new BaseClass[] { report };
		
		connection.getCMService().update(outArray, new UpdateOptions());
	}
	
	/**
	 * Returns "" when the report carries no storeID property. Otherwise it returns the GUID value
	 * as text.
	 */
	public static String getStoreId(BaseClassWrapper bcw) {
		String storeId = "";
		Report report = (Report) bcw.getBaseClassObject();
		GuidProp gp = report.getStoreID();
		
		if(gp != null)
			storeId = gp.getValue().toString();
		
		return storeId;
	}

	/**
	 * Return one BaseClassWrapper object based on package and report name
	 * @param connection
	 * @param packageName
	 * @param reportName
	 * @return
	 */
	public static BaseClassWrapper getReportFullyQualified(CRNConnect connection,String packageName, String reportName) {
		// Fails early when the connection has no CMService. It returns the first report found at
		// the exact package and report path.
		BaseClassWrapper reportWrapper = null;
		BaseClass[] listOfReports = new BaseClass[0];

		int tempCounter = 0;
		int numberOfNullReports = 0;

		if (connection.getCMService() == null) {
			throw new RuntimeException(Messages.getMessage("INVALID_PARAMETERS"));
		}		
		PropEnum[] reportProperties = new PropEnum[] {PropEnum.searchPath,
				PropEnum.defaultName, PropEnum.parent, PropEnum.screenTip,
				PropEnum.description, PropEnum.storeID,
				PropEnum.packageBase, PropEnum.metadataModelPackage };

		Sort[] reportSort = new Sort[] { new Sort() };
		reportSort[0].setOrder(OrderEnum.ascending);
		reportSort[0].setPropName(PropEnum.defaultName);

		// Both names go inside double-quoted literals in the search path, so a double quote in
		// either is refused. The refusal uses EmptyResultsException, so callers treat it as not
		// found.
		if (containsQuote(packageName, '"') || containsQuote(reportName, '"')) {
			throw new EmptyResultsException(Messages.getMessage("ERROR_RETRIEVING_REPORT"));
		}

		// Example: package "Sales" and report "Q1" give /content/package[@name =
		// "Sales"]/report[@name="Q1"].
		String path = "/content/package[@name = \"" + packageName + "\"]/report[@name=\"" + reportName + "\"]";
		SearchPathMultipleObject reportSPMO = new SearchPathMultipleObject(path);
		
		try {
			listOfReports = connection.getCMService().query(reportSPMO,
					reportProperties, reportSort, new QueryOptions());

		} catch (RemoteException e) {
			// The remote message and the search path are kept in the RuntimeException text for
			// diagnosis.
			throw new RuntimeException(Messages
							.getMessage("REMOTE_EXCEPTION") + ", message is: " + e.getMessage() + 
							", for xPath: "+path, e);
		}

		BaseClassWrapper[] listOfReportsReturned = new BaseClassWrapper[listOfReports.length];
		if (listOfReports != null && listOfReports.length > 0) {
			reportWrapper = new BaseClassWrapper(listOfReports[0]);
		} else { // If not found
			throw new EmptyResultsException(Messages.getMessage("ERROR_RETRIEVING_REPORT") + " for path: " + path);
		}
		
		return reportWrapper;
	}

	private static BaseClassWrapper[] getListOfReports(CRNConnect connection, String reportName) {
		
		BaseClassWrapper reportWrapper = null;
		BaseClass[] listOfReports = new BaseClass[0];

		int tempCounter = 0;
		int numberOfNullReports = 0;

		if (connection.getCMService() == null) {
			throw new RuntimeException(Messages.getMessage("INVALID_PARAMETERS"));
		}		
		PropEnum[] reportProperties = new PropEnum[] {PropEnum.searchPath,
				PropEnum.defaultName, PropEnum.parent, PropEnum.screenTip,
				PropEnum.description, PropEnum.storeID,
				PropEnum.packageBase, PropEnum.metadataModelPackage };

		Sort[] reportSort = new Sort[] { new Sort() };
		reportSort[0].setOrder(OrderEnum.ascending);
		reportSort[0].setPropName(PropEnum.defaultName);

		// "//" matches reports at any depth under /content, not only those directly inside a
		// package.
		SearchPathMultipleObject reportSPMO = new SearchPathMultipleObject("/content//report");
		
		try {
			listOfReports = connection.getCMService().query(reportSPMO,
					reportProperties, reportSort, new QueryOptions());

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, "Error retrieving list of reports from server", e);
			// The cause is logged here, and only the localized message travels in the thrown
			// exception.
			throw new RuntimeException(Messages
					.getMessage("REMOTE_EXCEPTION"));
		}

		BaseClassWrapper[] listOfReportsReturned = new BaseClassWrapper[listOfReports.length];
		if (listOfReports != null && listOfReports.length > 0) {
			for (int i = 0; i < listOfReports.length; i++) {
				// Every result is wrapped, keeping the server's ascending name order.
				listOfReportsReturned[tempCounter++] = new BaseClassWrapper(listOfReports[i]);
			}
		}
		
		return listOfReportsReturned;
	}
	
	/**
	 * Simple string parsing, removes the namespace on the tag <report xmlns="">
	 * @param spec
	 * @return String
	 */
	public static String removeNamespace(String spec) {
		// Example: "<report xmlns=\"abc\">" has xmlns at index 8, and the search from 16 finds the
		// closing quote at 18, leaving "<report >". Only the first xmlns is removed, and the text
		// is returned unchanged when either index is missing.
		int namespaceIndex = spec.indexOf("xmlns");
		int endOfNamespaceIndex = spec.indexOf("\"", namespaceIndex + 8);
		
		if(namespaceIndex > -1 && endOfNamespaceIndex > -1) {
			spec = spec.substring(0,namespaceIndex) + spec.substring(endOfNamespaceIndex+1);
		}

		return spec;
	}

	/**
	 * A null value counts as containing no quote.
	 */
	private static boolean containsQuote(String value, char quote) {
		return value != null && value.indexOf(quote) > -1;
	}

	/**
	 * 
	 * The get Reports is called and returns a view of all reports on the
	 * server and their respective packages.
	 * 
	 * @return String
	 * @throws ServiceException
	 * @throws MalformedURLException
	 * 
	 */
	public static String getReports(CRNConnect connection, String filter)
			throws MalformedURLException, ServiceException {
		// Returns the text that ViewPackagesAndReports.viewAll builds for the connection, and logs
		// it.
		logger.info("Report.getReports() invoked");

		String result = null;

		ViewPackagesAndReports viewStuff = new ViewPackagesAndReports();
		result = viewStuff.viewAll(connection);

		logger.info("Report Query returns: " + result);
		return result;
	}
	
}

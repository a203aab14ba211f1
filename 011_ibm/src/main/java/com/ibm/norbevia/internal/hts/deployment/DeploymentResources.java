/*
 * Holds the shared collaborators of a deployment run: strategy and fixup factories, the
 * persistence unit with its lazily built JPA helper and DAO factory, the ID strategy, CAM
 * credentials and a cached BiBus session header. Callers inject collaborators through the setters,
 * and setting the persistence unit can replace the ID strategy. The two logon methods share the
 * cached header: the first call logs on (with credentials if a username is set, otherwise
 * anonymously) and stores it, and later calls return it with its CAM action cleared. close() logs
 * the header off and closes the persistence helper.
 */
package com.ibm.norbevia.internal.hts.deployment;

import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.FormFieldVar;
import com.norbevia.developer.schemas.bibus._3.FormatEnum;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.hts.deployment.exports.TableTreeNodeFactory;
import com.ibm.norbevia.internal.hts.deployment.exports.fetch.ExportFetchStrategyFactory;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.FixupStrategyFactory;
import com.ibm.norbevia.internal.hts.deployment.id.AnnotationIdStrategy;
import com.ibm.norbevia.internal.hts.deployment.id.DefaultIdStrategy;
import com.ibm.norbevia.internal.hts.deployment.id.IdStrategy;
import com.ibm.norbevia.internal.hts.deployment.imports.conflicts.ConflictResolverFactory;
import com.ibm.norbevia.internal.hts.deployment.imports.fixup.DeploymentSearchpathTranslations;
import com.ibm.norbevia.internal.hts.deployment.imports.fixup.FixupImportDelegateFactory;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.JPAPersistenceUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.schema.SchemaVersionChangeFactory;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.net.URL;
import java.util.Vector;

public class DeploymentResources
{	
    private DAOFactory annotationDaoFactory;
    
	private DeploymentSearchpathTranslations searchPathTranslations;
	
    private TableTreeNodeFactory tableTreeNodeFactory;
    private MetaDataSchemaTranslator metaDataSchemaTranslator;
    private FixupStrategyFactory fixupStrategyFactory;
    private ExportFetchStrategyFactory exportFetchStrategyFactory;
    private FixupImportDelegateFactory fixupImportDelegatefactory; 
    private ConflictResolverFactory conflictResolverFactory;  
    
	private PersistenceUnit persistenceUnit;
    /**
     * Cached session header, null until one of the logon methods builds it; both logon methods and
     * logoff() read and write this one field.
     */
    private JobBiBusHeaders loggedInHeader;
    /**
     * Default strategy; setPersistenceUnit replaces it when the unit is ANNOTATIONS.
     */
    private IdStrategy idStrategy = new DefaultIdStrategy();
    /**
     * Created on first getPersistenceUtil call and closed by close().
     */
    private JPAPersistenceUtil persistenceUtil;
    private SchemaVersionChangeFactory schemaChangefactory;
    
    /**
     * A non-null username makes the logon methods send a credential document; all three values are
     * XML-escaped before use.
     */
    private String camUsername;
    private String camPassword;
    private String camNamespace;
  
    public TableTreeNodeFactory getTableTreeNodeFactory() {
		return tableTreeNodeFactory;
	}
	public void setTableTreeNodeFactory(
			TableTreeNodeFactory tableTreeNodeFactory) {
		this.tableTreeNodeFactory = tableTreeNodeFactory;
	}
	public FixupImportDelegateFactory getFixupImportDelegateFactory() {
		return fixupImportDelegatefactory;
	}
	public void setFixupImportDelegateFactory(
			FixupImportDelegateFactory fixupDelegateFactory) {
		this.fixupImportDelegatefactory = fixupDelegateFactory;
	}
	public FixupStrategyFactory getFixupStrategyFactory() {
		return fixupStrategyFactory;
	}
	public void setFixupStrategyFactory(FixupStrategyFactory fixupStrategyFactory) {
		this.fixupStrategyFactory = fixupStrategyFactory;
	}
	public ExportFetchStrategyFactory getExportFetchStrategyFactory() {
		return exportFetchStrategyFactory;
	}
	public void setExportFetchStrategyFactory(
			ExportFetchStrategyFactory exportFetchStrategyFactory) {
		this.exportFetchStrategyFactory = exportFetchStrategyFactory;
	}
	public PersistenceUnit getPersistenceUnit()
	{
		return persistenceUnit;
	}
	/**
	 * The argument must be non-null, since equals is called on it. Any ANNOTATIONS unit overwrites
	 * the current ID strategy, so a custom strategy set earlier is lost; setting a different unit
	 * later does not restore the default.
	 */
	public void setPersistenceUnit(PersistenceUnit persistenceUnit)
	{
		this.persistenceUnit = persistenceUnit;
		//Annotations define IDs
		if (persistenceUnit.equals(PersistenceUnit.ANNOTATIONS))
		{
			this.setIdStrategy(new AnnotationIdStrategy(this));
		}

	}
	public String getCamUsername()
	{
		return camUsername;
	}
	public void setCamUsername(String camUsername)
	{
		this.camUsername = camUsername;
	}
	public String getCamPassword()
	{
		return camPassword;
	}
	public void setCamPassword(String camPassword)
	{
		this.camPassword = camPassword;
	}
	public MetaDataSchemaTranslator getMetaDataSchemaTranslator()
	{
		return metaDataSchemaTranslator;
	}
	public void setMetaDataSchemaTranslator(
			MetaDataSchemaTranslator metaDataSchemaTranslator) {
		this.metaDataSchemaTranslator = metaDataSchemaTranslator;
	}
    public String getCamNamespace() {
		return camNamespace;
	}
	public void setCamNamespace(String setCamNamespace) {
		this.camNamespace = setCamNamespace;
	}
	public SchemaVersionChangeFactory getSchemaChangefactory() {
		return schemaChangefactory;
	}
	public void setSchemaChangefactory(
			SchemaVersionChangeFactory schemaChangefactory) {
		this.schemaChangefactory = schemaChangefactory;
	}

    // Escapes XML special characters so credential values cannot alter the credential document.
    private static String escapeXml(String value)
    {
    	// A null value stays null, and StringBuffer.append then writes the four characters "null"
    	// into the element.
    	if (value == null)
    	{
    		return null;
    	}
    	// The ampersand must be replaced first; otherwise the entities added by the later
    	// replacements would be escaped again. For example, "a<b" becomes "a&lt;b", and "&lt;"
    	// becomes "&amp;lt;".
    	return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    			.replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Three cases: no cached header and a username set runs a credential logon; a cached header is
     * returned with its action cleared; otherwise an anonymous header is built and a query is run
     * with it.
     */
    public JobBiBusHeaders getLoggedInHeader() throws SDKClientException, EMFSecurityException
	{
    	ContentManagerServiceClientPort cmPort = null;
    	try
    	{
			if (loggedInHeader == null && getCamUsername() != null)
	        {
	        	JobBiBusHeaders header = new JobBiBusHeaders();
	    		header.getBiBusHeader().setCAM(new CAM());
	    		// The "logon" action is set on the header before the service port is created from
	    		// that header.
	    		header.getBiBusHeader().getCAM().setAction("logon");
	        	// Logon and set bilogon session header.
	        	// First make the credential value generation easier
	        	StringBuffer credentialXML = new StringBuffer();
	    		credentialXML.append("<credential>");
	    		credentialXML.append("<namespace>");
	    		credentialXML.append(escapeXml(getCamNamespace()));
	    		credentialXML.append("</namespace>");
	    		credentialXML.append("<username>");
	    		credentialXML.append(escapeXml(getCamUsername()));
	    		credentialXML.append("</username>");
	    		credentialXML.append("<password>");
	    		credentialXML.append(escapeXml(getCamPassword()));
	    		credentialXML.append("</password>");
	    		credentialXML.append("</credential>");
	    		
	          	// Do the login.
	    		cmPort = Client.instance().getContentManagerServiceClient(header);
	
	    		XmlEncodedXML credentialXEX = new XmlEncodedXML(credentialXML.toString());

	    		cmPort.logon(credentialXEX, null);
	    		// The header is cached only after logon returns, so if logon throws the field
	    		// stays null and the next call tries again.
	    		loggedInHeader = header;
	        }
	        // Else if the header already exists, clear the CAM action of the BiBus header.
	        else if (loggedInHeader != null)
	        {
	        	// No service call is made here and no port is opened; the existing session header
	        	// is reused.
	        	loggedInHeader.getBiBusHeader().getCAM().setAction(null);
	        }
	        // Make the header default anonymous or bootstrap credential user logon.
	        else
	        {	
	        	// The header is stored before the query runs, so if the query throws the field is
	        	// already non-null and the next call takes the clear-action branch.
	        	loggedInHeader = new JobBiBusHeaders();
	        	cmPort = Client.instance().getContentManagerServiceClient(loggedInHeader);
	        	// Header used for anonymous or already bootstrap logon user.
	        	loggedInHeader.getBiBusHeader().setCAM(new CAM());
	        	loggedInHeader.getBiBusHeader().getCAM().setAction("logon");
	        	// The query result is discarded; only the call made with the header matters here.
	        	cmPort.query("~~", new PropEnum[]{PropEnum.searchPath}, new Sort[]{}, new QueryOptions());
	        }
    	}
    	finally
    	{
    		// Runs on every path, including when logon or query throws; the clear-action branch
    		// leaves cmPort null, so nothing is closed there.
    		if (cmPort != null)
    		{
    			cmPort.close();
    		}
    	}
    	return loggedInHeader;	
	} 
    
    /**
     * Same three-case logic as getLoggedInHeader, but the port comes from the generated service
     * locator at the endpoint string returned by the client. The header is not handed to that
     * port, and the port is never closed.
     */
    public JobBiBusHeaders _getLoggedInHeader() throws Exception
    {
    	String endpoint = Client.instance().getEndpointString(1);    		
    	ContentManagerService_PortType cmPort =
			new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(endpoint));
    	
		if (loggedInHeader == null && getCamUsername() != null)
        {
        	// Unlike getLoggedInHeader, this path sets no "logon" action on the new
        	// header before logon.
        	JobBiBusHeaders header = new JobBiBusHeaders();
        	header.getBiBusHeader().setCAM(new CAM());
        	// Logon and set bilogon session header.
        	// First make the credential value generation easier
        	StringBuffer credentialXML = new StringBuffer();
    		credentialXML.append("<credential>");
    		credentialXML.append("<namespace>");
    		credentialXML.append(escapeXml(getCamNamespace()));
    		credentialXML.append("</namespace>");
    		credentialXML.append("<username>");
    		credentialXML.append(escapeXml(getCamUsername()));
    		credentialXML.append("</username>");
    		credentialXML.append("<password>");
    		credentialXML.append(escapeXml(getCamPassword()));
    		credentialXML.append("</password>");
    		credentialXML.append("</credential>");
    		
          	// Do the login.
    		XmlEncodedXML credentialXEX = new XmlEncodedXML(credentialXML.toString());

    		cmPort.logon(credentialXEX, null);
    		loggedInHeader = header;
        }
        // Else if the header already exists, clear the CAM action of the BiBus header.
        else if (loggedInHeader != null)
        {
        	loggedInHeader.getBiBusHeader().getCAM().setAction(null);
        }
        // Make the header default anonymous or bootstrap credential user logon.
        else
        {	
        	loggedInHeader = new JobBiBusHeaders();
        	// Header used for anonymous or already bootstrap logon user.
        	loggedInHeader.getBiBusHeader().setCAM(new CAM());
        	loggedInHeader.getBiBusHeader().getCAM().setAction("logon");
        	// This port's query takes a SearchPathMultipleObject instead of a plain string.
        	cmPort.query(new SearchPathMultipleObject("~~"), new PropEnum[]{PropEnum.searchPath}, new Sort[]{}, new QueryOptions());
        }
		
		return loggedInHeader;	
	} 
    
	/**
	 * The cached header is kept after logoff, so a later getLoggedInHeader returns that same
	 * header with its action cleared rather than logging on again.
	 */
	public void logoff() throws EMFSecurityException
	{
		if(loggedInHeader != null)
			AuthenticatorFactory.getInstance().logoff(loggedInHeader.getBiBusHeader());
	}

	/**
	 * If logoff throws EMFSecurityException, persistenceUtil.close is skipped; the exception is
	 * logged and not rethrown. Neither field is reset afterwards.
	 */
	public void close() {
		try {			
			logoff();			
			
			if(persistenceUtil != null)
				persistenceUtil.close();
		} catch (EMFSecurityException e) {
			Utils.logException(e);
		}
	}
	
    /**
     * Reads the array as alternating name, value entries: the loop header and the i++ in the body
     * together advance two places per pass. For example, {"a","1","b"} has length 3, so the loop
     * runs only for i=0 and yields one var named a with value 1; the trailing "b" is dropped. An
     * empty array yields an empty result, and a null array throws.
     */
    public FormFieldVar[] makeFormFieldVars(String[] pairs)
    {
        Vector all = new Vector();
        for(int i=0; i<pairs.length-1; i++)
        {
            FormFieldVar ffv = new FormFieldVar();
            ffv.setName(pairs[i]);
            i++;
            ffv.setValue(pairs[i]);
            // Each value is marked not_encrypted, whatever it holds.
            ffv.setFormat(FormatEnum.not_encrypted);		
            all.add(ffv);
        }
        FormFieldVar[] ffv = new FormFieldVar[all.size()];
        all.copyInto(ffv);
        return ffv;
    }
    
	public DeploymentSearchpathTranslations getSearchPathTranslations() {
		return searchPathTranslations;
	}
	
	/**
	 * Package-private, so only classes in this package can set the translations.
	 */
	void setSearchPathTranslations(
			DeploymentSearchpathTranslations searchPathTranslations) {
		this.searchPathTranslations = searchPathTranslations;
	}
	
	public IdStrategy getIdStrategy() {
		return idStrategy;
	}
	public void setIdStrategy(IdStrategy idStrategy) {
		this.idStrategy = idStrategy;
	}
	
	
	/**
	 * Built from the persistence unit current at the first call; changing the unit afterwards does
	 * not rebuild the helper.
	 */
	public JPAPersistenceUtil getPersistenceUtil() {
		if(persistenceUtil == null)
			persistenceUtil = new JPAPersistenceUtil(this.getPersistenceUnit());
		return persistenceUtil;
	}

	/**
	 * Created on first use and then shared for the life of this object; there is no setter.
	 */
	public DAOFactory getAnnotationDaoFactory() 
	{
		if (annotationDaoFactory == null)
		{
			annotationDaoFactory = new DAOFactory();
		}
		return annotationDaoFactory;
	}
	
	/**
	 * Has no default and returns null until the setter is called.
	 */
	public ConflictResolverFactory getConflictResolverFactory() {
		
		return conflictResolverFactory;
	}
	public void setConflictResolverFactory(
			ConflictResolverFactory conflictResolverFactory) {
		this.conflictResolverFactory = conflictResolverFactory;
	}

}

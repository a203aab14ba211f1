/*
 * Carries a data source and its type with a localized recoverable error, and renders them as a bus
 * fault. getFaultEnvelope builds a fresh BIBusEnvelope whose fault element holds getFaultCode and
 * getFaultString, then appends whatever getDataSourceElement returns. getDetail serializes that
 * fault to XML, and RecoverableException.getRecoveryInfo places the result in its JSON. Subclasses
 * supply the fault code and getDataSourceElement, and can build that element from the protected
 * helpers, which emit name/type or name/searchPath children.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.athena.qls.bi.cm.CMConnection;
import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.athena.qls.bi.cm.CMSignon;
import com.ibm.norbevia.aurora.api.exception.IMessageKey;
import com.ibm.norbevia.aurora.api.exception.IRecoveryInfo;

import java.util.Locale;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.dom.DOMElement;

public abstract class RecoverableDatasourceException extends RecoverableException implements IRecoveryInfo
{
    /**
     * getBIBusEnvelope tolerates null here, but getBaseDataSourceElement dereferences it, so that
     * helper needs a non-null data source.
     */
    protected final CMDataSource                    dataSource;

    /**
     * Written as the value attribute of the type element in getBaseDataSourceElement.
     */
    private final String                            m_strDataSourceType;
    private static final long serialVersionUID = -1683613611713928302L;     

    /**
     * The superclass resolves the message text from the key, locale and par1; ds and dsType are
     * kept only for the fault XML.
     */
    public RecoverableDatasourceException ( final Locale locale,IMessageKey.Param1 messageKey, String par1, CMDataSource ds, String dsType )
    {
        super(locale,messageKey,par1);
        dataSource = ds;
        m_strDataSourceType = dsType;

    }

    public RecoverableDatasourceException ( final Locale locale,IMessageKey.Param2 messageKey, String par1, String par2, CMDataSource ds, String dsType )
    {
        super(locale,messageKey,par1,par2);
        dataSource = ds;
        m_strDataSourceType = dsType;
    }

    @Override		    
    protected String getFaultString(){
        // This is the localized message built at construction, used as the fault string in the
        // envelope and as the JSON Message.
        return getMessage();
    }
    
    private Element getFaultDetail()
    {
        final Element exception = new DOMElement(BIBusEnvelope.BUS_EXCEPTION);
        addMessage(exception, getFaultString());
        for (Throwable cause=getCause(); cause!=null; cause=cause.getCause()) 
        {
            String msg = cause.getLocalizedMessage();
            if (msg != null)
                addMessage(exception, msg);
            if (cause == cause.getCause())
                break;
        }
        return exception;
    }

    private void addMessage(final Element exception, final String msg)
    {
        final Element message = new DOMElement(BIBusEnvelope.BUS_MESSAGE);
        exception.add(message);
        final Element messageString = new DOMElement(new QName("messageString"));
        messageString.addText(msg);
        message.add(messageString);
    }

    protected abstract Element getDataSourceElement();
    
    /**
     * Produces <dataSource><name value=.../><type value=.../></dataSource>; for a source named
     * Sales of type relational that gives name value="Sales" and type value="relational".
     */
    protected Element getBaseDataSourceElement()
    {
        final Element dataSourceElement = DocumentHelper.createElement("dataSource");            

        final Element nameElement = dataSourceElement.addElement("name");
        nameElement.addAttribute("value", dataSource.getName());
        
        final Element typeElement = dataSourceElement.addElement("type");
        typeElement.addAttribute("value", m_strDataSourceType);
                
        return dataSourceElement;
    }
    
    /**
     * Same shape for a connection: a name element from its default name and a searchPath element,
     * each carrying its text in a value attribute.
     */
    protected Element getBaseConnectionElement(CMConnection _dataSourceConnection)
    {
            final Element connectionElement = DocumentHelper.createElement("connection");        
             
            Element nameElement = connectionElement.addElement("name");
            nameElement.addAttribute("value", _dataSourceConnection.getDefaultName());
    
            final Element searchPathElement = connectionElement.addElement("searchPath");
            searchPathElement.addAttribute("value", _dataSourceConnection.getSearchPath());
            
            return connectionElement;
    }
    
    /**
     * Mirrors getBaseConnectionElement for a signon, under a signon root.
     */
    protected Element getBaseSignonElement(CMSignon signon)
    {
            final Element signonElement = DocumentHelper.createElement("signon");        

            final Element nameElement = signonElement.addElement("name");
            nameElement.addAttribute("value", signon.getDefaultName());
    
            final Element searchPathElement = signonElement.addElement("searchPath");
            searchPathElement.addAttribute("value", signon.getSearchPath());
            
            return signonElement;
    }
    
    @Override
    public BIBusEnvelope getBIBusEnvelope()
    {
    	// Returns the data source's own envelope, not the fault envelope; null when no data source
    	// was given.
    	if (dataSource != null)
    		return dataSource.getBIBusEnvelope();
    	return null;
    }
    
    @Override
    public String getDetail()
    {
    	// The envelope is rebuilt on every call, so a subclass override of getFaultEnvelope, such
    	// as the one adding faultConnection, is what gets serialized.
    	BIBusEnvelope m_faultEnvelope = getFaultEnvelope();
    	return m_faultEnvelope.getBodyFault().asXML( );
    }
    
    public BIBusEnvelope getFaultEnvelope()
    {
    	BIBusEnvelope theBIBusEnvelope = new BIBusEnvelope();
    	
        Element faultElement = theBIBusEnvelope.createFaultElement( getFaultCode(), getFaultString());

    	// A null from the subclass leaves the fault with only its code and string.
    	Element dsElement = getDataSourceElement();
        if (dsElement != null) 
        {
        	faultElement.add(dsElement);
        }
                
        return theBIBusEnvelope;
    }
}

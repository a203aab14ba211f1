/*
 * Narrows a data source error to one failing connection. The constructor passes the connection's
 * default name and the data source's name as the two message parameters, so both arguments must be
 * non-null. getFaultEnvelope is overridden to place a faultConnection element, built from the
 * stored connection, ahead of the data source element inside the fault.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.athena.qls.bi.cm.CMConnection;
import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.aurora.api.exception.IMessageKey;

import java.util.Locale;

import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.dom.DOMElement;

public abstract class SingleConnectionRecoverableException extends RecoverableDatasourceException
{	
    private static final long serialVersionUID = -6578444145592809482L;     

    /**
     * Source of the faultConnection name and searchPath.
     */
    protected final CMConnection           m_dataSourceConnection;
	
	public SingleConnectionRecoverableException( final Locale locale,IMessageKey.Param2 messageKey, CMDataSource _DataSource, CMConnection _DataSourceConnection, String _strDataSourceType)
    {
        super(locale, messageKey, _DataSourceConnection.getDefaultName(), _DataSource.getName(), _DataSource, _strDataSourceType);        
        m_dataSourceConnection = _DataSourceConnection;
    }
    
    @Override
    public BIBusEnvelope getFaultEnvelope()
    {
    	BIBusEnvelope theBIBusEnvelope = new BIBusEnvelope();
    	
        // Children are appended in order, faultConnection first and then the subclass's data
        // source element; either one is skipped when null.
        Element faultElement = theBIBusEnvelope.createFaultElement( getFaultCode(), getFaultString());

        Element dsFaultConnection = getFaultConnection();
        if (dsFaultConnection != null) 
        {
        	faultElement.add(dsFaultConnection);
        }

        Element dsElement = getDataSourceElement();
        if (dsElement != null) 
        {
        	faultElement.add(dsElement);
        }
                
        return theBIBusEnvelope;
    }
    
    protected Element getFaultConnection()
    {
        if( m_dataSourceConnection == null ) return null;
        
        
        // Built as <faultConnection><name value=.../><searchPath value=.../></faultConnection>,
        // the same shape getBaseConnectionElement gives under a connection root.
        final Element faultConnectionElement = new DOMElement(new QName("faultConnection"));        

        Element nameElement = faultConnectionElement.addElement("name");
        nameElement.addAttribute("value", m_dataSourceConnection.getDefaultName());

        final Element searchPathElement = faultConnectionElement.addElement("searchPath");
        searchPathElement.addAttribute("value", m_dataSourceConnection.getSearchPath());
        
        return faultConnectionElement;
    }
    
    
}

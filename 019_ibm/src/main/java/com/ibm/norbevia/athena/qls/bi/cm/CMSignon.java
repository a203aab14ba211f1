package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.developer.schemas.bibus._3.DataSourceCredential;
import com.norbevia.developer.schemas.bibus._3.DataSourceSignon;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.StringProp;

import org.dom4j.Element;

/**
 * The CMSignon class is a wrapper for a data source signon or credential object.
 *
 */
public class CMSignon extends CMObject {

    public static final String SIGNON_INFO = "dataSourceSignon";//$NON-NLS-1$

    protected static final String CREDENTIALS_PROPERTY = "credentials"; //$NON-NLS-1$

    private volatile String connectionName = null;

	/**
	 * Constructor.
	 *
	 * @param itemElement
	 *            the XML document containing the item information
	 */
	public CMSignon(Element itemElement) {
		super(itemElement);
	}

	/**
	 * Constructor.
	 *
	 * @param dsSignon
	 *            the XML ABM object to wrap
	 */
	public CMSignon(DataSourceSignon dsSignon) {
		super(dsSignon);
		// The property is added only when the signon carries a credentials value.
		if (dsSignon.getCredentials().getValue() != null)
			addProperty(PropEnum.credentials.toString(), dsSignon.getCredentials().getValue());
	}

	/**
	 * Constructor.
	 *
	 * @param dsCredential
	 *            the XML ABM object to wrap
	 */
	public CMSignon(DataSourceCredential dsCredential) {
		super(dsCredential);
		if (dsCredential.getCredentials().getValue() != null)
			addProperty(PropEnum.credentials.toString(), dsCredential.getCredentials().getValue());
		// Sets the name at construction so the later lookup in getConnectionName needs no search
		// path parse.
		setDataSourceConnectionName(dsCredential);
	}

	/**
	 * Gets the value of the credentials property.
	 *
	 * @return the value of the credentials property
	 */
	public String getCredential() {
		return getStringProperty(CREDENTIALS_PROPERTY);
	}

	/**
	 * Gets the value of the connection name.
	 *
	 * @return the value of the data source connection name
	 */
	public String getConnectionName() {

		// because this property is used frequently, cache it
        if (connectionName == null) {
            // try to find the path
            connectionName = getDataSourceConnectionName();
            // The name set explicitly wins over one parsed from the search path.
            if(connectionName != null)
            	return connectionName;

            String searchPath = getSearchPath();
            if (searchPath != null) {
                // When the path has no name either, connectionName stays null and the lookup runs
                // again on the next call.
                connectionName = CMQuery.getSearchPathPropName(searchPath, "dataSourceConnection"); //$NON-NLS-1$
            }
        }
        return connectionName;
        
	}

	/**
	 * Sets the data source connection name from the given credential.
	 *
	 * @param dsCredential -
	 *            the AbmDataSourceCredential object to wrap
	 */

	protected void setDataSourceConnectionName(DataSourceCredential dsCredential) {

		StringProp nameProp = dsCredential.getDataSourceConnectionName();
		if (null != nameProp) {
			setDataSourceConnectionName(nameProp.getValue());
		}
	}

	/**
	 * Sets the name of the data source connection this signon belongs to.
	 *
	 * @param dataSourceConnectionName
	 */
	protected void setDataSourceConnectionName(String dataSourceConnectionName) {

		// A null name also clears the cached value, but any property added earlier stays in place.
		connectionName = dataSourceConnectionName;
		if (null != connectionName) {
			addProperty("dataSourceConnectionName", connectionName); //$NON-NLS-1$
		}
	}
}

package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * Holds the request context parameters of a BiBus request.
 */
public class BiBusContext
{
    /**
     * May be null; nothing here checks it.
     */
    private BiBusRequestContextParameters requestParameters;

    /**
	 * Creates a new instance of <code>BiBusContext</code> class with the
	 * specified <code>BiBusRequestContextParameters</code> parameter.
	 *
	 * @param requestParams The <code>BiBusRequestContextParameters</code>
	 *        parameter.
	 */
	public BiBusContext(BiBusRequestContextParameters requestParams)
	{
		requestParameters = requestParams;
	}
	/** 
	 * Gets the request context parameters.
	 * 
	 * @return the request context parameters
	 */
    public BiBusRequestContextParameters getRequestParameters()
    {
        return requestParameters;
    }
    /** 
     * Sets the request context parameters.
     * 
     * @param requestParams the request context parameters
     */
    public void setRequestParameters(BiBusRequestContextParameters requestParams)
    {
    	requestParameters = requestParams;
    }
}

package com.ibm.norbevia.bux.http;

public class URLInformation implements Cloneable
{
    public static final int VIA_DISPATCHER = 0;
    public static final int VIA_SERVLET = 1;
    
    public static final String MAIN_SERVICE_PATH = "/main" ; //$NON-NLS-1$
    
    private String protocol ;
    private String host ;
    private int port ;
    private String requestURL ;
    private String gateway ;
    private String shortGateway ;
    private String requestURI ;
    private String contextPath;
    private String pathInfo;
    
    private final int requestMode;

    public URLInformation() 
    {
        this(VIA_DISPATCHER);
    }

    public URLInformation(int mode){
        requestMode = mode;
    }
    
    public URLInformation cloneWithPathInfo(String aPathInfo)
    {
        URLInformation newURL = new URLInformation(this);
        newURL.setPathInfo(aPathInfo);
        // String.replace changes every place pathInfo occurs in the URI and URL, not only the end.
        // A null URI or URL throws NullPointerException.
        newURL.setRequestURI(getRequestURI().replace(pathInfo, newURL.getPathInfo()));
        newURL.setRequestURL(getRequestURL().replace(pathInfo, newURL.getPathInfo()));
        return newURL;
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
    
    /**
     * 
     * Copy constructor used to clone the object without performing a deep clone.
     * 
     * @param src URLInformation object that will be cloned
     */
    public URLInformation(URLInformation src)
    {
        // Port is copied along with the host.
        requestMode = src.requestMode;
        protocol = src.protocol;
        setHost(src.host);
        setPort(src.port);
        setPathInfo(src.getPathInfo());
        setContextPath(src.getContextPath());
        setRequestURI(src.getRequestURI());
        setRequestURL(src.getRequestURL());
        // getGateway returns null outside dispatcher mode, so the copy's gateway is null there.
        gateway = src.getGateway();
        shortGateway =src.shortGateway;
    }
    
	public String getRequestURL() 
	{
		return requestURL ;
	}
	
	public void setRequestURL( String requestURL ) 
	{
		this.requestURL = requestURL ;
	}
	
	public String getProtocol() 
	{
		return protocol ;
	}

	public String getHost() 
	{
		return host ;
	}

	public void setHost( String host ) 
	{
		this.host = host ;
	}

	public int getPort() 
	{
		return port ;
	}

	public void setPort( int port ) 
	{
		this.port = port ;
	}

	/**
	 * 
	 * Returns the gateway of the request
	 * @return gateway used by the request if the request is made via the dispatcher, null otherwise
	 */
	public String getGateway()
	{
	    // The gateway is shown only in dispatcher mode, even when one was set.
	    if(requestMode == VIA_DISPATCHER)
	        return gateway;
	    
	    return null;
	}

    public void setGateway(String incomingGatewayURL)
    {
        if (incomingGatewayURL != null) 
        {
            gateway = incomingGatewayURL;
            int index = gateway.indexOf("//"); //$NON-NLS-1$
            if (index != -1) 
            {
                protocol = gateway.substring(0, index - 1);
                // shortGateway is set only when a '/' follows the host. Otherwise it keeps its
                // earlier value.
                int slashIndex = gateway.indexOf("/", index + 2); //$NON-NLS-1$
                if (slashIndex != -1)
                {
                    shortGateway = gateway.substring(slashIndex);
                }
    		}
    	}
    }

    public String getShortGateway()
    {
        return shortGateway;
    }

    /**
     * @return the requestURI
     */
    public String getRequestURI() {
        return requestURI;
    }

    /**
     * @param requestURI the requestURI to set
     */
    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    /**
     * @return the contextPath
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * @param contextPath the contextPath to set
     */
    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

	/**
     * @return the pathInfo
     */
    public String getPathInfo() {
        return pathInfo;
    }

    /**
     * @param pathInfo the pathInfo to set
     */
    public void setPathInfo(String pathInfo) {
        this.pathInfo = pathInfo;
		//Make sure we always have a valid path info.
		if (this.pathInfo == null) {
			this.pathInfo = MAIN_SERVICE_PATH;
		}
    }
    
}

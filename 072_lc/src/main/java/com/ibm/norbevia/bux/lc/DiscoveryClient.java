package com.ibm.norbevia.bux.lc;

import com.norbevia.pogo.http.SimpleHttpConnection;

public class DiscoveryClient
{
    /**
     * Requests and returns the String that is specified by the uri.
    * 
    * @param  uri  the incoming request url
    * @return the contents response
    */
    
    public String get(String uri)
    {

        // A new connection is taken for each request, so no connection state carries over between
        // calls.
        SimpleHttpConnection connection = SimpleHttpConnection.getNewConnection();

        return connection.get(uri);
    }
}

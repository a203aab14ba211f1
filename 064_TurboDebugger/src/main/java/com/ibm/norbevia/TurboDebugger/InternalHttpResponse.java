package com.ibm.norbevia.TurboDebugger;

/**
 * Simple class to return HTTP responses from TM1
 */
public class InternalHttpResponse
{
	private int m_responseCode;
	private String m_responseBody;
	
	/**
	 * Constructor.
	 * @param _code The HTTP responsecode
	 * @param _body The HTTP response
	 */
	public InternalHttpResponse( int _code, String _body )
	{
		m_responseCode = _code;
		m_responseBody = _body;
	}
	
	/**
	 * HTTP response code
	 * @return Can be any HTTP response code.
	 */
	public int getResponseCode()
	{
		return m_responseCode;
	}
	
	/**
	 * HTTP response body / result
	 * @return The response body
	 */
	public String getResponseBody()
	{
		return m_responseBody;
	}
	
	/**
	 * Returns true if the response is in 2xx/success range (200,201,204,etc etc)
	 * @return True or false
	 */
	public boolean getSuccess()
	{
		// Integer division keeps only the hundreds digit: 204/100 = 2 is success, 302/100 = 3 is
		// not. The -1 used for I/O errors gives 0, so it is also false.
		if ( m_responseCode / 100 == 2 )
			return true;
		return false;
	}
}

package com.ibm.norbevia.internal.annotations.service;

/**
 * This is the key for REST command lookup: an HTTP method plus a resource name.
 */
class RestOP
{
	private String httpMethod;
	private String resource;
	
	public RestOP(String httpMethod, String resource)
	{
		this.httpMethod = httpMethod;
		this.resource = resource;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean ret_value = false;
		if(obj instanceof RestOP)
		{
			RestOP aRest = (RestOP)obj;
			// The method is compared case-insensitively, so "get" and "GET" are equal. The
			// resource must match exactly.
			ret_value = aRest.resource.equals(resource) && (aRest.httpMethod.equalsIgnoreCase(httpMethod));
		}
		return ret_value;
	}
	
	@Override
	public int hashCode()
	{
		// This is case-sensitive even though equals ignores the method's case. So "get"+"wsdl" and
		// "GET"+"wsdl" are equal objects with different hashes, and the Hashtable lookup will
		// normally miss.
		return new String(httpMethod+resource).hashCode();
	}
	
	@Override
	public String toString()
	{
		return("{" + httpMethod + ":" + resource + "}");
	}
}

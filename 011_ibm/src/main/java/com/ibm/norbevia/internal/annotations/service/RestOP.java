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
		// The method's case is folded here the same way equals ignores it, so "get"+"wsdl" and
		// "GET"+"wsdl" are equal objects with the same hash.
		int h = String.valueOf(resource).hashCode();
		for (char c : String.valueOf(httpMethod).toCharArray())
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
		return h;
	}
	
	@Override
	public String toString()
	{
		return("{" + httpMethod + ":" + resource + "}");
	}
}

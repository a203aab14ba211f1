package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.cclcfgapi.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * {@inheritDoc}
 */
public class EnvironmentSecurityBlob extends SecurityBlob
{
	/**
	 * Charset used for the raw text; the digest bytes are appended unchanged.
	 */
	private static final String UTF8 = "UTF8";
	private static final String VALUE_DELIMITER = "=";
	/**
	 * Separates pairs in generated raw data, e.g. "Type=1 , Language=en-us , CAM_TOKENID_abc".
	 */
	private static final String BLOB_DELIMITER = " , ";
	
	private LinkedHashMap<String, String> requestedVarsWithValues = new LinkedHashMap<String, String>();
	
	private final String tokenId;
	private final byte[] hmacDigest;
	private final String environnmentalRawData;
	private boolean changed;
	
	public EnvironmentSecurityBlob()
	{
		this(null, null, null, null, null);
	}//end EnvironmentSecurityBlob()
	
	/**
	 * Constructs a EnvironmentSecurityBlob from an encoded security blob.
	 * 
	 * @param theEncodedSecurityBlob The encoded security blob
	 */
	public EnvironmentSecurityBlob(String theEncodedSecurityBlob, String theEnvironmentRawData,
			String[] theRequestedVars, String theTokenId, byte[] theHmacDigest)
	{
		// Blob type 1; generateRawData writes it as the leading "Type=" pair.
		super(1, theEncodedSecurityBlob);
		if(theRequestedVars != null)
		{
			parseRequestedVarsWithValues(theRequestedVars);
		}//end if
		this.tokenId = theTokenId;
		this.hmacDigest = theHmacDigest;
		this.environnmentalRawData = theEnvironmentRawData;
		// Cleared after parsing, so the supplied raw data stays authoritative until addVars or
		// removeVars is called.
		changed = false;
	}//end EnvironmentSecurityBlob()
	
	/**
	 * Parse the environmental information to attribute=value pairs.
	 * Example:
	 * String[] dataString = {"Language=en-us","IBM-BA-PepNamespaceDirectoryId=IBM-bss/ClientSecurity/CAAM/__image_id=141576054"}
	 * @param dataString name/value pairs that are separated by =.
	 */
	private void parseRequestedVarsWithValues(String[] dataString)
	{
		String attribute = null;
		String unEscapedValue = null;
		for (int i=0;i<dataString.length;i++)
		{
			String attributeValuePair = dataString[i];
			// Only the first "=" splits a pair; any later "=" stays in the value.
			int tokenSeperator = attributeValuePair.indexOf(VALUE_DELIMITER, 0);
			if (tokenSeperator >= 0)
			{
				// break up the environmental raw data string by attribute/value pairs
				attribute = attributeValuePair.substring(0, tokenSeperator);
				String value = attributeValuePair.substring(tokenSeperator +
							VALUE_DELIMITER.length());
				// unescape value for '\' and '=' or ','.
				//
				int length = value.length();
				StringBuffer unEscapedValueBuffer = new StringBuffer(length+1);
				for (int idx = 0; idx < length; idx++){
					// Only "\=" and "\," are unescaped; a backslash before any other character, or
					// at the end, is kept. For example "a\=b" gives "a=b".
					if (value.charAt(idx) == '\\' && idx + 1 < length && (
							value.charAt(idx + 1) == '=' || value.charAt(idx + 1) == ',')){
						idx++;
						unEscapedValueBuffer.append(value.charAt(idx));
					}else{
						unEscapedValueBuffer.append(value.charAt(idx));
					}
				}
				unEscapedValue = unEscapedValueBuffer.toString();
			}else
			{
				// An entry with no "=" is stored with a null value; generateRawData then writes
				// only the name.
				attribute = attributeValuePair;
				unEscapedValue = null;
			}//end if
			// A repeated attribute keeps its first position in the map but takes the last value.
			requestedVarsWithValues.put(attribute, unEscapedValue);
		}//end for
	}//end parseRequestedVarsWithValues()
	
	public String getEnvironmentRawData()
	{
		// Stored raw data is returned verbatim when unchanged, so the bytes covered by the digest
		// are kept; values are not re-escaped when regenerated.
		if(!changed && environnmentalRawData != null)
		{
			return this.environnmentalRawData;
		}//end if
		return generateRawData();
	}//end getEnvironmentRawData()

	public byte[] getHmacDigest()
	{
		return this.hmacDigest;
	}//end getHmacDigest()

	public String[] getRequestedVars()
	{
		Set<String> attributeList = requestedVarsWithValues.keySet();
		return attributeList.toArray(new String[attributeList.size()]);
	}//end getRequestedVars()

	public String getRequestedVarValue(String attributeName)
	{
		return requestedVarsWithValues.get(attributeName);
	}//end getRequestedVarValue()
	
	public String getTokenId()
	{
		return this.tokenId;
	}//end getTokenId()

	public void addVars(String attributeName, String value)
	{
		requestedVarsWithValues.put(attributeName, value);
		changed = true;
	}//end addVars()

	public void removeVars(String attributeName)
	{
		requestedVarsWithValues.remove(attributeName);
		changed = true;
	}//end removeVars()
	
	/**
	 * @see SecurityBlob#getEncodedSecurityBlob()
	 */
	public String getEncodedSecurityBlob()
	{
		try
		{
			String rawData = getEnvironmentRawData();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(rawData.getBytes(UTF8));
			if(this.hmacDigest != null)
			{
				// Layout before encoding: raw text, " : ", then the raw digest bytes.
				out.write(" : ".getBytes(UTF8));
				out.write(this.hmacDigest);
			}//end if
			return base64.encode(0, out.toByteArray());
		} catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e); //TODO: rework exception handling
		} catch (IOException e1)
		{
			throw new RuntimeException(e1);
		}//end try
	}//end getEncodedSecurityBlob()
	
	private String generateRawData()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Type"); //$NON-NLS-1$
		buffer.append(VALUE_DELIMITER);
		buffer.append(getBlobType());
		// LinkedHashMap keeps insertion order, so the regenerated pairs follow the parse and add
		// order.
		Set<String> set = requestedVarsWithValues.keySet();
		Iterator<String> it = set.iterator();
		while(it.hasNext())
		{
			buffer.append(BLOB_DELIMITER);
			String key = it.next();
			buffer.append(key);
			String value = requestedVarsWithValues.get(key);
			if(value != null)
			{
				buffer.append(VALUE_DELIMITER);
				buffer.append(value);
			}//end if
		}//end while
		if(this.tokenId != null)
		{
			buffer.append(BLOB_DELIMITER);
			buffer.append("CAM_TOKENID_");
			buffer.append(this.tokenId);
		}//end if
		return buffer.toString();
	}//end generateRawData()
}//end EnvironmentSecurityBlob

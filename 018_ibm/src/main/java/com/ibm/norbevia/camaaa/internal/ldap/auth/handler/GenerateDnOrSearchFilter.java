package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.naming.ldap.LdapContext;

/**
* This handler appends a basedn to a user.
* In the case of querying by exact user name, the DN is canonicalized and fully specified.
* A mapping string that is a search filter is left as it is.
*/
public class GenerateDnOrSearchFilter extends DefaultHandler
{
  /**
    * the "baseDN" configuration parameter
    */
  private String baseDNString;

  /**
   * returns the mapping string unchanged if it is a filter, otherwise the full DN
   * built with the base DN.
   * 
   * @param ldapContext a handle to the connection to the ldap directory
   * @param mappingString the mapping string
   * @return final mapping string to be used
   */
  private String appendBaseDN(LdapContext ldapContext, String mappingString)
  {
    // If the mapping string is a filter, do not attempt to resolve the base DN.
    if (mappingString.startsWith("(") && mappingString.endsWith(")"))
      return mappingString;
      
    String retval = null;
   
    // get the rdn
    String relDN = LdapUtil.getRelativeDN(ldapContext, baseDNString, mappingString);
    // When no relative DN is derived, the mapping string itself is combined with the base DN.
    if (relDN == null)
    {
      // if the mapping string is full dn
      // append the basedn to it
      retval = LdapUtil.getFullDN(ldapContext, baseDNString, mappingString);
    }
    else
    {
      retval = LdapUtil.getFullDN(ldapContext, baseDNString, relDN);
    }    
    
    return retval;
  }

  // number of quoted parts in a replace expression: source, pattern and replacement
  private static final int STRING_ARRAY_SIZE = 3; 
  
  /**
   * returns the replaced mapping string
   * 
   * @param mappingString the mapping string to be replaced
   * @return final mapping string to be used
   *
   */
  private String getReplacedMappingString(String mappingString) throws SoapFaultException
  {
    // Expression form is ${replace("source";"pattern";"replacement")}. Example:
    // uid=${replace("a.b";".";"_")},ou=x becomes uid=a_b,ou=x.
    String prefix = "${";
    String replaceToken = "replace(";
    String postfix = ")}";
    boolean errorOccur = false;
   
    String replacedMappingString = new String("");
 
    int startPos = mappingString.indexOf(prefix + replaceToken);
    int pos = 0;
    while (startPos != -1)
    {
      replacedMappingString = replacedMappingString + mappingString.substring(pos, startPos);
      // The first ")}" after the start closes the expression, so quoted parts cannot contain ")}".
      int endPos = mappingString.indexOf(postfix, startPos);
      
      if (endPos != -1)
      {
        if (endPos > startPos)
        {
          String tmpStr = mappingString.substring(startPos + (prefix + replaceToken).length(), endPos);
         
          String[] retList = splitReplacingString(tmpStr);
          // splitReplacingString returns either null or exactly three parts, so any bad quoting
          // invalidates the whole mapping string.
          if (retList == null || retList.length != STRING_ARRAY_SIZE)
          {
            // Invalid string found.
            errorOccur = true;
            break;
          }
          String replacingString = retList[0];
          String replacedString = retList[1];
          String replacingValue = retList[2];
    
          // replace the pattern in the source string
          replacingString = this.replaceAll(replacingString, replacedString, replacingValue);
          
          // output replaced string
          replacedMappingString = replacedMappingString + replacingString;
    
          // increase the position start for copying
          pos = endPos + postfix.length();
        }
        else
        {
          // Should not reach here
          errorOccur = true;
          break;
        }
      }
      else
      {
        // no closing token found
        errorOccur = true;
        break;
      }
     
      // find next match
      startPos = mappingString.indexOf(prefix + replaceToken, pos);
    }
    
    // A null result tells handleMessage to stop without setting userLookup.
    if (errorOccur)
    {
      // invalid expression found inside mapping string
      return null;
    }
    
    // output leftover string
    if (pos < mappingString.length())
      replacedMappingString = replacedMappingString.concat(mappingString.substring(pos, mappingString.length()));
    
    return replacedMappingString;
  }

  /**
   * handleMessage 
   * Takes the mapping string from the message context, substitutes the mapping
   * identities, evaluates any replace expressions and appends the base DN where
   * needed. The result is stored as the user lookup.
   * @param theContext
   * @return boolean indicating whether to continue processing
   * @throws SoapFaultException
   */
  public boolean handleMessage(MessageContext theContext)  throws SoapFaultException
  {
    // Check message direction. We only need to perform these calculations during
    // inbound processing.
    boolean outboundDirection = ((Boolean)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
    if (outboundDirection) return true;
    
    // get mapping string
    String mappingString = (String)theContext.get("mappingString");
    // Substitute all of the known tokens.
    String newMappingString = substituteMappingIdentities(mappingString,
      theContext);

    // Evaluate the replace expressions in the mapping string
    newMappingString = getReplacedMappingString(newMappingString);
    // Identities were substituted first, so replace expressions operate on values that are already
    // escaped.
    if (newMappingString == null)
    {
      // invalid expression found inside mapping string
      return false;
    }
    
    // if there is a mapping string
    boolean retval = true;
    // The context is used only to resolve DNs against the base DN; filters skip it.
    LdapContext ldapContext = 
      ((LdapContext)theContext.get("com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_CONTEXT"));

    // Append the base DN (if necessary).
    newMappingString = appendBaseDN(ldapContext, newMappingString);

    // set the user lookup name
    theContext.put("userLookup",
      newMappingString);
    
    return retval;
  }

  /**
    * get configuration parameters
    * 
    * @param theConfig the configuration
    * @exception LocalizableException
    */
  public void init(HandlerInfo theConfig)
    throws LocalizableException
  {
    // get the configuration 
    Configuration configMgr = 
      (Configuration)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");    
    
    // get the basedn
    baseDNString = 
      configMgr.getMandatoryValue("./*[local-name()='parameter'][@name=\"baseDN\"]/*[local-name()='value']/text()");
  }

  /**
   * This method will replace a key string in mapping string with a given value. It should
   * be used when handling variables in mapping string.
   *
   * @param tmpSource a temporay mapping string object
   * @param key string to be replaced in mapping string
   * @param value string to substitute into mapping string
   * @return the replaced mapping string
   *
   */
  private String replaceAll(String tmpSource, String key, String value)
  {
    // Replaces literal, non-overlapping matches from left to right. Example: replaceAll("aaa",
    // "aa", "b") gives "ba".
    int startPos = tmpSource.indexOf(key);
    int pos = 0;
    
    String replacedString = new String();
    while (startPos != -1 )
    {
      replacedString = replacedString.concat(tmpSource.substring(pos, startPos));
      replacedString = replacedString.concat(value);

      pos = startPos + key.length();
      // find next match
      startPos = tmpSource.indexOf(key, pos);
    }
    if (pos < tmpSource.length())
      replacedString = replacedString.concat(tmpSource.substring(pos, tmpSource.length()));
    
    return replacedString;
  }


  /**
   * split the replace string, it should look like
   * "place holder string" "string to be replaced" "string to substitute"
   *
   * @param replacingString replacing string
   * @return a string array contains place holder string, string to be replaced and string to substitute
   */
  private String[] splitReplacingString(String replacingString)
  {
   /**
    * Parse the replacing string in format "A";"B";"C" and retrieve each
    * quoted string "A","B","C" respectively. 
    */
    int pos = 0;
    // Only double quotes delimit parts. Text between or after the quoted parts, such as ';', is
    // ignored, and a part cannot contain a quote.
    char splitCharToken = '\"';
    String splitToken = new String();
    splitToken = splitToken.valueOf(splitCharToken);
    
    String[] retList = new String[STRING_ARRAY_SIZE];
    
    for (int i = 0; i < retList.length; i++)
    {
      // find the first token
      int startPos = replacingString.indexOf(splitToken, pos);
      
      // find the second token
      int endPos = replacingString.indexOf(splitToken, startPos + 1);
      // Fewer than three quoted pairs means an invalid expression.
      if( (startPos == -1) || (endPos == -1))    
      {
        // return null since this means there is at least 
        // one replace attempt having an invalid format.
        retList = null;
        break;
      }
      
      retList[i] = replacingString.substring(startPos + 1, endPos);
      
      // update the search position
      pos = endPos + 1;
    }
    
    return retList;
  }

  /**
   * Replace all mapping identity keys with their values
   * @param mappingString
   * @param theContext
   * @return the mapping string with the identities substituted
   */
  private String substituteMappingIdentities(String mappingString,
      MessageContext theContext)
  {
    // Requires mappingIdentities in the context. Keys are applied in HashMap order, so keys that
    // overlap give order-dependent results.
    HashMap mappingIdentities = 
      (HashMap)theContext.get("mappingIdentities");
    Set keySet = mappingIdentities.keySet();
    Iterator it = keySet.iterator();
    String tmpMappingString = new String(mappingString);
    while (it.hasNext())
    {
      String key = (String)it.next();
      String value = (String)mappingIdentities.get(key);
      // Values are already LDAP-filter-escaped by GetUserLogonInfo before they are inserted here.
      tmpMappingString = this.replaceAll(tmpMappingString, key, value);
    }
    return tmpMappingString;
  }
}

package com.ibm.norbevia.camaaa.internal.ldap.common;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import java.util.Enumeration;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.ldap.LdapContext;

/**
 * Utilities class for getting the LDAP user lookup parameter and for
 * manipulating DNs.
 */

public final class LdapUtil {

  /**
   * Separator character used in DNs
   */
  private static final String SEPARATOR = ",";

  /**
   * Mask for the low eight bits of a byte.
   */
  private static final int BIN_0X_FF = 255;

  /**
   * Private constructor to prevent instantiation.
   */
  private LdapUtil() {
  }

  /**
   * Returns the user lookup value. When the external identity is used the
   * value is optional and may be null.
   * 
   * @param configMgr
   *          The Configuration used to access the config file values
   * 
   * @return The user lookup value specified in the configuration file, or null
   *         if it is optional and not set.
   * 
   * @throws LocalizableException
   *           If a problem occurs reading from the configuration file
   */
  public static String getUserLookup(Configuration configMgr)
      throws LocalizableException {
    // useExternalIdentity is always required; any value other than "true" (ignoring case) is read
    // as false by Boolean.valueOf.
    String userExternalID = configMgr.getMandatoryValue("./*[local-name()='parameter'][@name=\"useExternalIdentity\"]/*[local-name()='value']/text()");
    boolean useExternalIdentity = Boolean.valueOf(userExternalID).booleanValue();
    String xpath = "./*[local-name()='parameter'][@name=\"userLookup\"]/*[local-name()='value']/text()";
    String userLookup;
    // With external identity the lookup may be absent and null is returned; otherwise a missing
    // userLookup makes getMandatoryValue fail.
    if (useExternalIdentity) {
      userLookup = configMgr.getOptionalValue(xpath, null);
    } else {
      userLookup = configMgr.getMandatoryValue(xpath);
    }
    return userLookup;
  }
  
  /**
   * @param b the byte to convert
   * @return two-digit lowercase hex representation of the byte
   */
  private static String byte2hex(byte b) {
    // Masking with 255 turns a negative byte into 0..255 before conversion, so (byte) -1 gives
    // "ff" rather than "ffffffff".
    String ret = Integer.toHexString(BIN_0X_FF & b);
    // Pads single digits, for example 0x0a gives "a", which becomes "0a".
    if (ret.length() < 2) {
      ret = "0" + ret;
    }
    return ret;
  }

  /**
   * @param hexObjectGUID
   * @return search condition string for search by objectGUID
   */
  public static String searchableHexString(String hexObjectGUID) {
    String guidString = "";
    int i;
    // Expects an even-length string; an odd length makes the last substring run past the end and
    // throw StringIndexOutOfBoundsException. For example "0a1b" gives "\0a\1b", the escaped byte
    // form used in LDAP filters.
    for (i = 0; i < hexObjectGUID.length(); i += 2) {
      guidString += "\\";
      guidString += hexObjectGUID.substring(i, i + 2);
    }
    return guidString;
  }
  
  /**
   * @param objectIDAttribute attribute holding the objectGUID bytes
   * @return String representation of the objectGUID
   */
  public static String getGuidCAMID(Attribute objectIDAttribute) {
    String objectGuidString = "";
    byte[] objectGUID;
    try {
      // The attribute value must be a byte array, otherwise a ClassCastException escapes; a
      // NamingException only prints a trace and yields "" or a partial string.
      objectGUID = (byte[]) objectIDAttribute.get();
      int i;
      for (i = 0; i < objectGUID.length; ++i) {
        objectGuidString += byte2hex(objectGUID[i]);
      }
    } catch (NamingException e) {
      e.printStackTrace();
    }
    return objectGuidString;
  }

  /**
   * This is a utility method to return a full DN from a relative DN and a
   * parent DN. This is accomplished by parsing and combining the DNs, and then
   * returning the full DN.
   * 
   * @param context
   *          The context we are working under. Used to get the DN parser.
   * 
   * @param theCredentialDN
   *          The DN of the user. May be a full DN or just the RDN, that is why
   *          we need to do the combination.
   * @param theParentDn
   *          The parent DN of the user if no longer in the credential.
   * 
   * @return The full DN.
   */
  public static String getFullDN(LdapContext context, String theCredentialDN,
      String theParentDn) {
    String retval = "";

    try {
      Name nameToReturn = null;
      Name nameToPrepend = null;
      // Either DN may be null; with a null credential DN the nameToReturn.getAll call further down
      // throws NullPointerException, which the NamingException handler does not catch.
      if (theCredentialDN != null) {
        NameParser parser1 = context.getNameParser(theCredentialDN);
        nameToReturn = parser1.parse(theCredentialDN);
      }
      if (theParentDn != null) {
        NameParser parser2 = context.getNameParser(theParentDn);
        nameToPrepend = parser2.parse(theParentDn);
      }

      // need to add the parent to the tail of the credential name
      if (nameToReturn != null) {
        // addAll appends the parent at the highest-index end, which the loop below writes last so
        // it ends up at the right of the string. Given "cn=bob" and "o=acme", the result is
        // "cn=bob,o=acme".
        nameToReturn = nameToReturn.addAll(nameToPrepend);
      }

      // iterate the final DN to create a full DN string.
      Enumeration nameList = nameToReturn.getAll();
      // Name components run from most significant to least, so each one is prepended to rebuild
      // the usual right-to-left DN string.
      while (nameList.hasMoreElements()) {
        String rdn = (String) nameList.nextElement();

        // the first RDN to add is always the end of the DN
        if (retval.equals("")) {
          retval = rdn;
        } else {
          // all other Rdns will get prepended with a comma and added to the
          // whole DN.
          retval = rdn + SEPARATOR + retval;
        }
      }
      return retval;
    } catch (NamingException e) {
      // ignore error
      return retval;
    }
  }

  /**
   * Generates the parent DN for a given DN. The given DN is parsed and its
   * last RDN is removed. The new parent DN is then returned.
   * 
   * @param context
   *          The LDAP context through which the parsing is performed
   * @param theEntryDn
   *          This is the DN from which the last RDN is removed.
   * 
   * @return parent DN. Should be null if there was an internal error.
   */
  public static String getParentDN(LdapContext context, String theEntryDn) {
    String parentDN = null;
    Name parent = null;

    try {
      NameParser nameParser = context.getNameParser(theEntryDn);

      Name entry = nameParser.parse(theEntryDn);

      // An empty DN leaves parent null, so null is returned just as on a parse error.
      if (entry.size() > 0) {
        parent = entry.getPrefix(entry.size() - 1);
      }

      if (parent != null) {
        Enumeration nameList = parent.getAll();

        while (nameList.hasMoreElements()) {
          String name = (String) nameList.nextElement();

          if (parentDN == null) {
            parentDN = name;
          } else {
            parentDN = name + SEPARATOR + parentDN;
          }
        }
      }
      // A single-RDN input gives an empty prefix, so parentDN stays null and null is returned.
      return parentDN;
    } catch (NamingException e) {
      //ignore error
      return null;
    }
  }

  /**
   * This is a utility method to return a RDN from a parent DN and a the full
   * child DN. This is accomplished by parsing and subtracting the parent DN
   * from the child DN.
   * 
   * @param context
   *          The context we are working under. Used to get the DN parser.
   * 
   * @param theParentDn
   *          The parent DN from the subject search base.
   * @param theEntryDn
   *          The child DN that is to be parsed.
   * 
   * @return The RDN.
   */

  public static String getRelativeDN(LdapContext context, String theParentDn,
      String theEntryDn) {
    String retval = null;
    Name rdn = null;

    try {
      NameParser parentParser = context.getNameParser(theParentDn);
      NameParser entryParser = context.getNameParser(theEntryDn);

      Name parent = parentParser.parse(theParentDn);
      Name entry = entryParser.parse(theEntryDn);

      // Returns null when the entry is not under the parent. An entry equal to the parent gives an
      // empty suffix and also returns null.
      if (entry.startsWith(parent)) {
        rdn = entry.getSuffix(parent.size());
      }

      if (rdn != null) {
        Enumeration nameList = rdn.getAll();

        while (nameList.hasMoreElements()) {
          String name = (String) nameList.nextElement();

          if (retval == null) {
            retval = name;
          } else {
            // Components are prepended as in getFullDN, so "cn=bob,ou=x" under "o=acme" comes back
            // as "cn=bob,ou=x".
            retval = name + SEPARATOR + retval;
          }
        }
      }
      return retval;
    } catch (NamingException e) {
      // ignore error
      return null;
    }
  }

}

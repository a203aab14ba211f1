/*
 * Holds the set of identity ids for one user along with tenancy data, built either from a SOAP
 * query response or from given elements and tenancy. The response constructor finds the SOAP Body,
 * requires at least one self/item node and reads tenancy from the tenantID, readTenantIDs and
 * writeTenantID nodes. It then reduces each item's text to a bare object id with extractObjectId.
 * contains normalizes its argument the same way before the lookup, and getIdentities wraps each
 * stored id back as CAMID("id"). The static helpers strip quotes, the CAMID wrapper and trailing
 * colons.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.auth.TenancyInfoImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

class CAMIdentity implements Identity {

    private static final String NORBEVIA_NAMESPACE = "";
    private static final String CAMID_START = NORBEVIA_NAMESPACE + "CAMID(";
    private static final String CAMID_END = NORBEVIA_NAMESPACE + ")";
    private static final int CAMID_PREFIX_LENGHT = 6;

    /**
     * Stores bare ids with the quotes and any trailing colon removed, not the wrapped CAMID forms.
     */
    private final HashSet identities;
    private final TenancyInfo tenancy;

    /**
     * A missing Body or an empty item list throws, and the error arguments carry the whole
     * response as XML.
     */
    CAMIdentity(final Element queryResponse) throws AccessControlException {
        final Element body = queryResponse.element(QName.get("Body", "http://schemas.xmlsoap.org/soap/envelope/"));
        if (body == null) {
            throw new AccessControlException("AAA_ACM_E_NO_SOAPBODY_IN_RESPONSE", new Object[] { new String(queryResponse
                    .asXML()) });
        }
        final List idItems = body.selectNodes("./*/*/*[local-name()='self']/*[local-name()='item']");
        if (idItems.size() == 0) {
            throw new AccessControlException("AAA_ACM_E_NO_IDENTITIES_IN_RESPONSE", new Object[] { new String(queryResponse
                    .asXML()) });
        }
        // Tenancy is read before the identities, and a SoapFaultException from it is reported
        // under the no-identities error code.
        tenancy = new TenancyInfoImpl();
        try {
            populateTenancy(body);
        } catch (final SoapFaultException e) {
            throw new AccessControlException("AAA_ACM_E_NO_IDENTITIES_IN_RESPONSE", e);
        }
        identities = new HashSet();
        populateIdentities(idItems);
    }

    /**
     * Uses the given tenancy object as it is; an empty list gives an identity with no ids.
     */
    CAMIdentity(final List identityValueElements, final TenancyInfo tenancyInfo) {
        tenancy = tenancyInfo;
        identities = new HashSet();
        populateIdentities(identityValueElements);
    }

     /**
     * Extract an Identity id from the given String argument.
     * The text between the first quote and the last quote of the
     * same kind is taken, and a trailing colon ':' is removed.
     *
     * @param identity The Identity String to be modified.
     * @return The modified identity
     */
     static String extractObjectId(final String identity) {
        final String doubleQuoteStr = "\"";
        final String singleQuoteStr = "'";

        if (identity == null) return null;
        String id = identity;

        // Example: CAMID("a:b:") has its first double quote at 6 and its last at 11, so
        // substring(7, 11) gives a:b:, and the colon step leaves a:b.
        int index1 = -1;
        final int indexDouble1 = identity.indexOf(doubleQuoteStr);
        final int indexSingle1 = identity.indexOf(singleQuoteStr);
        boolean doubleQuotes = true;
        // Whichever quote kind appears first decides which kind closes the id. For example, 'x"y'
        // has a single quote first, at 0, and its last single quote is at 4, giving x"y.
        if (indexDouble1 != -1 && indexSingle1 != -1) {
            if(indexDouble1< indexSingle1)
            {
                index1 = indexDouble1;
                doubleQuotes = true;
            }
            else
            {
                index1 = indexSingle1;
                doubleQuotes = false;
            }
        }
        else if(indexDouble1 != -1)
        {
            index1 = indexDouble1;
            doubleQuotes = true;
        }
        else
        {
            // When neither quote is present, index1 stays -1 and the lastIndexOf lookup also
            // returns -1, so the guard below leaves the text unchanged.
            index1 = indexSingle1;
            doubleQuotes = false;
        }

        int index2 = -1;

        if(doubleQuotes)
        {
            index2 = identity.lastIndexOf(doubleQuoteStr);
        }
        else
        {
            index2 = identity.lastIndexOf(singleQuoteStr);
        }
        // index1 < index2 needs at least two quotes of the chosen kind; a lone quote leaves the
        // text as it is apart from the colon step.
        if (index1 != -1 && index2 != -1 && index1 < index2) {
            id = identity.substring(index1 + 1, index2);
        }

        id = removeTrailingColon(id);

        return id;
    }

    /**
     * This is identical to {@link #extractObjectId}, except that it
     * also removes the leading and trailing strings ('CAMID(' and
     * ')' respectively) from the incoming String.
     *
     * @param identity The CAMID String passed in to the method.
     * @return The modified String without the CAMID( and ) bits.
     */
     static String extractPolicyObjectID(final String identity) {
        // Input not wrapped in CAMID_START and CAMID_END comes back from removeCAMIDPrefix as
        // null, and extractObjectId passes that null through.
        final String strippedIdentity = removeCAMIDPrefix(identity);
        return extractObjectId(strippedIdentity);
    }

    /**
     * Returns null unless the trimmed text starts with CAMID_START and its last CAMID_END match
     * begins at the final character. It then returns the text from CAMID_PREFIX_LENGHT up to that
     * match.
     */
    private static String removeCAMIDPrefix(final String identity) {

        if (identity == null) {
            return null;
        }
        final String trimedIdentity = identity.trim();
        String result = null;
        final int indexCAMIDStart = trimedIdentity.indexOf(CAMID_START);
        final int indexCAMIDEnd = trimedIdentity.lastIndexOf(CAMID_END);

        if (indexCAMIDStart == 0 ) {
            if(indexCAMIDEnd==trimedIdentity.length()-1)
            {
                result = trimedIdentity.substring(CAMID_PREFIX_LENGHT, indexCAMIDEnd);
            }
        }

        return result;
    }

    /**
     * Removes the trailing colon (':') from the String. Returns
     * the String passed in if there was no trailing colon.
     *
     * @param identity The object ID that may or may not have a
     * trailing colon.
     * @return The Object identifier, without the colon.
     */
    private static String removeTrailingColon(final String identity) {
        // Examples: "a:" gives "a", ":" gives "" through the first branch, and "a:b" is returned
        // unchanged.
        if (identity == null || identity.length() == 0) return identity;
        String id = identity;

        final int index = identity.lastIndexOf(':');

        if (index != -1 && index == (identity.length() - 1)) {
            id = identity.substring(0, index);
        }
        else if (index == 0 && identity.length() == 1) {
            id = "";
        }
        return id;
    }
    
     @Override
     public boolean contains(final String identity) {
        
        // Because the argument is normalized first, CAMID("x"), "x" and x: all match a stored x,
        // while CAMID(x) without quotes stays as it is and does not.
        final String id = extractObjectId(identity);    
        return identities.contains(id);
    }

     @Override
     public String[] getIdentities() {
         // The order follows HashSet iteration, not the order of the response items.
         final String[] retValue = new String[identities.size()];
         int i = 0;
         String str;
         for (final Iterator it = identities.iterator(); it.hasNext(); i++) {
             str = (String) it.next();
             retValue[i] = new String(CAMID_START + "\"" + str + "\")");
         }
         return retValue;
     }

     @Override
     public TenancyInfo getTenancy() {
         return tenancy;
     }

    /**
     * Items that reduce to the same id collapse into one set entry.
     */
    private void populateIdentities(final List idItems) {
        for (int i = 0; i<idItems.size(); ++i) {
            final Element idItem = (Element) idItems.get(i);
            final String idStr = extractObjectId(idItem.getTextTrim());
            identities.add(idStr);
        }
    }
    
     /**
      * The single-value paths set one tenancy value each, while the readTenantIDs path adds one
      * value per item.
      */
     private void populateTenancy(final Element body) throws SoapFaultException {

         extractTenantInfo(body, "./*/*/*[local-name()='tenancy']/*[local-name()='tenantID']",
                 TenancyInfo.TenancyType.TENANTID);
               
         extractMultiTenantInfo(body,
                 "./*/*/*[local-name()='tenancy']/*[local-name()='readTenantIDs']/*[local-name()='item']",
                 TenancyInfo.TenancyType.READ_TENANTID);
         
         extractTenantInfo(body, "./*/*/*[local-name()='tenancy']/*[local-name()='writeTenantID']",
                 TenancyInfo.TenancyType.WRITE_TENANTID);
     }
 
     private void extractTenantInfo(final Element body, final String domSectionCriteria,
             final TenancyInfo.TenancyType tenacyType) {
         // A missing node leaves that tenancy type unset instead of setting it empty.
         final Element tenantID = (Element) body.selectSingleNode(domSectionCriteria);
         if(tenantID != null){
             tenancy.setTenancy(tenacyType, tenantID.getTextTrim());
      	}
     }
 
     private void extractMultiTenantInfo(final Element body, final String domSelectionCriteria,
             final TenancyInfo.TenancyType tenancyType)
             throws SoapFaultException {
         // Items whose text is null or empty are skipped; each remaining id is added on its own.
         final List<Node> tenantIDs = body.selectNodes(domSelectionCriteria);
         for (final Node aNode : tenantIDs) {
             final String aTenantID = aNode.getText();
             if (aTenantID == null || aTenantID.isEmpty()) {
                 continue;
             }
             tenancy.addTenancies(tenancyType, new String[]{aTenantID});
         }
     }


}

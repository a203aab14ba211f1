/*
 * Select-roles request whose role choices are the values of the CAM_Role form field in the legacy
 * bibus header. The header is parsed once in the constructor, and the request reports type 7.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.SelectRolesRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import org.dom4j.Element;

public class HeaderSelectRolesRequestImpl implements SelectRolesRequest
{

    /**
     * Name of the form field whose values become the role selection.
     */
    private static final String CAM_ROLE = "CAM_Role";
    private final LegacyBiBusHeader legacyBiBusHeader;
    
    public HeaderSelectRolesRequestImpl(Element theSoapHeader) throws SoapFaultException
    {
        this.legacyBiBusHeader = LegacyBiBusHeaderImpl.getLegacyBiBusHeader(theSoapHeader);
    }

    @Override
    public String[] getRoleSelection()
    {
        return this.legacyBiBusHeader.getFormFieldValues(CAM_ROLE);
    }

    @Override
    public int getType()
    {
        return 7;
    }

}//HeaderSelectRolesRequestImpl

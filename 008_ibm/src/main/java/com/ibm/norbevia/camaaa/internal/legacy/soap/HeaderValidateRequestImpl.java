/*
 * Validate request from the SOAP header; the header element is unused and the request reports only
 * type 3.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.ValidateRequest;

import org.dom4j.Element;

class HeaderValidateRequestImpl implements ValidateRequest
{
    public HeaderValidateRequestImpl(Element theHeader)
    {
    }
    
    @Override
    public int getType()
    {
        return 3;
    }

}//HeaderValidateRequestImpl

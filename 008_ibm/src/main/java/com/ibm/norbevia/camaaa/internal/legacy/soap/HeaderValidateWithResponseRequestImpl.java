/*
 * Validate request from the SOAP header that differs from HeaderValidateRequestImpl only by
 * reporting type 30; the header element is unused.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.ValidateRequest;

import org.dom4j.Element;

class HeaderValidateWithResponseRequestImpl implements ValidateRequest
{
    public HeaderValidateWithResponseRequestImpl(Element theHeader)
    {
    }

    @Override
    public int getType()
    {
            return 30;
    }

}//HeaderValidateWithResponseRequestImpl

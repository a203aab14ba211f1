/*
 * Generate-trusted-credential request from the SOAP header; the header element is ignored and only
 * type 5 is reported.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.GenerateTCRequest;

import org.dom4j.Element;

class HeaderGenerateTCRequestImpl implements GenerateTCRequest
{

    HeaderGenerateTCRequestImpl(Element theSoapHeader)
    {
    }

    @Override
    public int getType()
    {
        return 5; 
    }

}//HeaderGenerateTCRequestImpl

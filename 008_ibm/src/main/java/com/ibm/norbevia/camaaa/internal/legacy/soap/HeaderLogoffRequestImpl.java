/*
 * Logoff request from the SOAP header; it keeps nothing from the header element and reports only
 * type 4.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.LogoffRequest;

import org.dom4j.Element;

class HeaderLogoffRequestImpl implements LogoffRequest
{
    HeaderLogoffRequestImpl(Element theSoapHeader)
    {
    }

    @Override
    public int getType()
    {
        return 4;
    }

}//HeaderLogoffRequestImpl

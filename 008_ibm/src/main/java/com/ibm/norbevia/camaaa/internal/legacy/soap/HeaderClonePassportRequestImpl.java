package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.ClonePassportRequest;

import org.dom4j.Element;

/**
 * Clone passport request sent in the header, instead of the body.
 *
 */
class HeaderClonePassportRequestImpl implements ClonePassportRequest
{
    /**
     * The header is ignored; the request type alone carries all the meaning.
     */
    HeaderClonePassportRequestImpl(Element theSoapHeader)
    {
    }
    
    @Override
    public int getType()
    {
        // 20 marks a clone passport request.
        return 20;
    }
}//HeaderClonePassportRequestImpl

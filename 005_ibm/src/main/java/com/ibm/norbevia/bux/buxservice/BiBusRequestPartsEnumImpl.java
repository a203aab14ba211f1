/*
 * Adapts an iterator of part streams into an Enumeration of request parts, parsing each stream's
 * headers into a BiBusRequestPartImpl as it is taken. A null iterator behaves as empty, and
 * nextElement then returns null instead of throwing. Parse failures surface as RuntimeException.
 */
package com.ibm.norbevia.bux.buxservice;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestPart;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;

import javax.mail.MessagingException;

public class BiBusRequestPartsEnumImpl implements Enumeration<BiBusRequestPart>
{

    private Iterator <InputStream> partsIter;

    public BiBusRequestPartsEnumImpl(Iterator <InputStream> iter)
    {
        partsIter = iter;
    }

    public boolean hasMoreElements()
    {
        return (partsIter != null && partsIter.hasNext());
    }

    public BiBusRequestPart nextElement()
    {
        BiBusRequestPartImpl currPart = null;

        if (null != partsIter)
        {
            // Advances the shared iterator; calling this past the end throws
            // NoSuchElementException from the iterator.
            InputStream partStream = partsIter.next();

            try
            {
                currPart = new BiBusRequestPartImpl(partStream);
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
            catch (MessagingException e)
            {
                throw new RuntimeException(e);
            }

        }

        return currPart;
    }

}

// Stand-in for the portal's fragment schema types: Params, a list of params read from or written as XML.
package com.norbevia.portal.schemas.fragments;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class Params
{
    private final List<Param> m_params = new ArrayList<Param>();

    public void addParam(Param param)
    {
        m_params.add(param);
    }

    /** Reads the param children of the element the reader stands on, up to its end. */
    public void read(XMLStreamReader reader) throws XMLStreamException
    {
        int depth = 0;
        while (reader.hasNext())
        {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT)
            {
                if (depth == 0 && "param".equals(reader.getLocalName()))
                {
                    Param p = new Param();
                    p.setName(reader.getAttributeValue(null, "name"));
                    p.setValue(reader.getElementText());
                    addParam(p);
                }
                else
                    depth++;
            }
            else if (event == XMLStreamConstants.END_ELEMENT)
            {
                if (depth == 0)
                    return;
                depth--;
            }
        }
    }
}

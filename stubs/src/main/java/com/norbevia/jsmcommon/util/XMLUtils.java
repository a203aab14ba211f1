// Stand-in for the job scheduler common SDK (jsmcommon): XMLUtils, DOM documents and XML escaping.
package com.norbevia.jsmcommon.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLUtils
{
    static DocumentBuilderFactory newBuilderFactory() throws ParserConfigurationException
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setExpandEntityReferences(false);
        return f;
    }

    public static Document newDocument(InputStream in) throws ParserConfigurationException, SAXException, IOException
    {
        return newBuilderFactory().newDocumentBuilder().parse(in);
    }

    /** Escapes the XML special characters, leaving entity references already there as they are. */
    public static String escapeOnce(String s)
    {
        if (s == null)
            return null;
        return escape(unEscape(s));
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Turns the five predefined entity references and numeric references back into characters. */
    public static String unEscape(String s)
    {
        if (s == null || s.indexOf('&') < 0)
            return s;
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi > i && semi - i <= 10)
            {
                String ent = s.substring(i + 1, semi);
                String rep = null;
                if (ent.equals("lt")) rep = "<";
                else if (ent.equals("gt")) rep = ">";
                else if (ent.equals("amp")) rep = "&";
                else if (ent.equals("quot")) rep = "\"";
                else if (ent.equals("apos")) rep = "'";
                else if (ent.startsWith("#x") || ent.startsWith("#X"))
                    rep = codePoint(ent.substring(2), 16);
                else if (ent.startsWith("#"))
                    rep = codePoint(ent.substring(1), 10);
                if (rep != null)
                {
                    sb.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static String codePoint(String digits, int radix)
    {
        try
        {
            return new String(Character.toChars(Integer.parseInt(digits, radix)));
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}

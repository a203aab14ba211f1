// Stand-in for the dispatcher SDK's MIMEPartParser: the parts of a MIME multipart body, each with its own header block.
package com.norbevia.pogo.http.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reads the whole body and splits it at the boundary lines; each part is given as a stream of its
 * header block, the empty line and its content.
 */
public class MIMEPartParser implements Iterator<InputStream>
{
    private final List<byte[]> m_parts = new ArrayList<byte[]>();

    private int m_next;

    public MIMEPartParser(InputStream in, String boundary) throws IOException
    {
        byte[] data = in.readAllBytes();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0)
        {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-')
                break;
            start = skipLineEnd(data, start);
            int end = indexOf(data, delim, start);
            if (end < 0)
                break;
            int contentEnd = end;
            if (contentEnd > start && data[contentEnd - 1] == '\n')
                contentEnd--;
            if (contentEnd > start && data[contentEnd - 1] == '\r')
                contentEnd--;
            byte[] part = new byte[contentEnd - start];
            System.arraycopy(data, start, part, 0, part.length);
            m_parts.add(part);
            pos = end;
        }
    }

    /** The boundary parameter of a multipart content type, unquoted; null when it has none. */
    public static String getBoundaryFromContentType(String contentType)
    {
        if (contentType == null)
            return null;
        for (String p : contentType.split(";"))
        {
            String t = p.trim();
            if (t.regionMatches(true, 0, "boundary=", 0, 9))
            {
                String b = t.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\""))
                    b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] data, int i)
    {
        while (i < data.length && (data[i] == ' ' || data[i] == '\t'))
            i++;
        if (i < data.length && data[i] == '\r')
            i++;
        if (i < data.length && data[i] == '\n')
            i++;
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from)
    {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++)
        {
            for (int j = 0; j < pattern.length; j++)
            {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }

    public boolean hasNext()
    {
        return m_next < m_parts.size();
    }

    public InputStream next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        return new ByteArrayInputStream(m_parts.get(m_next++));
    }
}

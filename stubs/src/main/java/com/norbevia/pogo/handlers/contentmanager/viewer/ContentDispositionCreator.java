// Stand-in for the dispatcher SDK's ContentDispositionCreator: the Content-Disposition header of a download.
package com.norbevia.pogo.handlers.contentmanager.viewer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Gives "inline" or "attachment" with the file name: as a plain quoted filename when it is
 * ASCII, else as filename* in RFC 5987 form (UTF-8, percent-encoded), which browsers read.
 */
public class ContentDispositionCreator
{
    public enum DispositionType
    {
        inline, attachment
    }

    private final String m_contentType;
    private final String m_fileName;
    private final DispositionType m_type;

    public ContentDispositionCreator(String contentType, String fileName, DispositionType type)
    {
        m_contentType = contentType;
        m_fileName = fileName;
        m_type = type == null ? DispositionType.attachment : type;
    }

    public String getContentType()
    {
        return m_contentType;
    }

    public String createContentDisposition(String userAgent)
    {
        if (m_fileName == null || m_fileName.length() == 0)
            return m_type.name();
        boolean ascii = m_fileName.chars().allMatch(c -> c >= 0x20 && c < 0x7f);
        if (ascii)
            return m_type.name() + "; filename=\"" + m_fileName.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        String encoded = URLEncoder.encode(m_fileName, StandardCharsets.UTF_8).replace("+", "%20");
        return m_type.name() + "; filename*=UTF-8''" + encoded;
    }
}

/*
 * Adds content-stream reads and writes to a parsed CMIS document, using the entry's "edit-media"
 * link as the content URI. Reading issues a GET and hands back the response stream; writing PUTs
 * the caller's stream to the same link.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISDocument;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpResult;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.ContentStream;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;

class AtomDocumentObject extends AtomObject implements CMISDocument
{
    private static final String EDIT_MEDIA_REL = "edit-media";

    AtomDocumentObject(CMISID id, String name, String type, CMISBaseType baseType,
            Map<String, CMISProperty> properties, Map<String, String> links, CMISHttpClient client)
    {
        super(id, name, type, baseType, properties, links, client);
    }

    @Override
    public InputStream getContentStream()
    {
        // An entry without an edit-media link has no readable content, and null is returned
        // instead of a request.
        String editMedia = getLinkByRel(EDIT_MEDIA_REL);
        if(null == editMedia)
        {
            return null;
        }
        else
        {
            // The result is not released here because its response stream is what the caller
            // receives and must read and close.
            CMISHttpResult result = getClient().getResource(editMedia);
            return result.getResponseStream();
        }
    }

    @Override
    public void setContentStream(ContentStream stream)
    {
        try
        {
            String mimeType = stream.getContentMimeType();
            // A stream with no declared type is sent as generic binary.
            if (mimeType == null)
                mimeType = "application/octet-stream";

            String editMedia = getLinkByRel(EDIT_MEDIA_REL);
            // The request reads the caller's stream to its end, and the result is released once
            // the upload returns.
            CMISHttpResult result = getClient().putResourceAsStream(editMedia, mimeType, stream.getContentStream());
            result.release();
        }
        finally
        {
            // The caller's content stream is closed in every case, including when the upload
            // throws.
            if(stream != null)
            {
                IOUtils.closeQuietly(stream.getContentStream());
            }
        }
    }
}

package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The recipients of a burst output, read from the value of a descriptor property, and the
 * folders where a recipient's outputs are kept.
 */
public abstract class BurstHelper {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final List<String> values;

    protected BurstHelper(List<String> values) {
        this.values = values;
    }

    /** The recipients, in the order they were given. */
    public List<String> getValues() {
        return values;
    }

    /**
     * The three characters that fan a recipient's folder out over three levels of folders: the
     * start of the folder name of the recipient's CAMID in UTF-8.
     */
    public static String getDirectoryFan(String recipientCAMID) {
        return getDirectoryName(recipientCAMID.getBytes(StandardCharsets.UTF_8)).substring(0, 3);
    }

    /** The folder name of a recipient: the MD5 digest of its CAMID's bytes, in 32 hex digits. */
    public static String getDirectoryName(byte[] recipient) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(recipient);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the XML's leaf elements, trimmed, in document order (empty ones left out). */
    protected static List<String> leafTexts(String xml) throws RepositoryException {
        List<String> out = new ArrayList<String>();
        if (xml == null || xml.trim().length() == 0) {
            return out;
        }
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = reader.read(new StringReader(xml));
            collect(doc.getRootElement(), out);
        } catch (DocumentException e) {
            throw new RepositoryException(new Message(RepositoryPluginErrors.REP_API.repositoryError).addDetail(e.getMessage()), e);
        } catch (org.xml.sax.SAXException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void collect(Element element, List<String> out) {
        if (element.elements().isEmpty()) {
            String text = element.getTextTrim();
            if (text.length() > 0) {
                out.add(text);
            }
            return;
        }
        for (Iterator<?> it = element.elementIterator(); it.hasNext();) {
            collect((Element) it.next(), out);
        }
    }
}

// Stand-in for the job scheduler common SDK (jsmcommon): DBVersionDocument, the list of a component's schema scripts (dbversion.xml).
package com.norbevia.jsmcommon.version.repository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/** Reads &lt;dbversion&gt;&lt;script version="1" type="create" file="create.sql"/&gt;…&lt;/dbversion&gt;, files relative to the document. */
public class DBVersionDocument
{
    private final List<ScriptMetadata> scripts = new ArrayList<ScriptMetadata>();

    public DBVersionDocument(File xmlFile, boolean verbose) throws DocumentException
    {
        Document doc = new SAXReader().read(xmlFile);
        for (Object o : doc.getRootElement().elements("script"))
        {
            Element e = (Element) o;
            scripts.add(new ScriptMetadata(Integer.parseInt(e.attributeValue("version").trim()),
                InstallType.valueOf(e.attributeValue("type").trim().toUpperCase(Locale.ROOT)),
                new File(xmlFile.getParentFile(), e.attributeValue("file"))));
            if (verbose)
                System.out.println("Schema script " + e.attributeValue("file"));
        }
    }

    /** The scripts of that kind, in document order. */
    public ScriptMetadata[] getScriptMetadata(InstallType type)
    {
        List<ScriptMetadata> out = new ArrayList<ScriptMetadata>();
        for (ScriptMetadata m : scripts)
            if (m.getInstallType() == type)
                out.add(m);
        return out.toArray(new ScriptMetadata[0]);
    }
}

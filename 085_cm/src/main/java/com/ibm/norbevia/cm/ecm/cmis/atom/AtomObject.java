/*
 * Holds one CMIS object parsed from an Atom entry: its id, name, type, base type, properties keyed
 * by name and links keyed by relation, plus the HTTP client used for follow-up requests.
 * Subclasses reach the client and links through the package-visible accessors. Property updates
 * PUT a new entry to the object's "self" link and parse the response into a fresh object, leaving
 * this one unchanged.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpResult;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3.x2005.atom.EntryDocument;

class AtomObject implements CMISObject
{
    private static final String SELF_REL = "self";

    private final CMISHttpClient client;
    private final EntryBuilder entryBuilder;
    private final AtomParser parser;

    private final CMISID id;
    private final String name;
    private final String type;
    private final CMISBaseType baseType;
    /**
     * Both maps are kept as passed in from the builder rather than copied.
     */
    private final Map<String, CMISProperty> properties;
    private final Map<String, String> links;

    /**
     * Uses the shared entry-builder and parser singletons; the longer constructor lets them be
     * replaced.
     */
    AtomObject(CMISID id, String name, String type, CMISBaseType baseType,
            Map<String, CMISProperty> properties, Map<String, String> links, CMISHttpClient client)
    {
        this(id, name, type, baseType, properties, links, client, EntryBuilder.getInstance(),
                AtomParser.getInstance());
    }

    AtomObject(CMISID id, String name, String type, CMISBaseType baseType,
            Map<String, CMISProperty> properties, Map<String, String> links, CMISHttpClient client,
            EntryBuilder entryBuilder, AtomParser parser)
    {
        this.properties = properties;
        this.name = name;
        this.type = type;
        this.baseType = baseType;
        this.id = id;
        this.links = links;
        this.client = client;
        this.entryBuilder = entryBuilder;
        this.parser = parser;
    }

    /**
     * Returns null when the entry carried no link with that relation.
     */
    String getLinkByRel(String rel)
    {
        return links.get(rel);
    }

    CMISHttpClient getClient()
    {
        return client;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public CMISID getID()
    {
        return id;
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public List<CMISProperty> getProperties()
    {
        // Returns a new list on each call, so changes to it do not reach the object's own property
        // map.
        return new ArrayList<CMISProperty>(properties.values());
    }

    @Override
    public CMISBaseType getBaseType()
    {
        return baseType;
    }

    @Override
    public CMISProperty getProperty(String id)
    {
        // Looks up by the key the builder used, the property's name; an absent name gives null.
        return properties.get(id);
    }

    @Override
    public CMISObject updateProperties(Collection<CMISProperty> properties)
    {
        // The changed properties are written to the self link, and the server's reply is returned
        // as a new object; callers must use that result to see the update.
        return putEntry(properties, getLinkByRel(SELF_REL));
    }

    private CMISObject putEntry(Collection<CMISProperty> properties, String uri)
    {
        // The entry carries the client's user name, as on create and check-out.
        EntryDocument doc = entryBuilder.build(client.getUserName(), properties);
        CMISHttpResult result = client.putResource(uri,
                "application/atom+xml;type=entry", doc.xmlText());
        return buildObjectFromResult(result);
    }

    private CMISObject buildObjectFromResult(CMISHttpResult result)
    {
        // The response is parsed before it is released, since release ends access to its stream.
        CMISObject resultObject = parser.parseEntryStream(result.getResponseStream(), client);
        result.release();
        return resultObject;
    }
}

/*
 * Gathers the properties and links of one Atom entry while it is parsed, then builds the matching
 * object type. An entry with object id, base type id, type id and name becomes a document, folder
 * or plain object by its base type, carrying the gathered maps and client; any other entry becomes
 * a pseudo-object holding only its properties.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;

import java.util.HashMap;
import java.util.Map;

class CMISObjectBuilder
{
    private Map<String, CMISProperty> propertyMap;
    private Map<String, String> linkMap = new HashMap<String, String>();
    private CMISHttpClient client;

    CMISObjectBuilder(CMISHttpClient client)
    {
        propertyMap = new HashMap<String, CMISProperty>();
        this.client = client;
    }

    void addProperty(CMISProperty property)
    {
        // Properties are keyed by name, so a second property with the same name replaces the
        // first.
        propertyMap.put(property.getName(), property);
    }

    void addLink(String rel, String href)
    {
        linkMap.put(rel, href);
    }

    /**
     * True unless all four of base type id, object id, object type id and name are present; e.g. a
     * query row holding only cmis:name and cmis:objectId is a pseudo-object.
     */
    private boolean isPseudoObject()
    {
        return !(propertyMap.containsKey("cmis:baseTypeId")
                && propertyMap.containsKey("cmis:objectId") && propertyMap
                .containsKey("cmis:objectTypeId")) || !propertyMap.containsKey("cmis:name");
    }

    CMISObject toCMISObject()
    {
        if(isPseudoObject())
        {
            return new PseudoAtomObject(propertyMap);
        }
        else
        {
            // The base type id text is mapped through the enum, so the switch below sees a known
            // constant.
            CMISBaseType type = CMISBaseType.fromValue(propertyMap.get("cmis:baseTypeId")
                    .getValueAsString());
            String objectType = propertyMap.get("cmis:objectTypeId").getValueAsString();
            AtomCMISID id = new AtomCMISID(propertyMap.get("cmis:objectId").getValueAsString());
            String name = propertyMap.get("cmis:name").getValueAsString();
            // Documents and folders get their extra content and tree operations; other base types
            // get the plain object.
            switch(type)
            {
                case DOCUMENT:
                    return new AtomDocumentObject(id, name, objectType, type, propertyMap, linkMap, client);
                case FOLDER:
                    return new AtomFolderObject(id, name, objectType, type, propertyMap, linkMap, client);
                default:
                    return new AtomObject(id, name, objectType, type, propertyMap, linkMap, client);
            }
        }
    }
}

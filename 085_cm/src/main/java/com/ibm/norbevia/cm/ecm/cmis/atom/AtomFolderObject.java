/*
 * Gives a parsed CMIS folder a delete-tree operation that sends an HTTP DELETE to the folder-tree
 * link from its Atom entry and releases the response.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISFolder;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpResult;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;

import java.util.Map;

class AtomFolderObject extends AtomObject implements CMISFolder
{
    /**
     * The CMIS link relation under which the entry advertises the URI of the folder with its
     * descendants.
     */
    private static final String FOLDER_TREE_REL = "http://docs.oasis-open.org/ns/cmis/link/200908/foldertree";

    AtomFolderObject(CMISID id, String name, String type, CMISBaseType baseType,
            Map<String, CMISProperty> properties, Map<String, String> links, CMISHttpClient client)
    {
        super(id, name, type, baseType, properties, links, client);
    }

    @Override
    public void deleteTree()
    {
        // Deletion goes to the folder-tree link rather than the folder's own entry, so the request
        // covers the whole subtree.
        String folderTree = getLinkByRel(FOLDER_TREE_REL);
        CMISHttpResult result = getClient().deleteResource(folderTree);
        result.release();
    }
}

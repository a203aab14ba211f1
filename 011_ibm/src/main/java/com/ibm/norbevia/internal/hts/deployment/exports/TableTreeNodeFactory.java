/*
 * Builds a graph of the tables to export from the persistence metadata and lets visitors walk it.
 * The constructor filters mappings by table name for the current persistence unit and indexes the
 * nodes by table name. It then wires parents, children and join-table links in three passes. Nodes
 * leave the map as they are exported, so lookups and the node collection shrink during an export.
 */
package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.schema.Table;

public class TableTreeNodeFactory
{
    public static String US_TABLE_PREFIX = "HTS";

    public static String US_BANNED_TABLE = "HTS_VERSION";

    public static String ANN_TABLE_PREFIX = "ANN";

    public static String ANN_BANNED_TABLE = "ANN_VERSION";

    public static String ANN_IDTABLE = "ANN_IDTABLE";

    /**
     * Keyed by table name; a second mapping on the same table replaces the earlier node.
     */
    private Map<String, TableTreeNode> tableNodes = new HashMap<String, TableTreeNode>();

    public TableTreeNodeFactory(DeploymentResources resources) throws HumanTaskServiceException
    {
        Collection<ClassMapping> classMappings = resources.getMetaDataSchemaTranslator().getMetaData();

        for (ClassMapping mapping : classMappings)
        {
            Table table = mapping.getTable();

            //Figure out which tables we are exporting depending on
            //the PU and then populate the map of tables.
            if (resources.getPersistenceUnit().equals(PersistenceUnit.HUMANTASK_SERVICE))
            {
                // For the human task unit, a name such as HTS_X is kept, but any name containing
                // HTS_VERSION is skipped.
                if (!table.getName().startsWith(US_TABLE_PREFIX) || table.getName().contains(US_BANNED_TABLE))
                {
                    continue;
                }
            }
            else if (resources.getPersistenceUnit().equals(PersistenceUnit.ANNOTATIONS))
            {
                if (!table.getName().startsWith(ANN_TABLE_PREFIX) || table.getName().contains(ANN_BANNED_TABLE) || table.getName().contains(ANN_IDTABLE))
                {
                    continue;
                }
            }

            // Any other persistence unit applies no name filter, so each of its mappings gets a
            // node.
            TableTreeNode node = new TableTreeNode(mapping, resources);
            tableNodes.put(table.getName(), node);

        }

        // This is a live view of the map's values, shared by the passes below.
        Collection<TableTreeNode> nodes = tableNodes.values();

        HashMap<ClassMapping, TableTreeNode> mappingMap = new HashMap<ClassMapping, TableTreeNode>();

        for (TableTreeNode tableTreeNode : nodes)
        {
            mappingMap.put(tableTreeNode.getMapping(), tableTreeNode);
        }

        // Every node needs its parent list and export generator before the next passes. Children
        // are read from other nodes' parent lists, and links are added to the generator.
        for (TableTreeNode node : nodes)
        {
            node.populateNode(mappingMap);
        }

        for (TableTreeNode node : nodes)
        {
            node.populateChildren(nodes);
        }

        // Runs last because isRelated checks both the parent and child lists, and each link adds
        // an edge in both directions.
        for (TableTreeNode node : nodes)
        {
            //TODO: what about deep graphs this should be recursive
            node.populateLinks(mappingMap);
        }
    }

    public TableTreeNode getTableTreeNode(String tableName)
    {
        if (tableName == null)
        {
            return null;
        }

        return tableNodes.get(tableName);
    }

    public TableTreeNode getTableTreeNode(Table table)
    {
        if (table == null)
        {
            return null;
        }

        return tableNodes.get(table.getName());
    }

    /**
     * Called from TableTreeNode.remove once a node is exported.
     */
    public void removeTableTreeNode(Table table)
    {
        tableNodes.remove(table.getName());
    }

    /**
     * Makes a single pass over the snapshot. A node whose last parent is removed later in the same
     * pass is not visited again.
     */
    public void visitNodes(TableTreeNodeVisitor visitor) throws HumanTaskServiceException
    {

        // Iterate over a copy, since a visitor may remove nodes from the map.
        TableTreeNode[] nodes = tableNodes.values().toArray(new TableTreeNode[0]);
        for (int i = 0; i < nodes.length; i++)
        {
            visitor.visitNode(nodes[i]);
        }
    }

    public Collection<TableTreeNode> getTreeNodes()
    {
        return tableNodes.values();
    }

}

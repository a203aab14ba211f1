package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.meta.FieldMapping;
import org.apache.openjpa.jdbc.meta.ValueMapping;
import org.apache.openjpa.jdbc.schema.ForeignKey;
import org.apache.openjpa.jdbc.schema.Table;

/**
 * TableTreeNode is used by the DeploymentService to represent a node in a tree of table exports. Each node holds a
 * ClassMapping and represents parent and child relationships with all other persisted objects. Each ClassMapping (node)
 * knows from out of which table to select itself and which tables to use for any related objects.
 * 
 */
class TableTreeNode
{

    private List<TableTreeNode> childNodes = new ArrayList<TableTreeNode>();

    private List<TableTreeNode> parentNodes = new ArrayList<TableTreeNode>();

    private ClassMapping mapping;

    private ExportGenerator exportGen;

    private DeploymentResources resources;

    /**
     * The TableTreeNode constructor.
     * 
     * @param mapping
     *            - The ClassMapping used to represent the state of a class in the DB
     * @param resources
     *            - The deployment resources used during the export.
     */
    public TableTreeNode(ClassMapping mapping, DeploymentResources resources)
    {
        this.mapping = mapping;
        this.resources = resources;
    }

    /*
     * This method populates the Node.
     * More specifically it looks at the possibility that every possible node
     * (unknown at the time of construction) might be a child.
     * @param allNodes - the set of all nodes
     */
    public void populateChildren(Collection<TableTreeNode> allNodes)
            throws HumanTaskServiceException
    {
        childNodes = getChildForeignKeys(allNodes);
    }
    
    /**
     * Records as parents the other nodes whose table this node's table references through a
     * foreign key, then creates this node's export generator. Must run on every node before
     * populateChildren and populateLinks, which read parentNodes and exportGen.
     */
    public void populateNode(Map<ClassMapping, TableTreeNode> allNodes)
            throws HumanTaskServiceException
    {
        //find and add all preceding nodes (a no-op on anything that exists)
        for (TableTreeNode node : allNodes.values())
        {
            // (where the node is something other then myself)
            if (node.mapping.equals(mapping))
            {
                continue;
            }

            ForeignKey fk = null;
            FieldMapping[] mappings = mapping.getFieldMappings();

            // Stops at the first field whose foreign key points at the candidate node's table, so
            // each parent is added at most once per pass.
            for (int i = 0; i < mappings.length && fk == null; i++)
            {
                try
                {
                    ValueMapping vMapping = (ValueMapping) mappings[i].getValue();
                    fk = vMapping.getForeignKey();
                    fk = validateKey(fk, mappings[i].getTable(), node.getMapping().getTable());
                }
                catch (Throwable e)
                {
                    /*
                     * If the cast from a mapping field to a value mapping fails, no foreign key can exist for the
                     * field.
                     */
                }
            }

            // A key with no columns or no referenced table does not count as a relationship.
            if (fk != null && fk.getColumns().length > 0 && fk.getPrimaryKeyTable() != null)
            {
                parentNodes.add(allNodes.get(node.getMapping()));
            }
        }

        exportGen = new PojoExportGenerator(mapping.getTable(), resources);

    }

    
    /**
     * Adds edges for relationships not found through foreign keys, such as collection fields
     * backed by join tables. Each new edge gets a LinkExportGenerator, so exportGen must already
     * exist from populateNode.
     */
    public void populateLinks(Map<ClassMapping, TableTreeNode> allNodes) throws HumanTaskServiceException
    {
        
        //Deal with the join tables by looking at the collections
        FieldMapping[] mappings = mapping.getFieldMappings();
        for (int i = 0; i < mappings.length; i++)
        {
            
            ClassMapping relatedMapping = mappings[i].getDeclaredTypeMapping();
            
            // For collection fields the declared type is not an entity, so the element's type
            // mapping is used instead.
            if(relatedMapping == null && mappings[i].getElementMapping() != null)
            {
                relatedMapping = mappings[i].getElementMapping().getTypeMapping();
            }
            
            if(relatedMapping != null)
            {
                TableTreeNode parent = allNodes.get(relatedMapping);
                //if entity not related
                if(parent != null && !isRelated(parent))
                {
                    LinkExportGenerator linkExport = new LinkExportGenerator(mapping,mappings[i], relatedMapping, resources);
                    //the link to see the other node
                    addLinkExporter(linkExport);
                    //mark the DAG to reflect this additional link  
                    parentNodes.add(parent);
                    // Both sides are updated so that the parent's children and this node's parents
                    // stay consistent for remove().
                    parent.childNodes.add(this);
                }
            }
        }
    }

    /**
     * True if the node is a direct parent, a direct child, or this node itself; indirect relations
     * are not checked.
     */
    public boolean isRelated(TableTreeNode child)
    {
        return parentNodes.contains(child) || childNodes.contains(child) || this.equals(child);
    }

    /**
     * The method used to retrieve the ClassMapping used to populate the node
     * 
     * @return ClassMapping - the ClassMapping
     */
    public ClassMapping getMapping()
    {
        return mapping;
    }

    public void addLinkExporter(LinkExportGenerator linkGen)
    {
        exportGen.addLinkExporter(linkGen);
    }
    /**
     * The exportAll method is used by the Deployment Service and is used whilst traversing the DAG, to write out
     * any PersistenceCapables which this TableTreeNode understands.
     * 
     * @param writer
     *            - the Writer used to write out the data.
     * @throws HumanTaskServiceException
     */
    public void exportAll(Writer writer) throws HumanTaskServiceException
    {

        exportGen.exportAll(writer);

    }

    /**
     * The remove method is called when the node is exported or removed from the tree for another reason
     */
    public void remove()
    {
        List<TableTreeNode> children = getChildren();
        for (TableTreeNode tableTreeNode : children)
        {
            tableTreeNode.removeParent(this);
        }
        childNodes.clear();
        resources.getTableTreeNodeFactory().removeTableTreeNode(mapping.getTable());
    }

    /**
     * 
     * A utility method which is used by remove()
     * 
     * @param parent
     */
    public void removeParent(TableTreeNode parent)
    {
        parentNodes.remove(parent);
    }

    /**
     * Returns the children
     * 
     * @return
     */
    public List<TableTreeNode> getChildren()
    {
        return childNodes;
    }

    /**
     * Returns the parents
     * 
     * @return List<TableTreeNode> - the parents
     */
    public List<TableTreeNode> getParents()
    {
        return parentNodes;
    }

    /**
     * Returns true if any children exist
     * 
     * @return
     */
    public boolean hasChildren()
    {
        return childNodes.size() > 0;
    }

    /**
     * Returns true if there are any parents
     * 
     * @return
     */
    public boolean hasParents()
    {
        return parentNodes.size() > 0;
    }

    /**
     * 
     * A utility method which is used by the class to determine all possible children
     * 
     * @param allNodes
     * @return
     */
    private List<TableTreeNode> getChildForeignKeys(Collection<TableTreeNode> allNodes)
    {
        List<TableTreeNode> children = new ArrayList<TableTreeNode>();

        for (TableTreeNode node : allNodes)
        {
            if (node.parentNodes.contains(this))
            {
                children.add(node);
            }
        }

        return children;
    }

    /**
     * A utility method to determine if the foreign key is between the given tables
     * 
     * @param fk
     * @param parent
     * @param potentialChild
     * @return
     */
    private ForeignKey validateKey(ForeignKey fk, Table parent, Table potentialChild)
    {
        if (fk != null && !fk.getPrimaryKeyTable().equals(potentialChild))
        {
            fk = null;
        }

        if (fk != null && !fk.getTable().equals(parent))
        {
            fk = null;
        }

        // If the child table is related to itself ignore it,
        // as this will cause problems with the end that writes out
        // the PCs.
        if (parent.equals(potentialChild))
        {
            fk = null;
        }

        return fk;
    }
}

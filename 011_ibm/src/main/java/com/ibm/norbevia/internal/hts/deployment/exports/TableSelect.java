package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.exports.fetch.ExportFetchStrategy;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.schema.Table;
import org.apache.openjpa.meta.FieldMetaData;
import org.apache.openjpa.persistence.OpenJPAPersistence;
import org.apache.openjpa.persistence.OpenJPAQuery;
import org.apache.openjpa.persistence.jdbc.JDBCFetchPlan;

/**
 * Internal class, used to represent a relationship (or a Table selection) for the TableTreeNode.
 * 
 * 
 */
class TableSelect
{

    private Table table;

    private DeploymentResources exportResources;

    /**
     * Rows are fetched in batches of this size; it is passed to the fetch strategy as the JDBC
     * fetch batch size and has no setter.
     */
    private int batchSize = 100;

    /**
     * 
     * The constructor, specifying which table is to be selected (and all related tables as dictated by the table given).
     * 
     * 
     * @param table 
     *            - the table to base the tree of selects with
     * @param exportResources 
     *            - The export Resources used during the deployment process.  Contains important deployment objects
     *            to be used by the export strategy.
     */
    TableSelect(Table table, DeploymentResources exportResources)
    {
        this.table = table;
        this.exportResources = exportResources;
    }

    public int getBatchSize()
    {
        return batchSize;
    }

    /**
     * 
     * Selects all of the data in the table (and related tables) related to this selectTree, and returns any pojos
     * discovered.
     * 
     * 
     * @param em The EntityManager to use.
     * @param generator 
     *            - the exportGenerator tree reflecting the selectTree
     * @return List<Object> - all pojos discovered
     * @throws HumanTaskServiceException
     */
    public List<Object> selectAll(EntityManager em, ExportGenerator generator) throws HumanTaskServiceException
    {
        List<Object> objects = null;

        try
        {

            // The table name must resolve to a ClassMapping; if it does not, the resulting failure
            // is caught below and reported as a deployment failure.
            ClassMapping mapping = exportResources.getMetaDataSchemaTranslator().getClassMappingByTableName(table.getName());
            FieldMetaData metaDatas[] = mapping.getDefinedFields();
            
            // Selects every row of the mapped entity, using its type alias as the JPQL entity
            // name.
            Query query = em.createQuery("SELECT pojo FROM " + mapping.getTypeAlias() + " pojo");
            OpenJPAQuery kq = OpenJPAPersistence.cast(query);
            JDBCFetchPlan fetch = (JDBCFetchPlan) kq.getFetchPlan();
            
            //Use the proper fetch stratergy for the pojo being fetched.
            ExportFetchStrategy fetchStrategy = exportResources.getExportFetchStrategyFactory().getExportFetchStrategy(table);
            
            // The strategy must be applied before getResultList, since the fetch plan is read when
            // the query runs.
            fetchStrategy.applyStrategy(fetch, metaDatas, generator, batchSize);

            objects = query.getResultList();

        }
        catch (Throwable e)
        {
            Utils.logException(e);
            throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_FAILED, new Object[] 
        	{ e.getMessage() }, e);
        }

        return objects;
    }
}

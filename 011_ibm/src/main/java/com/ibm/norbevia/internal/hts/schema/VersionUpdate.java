/*
 * Reads and advances the schema version stored in the database through a VersionDAO obtained from
 * DAOFactory. The version can be read through the DAO's entity lookup or over the JDBC connection
 * behind the current transaction handler's OpenJPA entity manager. Advancing the version saves a
 * new version row in a transaction that this class begins and commits.
 */
package com.ibm.norbevia.internal.hts.schema;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.VersionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSVersion;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.sql.Connection;

import javax.persistence.EntityManager;

import org.apache.openjpa.persistence.OpenJPAEntityManager;
import org.apache.openjpa.persistence.OpenJPAPersistence;

public class VersionUpdate implements IVersionUpdate
{

    public VersionUpdate()
    {
        // nothing to do
    }


    @Override
    public int getDBVersionViaJdbc() throws Exception
    {
        int version = 0;

        VersionDAO dao = DAOFactory.getFactory().buildVersionDAO();
        EntityManager em = AbstractContext.getCurrentTransactionHandler().getEntityManager();
        OpenJPAEntityManager kem = OpenJPAPersistence.cast(em);
        // The connection comes from OpenJPA's native access to the entity manager, so the DAO's
        // native query runs on the same database session; it is closed in the finally block even
        // if the query throws.
        Connection conn = (Connection) kem.getConnection();
        conn.setAutoCommit(false);

        try
        {
            version = dao.getNativeVersion(conn);
        }
        finally
        {
            conn.close();
        }

        return version;
    }


    @Override
    public int getDBVersion() throws Exception
    {
        int version = 0;

        VersionDAO dao = DAOFactory.getFactory().buildVersionDAO();

        HTSVersion dbVersion = dao.findVersion();
        // With no version row stored, the method reports 0.
        if (dbVersion != null)
        {
            version = dbVersion.getDbVersionId();
        }

        return version;

    }


    @Override
    public boolean updateDBVersion(int newVersion)
    {
        boolean updated = true;
        HTSVersion version = null;

        try
        {
            VersionDAO dao = DAOFactory.getFactory().buildVersionDAO();
            version = dao.findVersion();
            // Only a strictly higher number is written: with 5 stored, a request for 5 returns
            // false and a request for 6 saves a row with 6. The lookup runs before the transaction
            // is begun.
            if ((version != null) && (version.getDbVersionId() >= newVersion))
            {
                updated = false;
            }
            else
            {
                // Begin, save and commit run in this order, so the save is inside the transaction.
                AbstractContext.getCurrentTransactionHandler().beginTransaction();
                addNewVersion(newVersion, dao);
                AbstractContext.getCurrentTransactionHandler().commitTransaction();
            }
        }
        catch (Throwable ex)
        {
            Utils.logException(ex);
            updated = false;
            if (AbstractContext.getCurrentTransactionHandler() != null)
            {
                AbstractContext.getCurrentTransactionHandler().rollbackTransaction();
            }
        }

        return updated;
    }


    private boolean updateExistingVersion(int newVersion, boolean updated, VersionDAO dao, HTSVersion hTSVersion)
    {
        if ((hTSVersion != null) && (newVersion > hTSVersion.getDbVersionId()))
        {
            dao.update(hTSVersion);
            hTSVersion.setDbVersionId(newVersion);
        }
        else
        {
            updated = false;
        }
        return updated;
    }


    private void addNewVersion(int newVersion, VersionDAO dao)
    {
        // A fresh GUID id makes this a new row, not a change to the one found earlier.
        HTSVersion hTSVersion = new HTSVersion();
        hTSVersion.setId(GuidUtils.create());
        hTSVersion.setDbVersionId(newVersion);
        dao.save(hTSVersion);
    }
}

/*
 * Records one deployment: the source user data, the deployed dataset, the target database and
 * table, and an append flag. It is a mutable holder whose fields round-trip through ION under
 * camelCase keys (dataSource, dataset, database, table, append), unlike the hyphenated data-source
 * key the other result classes use. QuickImportResult and ReplaceDocumentResult keep lists of
 * these.
 */
package com.ibm.neo.dataimport.nodel.ops;

import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.persist.ion.IONCodable;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.io.IOException;

public class DeployResult implements IONCodable
{
    private UserDataSource mDataSource;
    private Dataset mDataset;
    private Database mDatabase;
    private Table mTable;
    private boolean mAppend;

    /**
     * Leaves every reference field null and append false; decodeION fills them in.
     */
    public DeployResult()
    {
    }

    /**
     * The table is not taken here and stays null until setTable is called.
     */
    public DeployResult(UserDataSource dataSource, Dataset dataset, Database database, boolean append)
    {
        super();
        mDataSource = dataSource;
        mDataset = dataset;
        mDatabase = database;
        mAppend = append;
    }

    public UserDataSource getDataSource()
    {
        return mDataSource;
    }

    public void setDataSource(UserDataSource dataSource)
    {
        mDataSource = dataSource;
    }

    public Dataset getDataset()
    {
        return mDataset;
    }

    public void setDataset(Dataset dataset)
    {
        mDataset = dataset;
    }

    public Database getDatabase()
    {
        return mDatabase;
    }

    public void setDatabase(Database database)
    {
        mDatabase = database;
    }

    public Table getTable()
    {
        return mTable;
    }

    public void setTable(Table table)
    {
        mTable = table;
    }

    public boolean isAppend()
    {
        return mAppend;
    }

    public void setAppend(boolean append)
    {
        mAppend = append;
    }

    @Override
    public void encodeION(IONObject ionObj)
    {
        ionObj.put("dataSource", IONHelper.toION(mDataSource));
        ionObj.put("dataset", IONHelper.toION(mDataset));
        ionObj.put("database", IONHelper.toION(mDatabase));
        ionObj.put("table", IONHelper.toION(mTable));
        ionObj.put("append", mAppend);
    }

    @Override
    public void decodeION(IONObject ionObj)
    {
        mDataSource = IONHelper.toPOJO(
            ionObj.getIONObject("dataSource"), UserDataSource.class);
        mDataset = IONHelper.toPOJO(
            ionObj.getIONObject("dataset"), Dataset.class);
        mDatabase = IONHelper.toPOJO(
            ionObj.getIONObject("database"), Database.class);
        mTable = IONHelper.toPOJO(
            ionObj.getIONObject("table"), Table.class);
        // A missing append key decodes as false, matching the default of the no-argument
        // constructor.
        mAppend = ionObj.getBoolean("append", false);
    }

    @Override
    public String toString()
    {
        IONObject ionObj = new IONObject();
        encodeION(ionObj);
        try
        {
            // Renders the encoded form as JSON text. An IOException is turned into its string
            // form, so toString does not throw it.
            return ionObj.toJSONArtifact().serialize(true);
        } catch (IOException e)
        {
            return e.toString();
        }
    }

}

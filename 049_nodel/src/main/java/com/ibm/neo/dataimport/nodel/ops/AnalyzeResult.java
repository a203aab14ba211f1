/*
 * Holds the outcome of analysing a user data source: the source itself and the datasets found in
 * it, encoded to and from ION under the keys data-source and datasets.
 */
package com.ibm.neo.dataimport.nodel.ops;

import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.persist.ion.IONCodable;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnalyzeResult implements IONCodable
{
    private UserDataSource mDataSource;
    private final List<Dataset> mDatasets;

    public AnalyzeResult()
    {
        super();
        mDatasets = new ArrayList<Dataset>();
    }

    public AnalyzeResult(UserDataSource dataSource)
    {
        super();
        mDatasets = new ArrayList<Dataset>();
        mDataSource = dataSource;
    }


    public UserDataSource getDataSource()
    {
        return mDataSource;
    }


    public void setDataSource(UserDataSource dataSource)
    {
        mDataSource = dataSource;
    }


    /**
     * Returns the live list, not a copy, so callers fill it by adding to it directly.
     */
    public List<Dataset> getDatasets()
    {
        return mDatasets;
    }

    @Override
    public void encodeION(IONObject ionObj)
    {
        ionObj.put("data-source", IONHelper.toION(mDataSource));
        ionObj.put("datasets", IONHelper.toION(mDatasets));
    }

    @Override
    public void decodeION(IONObject ionObj)
    {
        mDataSource = IONHelper.toPOJO(
            ionObj.getIONObject("data-source"), UserDataSource.class);

        // Clearing first makes decoding replace the list's contents instead of appending to
        // entries already held.
        mDatasets.clear();
        IONHelper.toCollection(ionObj.getIONArray("datasets"), mDatasets, Dataset.class);
    }

    @Override
    public String toString()
    {
        IONObject ionObj = new IONObject();
        encodeION(ionObj);
        try
        {
            // Renders the encoded form as JSON text. On an IOException the exception's text is
            // returned instead, so that exception does not escape toString.
            return ionObj.toJSONArtifact().serialize(true);
        } catch (IOException e)
        {
            return e.toString();
        }
    }

}

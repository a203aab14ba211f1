/*
 * Collects the result of a quick import: the user data source and a list of DeployResult entries,
 * stored under the keys data-source and deployments when encoded to ION.
 */
package com.ibm.neo.dataimport.nodel.ops;

import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.persist.ion.IONCodable;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuickImportResult implements IONCodable
{
    private UserDataSource mDataSource;
    private final List<DeployResult> mDeployments;

    public QuickImportResult() {
        super();
        mDeployments = new ArrayList<>();
    }

    public QuickImportResult(UserDataSource dataSource) {
        super();
        mDeployments = new ArrayList<>();
        mDataSource = dataSource;
    }

    public UserDataSource getDataSource() {
        return mDataSource;
    }

    public void setDataSource(UserDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * The live list is returned, so deployments are recorded by adding to it.
     */
    public List<DeployResult> getDeployments() {
        return mDeployments;
    }

    @Override
    public void encodeION(IONObject ionObj)
    {
        ionObj.put("data-source", IONHelper.toION(mDataSource));
        ionObj.put("deployments", IONHelper.toION(mDeployments));
    }

    @Override
    public void decodeION(IONObject ionObj)
    {
        mDataSource = IONHelper.toPOJO(
            ionObj.getIONObject("data-source"), UserDataSource.class);
        // Cleared before filling so that decoding replaces earlier entries. Each element is
        // decoded as a DeployResult.
        mDeployments.clear();
        IONHelper.toCollection(ionObj.getIONArray("deployments"), mDeployments, DeployResult.class);
    }

    @Override
    public String toString()
    {
        IONObject ionObj = new IONObject();
        encodeION(ionObj);
        try
        {
            // Falls back to the exception's text when serialization fails, so toString does not
            // pass on the IOException.
            return ionObj.toJSONArtifact().serialize(true);
        } catch (IOException e)
        {
            return e.toString();
        }
    }

}

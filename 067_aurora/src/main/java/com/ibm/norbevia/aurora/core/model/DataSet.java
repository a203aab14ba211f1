/*
 * Immutable holder for a data set's id, path, alias and caption, all fixed at construction.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataSet;

public class DataSet implements IDataSet {

    private final String mId;
    private final String mPath;
    private final String mCaption;
    private final String mAlias;

    /**
     * The arguments run id, path, alias, caption, which differs from the field order; all are
     * strings, so swapping two at a call site still compiles.
     */
    public DataSet(String id, String path, String alias, String caption) {
        mId = id;
        mPath = path;
        mAlias = alias;
        mCaption = caption;
    }

    @Override
    public String getCaption() {
        return mCaption;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getAlias() {
        return mAlias;
    }

    @Override
    public String getPath() {
        return mPath;
    }

}

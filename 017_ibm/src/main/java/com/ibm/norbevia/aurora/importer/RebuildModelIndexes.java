package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;

/**
    * A post-analysis processor that rebuilds model indexes.
    */
@Deprecated
public class RebuildModelIndexes implements IPostAnalysisProcessor
{

    /**
     * Only rebuilds the model's indexes and changes nothing else in it.
     */
    @Override
    public void process(IAssociativeModel model)
    {
        model.rebuildIndexes();
    }

}

/*
 * Declares a callback that receives an associative model after analysis.
 */
package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;

@Deprecated
public interface IPostAnalysisProcessor
{
    public void process(IAssociativeModel model);
}

/*
 * Supplies an IAssociativeModel on request; IAssociativeModelCache.reserveModel receives one
 * alongside its key.
 */
package com.ibm.norbevia.aurora.api.model.cache;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;

public interface IAssociativeModelFactory {

    public IAssociativeModel create();

}

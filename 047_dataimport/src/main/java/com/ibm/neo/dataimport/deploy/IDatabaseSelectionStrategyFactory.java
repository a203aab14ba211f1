/*
 * Builds a database selection strategy for a storage service; the second overload also hands the
 * strategy a caller-supplied Random.
 */
package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.storage.StorageService;

import java.util.Random;

public interface IDatabaseSelectionStrategyFactory
{
    IDatabaseSelectionStrategy create(StorageService storageService);
    IDatabaseSelectionStrategy create(StorageService storageService, Random random);
}

/*
 * Creates UniformDbSelectionStrategy instances, forwarding the storage service and, in the second
 * overload, the caller's Random straight to the matching constructor.
 */
package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.storage.StorageService;

import java.util.Random;

public class UniformDbSelectionStrategyFactory implements IDatabaseSelectionStrategyFactory
{
    @Override
    public IDatabaseSelectionStrategy create(StorageService storageService) {
        return new UniformDbSelectionStrategy(storageService);
    }

    @Override
    public IDatabaseSelectionStrategy create(StorageService storageService, Random random) {
        return new UniformDbSelectionStrategy(storageService, random);
    }
}

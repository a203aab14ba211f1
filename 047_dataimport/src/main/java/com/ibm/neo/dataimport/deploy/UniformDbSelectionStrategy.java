/*
 * Selection strategy that picks one database uniformly at random from the candidates, using the
 * Random held by the superclass; the tenant and datasets do not affect the choice.
 */
package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.security.nodel.Tenant;

import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uniformly distributes the imported datasets over the given databases.
 */
public class UniformDbSelectionStrategy extends AbstractDbSelectionStrategy {

    private static final Logger LOGGER = LoggerFactory.getLogger(UniformDbSelectionStrategy.class);

    public UniformDbSelectionStrategy(StorageService storageService) {
        super(storageService);
    }

    public UniformDbSelectionStrategy(StorageService storageService, Random random) {
        super(storageService, random);
    }

    @Override
    public Database selectFromList(Tenant tenant, List<Dataset> datasets, Database[] databases) {

        // With three databases nextInt(3) yields 0, 1 or 2 with equal chance; an empty array
        // returns null instead of throwing.
        if (databases.length > 0) {
            int index = random.nextInt(databases.length);
            return databases[index];
        }
        return null;
    }
}

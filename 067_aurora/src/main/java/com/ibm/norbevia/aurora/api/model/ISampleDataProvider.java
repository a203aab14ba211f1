package com.ibm.norbevia.aurora.api.model;

/**
 * Implemented by classes providing access to sample data for data containers.
 */
public interface ISampleDataProvider
{
    /**
     * Returns up to sampleSize rows of sample data for the container.
     */
    ISampleData getSample(IDataContainer dataContainer, int sampleSize);
}

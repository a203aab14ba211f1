package com.ibm.norbevia.aurora.api.model;

/**
 * Interface to query info about the capability of the model provider
 * 
 * The associative model provider and the hierarchy (level based ones)
 * use one enum for expressing quality or feature support.
 */
public interface IQualityOfService
{
    /**
     * Feature keys for qualityOfService. FACET_SUPPORT exists only in this enum and not in
     * IMember.QOS_FEATURE.
     */
    static enum QOS_FEATURE
    {
        INSTANT_HIERARCHY_SUPPORT,
        OVERLAPPING_HIERARCHY_SUPPORT,
        FACET_SUPPORT
    };
    
    /**
     * Reports the provider's support for a feature as a string, not a boolean.
     */
    String qualityOfService(QOS_FEATURE qosFeature);
}

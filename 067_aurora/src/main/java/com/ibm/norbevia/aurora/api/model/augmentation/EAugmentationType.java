/*
 * Enumerates the kinds an IAugmentation reports; forecasting is the only constant.
 */
package com.ibm.norbevia.aurora.api.model.augmentation;

public enum EAugmentationType {
    forecasting;
}

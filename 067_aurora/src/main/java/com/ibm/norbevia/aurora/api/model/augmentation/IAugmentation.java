/*
 * Describes an augmentation by its id, its augmentation type and its string key/value options.
 */
package com.ibm.norbevia.aurora.api.model.augmentation;

import java.util.Map;

public interface IAugmentation {

    String getId();

    EAugmentationType getAugmentationType();

    Map<String, String> getOptions();

    String getOptionValue(String key);

}

/*
 * Names the two sampling methods that ITabularDataProvider.querySampleData takes as its
 * sampleMethod argument.
 */
package com.ibm.norbevia.aurora.api.query.provider.tabular;

public enum ESampleAlgorithm
{ 
    PAGE_LEVEL,

    ROW_LEVEL;
}

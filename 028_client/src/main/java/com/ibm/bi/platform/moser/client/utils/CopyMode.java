package com.ibm.bi.platform.moser.client.utils;

/**
 * Which relationships {@link ModuleUtils#copy} copies along with the selected objects: none, those
 * whose two ends were both copied, or those with at least one copied end.
 */
public enum CopyMode {
    /**
     * The constants run from fewest to most relationships copied.
     */
    SELECTION_ONLY,
    COMMON_RELATIONSHIPS,
    ALL_RELATIONSHIPS
}

package com.ibm.bi.platform.moser.client.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityType;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;

/**
 * A set of utility methods for Relationship.
 */
public class RelationshipUtils {
    private RelationshipUtils(){

    }

    /**
     * Method to check if two relationship are equal.
     * @param relationship1 the FIRST relationship
     * @param relationship2 the SECOND relationship
     * @return  true if the two are equal regardless of relationship has left/right cardinalities provided are reversed.
     */
    public static boolean isEqual(Relationship relationship1,
                                   Relationship relationship2) {
        // Two relationships count as equal when their end refs match in the same order or swapped.
        // Cardinalities are not compared.
        return (isEqualRef(relationship1.getLeft(), relationship2.getLeft())
                && isEqualRef(relationship1.getRight(),
                        relationship2.getRight()))
                || (isEqualRef(relationship1.getLeft(), relationship2.getRight())
                        && isEqualRef(relationship1.getRight(),
                                relationship2.getLeft())) ;
    }

    /**
     * Method to check if two cardinality type objects are equal.
     * @param one the FIRST CardinalityType
     * @param two the SECOND CardinalityType
     * @return true if the reference, max and min cardinalities are equal
     */
    protected static boolean isEqualCardinality(CardinalityType one,
                                                  CardinalityType two) {
        // Identical objects, including two nulls, are equal. Otherwise both must be non-null with
        // non-null ref, maxcard and mincard.
        return (one == two) || (one.getRef().equals(two.getRef())
                && one.getMaxcard().equals(two.getMaxcard())
                && one.getMincard().equals(two.getMincard()));
    }
    
    /**
     * Method to check the reference of two CardinalityType objects are equal.
     * @param one   the first CardinalityType object
     * @param two   the second CardinalityType object
     * @return  true if the two reference are the same
     */
    private static boolean isEqualRef(CardinalityType one,
            CardinalityType two) {
        // Only the refs are compared. A null ref on the first argument throws.
        return (one.getRef().equals(two.getRef()));
    }
}

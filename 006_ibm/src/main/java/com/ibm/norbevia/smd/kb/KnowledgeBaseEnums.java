package com.ibm.norbevia.smd.kb;

/**
 *    Container for enumerations defined by the KnowledgeBase layer
 */
public final class KnowledgeBaseEnums {
    
    /**
     *  Advice on how aggregate the values for a Concept
     */
    public enum EDefAggregate { average, count, sum };
    
    /** Used to express trend favorability */
    public enum EFavorableTrend { down, up, unknown };
    
    
    /** Patterns that can be observed in data values */
    public enum EDataPattern{
        /**
         * Constant names match the names used in the extension data, so renaming one changes what
         * that data must spell.
         */
        HighValueRepetition,
        Integer,
        LowValueRepetition,
        Negative,
        NoThousandSeparator,
        NotNull,
        Numeric,
        OrderedValues,
        Positive,
        RowIdentifier,
        String,
        Temporal,
        UniformValues,
        YY,
        YYYY
   };
    
    /**
     * Define the supported classification types for an attribute - for a metric
     */
    public enum ESupportedClassificationType {
        /**
         * Lower-case constants follow the same naming; their name strings must stay as written.
         */
        attribute,
        category,
        metric
    }
    
    /** Sort type advice */
    public enum EDefSortType { ascending, descending, unknown, ordinal } ;
    
    
    // The three mutually exclusive kinds of IType
    public enum EIType { signified, valuePattern, exactValue }; 

}

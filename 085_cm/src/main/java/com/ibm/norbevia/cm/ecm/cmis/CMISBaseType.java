/*
 * Maps each CMIS base object type to the string CMIS uses for it, and turns such a string back
 * into its constant.
 */
package com.ibm.norbevia.cm.ecm.cmis;

/**
 * An enum of CMIS base object types
 * 
 * 
 */
public enum CMISBaseType
{
    DOCUMENT( "cmis:document" ),
    FOLDER( "cmis:folder" ),
    POLICY( "cmis:policy" ),
    RELATIONSHIP( "cmis:relationship" );

    private String externalizedValue;

    CMISBaseType( String externalizedValue ) {
        this.externalizedValue = externalizedValue;
    }

    public static CMISBaseType fromValue( String externalizedValue )
    {
        for ( CMISBaseType val : values() ) {
            if ( val.externalizedValue.equals( externalizedValue ) )
                return val;
        }
        // The lookup scans every constant in declaration order; a string that matches none, null
        // included, ends in IllegalArgumentException rather than a null result.
        throw new IllegalArgumentException( externalizedValue );
    }

}

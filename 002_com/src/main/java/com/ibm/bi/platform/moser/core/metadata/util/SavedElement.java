/*
 * Holds one saved XML reader event: its event type, local name and a private copy of its character
 * data, with no namespace or attribute support.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

public class SavedElement {
    private int eventType;
    private String localName;
    private char[] characters;
    
    public int getEventType() {
        return eventType;
    }
    
    public String getLocalName() {
        return localName;
    }
    
    public void setEventType( int eventType ) {
        this.eventType = eventType;
    }
    
    public void setLocalName( String localName ) {
        this.localName = localName;
    }
    
    /**
     * The namespace and attribute setters accept only null or zero and throw
     * UnsupportedOperationException otherwise, matching getters that always report none.
     */
    public void setNamespaceURI( final String namespaceURI ) {
        if ( namespaceURI != null )
            throw new UnsupportedOperationException( "Unsupported method setNamespaceURI" );
    }
    
    public void setNamespaceCount( final int namespaceCount ) {
        if ( namespaceCount != 0 )
            throw new UnsupportedOperationException( "Unsupported method setNamespaceCount" );
    }
    
    public int getAttributeCount() {
        return 0;
    }
    
    public int getNamespaceCount() {
        return 0;
    }
    
    public String getNamespaceURI() {
        return null;
    }
    
    public char[] getCharacters() {
        // Copies on both get and set, so callers can't alter the stored text through a shared
        // array.
        return characters == null ? null : characters.clone();
    }
    
    /**
     * Characters must have been set first, since a null array has no length.
     */
    public int getTextLength() {
        return characters.length;
    }
    
    /**
     * Zero because the stored array starts at the text's first character.
     */
    public int getTextStart() {
        return 0;
    }
    
    public void setCharacters( char[] savedChar ) {
        characters = savedChar == null ? null : savedChar.clone();
    }
    
    public void setAttributeCount( int attributeCount ) {
        if ( attributeCount != 0 )
            throw new UnsupportedOperationException( "Unsupported method setAttributeCount" );
    }
    
}

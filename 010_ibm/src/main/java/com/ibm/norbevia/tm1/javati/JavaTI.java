package com.ibm.norbevia.tm1.javati;

/**
 * Annotation used to flag a class as being a script to make available for execution from the TM1 server.
 * 
 *
 */
public @interface JavaTI {
}

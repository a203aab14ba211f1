/*
 * Plain checked exception, no added fields, constructors or methods.
 */
package com.ibm.norbevia.internal.hts.service.ws_ht;

public class IllegalArgumentFault extends Exception{

}

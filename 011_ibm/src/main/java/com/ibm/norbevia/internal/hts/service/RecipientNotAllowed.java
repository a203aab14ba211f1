/*
 * Declares a checked exception type that adds no fields, messages or constructors of its own.
 */
package com.ibm.norbevia.internal.hts.service;

public class RecipientNotAllowed extends Exception {

}

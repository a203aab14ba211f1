/*
 * Declares a package-private class that has no fields or methods.
 */
package com.ibm.norbevia.smd.question.grammar;

class AGParser {
}

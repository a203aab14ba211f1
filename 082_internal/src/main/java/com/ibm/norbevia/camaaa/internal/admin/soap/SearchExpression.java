/*
 * A search expression is an array of search steps.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SearchExpression {
   SearchStep[] getSteps();
}

// Stand-in for the planning application model library's dependent sources (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

/** MANUAL: added by the modeller; VIEW: found from a view. */
public enum DependentSource { MANUAL, VIEW }

// Stand-in for the planning application model library's view sets (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

/** Which views a definition is read with: the contributors', the reviewers' or all. */
public enum ViewsSet { ALL, CONTRIBUTOR, REVIEWER }

// Stand-in for the planning application model library's application types (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

/** WORKFLOW: an approval hierarchy with submit and review; OWNERSHIP_ONLY: owners only; NO_HIERARCHY: no approval hierarchy. */
public enum ApplicationType { WORKFLOW, OWNERSHIP_ONLY, NO_HIERARCHY }

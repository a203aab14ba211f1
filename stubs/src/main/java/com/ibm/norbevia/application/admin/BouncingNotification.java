// Stand-in for the planning application model library's bouncing (taking over ownership) warnings (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

/** Whether taking a node from its owner warns or fails: never, when the owner is active, or always. */
public enum BouncingNotification { NEVER, ACTIVE_ERROR, ALWAYS_WARNING, ALWAYS_ERROR }

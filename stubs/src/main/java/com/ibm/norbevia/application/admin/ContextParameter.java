// Stand-in for the planning application model library's notification parameters (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

/** The values a notification's text may name, as {NAME}. */
public enum ContextParameter { APPLICATION_NAME, ACTION_NAME, CURRENT_OWNER, CURRENT_NODE, CURRENT_STATE, APPLICATION_LINK, APPLICATION_LINK_NAME }

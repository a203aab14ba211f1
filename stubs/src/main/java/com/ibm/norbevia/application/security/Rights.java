// Stand-in for the planning application model library's node rights (com.ibm.norbevia.application.security).
package com.ibm.norbevia.application.security;

/** VIEW: read; EDIT: enter data on a leaf; SUBMIT: edit and submit; REJECT: review (submit and reject). */
public enum Rights { VIEW, EDIT, SUBMIT, REJECT }

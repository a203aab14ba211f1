/*
 * A member-holding UI object whose object class is "group".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface Group extends UiClassWithMembers {
   static final String OBJECT_CLASS_VALUE = "group";
}

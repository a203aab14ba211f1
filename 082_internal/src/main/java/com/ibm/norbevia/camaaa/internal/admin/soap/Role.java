/*
 * A member-holding UI object whose object class is "role".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface Role extends UiClassWithMembers {
   static final String OBJECT_CLASS_VALUE = "role";
}

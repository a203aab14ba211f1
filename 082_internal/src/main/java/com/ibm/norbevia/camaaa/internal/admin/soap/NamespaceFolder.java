/*
 * A UI object without member lists whose object class is "namespaceFolder".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface NamespaceFolder extends UiClass {
   static final String OBJECT_CLASS_VALUE = "namespaceFolder";
}

/*
 * Locates an object; exposes a namespace ID, an object ID and a string value.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SearchPath {
   String getNamespaceID();
   String getObjectID();
   String getValue();
}

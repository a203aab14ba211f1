/*
 * Interface that fixes the object-class value and the default display name for directory objects.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface Directory extends UiClass{
    static final String OBJECT_CLASS_VALUE = "directory";
    static final String DIRECTORY_DEFAULT_NAME = "Directory";
}

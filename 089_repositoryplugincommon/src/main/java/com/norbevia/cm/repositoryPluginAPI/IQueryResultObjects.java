package com.norbevia.cm.repositoryPluginAPI;

/**
 * A cursor over the objects a query found. It starts before the first object: next() moves to
 * it; getPropertyValue reads a property of the current object.
 */
public interface IQueryResultObjects {
    /**
     * False once the cursor is past the last object.
     */
    boolean next();

    /** Moves back before the first object. */
    void reset();

    /**
     * The number of objects, whatever the cursor's position.
     */
    int size();

    /** A property value of the current object, or null. */
    Object getPropertyValue(String propertyName);
}

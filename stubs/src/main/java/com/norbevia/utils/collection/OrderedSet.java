// Stand-in for the planning utilities' ordered set (com.norbevia.utils.collection).
package com.norbevia.utils.collection;

import java.util.LinkedHashSet;

/** A set that keeps the order in which its elements were first added. */
public class OrderedSet<E> extends LinkedHashSet<E> {
    private static final long serialVersionUID = 1L;
}

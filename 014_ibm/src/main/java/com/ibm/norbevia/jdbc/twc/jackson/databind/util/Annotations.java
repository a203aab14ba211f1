/*
 * Read-only lookup of annotations by their class, with single and multi-class presence checks and
 * a count.
 */
package com.ibm.norbevia.jdbc.twc.jackson.databind.util;

import java.lang.annotation.Annotation;

public interface Annotations
{
    public <A extends Annotation> A get(Class<A> cls);

    public boolean has(Class<?> cls);

    public boolean hasOneOf(Class<? extends Annotation>[] annoClasses);

    public int size();
}

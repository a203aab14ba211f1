package com.ibm.norbevia.jdbc.twc.jackson.databind.type;

import com.ibm.norbevia.jdbc.twc.jackson.databind.JavaType;

import java.lang.reflect.Type;

/**
 * Class used for modifying types constructed by the type factory.
 */
public abstract class TypeModifier
{
    /**
     * Method called to change type of the instance; it is passed as an
     * argument, together with the JDK type it was constructed from,
     * the bindings in effect and the type factory in use.
     */
    public abstract JavaType modifyType(JavaType type, Type jdkType,
            TypeBindings context, TypeFactory typeFactory);
}

/*
 * Creates an object from a class name by reflection, picking a public constructor that matches the
 * runtime classes of the arguments. It returns null instead of throwing when anything fails.
 */
package com.ibm.norbevia.aurora.core.util;

import java.lang.reflect.Constructor;

public class ConfigUtils
{

    public static <T> T newInstance(String className, Object... params)
    {
        try
        {
            if (className == null)
            {
                return null;
            }
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(className);
            Constructor<T> ctor;

            if (params != null && params.length > 0)
            {
                Class<?>[] paramClasses = new Class<?>[params.length];
                for (int i = 0; i < params.length; i++)
                {
                    // The match uses exact runtime classes, so a constructor declared with a
                    // supertype or primitive parameter is not found. A null argument throws, and
                    // the catch below turns that into null.
                    paramClasses[i] = params[i].getClass();
                }
                ctor = cls.getConstructor(paramClasses);
            }
            else
            {
                ctor = cls.getConstructor();
            }
            return ctor.newInstance(params);
        }
        catch (Exception e)
        {
            System.out.println("Failed to load class: " + className + " due to " + e.getMessage());
            return null;
        }
    }
}

/*
 * Creates one SchemaTypeSystem at class initialization and publishes it as the constant
 * typeSystem. Field initializers run in order, so both Class fields exist before loadTypeSystem
 * reflectively constructs the implementation, handing it this holder's Class. Lookup or
 * construction failures surface as unchecked errors while the class initializes.
 */
package schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * A utility class for building SchemaTypeLoader objects.
 */
public class TypeSystemHolder
{
    private TypeSystemHolder() { }

    // Must be initialized before typeSystem, whose loading uses them
    static Class holderClass = TypeSystemHolder.classForName("schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC.TypeSystemHolder");
    static Class classClass = TypeSystemHolder.classForName("java.lang.Class");
    
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private final static SchemaTypeSystem loadTypeSystem()
    {
        try
        { 
            Class system =
                Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, holderClass.getClassLoader());
            Constructor c = system.getConstructor( new Class[] { TypeSystemHolder.classClass });
            return (SchemaTypeSystem) c.newInstance(new Object[] { TypeSystemHolder.holderClass });
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch (Exception e)
        {
            // Reached for other reflective failures, such as a missing Class-taking constructor.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    static Class classForName(String name)
    {
        // Converting to NoClassDefFoundError avoids a checked exception in the static field
        // initializers.
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }
}

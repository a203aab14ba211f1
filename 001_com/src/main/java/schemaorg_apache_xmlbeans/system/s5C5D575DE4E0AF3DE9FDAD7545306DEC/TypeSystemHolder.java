/*
 * Builds one SchemaTypeSystem when the class initializes and exposes it as the constant
 * typeSystem. Static fields run top to bottom, so both Class fields are set before loadTypeSystem
 * reflectively builds the implementation, passing it this holder's Class. Any lookup or
 * construction failure becomes an unchecked error during class initialization.
 */
package schemaorg_apache_xmlbeans.system.s5C5D575DE4E0AF3DE9FDAD7545306DEC;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * A utility class for building SchemaTypeLoader objects.
 */
public class TypeSystemHolder
{
    private TypeSystemHolder() { }

    // Must be initialized before typeSystem, whose loading uses them
    static Class holderClass = TypeSystemHolder.classForName("schemaorg_apache_xmlbeans.system.s5C5D575DE4E0AF3DE9FDAD7545306DEC.TypeSystemHolder");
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
            // Covers the remaining reflective failures, such as no constructor taking a Class.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    static Class classForName(String name)
    {
        // Wrapping the checked exception as an Error lets this run inside static field
        // initializers.
        try { return Class.forName(name); }
        catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }
}

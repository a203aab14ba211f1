// Stand-in for the REST connector SDK: loads and registers drivers by class name.
package com.ibm.norbevia.autorestphoenix.sql;

import java.net.URL;
import java.security.CodeSource;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;

public class DriverUtil
{
    /** Loads the class (with the loader given, or this one) and registers it with DriverManager unless it is there. */
    public static Driver registerDriver(ClassLoader loader, String driverClassName)
    {
        try {
            Class<?> type = Class.forName(driverClassName, true, loader == null ? DriverUtil.class.getClassLoader() : loader);
            for (Driver d : Collections.list(DriverManager.getDrivers()))
                if (d.getClass() == type)
                    return d;
            Driver driver = (Driver)type.getDeclaredConstructor().newInstance();
            DriverManager.registerDriver(driver);
            return driver;
        }
        catch (ReflectiveOperationException | SQLException | ClassCastException e) {
            throw new IllegalArgumentException("Cannot register driver " + driverClassName + ": " + e, e);
        }
    }

    /** The name of the jar (or folder) the class comes from, or its simple name when that is unknown. */
    public static String getAssemblyName(String driverClassName)
    {
        try {
            CodeSource source = Class.forName(driverClassName).getProtectionDomain().getCodeSource();
            URL location = source == null ? null : source.getLocation();
            if (location != null) {
                String path = location.getPath();
                if (path.endsWith("/"))
                    path = path.substring(0, path.length() - 1);
                return path.substring(path.lastIndexOf('/') + 1);
            }
        }
        catch (ClassNotFoundException e) {
            // fall back to the name
        }
        return driverClassName.substring(driverClassName.lastIndexOf('.') + 1);
    }
}

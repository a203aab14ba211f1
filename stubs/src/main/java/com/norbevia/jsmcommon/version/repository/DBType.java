// Stand-in for the job scheduler common SDK (jsmcommon): DBType, a component's database type and the folder of its schema scripts.
package com.norbevia.jsmcommon.version.repository;

import java.io.File;
import java.util.Locale;

import com.norbevia.jsmcommon.jdbc.props.DatabaseType;
import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

/**
 * The scripts of a component are under the folder named by the system property
 * "jsmcommon.schemas" (default "schemas"): <root>/<extension>/<database type>/dbversion.xml.
 */
public class DBType
{
    private final DatabaseType type;
    private final File folder;

    /** A component whose connection settings cannot be read is a configuration error. */
    public DBType(String component, String scriptRootExtension)
    {
        try
        {
            this.type = JDBCConnectionProperties.instance(component).getDBType();
        }
        catch (PropertiesException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
        File root = new File(System.getProperty("jsmcommon.schemas", "schemas"));
        if (scriptRootExtension != null)
            root = new File(root, scriptRootExtension);
        this.folder = new File(root, type.name().toLowerCase(Locale.ROOT));
    }

    public DatabaseType getType()
    {
        return type;
    }

    public File getScriptFolder()
    {
        return folder;
    }

    public File getXmlFile()
    {
        return new File(folder, "dbversion.xml");
    }
}

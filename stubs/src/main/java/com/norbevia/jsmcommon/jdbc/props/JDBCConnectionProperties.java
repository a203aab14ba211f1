// Stand-in for the job scheduler common SDK (jsmcommon): JDBCConnectionProperties, how a component connects to its database.
package com.norbevia.jsmcommon.jdbc.props;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

/**
 * One set per component ("HTS", ...). A component without its own set uses the content store's
 * (CMProperties), as ServerPropsFactory reads it.
 */
public class JDBCConnectionProperties
{
    private static final Map<String, JDBCConnectionProperties> INSTANCES = new ConcurrentHashMap<String, JDBCConnectionProperties>();
    private static volatile JDBCConnectionProperties inMemory;

    private final DatabaseType dbType;
    private final String driver;
    private final String url;
    private final String user;
    private final String password;

    public JDBCConnectionProperties(DatabaseType dbType, String driver, String url, String user, String password)
    {
        this.dbType = dbType;
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public static JDBCConnectionProperties instance(String component) throws PropertiesException
    {
        if (inMemory != null)
            return inMemory;
        JDBCConnectionProperties p = INSTANCES.get(component);
        if (p == null)
        {
            CMProperties cm = CMProperties.getInstance();
            p = new ServerPropsFactory().getProperties(cm, cm.getProperty("databaseType"));
            INSTANCES.put(component, p);
        }
        return p;
    }

    public static void setInstance(JDBCConnectionProperties props, String component)
    {
        if (props == null)
            INSTANCES.remove(component);
        else
            INSTANCES.put(component, props);
    }

    /** Every component uses one embedded in-memory Derby database from now on. */
    public static void setInstanceInMemoryDb()
    {
        inMemory = new JDBCConnectionProperties(DatabaseType.DERBY, "org.apache.derby.jdbc.EmbeddedDriver",
            "jdbc:derby:memory:jsmcommon;create=true", null, null);
    }

    public DatabaseType getDBType()
    {
        return dbType;
    }

    public String getDriverStr()
    {
        return driver;
    }

    public String getURL()
    {
        return url;
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }
}

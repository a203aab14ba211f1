// Stand-in for the job scheduler common SDK (jsmcommon): ConnectionOpener, opens connections with the drivers registered here or with DriverManager.
package com.norbevia.jsmcommon.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;

public class ConnectionOpener
{
    private static final List<Driver> DRIVERS = new CopyOnWriteArrayList<Driver>();

    /** Keeps a driver loaded by another class loader, which DriverManager would not hand out. */
    public static void registerDriver(Driver driver)
    {
        DRIVERS.add(driver);
    }

    public static Connection open(JDBCConnectionProperties props) throws SQLException
    {
        Properties info = new Properties();
        if (props.getUser() != null)
            info.setProperty("user", props.getUser());
        if (props.getPassword() != null)
            info.setProperty("password", props.getPassword());
        for (Driver d : DRIVERS)
            if (d.acceptsURL(props.getURL()))
                return d.connect(props.getURL(), info);
        return DriverManager.getConnection(props.getURL(), info);
    }
}

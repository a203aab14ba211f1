// Stand-in for the job scheduler common SDK (jsmcommon, schema validation): DBSchemaValidator, checks that a component's tables are in its database.
package com.ibm.norbevia.jsmcommon.dbschemavalidator;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import com.norbevia.jsmcommon.jdbc.ConnectionOpener;
import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

/** A component's schema is there when its version table (&lt;PREFIX&gt;_VERSION) is. */
public class DBSchemaValidator
{
    public enum ComponentName
    {
        HTS("HTS", "HTS"), ANN("HTS", "ANN");

        private final String connection;
        private final String tablePrefix;

        ComponentName(String connection, String tablePrefix)
        {
            this.connection = connection;
            this.tablePrefix = tablePrefix;
        }

        /** The component whose database connection it uses. */
        public String getConnectionName()
        {
            return connection;
        }

        public String getVersionTable()
        {
            return tablePrefix + "_VERSION";
        }
    }

    private final ComponentName component;

    public DBSchemaValidator(ComponentName component)
    {
        this.component = component;
    }

    public boolean validate() throws SQLException, PropertiesException
    {
        try (Connection c = ConnectionOpener.open(JDBCConnectionProperties.instance(component.getConnectionName())))
        {
            DatabaseMetaData md = c.getMetaData();
            for (String name : new String[] { component.getVersionTable(), component.getVersionTable().toLowerCase(Locale.ROOT) })
            {
                try (ResultSet rs = md.getTables(null, null, name, new String[] { "TABLE" }))
                {
                    if (rs.next())
                        return true;
                }
            }
            return false;
        }
    }
}

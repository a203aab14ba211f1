package com.ibm.norbevia.jdbc.autorest.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AbstractPropertyLoader;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;
import com.ibm.norbevia.jdbc.adaptor.ReflectionHelper;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Sets the password in AutoREST driver using Norbevia implementation specific calls.
 */
public class AutoRESTDriverIbmcognosAdaptorFactory extends AdaptorFactory {
    /**
     * Class name is resolved by reflection, so this factory has no compile-time dependency on the
     * driver's extension API.
     */
    private static final String COM_DDTEK_JDBC_EXTENSIONS_EXT_EMBEDDED_CONNECTION = "com.ddtek.jdbc.extensions.ExtEmbeddedConnection";
    private static final String LDC = "<UNLOCK_CODE>";
    /**
     * Static, so one loader is shared by every instance of this factory and the last one injected
     * wins.
     */
    private static AbstractPropertyLoader propertyLoader;

    /**
     * {@inheritDoc}
     * </p>
     * Allows to inject {@link AbstractPropertyLoader} into adaptor.
     */
    @Override
    protected void setPropertyLoader(AbstractPropertyLoader loader) {
        propertyLoader = loader;
    }

    /**
     * {@inheritDoc}
     * </p>
     * Get {@link AbstractPropertyLoader}.
     */
    @Override
    public AbstractPropertyLoader getPropertyLoader() {
        return propertyLoader;
    }

    /**
     * {@inheritDoc}
     * </p>
     * Connects to the datasource using provided JDBC driver and properties.
     * Once connected, it unlocks the connection with the fixed unlock code using
     * driver specific calls.
     */
    @Override
    public Connection connect (Driver driver, String url, Properties driverProperties, Properties ibmNorbeviaProperties) throws SQLException {
        // Per the JDBC contract, a driver returns null when it does not accept the URL. That null
        // is passed back without an unlock attempt.
        Connection connection = driver.connect(url, driverProperties);
        if(null != connection) {
            AutoRestHelper aHelper = new AutoRestHelper(connection);
            // The unlock runs before the connection reaches the caller. If it throws, the open
            // connection is not closed here.
            aHelper.setPassword(LDC);
        }
        return connection;
    }


    /**
     * Helper class that loads class <code>com.ddtek.jdbc.extensions.ExtEmbeddedConnection</code> and provides
     * method to invoke JDBC connection.
     */
    private static class AutoRestHelper {
        /**
         * Built per helper, so the reflective lookup repeats for every new connection.
         */
        private final ReflectionHelper rh = new ReflectionHelper(COM_DDTEK_JDBC_EXTENSIONS_EXT_EMBEDDED_CONNECTION);
        private Object connection = null;

        /**
         * Create helper class based on received JDBC connection and register <code>unlock</code> method.
         */
        public AutoRestHelper(Connection object) {
            this.connection = object;
            // Must match the single String parameter of unlock, or registration cannot find the
            // method.
            Class<?>[] parameterTypes = {String.class};

            // we'd be using unlock() method to set password on this connection
            rh.registerMethod("unlock", parameterTypes);
        }

        /**
         * Invokes <code>unlock()</code> method with the passed password.
         */
        public void setPassword(String password) throws SQLException {
            rh.invokeJDBCMethod(connection, "unlock", new Object[]{password});
        }
    }
}

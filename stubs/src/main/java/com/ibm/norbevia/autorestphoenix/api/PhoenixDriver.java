// Stand-in for the REST connector SDK: the JDBC driver of a REST connector. The URL is the driver's prefix followed by
// ;name=value options; the template checks them, the driver's adapter opens the connection's tables.
package com.ibm.norbevia.autorestphoenix.api;

import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyTemplate;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyValidator;
import com.ibm.norbevia.autorestphoenix.sql.PhoenixJdbc;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class PhoenixDriver implements Driver
{
    /** The URL prefix the driver takes, for example jdbc:ibmcognos:autorest: */
    public abstract String getUrlPrefix();

    public abstract PropertyTemplate getTemplate();

    /** The driver's own checks of a connection's options, after the template's. */
    protected PropertyValidator[] getValidators() { return new PropertyValidator[0]; }

    protected abstract RestContext createContext(PropertyBag options);

    @Override public boolean acceptsURL(String url) { return url != null && url.regionMatches(true, 0, getUrlPrefix(), 0, getUrlPrefix().length()); }

    /** The options of a URL's ;name=value parts and the given properties (which win). */
    public Properties parseUrl(String url, Properties info)
    {
        Properties properties = new Properties();
        for (String part : url.substring(getUrlPrefix().length()).split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                properties.setProperty(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        if (info != null)
            for (String key : info.stringPropertyNames())
                properties.setProperty(key, info.getProperty(key));
        return properties;
    }

    @Override public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        RestContext context = null;
        try {
            PropertyBag options = getTemplate().createBag(parseUrl(url, info), getValidators());
            context = createContext(options);
            context.setAuth(getTemplate().findAuthenticator(options));
            context.open();
            return PhoenixJdbc.connect(context, url);
        }
        catch (ConnectorException e) {
            if (context != null)
                context.close();
            throw e.toSQLException();
        }
    }

    @Override public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return getTemplate().getPropertySet().all().stream().map(d -> {
            DriverPropertyInfo p = new DriverPropertyInfo(d.name, d.defaultValue == null ? null : d.defaultValue.toString());
            return p;
        }).toArray(DriverPropertyInfo[]::new);
    }

    @Override public int getMajorVersion() { return 1; }
    @Override public int getMinorVersion() { return 0; }
    @Override public boolean jdbcCompliant() { return false; }
    @Override public Logger getParentLogger() { return Logger.getLogger("datadirect.cloud"); }

    /** The portal's resources, found below the driver's package in portal/. */
    public String[] getResourceNames() { return new String[] { "portal-web.html", "bye.html", "jdbcConfig.json", "odbcConfig.json" }; }

    /** The third-party components the driver is built on. */
    public String[] getComponentNames() { return new String[] { "Jackson Databind", "Apache HttpClient" }; }

    /** The build number in the version.properties below the driver's package, 0 without one. */
    public static String getBuildNumber(String url)
    {
        Properties p = new Properties();
        try (InputStream in = PhoenixDriver.class.getResourceAsStream("version.properties")) {
            if (in != null)
                p.load(in);
        }
        catch (java.io.IOException e) {
            // no build number
        }
        return p.getProperty("build", "0");
    }
}

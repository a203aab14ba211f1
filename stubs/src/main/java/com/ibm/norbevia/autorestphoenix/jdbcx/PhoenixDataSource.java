// Stand-in for the REST connector SDK: a javax.sql DataSource of a connector driver. The driver is the class of the same
// name in the jdbc package (…jdbcx.x.XDataSource gives …jdbc.x.XDriver); the data source's properties
// become the URL's ;name=value options and the JNDI reference's addresses.
package com.ibm.norbevia.autorestphoenix.jdbcx;

import com.ibm.norbevia.autorestphoenix.api.PhoenixDriver;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

public abstract class PhoenixDataSource implements DataSource, Referenceable, Serializable
{
    private static final long serialVersionUID = 1L;
    String user, password, description;
    int loginTimeout;
    transient PrintWriter logWriter;

    public void setUser(String user) { this.user = user; }
    public String getUser() { return user; }
    public void setPassword(String password) { this.password = password; }
    public String getPassword() { return password; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }

    protected PhoenixDriver getDriver() throws SQLException
    {
        String name = getClass().getName().replace(".jdbcx.", ".jdbc.").replaceAll("DataSource$", "Driver");
        try {
            return (PhoenixDriver)Class.forName(name).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException e) {
            throw new SQLException("No driver " + name + " for " + getClass().getName(), "08001", e);
        }
    }

    @Override public Connection getConnection() throws SQLException { return getConnection(user, password); }

    @Override public Connection getConnection(String username, String pw) throws SQLException
    {
        PhoenixDriver driver = getDriver();
        Properties info = new Properties();
        if (username != null)
            info.setProperty("User", username);
        if (pw != null)
            info.setProperty("Password", pw);
        return driver.connect(driver.getUrlPrefix() + implGetPropertyNameValuePairs(), info);
    }

    @Override public Reference getReference() throws NamingException
    {
        Reference reference = new Reference(getClass().getName(), getClass().getName() + "Factory", null);
        implAddProperties(reference);
        return reference;
    }

    /** The properties as the reference's addresses (the user; the password is not kept there). */
    protected void implAddProperties(Reference reference)
    {
        upsertReference(reference, "User", user);
        upsertReference(reference, "Description", description);
    }

    /** Sets the address of a key, or removes it when the value is null. */
    protected void upsertReference(Reference reference, String key, String value)
    {
        for (int i = 0; i < reference.size(); i++)
            if (reference.get(i).getType().equals(key)) {
                reference.remove(i);
                break;
            }
        if (value != null)
            reference.add(new StringRefAddr(key, value));
    }

    /** The properties as ;name=value options. */
    protected String implGetPropertyNameValuePairs() throws SQLException
    {
        StringBuilder builder = new StringBuilder();
        append(builder, "Description", description);
        return builder.toString();
    }

    /** ;name=value, when there is a value. */
    protected void append(StringBuilder builder, String name, Object value)
    {
        if (value != null)
            builder.append(';').append(name).append('=').append(value);
    }

    @Override public PrintWriter getLogWriter() { return logWriter; }
    @Override public void setLogWriter(PrintWriter out) { this.logWriter = out; }
    /**
     * The timeout is only stored and connections here never use it, whereas a DataSource treats it
     * as the longest wait for a connection.
     */
    @Override public void setLoginTimeout(int seconds) { this.loginTimeout = seconds; }
    @Override public int getLoginTimeout() { return loginTimeout; }
    @Override public Logger getParentLogger() throws SQLFeatureNotSupportedException { return Logger.getLogger("datadirect.cloud"); }
    /**
     * A type this does not implement throws ClassCastException, unlike JDBC's unwrap, which throws
     * SQLException.
     */
    @Override public <T> T unwrap(Class<T> iface) throws SQLException { return iface.cast(this); }
    @Override public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}

/*
 * Holds the three text settings of a JDBC connection (URL, driver class name and connection
 * properties) as plain optional strings with no checks, written as XML elements in that order.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Jdbc" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jdbc", propOrder = {"jdbcUrl", "driverClassName", "connectionProperties"})
public class Jdbc
    extends MoserObject
{

    @XmlElement(name = "jdbcUrl")
    protected String jdbcUrl;
    @XmlElement(name = "driverClassName")
    protected String driverClassName;
    @XmlElement(name = "connectionProperties")
    protected String connectionProperties;

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public void setJdbcUrl(String value) {
        this.jdbcUrl = value;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String value) {
        this.driverClassName = value;
    }

    public String getConnectionProperties() {
        return connectionProperties;
    }

    // The properties are kept as one opaque string; nothing here parses or splits them.
    public void setConnectionProperties(String value) {
        this.connectionProperties = value;
    }

}

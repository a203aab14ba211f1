package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound to the root element "source". jdbc and srcUrl are both optional, so a source may carry
 * either, both, or neither. Only id is required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "jdbc",
    "srcUrl",
    "user",
    "password"
})
@XmlRootElement(name = "source")
public class Source {

    @XmlElement(required = true)
    protected String id;
    // Null when the element is absent. Check for null before reading connection details from it.
    protected Jdbc jdbc;
    // Optional like jdbc. Nothing here stops both jdbc and srcUrl from being set together.
    protected SrcUrl srcUrl;
    protected String user;
    // Stored and serialised as plain text in the element, so any marshalled Source includes this
    // value as it stands.
    protected String password;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the jdbc property.
     * 
     * @return
     *     possible object is
     *     {@link Jdbc }
     *     
     */
    public Jdbc getJdbc() {
        return jdbc;
    }

    /**
     * Sets the value of the jdbc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Jdbc }
     *     
     */
    public void setJdbc(Jdbc value) {
        this.jdbc = value;
    }

    /**
     * Gets the value of the srcUrl property.
     * 
     * @return
     *     possible object is
     *     {@link SrcUrl }
     *     
     */
    public SrcUrl getSrcUrl() {
        return srcUrl;
    }

    /**
     * Sets the value of the srcUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link SrcUrl }
     *     
     */
    public void setSrcUrl(SrcUrl value) {
        this.srcUrl = value;
    }

    /**
     * Gets the value of the user property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUser(String value) {
        this.user = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

}

/*
 * Holds the JAXB-mapped pdc root element: a name attribute and two optional child elements,
 * peerProviderFactory and peerListenerFactory. Each child is a PDCElementBean that carries
 * free-form attributes. Binding goes straight to the fields, so the getters and setters are for
 * Java callers, not for the XML mapping.
 */
package com.ibm.norbevia.pdc.core.ehcache.config.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

// model of pdc element in configuration file
@XmlRootElement(name="pdc")
@XmlType(propOrder={"name", "peerProviderFactory", "peerListenerFactory"})
@XmlAccessorType(XmlAccessType.FIELD)
public class PDCBean {
    
    @XmlAttribute
    private String name;
    
    @XmlElement
    private PDCElementBean peerProviderFactory;
    
    @XmlElement
    private PDCElementBean peerListenerFactory;
    
    // JAXB builds the object through this no-argument constructor, so the name starts as "pdc" and
    // any unmarshalled name attribute then overwrites it.
    public PDCBean() {
        this("pdc");
    }
    
    public PDCBean(String name) {
        setName(name);
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPeerProviderFactory(PDCElementBean elementConfig) {
        this.peerProviderFactory = elementConfig;
    }
    
    public PDCElementBean getPeerProviderFactory() {
        return peerProviderFactory;
    }
    
    public void setPeerListenerFactory(PDCElementBean elementConfig) {
        this.peerListenerFactory = elementConfig;
    }
    
    public PDCElementBean getPeerListenerFactory() {
        return peerListenerFactory;
    }
}

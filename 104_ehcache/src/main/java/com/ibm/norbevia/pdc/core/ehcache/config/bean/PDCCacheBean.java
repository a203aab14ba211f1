/*
 * Models one pdcCache element as a PDCElementBean whose open attribute map also holds the cache
 * name, plus two optional child elements for the event listener and bootstrap loader factories.
 * The name has no field of its own: getName and setName read and write the map entry keyed by the
 * unqualified QName "name".
 */
package com.ibm.norbevia.pdc.core.ehcache.config.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlType(propOrder={"cacheEventListenerFactory", "bootstrapCacheLoaderFactory"})
@XmlAccessorType(XmlAccessType.FIELD)
public class PDCCacheBean extends PDCElementBean {

    @XmlElement
    private PDCElementBean cacheEventListenerFactory;
    
    @XmlElement
    private PDCElementBean bootstrapCacheLoaderFactory;
    
    public String getName() {
        return super.getAttribute("name");
    }
    
    public void setName(String name) {
        super.setAttribute("name", name);
    }
    
    @Override
    public void setAttribute(QName attribute, String value) {
        super.setAttribute(attribute, value);
        // A name attribute with a namespace is stored under its qualified key above and copied
        // again under the plain "name" key, so getName still finds it.
        if ( attribute.getLocalPart().equals("name")) {
            setName(value);
        }
    }
    
    @Override
    public void setAttribute(String attribute, String value) {
        super.setAttribute(attribute, value);
        if ( attribute.equals("name")) {
            setName(value);
        }
    }
    
    public void setCacheEventListenerFactory(PDCElementBean elementConfig) {
        this.cacheEventListenerFactory = elementConfig;
    }
    
    public PDCElementBean getCacheEventListenerFactory() {
        return cacheEventListenerFactory;
    }
    
    public void setBootstrapCacheLoaderFactory(PDCElementBean elementConfig) {
        this.bootstrapCacheLoaderFactory = elementConfig;
    }
    
    public PDCElementBean getBootstrapCacheLoaderFactory() {
        return bootstrapCacheLoaderFactory;
    }
}

/*
 * Models the pdcGrid root element: a name attribute plus every repeated pdcCache child,
 * unmarshalled in document order into a list of PDCCacheBean.
 */
package com.ibm.norbevia.pdc.core.ehcache.config.bean;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

// model of pdcGrid element in configuration file
@XmlRootElement(name="pdcGrid")
@XmlType(propOrder={"name", "caches"})
@XmlAccessorType(XmlAccessType.FIELD)
public class PDCGridBean {

    @XmlAttribute
    private String name;
    
    // The list starts null and is filled only by setCaches or by unmarshalling, so callers of
    // getCaches should allow for null.
    @XmlElement(name = "pdcCache")
    private List<PDCCacheBean> caches;

    public List<PDCCacheBean> getCaches() {
        return caches;
    }
    
    public void setCaches(List<PDCCacheBean> caches) {
        this.caches = caches;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
}

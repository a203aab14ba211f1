/*
 * Keeps an element's arbitrary XML attributes in an insertion-ordered map keyed by QName. JAXB
 * fills the map through the any-attribute binding, or callers fill it through the setters, whose
 * string overloads parse names with QName.valueOf.
 */
package com.ibm.norbevia.pdc.core.ehcache.config.bean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class PDCElementBean {

    @XmlAnyAttribute
    private Map<QName,String> attributes = new LinkedHashMap<QName,String>();
    
    public Set<QName> getAttributes() {
        return attributes.keySet();
    }
    
    public void setAttribute(String attribute, String value) {
        // A string of the form "{uri}local" becomes a namespaced key, while a plain name gets no
        // namespace, so it matches only unqualified attributes.
        QName qname = QName.valueOf(attribute);
        attributes.put(qname, value);
    }
    
    public void setAttribute(QName attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getAttribute(String attribute) {
        QName qname = QName.valueOf(attribute);
        return attributes.get(qname);
    }
    
    public String getAttribute(QName attribute) {
        return attributes.get(attribute);
    }
}

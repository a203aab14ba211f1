/*
 * Binds the moserVersion root element: a list of components, each holding a list of version
 * strings. Both types are anonymous in the schema (name ""), so they exist only inside their
 * elements. Neither extends MoserObject, so nothing calls adopt, and the getters create their
 * lists on first call and return the live list for callers to fill.
 */
package com.ibm.bi.platform.moser.common.generated.version;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "MoserVersion" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"component"})
@XmlRootElement(name = "moserVersion")
public class MoserVersion
{

    @XmlElement(name = "component")
    protected List<MoserVersion.Component> component;

    public List<MoserVersion.Component> getComponent() {
        if (component == null) {
            component = new ArrayList<MoserVersion.Component>();
        }
        return this.component;
    }

    // Static, so it can be created without a MoserVersion instance. Its getVersion behaves like
    // getComponent, creating the list on first call.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"version"})
    public static class Component
    {

        @XmlElement(name = "version")
        protected List<String> version;

        public List<String> getVersion() {
            if (version == null) {
                version = new ArrayList<String>();
            }
            return this.version;
        }

    }

}

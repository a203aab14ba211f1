/*
 * Carries the fields of a moserInfo XML element, which JAXB reads and writes directly through the
 * fields. Elements are written in the propOrder sequence, and each scalar field stays null until
 * it is set or read from XML. The state is a nested State object with its own type and list of
 * allowed actions.
 */
package com.ibm.bi.platform.moser.common.generated.info;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "MoserInfo" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"href", "id", "ids", "type", "state", "label", "lastModified", "model", "startTime", "endTime", "lastAnalysisCollection", "lastOverrideUpdate", "lastPublished", "loadOptions"})
@XmlRootElement(name = "moserInfo")
public class MoserInfo
{

    // With field access, JAXB reads and writes these fields directly and bypasses the accessors
    // below, so logic added to a setter would not run on unmarshal.
    @XmlElement(name = "href")
    protected String href;
    @XmlElement(name = "id")
    protected String id;
    // Repeated element: each ids element in the XML becomes one entry of this list.
    @XmlElement(name = "ids")
    protected List<String> ids;
    @XmlElement(name = "type")
    protected String type;
    @XmlElement(name = "state")
    protected State state;
    @XmlElement(name = "label")
    protected String label;
    // This and the other time values are plain strings; this class neither parses nor checks their
    // format.
    @XmlElement(name = "lastModified")
    protected String lastModified;
    @XmlElement(name = "model")
    protected String model;
    @XmlElement(name = "startTime")
    protected String startTime;
    @XmlElement(name = "endTime")
    protected String endTime;
    @XmlElement(name = "lastAnalysisCollection")
    protected String lastAnalysisCollection;
    @XmlElement(name = "lastOverrideUpdate")
    protected String lastOverrideUpdate;
    @XmlElement(name = "lastPublished")
    protected String lastPublished;
    @XmlElement(name = "loadOptions")
    protected String loadOptions;

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Never returns null: a missing list is created on first call. The returned list is the live
    // field, so callers add or remove IDs through it, since there is no setter.
    public List<String> getIds() {
        if (ids == null) {
            ids = new ArrayList<String>();
        }
        return this.ids;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    // May be null when the XML has no state element; unlike ids, it is not created on demand.
    public State getState() {
        return state;
    }

    public void setState(State value) {
        this.state = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String value) {
        this.lastModified = value;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String value) {
        this.startTime = value;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String value) {
        this.endTime = value;
    }

    public String getLastAnalysisCollection() {
        return lastAnalysisCollection;
    }

    public void setLastAnalysisCollection(String value) {
        this.lastAnalysisCollection = value;
    }

    public String getLastOverrideUpdate() {
        return lastOverrideUpdate;
    }

    public void setLastOverrideUpdate(String value) {
        this.lastOverrideUpdate = value;
    }

    public String getLastPublished() {
        return lastPublished;
    }

    public void setLastPublished(String value) {
        this.lastPublished = value;
    }

    public String getLoadOptions() {
        return loadOptions;
    }

    public void setLoadOptions(String value) {
        this.loadOptions = value;
    }

}

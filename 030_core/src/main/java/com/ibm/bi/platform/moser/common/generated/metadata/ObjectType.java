/*
 * Binds one schema object type to XML by field: identifier, idForExpression, hidden and editMode
 * are attributes, and label, comment, description, screenTip and the two lists are child elements
 * in propOrder sequence. The setters for hidden, label, comment, description and screenTip first
 * call recordOverride, which appends the feature name to propertyOverride once, and only when the
 * enclosing module is in override mode. The other setters just assign. Lists stay null until a
 * get, add or index-based remove creates them.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "ObjectType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "objectType", propOrder = {"label", "comment", "description", "screenTip", "property", "propertyOverride"})
public class ObjectType
    extends BaseObjectType
{

    @XmlAttribute(name = "identifier")
    protected String identifier;
    @XmlAttribute(name = "idForExpression")
    protected String idForExpression;
    // A Boolean wrapper, so an absent attribute stays null rather than false; isHidden hands that
    // null back, and unboxing it throws NullPointerException.
    @XmlAttribute(name = "hidden")
    protected Boolean hidden;
    @XmlAttribute(name = "editMode")
    protected EditModeType editMode;
    @XmlElement(name = "label")
    protected String label;
    @XmlElement(name = "comment")
    protected String comment;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "screenTip")
    protected String screenTip;
    @XmlElement(name = "property")
    protected List<PropertyType> property;
    @XmlElement(name = "propertyOverride")
    protected List<String> propertyOverride;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public String getIdForExpression() {
        return idForExpression;
    }

    public void setIdForExpression(String value) {
        this.idForExpression = value;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public void setHidden(Boolean value) {
        // Runs before the assignment and whatever the new value, so setting hidden to its current
        // value or to null still records the feature in override mode.
        recordOverride("hidden");
        this.hidden = value;
    }

    public EditModeType getEditMode() {
        return editMode;
    }

    public void setEditMode(EditModeType value) {
        this.editMode = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        recordOverride("label");
        this.label = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        recordOverride("comment");
        this.comment = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        recordOverride("description");
        this.description = value;
    }

    public String getScreenTip() {
        return screenTip;
    }

    public void setScreenTip(String value) {
        recordOverride("screenTip");
        this.screenTip = value;
    }

    // Creates the list on the first call, so after any read through here basicGetProperty is no
    // longer null; changes to the returned list act on this object directly.
    public List<PropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<PropertyType> basicGetProperty() {
        return property;
    }

    // Both add methods call adopt before storing; adding straight to the list from getProperty
    // skips that call.
    public void addProperty(PropertyType value) {
        adopt(value);
        getProperty().add(value);
    }

    public void addPropertyAt(int index, PropertyType value) {
        adopt(value);
        getProperty().add(index, value);
    }

    // Leaves a never-created list null and returns false; otherwise removes the first entry that
    // is equal to the value.
    public boolean removeProperty(PropertyType value) {
        return property != null && property.remove(value);
    }

    // Goes through getProperty, so on a never-created list it creates an empty one and then throws
    // IndexOutOfBoundsException for any index.
    public PropertyType removePropertyAt(int index) {
        return getProperty().remove(index);
    }

    public List<String> getPropertyOverride() {
        if (propertyOverride == null) {
            propertyOverride = new ArrayList<String>();
        }
        return this.propertyOverride;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<String> basicGetPropertyOverride() {
        return propertyOverride;
    }

    public void addPropertyOverride(String value) {
        getPropertyOverride().add(value);
    }

    public void addPropertyOverrideAt(int index, String value) {
        getPropertyOverride().add(index, value);
    }

    public boolean removePropertyOverride(String value) {
        return propertyOverride != null && propertyOverride.remove(value);
    }

    public String removePropertyOverrideAt(int index) {
        return getPropertyOverride().remove(index);
    }

    /** Objects brought in from another module carry "Imported" in their override list. */
    /** The @idForExpression as it stands. */
    public String basicGetIdForExpression() {
        return idForExpression;
    }

    // False while the override list was never created; the check reads the field directly, so it
    // never creates the list, and the match is exact and case-sensitive.
    public boolean isImported() {
        return propertyOverride != null && propertyOverride.contains("Imported");
    }

    /**
     * In a module in override mode, a changed feature is recorded once in the object's override
     * list, so that the module keeps it over what its base module says.
     */
    @Override
    protected void recordOverride(String feature) {
        // Example: in an override-mode module, calling setLabel twice leaves ["label"] once. With
        // no module found or override mode off, nothing is added and the list is not created,
        // because the && stops before getPropertyOverride.
        Module module = getModuleObject(this);
        if (module != null && module.isOverrideMode() && !getPropertyOverride().contains(feature)) {
            getPropertyOverride().add(feature);
        }
    }

}

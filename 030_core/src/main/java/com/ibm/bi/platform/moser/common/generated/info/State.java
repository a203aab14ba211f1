/*
 * Pairs a state type, written as an XML attribute, with the list of actions, written as repeated
 * actions elements.
 */
package com.ibm.bi.platform.moser.common.generated.info;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "State" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "state", propOrder = {"actions"})
public class State
{

    // Being an attribute, it is left out of propOrder, which orders only elements.
    @XmlAttribute(name = "type")
    protected StateType type;
    @XmlElement(name = "actions")
    protected List<ActionType> actions;

    public StateType getType() {
        return type;
    }

    public void setType(StateType value) {
        this.type = value;
    }

    // Created on first call and returned live. Callers add actions through it, since there is no
    // setter.
    public List<ActionType> getActions() {
        if (actions == null) {
            actions = new ArrayList<ActionType>();
        }
        return this.actions;
    }

}

/*
 * Keeps an ordered list of split rules bound to repeated splitRules elements. getSplitRules
 * creates the list on first call, basicGetSplitRules returns null until then, and the add methods
 * pass the rule to adopt before inserting it.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "SplitConfig" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "splitConfig", propOrder = {"splitRules"})
public class SplitConfig
    extends MoserObject
{

    @XmlElement(name = "splitRules")
    protected List<SplitRule> splitRules;

    public List<SplitRule> getSplitRules() {
        if (splitRules == null) {
            splitRules = new ArrayList<SplitRule>();
        }
        return this.splitRules;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<SplitRule> basicGetSplitRules() {
        return splitRules;
    }

    public void addSplitRules(SplitRule value) {
        adopt(value);
        getSplitRules().add(value);
    }

    public void addSplitRulesAt(int index, SplitRule value) {
        adopt(value);
        getSplitRules().add(index, value);
    }

    public boolean removeSplitRules(SplitRule value) {
        // Creates no list: gives false when the list was never made or holds no equal rule, and
        // removes only the first equal rule.
        return splitRules != null && splitRules.remove(value);
    }

    public SplitRule removeSplitRulesAt(int index) {
        // Creates the list if it is missing, so on an empty list any index throws
        // IndexOutOfBoundsException.
        return getSplitRules().remove(index);
    }

}

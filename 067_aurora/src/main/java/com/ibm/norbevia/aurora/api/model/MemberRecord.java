/*
 * Holds one hierarchy member as a flat record, the item type that member loaders iterate, linked
 * to its parent by unique name. It converts to and from a JSON object: toJson writes six keys and
 * fromJson reads the same six back, so a record survives the round trip.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.json.java.JSONObject;

public class MemberRecord
{
    private String memberUniqueName;
    private String parentUniqueName;
    private String caption;
    private int depth;
    /**
     * Both fields start at -1 when no value is given, while depth starts at 0.
     */
    private long childrenCardinality = -1;
    private long ordinal = -1;

    public String getMemberUniqueName()
    {
        return memberUniqueName;
    }

    public void setMemberUniqueName(String uniqueName)
    {
        this.memberUniqueName = uniqueName;
    }

    public String getParentUniqueName()
    {
        return parentUniqueName;
    }

    public void setParentUniqueName(String parentUniqueName)
    {
        this.parentUniqueName = parentUniqueName;
    }

    public String getCaption()
    {
        return caption;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    public long getChildrenCardinality()
    {
        return childrenCardinality;
    }

    public void setChildrenCardinality(long childrenCardinality)
    {
        this.childrenCardinality = childrenCardinality;
    }

    public long getOrdinal()
    {
        return ordinal;
    }

    public void setOrdinal(long ordinal)
    {
        this.ordinal = ordinal;
    }

    public static MemberRecord fromJson(JSONObject jsonObject)
    {
        // A null object yields null rather than a record, so callers must check the result.
        if(jsonObject == null)
            return null;
        MemberRecord memberRecord = new MemberRecord();
        // A missing string key leaves the field null, and a value that is not a String throws
        // ClassCastException.
        memberRecord.setMemberUniqueName((String)jsonObject.get("memberUniqueName"));
        memberRecord.setParentUniqueName((String)jsonObject.get("parentUniqueName"));
        memberRecord.setCaption((String)jsonObject.get("caption"));
        // Numeric fields are parsed from their string form, so a JSON number 2 and a string "2"
        // both give depth 2. A missing key throws NullPointerException, and text that is not
        // numeric, or a depth beyond int range, throws NumberFormatException.
        memberRecord.setDepth(Integer.parseInt(jsonObject.get("depth").toString()));
        memberRecord.setChildrenCardinality(Long.parseLong(jsonObject.get("childrenCardinality").toString()));
        memberRecord.setOrdinal(Long.parseLong(jsonObject.get("ordinal").toString()));
        return memberRecord;
    }

    public JSONObject toJson()
    {
        JSONObject memberJson = new JSONObject();
        memberJson.put("memberUniqueName", getMemberUniqueName());
        memberJson.put("parentUniqueName", getParentUniqueName());
        memberJson.put("caption", getCaption());
        // The int and long values are stored boxed, and fromJson reads them back through toString.
        memberJson.put("depth", getDepth());
        memberJson.put("childrenCardinality", getChildrenCardinality());
        memberJson.put("ordinal", getOrdinal());
        return memberJson;
    }
}

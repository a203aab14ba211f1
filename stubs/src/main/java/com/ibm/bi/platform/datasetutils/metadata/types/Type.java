// Stand-in for the BI platform's dataset utilities: a column type (intrinsic type, CCL type code, XQE type name).
package com.ibm.bi.platform.datasetutils.metadata.types;

import com.ibm.json.java.JSONObject;

public class Type {
    private final EIntrinsicType intrinsicType;
    private final int cclTypeCode;
    private final String xqeType;

    public Type(EIntrinsicType intrinsicType, int cclTypeCode, String xqeType) {
        this.intrinsicType = intrinsicType;
        this.cclTypeCode = cclTypeCode;
        this.xqeType = xqeType;
    }

    public EIntrinsicType getIntrinsicType() {
        return intrinsicType;
    }

    public int getCclTypeCode() {
        return cclTypeCode;
    }

    public String toXQETypeString() {
        return xqeType;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        o.put("intrinsicType", intrinsicType.name());
        o.put("cclTypeCode", cclTypeCode);
        o.put("xqeType", xqeType);
        return o;
    }

    public static Type fromJson(JSONObject o) {
        EIntrinsicType it = EIntrinsicType.valueOf((String) o.get("intrinsicType"));
        Type known = TypeFactory.forIntrinsicType(it);
        Object code = o.get("cclTypeCode");
        Object xqe = o.get("xqeType");
        return new Type(it, code instanceof Number ? ((Number) code).intValue() : known.getCclTypeCode(),
                xqe != null ? xqe.toString() : known.toXQETypeString());
    }
}

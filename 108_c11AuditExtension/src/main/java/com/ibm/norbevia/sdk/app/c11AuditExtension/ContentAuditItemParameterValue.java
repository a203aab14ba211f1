package com.ibm.norbevia.sdk.app.c11AuditExtension;

/**
 * A parameter value object
 */
public class ContentAuditItemParameterValue {
    
    /** The enumerations for values types */
    public final static String TYPE_SIMPLE = "Simple";
    /**
     * The type is a free string; only these two values get formatted output in toString.
     */
    public final static String TYPE_RANGE = "Range";

    /** Constructor. */
    public ContentAuditItemParameterValue() throws Exception {

    }

    /**
     * A null type prints NOTINIT and any other unknown type prints "?" after it, so toString never
     * throws on an incomplete value.
     */
    public String toString() {
        StringBuffer retBuf = new StringBuffer();
        retBuf.append("ContentAuditItemParameterValue[");
		
		if (this._type == null) {
			retBuf.append(" NOTINIT");
			
		} else if (this._type.equals(TYPE_SIMPLE)) {
			retBuf.append(TYPE_SIMPLE);
			retBuf.append(": ");
			retBuf.append(this._simpleUseVal);
			retBuf.append(" / ");
			retBuf.append(this._simpleDispVal);
			
		} else if (this._type.equals(TYPE_RANGE)) {
			retBuf.append(TYPE_RANGE);
			retBuf.append(": ");
			retBuf.append(this._rangeStartUseVal);
			retBuf.append(" - ");
			// Only the use values of a range are shown; the display values are left out here.
			retBuf.append(this._rangeEndUseVal);
			
		} else {
			retBuf.append(this._type);
			retBuf.append(": ?");
		}
		
        retBuf.append(" ]");
        return retBuf.toString();
    }


    /**
     * @param dispVal The simple display value of the parameter
     */
    public void setSimpleDispVal(String dispVal) {
        this._simpleDispVal = dispVal;
    }

    /**
     * @param useVal The simple use value of the parameter
     */
    public void setSimpleUseVal(String useVal) {
        this._simpleUseVal = useVal;
    }

    /**
     * @return The simple use value of the parameter
     */
    public String getSimpleUseVal() {
        return this._simpleUseVal;
    }
    
    /**
     * @return The simple display value of the parameter, or the use value if none is set
     */
    public String getSimpleDispVal() {
        // When no display value was set, the use value stands in, which may itself be null.
        if (this._simpleDispVal == null) {
            return this._simpleUseVal;
        }
            
        return this._simpleDispVal;
    }

    /**
     * @return The range end display value of the parameter, or the use value if none is set
     */
    public String getRangeEndDispVal() {
        // Falls back to the end use value, so an unset end display value still shows what was
        // used.
        if (this._rangeEndDispVal == null) {
            return this._rangeEndUseVal;
        }
            
        return this._rangeEndDispVal;    
    }


    /**
     * @param endDispVal The range end display value of the parameter 
     */
    public void setRangeEndDispVal(String endDispVal) {
        this._rangeEndDispVal = endDispVal;
    }


    /**
     * @return The range end use value of the parameter
     */
    public String getRangeEndUseVal() {
        return this._rangeEndUseVal;
    }

    
    /**
     * @param endUseVal The range end use value of the parameter 
     */
    public void setRangeEndUseVal(String endUseVal) {
        this._rangeEndUseVal = endUseVal;
    }
    

    /**
     * @return The range start display value of the parameter, or the use value if none is set
     */
    public String getRangeStartDispVal() {
        // Same fallback for the range start: a null display value yields the start use value.
        if (this._rangeStartDispVal == null) {
            return this._rangeStartUseVal;
        }
            
        return this._rangeStartDispVal;    
    }


    /**
     * @param startDispVal The range start display value of the parameter 
     */
    public void setRangeStartDispVal(String startDispVal) {
        this._rangeStartDispVal = startDispVal;
    }


    /**
     * @return The range start use value of the parameter
     */
    public String getRangeStartUseVal() {
        return this._rangeStartUseVal;
    }

    
    /**
     * @param startUseVal The range start use value of the parameter 
     */
    public void setRangeStartUseVal(String startUseVal) {
        this._rangeStartUseVal = startUseVal;
    }
    
    
    /**
     * @return The value type
     */
    public String getType() {
        return this._type;
    }
    
    /**
     * @param type The value type
     */
    public void setType(String type) {
        // No check is made against TYPE_SIMPLE or TYPE_RANGE, so any string is accepted.
        this._type = type;
    }

    

	// Fields
	private String _simpleUseVal;
	private String _simpleDispVal;
	private String _rangeStartUseVal;
	private String _rangeStartDispVal;
	private String _rangeEndUseVal;
	private String _rangeEndDispVal;
	private String _type;

}

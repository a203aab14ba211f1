/*
 * Describes one binning range: a from and a to bound, each held as a string value, and a caption
 * with a tag for what kind of caption it is. Instances are built from strings or copied field by
 * field, and a nested subclass wraps a copy.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.norbevia.aurora.api.smd.kb.IBinningRange;

import java.util.Locale;

public class BinningRange implements IBinningRange {

    /**
     * Built as a copy of an existing range. Its caption getter returns the copied caption
     * unchanged.
     */
    static class LocalizedBinningRange extends BinningRange {
    	
        LocalizedBinningRange(BinningRange br, Locale _lc) {
        	super(br);
        }

        @Override
        public String getLocalizedCaption() {
        	return caption;
        }
        
    }
    
    enum CaptionType { text, resMessage }

    protected final IValue from;
    protected final IValue to;
    protected final String caption;
    protected final CaptionType captionType;

    BinningRange (String sFrom, String sTo, String sCaption, String sCaptionType) {

    	from = new StringValue (sFrom);
        to = new StringValue(sTo);
        caption = sCaption;
        // Enum valueOf needs an exact, case-sensitive match with "text" or "resMessage". Any other
        // string throws IllegalArgumentException, and a null string throws NullPointerException.
        captionType = CaptionType.valueOf(sCaptionType);
    }

    /**
     * The copy shares the source's bound objects and caption rather than wrapping new values.
     */
    BinningRange(BinningRange br) {
    	from = br.from;
    	to = br.to;
    	caption = br.caption;
    	captionType = br.captionType;
    }
    
	public IValue getFrom() {
		return from;
	}

	public IValue getTo() {
		return to;
	}

	public String getLocalizedCaption() {
		return caption;
	}

	CaptionType getCaptionType() {
		return captionType;
	}
}

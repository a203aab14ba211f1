/*
 * Records the line style of each of a cell's four edges and converts it to and from binary and
 * JSON. Every edge defaults to NONE, so the package-private constructor used by Decoration.create
 * yields a value with no border until readFrom or decodeJSON replaces it. Both serializations
 * handle the edges in the order left, right, top, bottom, and writeTo and readFrom must keep that
 * order in step.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class BorderDecoration extends Decoration
{
	/**
	 * Binary data stores these constants by ordinal, so their order is part of the format: NONE is
	 * 0 and DOT is 7.
	 */
	public static enum EBorderStyle
	{
		NONE,
		HAIR,
		THIN,
		MEDIUM,
		THICK,
		DOUBLE,
		DASH,
		DOT
	}
	
	private EBorderStyle mLeftStyle = EBorderStyle.NONE;
	private EBorderStyle mRightStyle = EBorderStyle.NONE;
	private EBorderStyle mTopStyle = EBorderStyle.NONE;
	private EBorderStyle mBottomStyle = EBorderStyle.NONE;
	
	BorderDecoration()
	{
	}
	
	/**
	 * All four styles must be non-null. Checked left to right, the first null one names the
	 * argument in the NullArgumentException.
	 */
	public BorderDecoration(EBorderStyle leftStyle, EBorderStyle rightStyle, EBorderStyle topStyle, EBorderStyle bottomStyle)
	{
		if (null == leftStyle)
		{
			throw new NullArgumentException("leftStyle");
		}
		if (null == rightStyle)
		{
			throw new NullArgumentException("rightStyle");
		}
		if (null == topStyle)
		{
			throw new NullArgumentException("topStyle");
		}
		if (null == bottomStyle)
		{
			throw new NullArgumentException("bottomStyle");
		}

		mLeftStyle = leftStyle;
		mRightStyle = rightStyle;
		mTopStyle = topStyle;
		mBottomStyle = bottomStyle;
	}
	
	@Override
	public EDecorationType getDecorationType()
	{
		return EDecorationType.BORDER;
	}
	
	public EBorderStyle getLeftStyle()
	{
		return mLeftStyle;
	}
	
	public EBorderStyle getRightStyle()
	{
		return mRightStyle;
	}

	public EBorderStyle getTopStyle()
	{
		return mTopStyle;
	}

	public EBorderStyle getBottomStyle()
	{
		return mBottomStyle;
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException
	{
		// Four bytes in total, one ordinal per edge. A border with a THIN left edge and NONE
		// elsewhere becomes 2, 0, 0, 0.
		out.write(0xff & mLeftStyle.ordinal());
		out.write(0xff & mRightStyle.ordinal());
		out.write(0xff & mTopStyle.ordinal());
		out.write(0xff & mBottomStyle.ordinal());
	}
	
	@Override
	public void readFrom(InputStream in) throws IOException
	{
		// Each read consumes one byte and indexes values() directly, so the stream must come from
		// writeTo with the same enum order.
		mLeftStyle = EBorderStyle.values()[in.read()];
		mRightStyle = EBorderStyle.values()[in.read()];
		mTopStyle = EBorderStyle.values()[in.read()];
		mBottomStyle = EBorderStyle.values()[in.read()];
	}
	
	@Override
	public void encodeJSON(JSONObject jsonObj)
	{
		jsonObj.put("left-style", mLeftStyle.name());
		jsonObj.put("right-style", mRightStyle.name());
		jsonObj.put("top-style", mTopStyle.name());
		jsonObj.put("bottom-style", mBottomStyle.name());
	}
	
	@Override
	public void decodeJSON(JSONObject jsonObj)
	{
		// valueOf throws IllegalArgumentException for any name not spelled exactly as an
		// EBorderStyle constant.
		mLeftStyle = EBorderStyle.valueOf(JSONUtils.getString(jsonObj, "left-style"));
		mRightStyle = EBorderStyle.valueOf(JSONUtils.getString(jsonObj, "right-style"));
		mTopStyle = EBorderStyle.valueOf(JSONUtils.getString(jsonObj, "top-style"));
		mBottomStyle = EBorderStyle.valueOf(JSONUtils.getString(jsonObj, "bottom-style"));
	}
	
	@Override
	public String toString()
	{
		ToStringBuilder builder= new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		builder.append("leftStyle", mLeftStyle)
			.append("rightStyle", mRightStyle)
			.append("topStyle", mTopStyle)
			.append("bottomStyle", mBottomStyle);
		return builder.toString();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(mLeftStyle)
			.append(mRightStyle)
			.append(mTopStyle)
			.append(mBottomStyle);
		return builder.toHashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof BorderDecoration))
		{
			return false;
		}
		BorderDecoration other = (BorderDecoration)o;
		EqualsBuilder builder= new EqualsBuilder();
		// Instances are equal only when all four edge styles match. hashCode combines the same
		// four fields, so equal instances hash alike.
		return builder
			.append(mLeftStyle, other.mLeftStyle)
			.append(mRightStyle, other.mRightStyle)
			.append(mTopStyle, other.mTopStyle)
			.append(mBottomStyle, other.mBottomStyle)
			.isEquals();
	}
}

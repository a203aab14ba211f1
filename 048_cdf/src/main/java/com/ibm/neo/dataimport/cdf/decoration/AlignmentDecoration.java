/*
 * Holds a cell's horizontal and vertical alignment plus a non-negative indent, and converts them
 * to and from a compact binary form and a JSON object. The public constructor checks its
 * arguments. The package-private one keeps the defaults for Decoration.create, and readFrom or
 * decodeJSON then fills the fields. Neither form records the decoration type, which the caller
 * encodes separately.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class AlignmentDecoration extends Decoration
{
	public static enum EHorizontalAlignment
	{
		GENERAL,
		LEFT,
		CENTER,
		RIGHT,
		JUSITFY
	}

	public static enum EVerticalAlignment
	{
		TOP,
		CENTER,
		BOTTOM,
		JUSTIFY
	}
	
	/**
	 * GENERAL, TOP and 0 are what a freshly created instance reports until readFrom or decodeJSON
	 * overwrites them.
	 */
	private EHorizontalAlignment mHAlignment = EHorizontalAlignment.GENERAL;
	private EVerticalAlignment mVAlignment = EVerticalAlignment.TOP;
	private int mIndent = 0;
	
	AlignmentDecoration()
	{
	}
	
	public AlignmentDecoration(EHorizontalAlignment hAlignment, EVerticalAlignment vAlignment, int indent)
	{
		if (null == hAlignment)
		{
			throw new NullArgumentException("hAlignment");
		}
		if (null == vAlignment)
		{
			throw new NullArgumentException("vAlignment");
		}
		if (indent < 0)
		{
			throw new IllegalArgumentException("indent < 0");
		}
		mHAlignment = hAlignment;
		mVAlignment = vAlignment;
		mIndent = indent;
	}

	@Override
	public EDecorationType getDecorationType()
	{
		return EDecorationType.ALIGNMENT;
	}
	
	public EHorizontalAlignment getHAlignment()
	{
		return mHAlignment;
	}

	public EVerticalAlignment getVAlignment()
	{
		return mVAlignment;
	}
	
	public int getIndent()
	{
		return mIndent;
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException
	{
		// Each alignment is stored as one byte holding its ordinal, so reordering or inserting
		// enum constants changes the meaning of data already written.
		out.write(mHAlignment.ordinal() & 0xff);
		out.write(mVAlignment.ordinal() & 0xff);
		// The indent follows as an unsigned variable-length integer, which is why the constructor
		// rejects negative values.
		VarIntCoder.writeUnsignedVarInt(mIndent, out);
	}
	
	@Override
	public void readFrom(InputStream in) throws IOException
	{
		// Fields are read back in the exact order writeTo emitted them: horizontal byte, vertical
		// byte, then the indent.
		mHAlignment = EHorizontalAlignment.values()[in.read()];
		mVAlignment = EVerticalAlignment.values()[in.read()];
		mIndent = VarIntCoder.readUnsignedVarInt(in);
	}
	
	@Override
	public void encodeJSON(JSONObject jsonObj)
	{
		// JSON stores constant names rather than ordinals, so decodeJSON's valueOf needs exactly
		// the same spelling.
		jsonObj.put("horizontal-alignment", mHAlignment.name());
		jsonObj.put("vertical-alignment", mVAlignment.name());
		jsonObj.put("indent", mIndent);
	}
	
	@Override
	public void decodeJSON(JSONObject jsonObj)
	{
		mHAlignment = EHorizontalAlignment.valueOf(JSONUtils.getString(jsonObj, "horizontal-alignment"));
		mVAlignment = EVerticalAlignment.valueOf(JSONUtils.getString(jsonObj, "vertical-alignment"));
		mIndent = JSONUtils.getInt(jsonObj, "indent");
	}
	
	@Override
	public String toString()
	{
		ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		builder.append("hAlignment", mHAlignment)
			.append("vAlignment", mVAlignment)
			.append("indent", mIndent);
		return builder.toString();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();
		return builder
			.append(mHAlignment)
			.append(mVAlignment)
			.append(mIndent)
			.toHashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof AlignmentDecoration))
		{
			return false;
		}
		AlignmentDecoration other = (AlignmentDecoration)o;
		return (mHAlignment == other.mHAlignment)
			&& (mVAlignment == other.mVAlignment)
			&& (mIndent == other.mIndent);
	}
}

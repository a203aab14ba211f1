/*
 * Holds an RGB color packed into one int as 0xRRGGBB, built from ints, shorts, bytes, three-entry
 * arrays or an AWT Color, with getters that unpack each channel. The packed int is the whole
 * state. equals compares it and hashCode returns it. writeTo and readFrom store it as an unsigned
 * varint, while the JSON form splits it into three named channels.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.IJSONCodable;
import com.ibm.neo.util.JSONUtils;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public final class RGBColor implements IJSONCodable
{
	// LOCAL ATTRIBUTES ////////////////////////////////////////////////////////////////////////////
	
	private int mValue;
	
	{
		// Black (0x000000) until set, and the package-private constructor keeps it that way.
		mValue = 0;
	}
	
	// CONSTRUCTORS ////////////////////////////////////////////////////////////////////////////////
	
	RGBColor()
	{
		// Empty
	}
	
	public RGBColor(int red, int green, int blue)
	{
		// Each channel is masked to its low 8 bits, so out-of-range values wrap instead of
		// failing: (255, 128, 0) packs to 0xFF8000, and a red of 300 is stored as 44.
		mValue = ((0xFF & red) << 16)
				| ((0xFF & green) << 8)
				| (0xFF & blue);
	}
	
	public RGBColor(short red, short green, short blue)
	{
		mValue = ((0xFF & red) << 16)
				| ((0xFF & green) << 8)
				| (0xFF & blue);
	}
	
	public RGBColor(byte red, byte green, byte blue)
	{
		// Masking turns a signed byte into 0..255, so (byte) -1 becomes 255.
		mValue = ((0xFF & red) << 16)
				| ((0xFF & green) << 8)
				| (0xFF & blue);
	}
	
	public RGBColor(int[] rgb)
	{
		if (null == rgb) {
			throw new NullArgumentException("rgb");
		}
		// Exactly three entries, in red, green, blue order.
		if (rgb.length != 3) {
			throw new IllegalArgumentException("rgb.length != 3");
		}
		
		mValue = ((0xFF & rgb[0]) << 16)
				| ((0xFF & rgb[1]) << 8)
				| (0xFF & rgb[2]);
	}
	
	public RGBColor(short[] rgb)
	{
		if (null == rgb) {
			throw new NullArgumentException("rgb");
		}
		if (rgb.length != 3) {
			throw new IllegalArgumentException("rgb.length != 3");
		}
		
		mValue = ((0xFF & rgb[0]) << 16)
				| ((0xFF & rgb[1]) << 8)
				| (0xFF & rgb[2]);
	}
	
	public RGBColor(byte[] rgb)
	{
		if (null == rgb) {
			throw new NullArgumentException("rgb");
		}
		if (rgb.length != 3) {
			throw new IllegalArgumentException("rgb.length != 3");
		}
		
		mValue = ((0xFF & rgb[0]) << 16)
				| ((0xFF & rgb[1]) << 8)
				| (0xFF & rgb[2]);
	}
	
	public RGBColor(Color color)
	{
		// The Color's alpha is not kept.
		this(color.getRed(), color.getGreen(), color.getBlue());
	}
	
	// PUBLIC METHODS //////////////////////////////////////////////////////////////////////////////
	
	public int getRed()
	{
		// Shift the channel down and mask it: 0xFF8000 gives 255 here, 128 for green and 0 for
		// blue.
		return 0xFF & (mValue >> 16);
	}
	
	public int getGreen()
	{
		return 0xFF & (mValue >> 8);
	}
	
	public int getBlue()
	{
		return 0xFF & mValue;
	}
	
	public Color toColor()
	{
		return new Color(getRed(), getGreen(), getBlue());
	}
	
	// OBJECT //////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String toString()
	{
		ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		
		return builder
				.append("red", getRed())
				.append("green", getGreen())
				.append("blue", getBlue())
				.toString();
	}
	
	@Override
	public int hashCode()
	{
		// The packed value alone decides equals, so returning it keeps the hash consistent.
		return mValue;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o) {
			return true;
		}
		if (!(o instanceof RGBColor)) {
			return false;
		}
		
		RGBColor other = (RGBColor)o;
		
		return (mValue == other.mValue);
	}
	
	public void writeTo(OutputStream out)
			throws IOException
	{
		VarIntCoder.writeUnsignedVarInt(mValue, out);
	}
	
	public void readFrom(InputStream in)
			throws IOException
	{
		// The value read is stored as is, without the channel masks the constructors apply.
		mValue = VarIntCoder.readUnsignedVarInt(in);
	}
	
	// IJSONCODABLE ////////////////////////////////////////////////////////////////////////////////
	
	public void encodeJSON(JSONObject jsonObj)
	{
		jsonObj.put("red", getRed());
		
		jsonObj.put("green", getGreen());
		
		jsonObj.put("blue", getBlue());
	}
	
	public void decodeJSON(JSONObject jsonObj)
	{
		int red = JSONUtils.getInt(jsonObj, "red");
		
		int green = JSONUtils.getInt(jsonObj, "green");
		
		int blue = JSONUtils.getInt(jsonObj, "blue");
		
		// Packed with the same masks as the constructors.
		mValue = ((0xFF & red) << 16)
				| ((0xFF & green) << 8)
				| (0xFF & blue);
	}
}

/*
 * Font style decoration holding a family, size, weight, italic and strikeout flags, an underline
 * style and a color. The binary form begins with a flag byte whose bits say whether a family
 * follows and hold the two booleans. Then come the optional family, size and weight as unsigned
 * varints, the underline ordinal as one byte, and the color, and readFrom consumes the same
 * sequence. The JSON form has one named field per property and leaves out a null family. Equality
 * and hashing cover all seven fields, which lets equal styles share one pool entry.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.JSONUtils;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FontStyleDecoration extends Decoration
{
    /**
     * The binary form stores the ordinal, so reordering or inserting constants changes how
     * existing streams decode.
     */
    public enum EUnderlineStyle { NONE, SINGLE, DOUBLE }

    private String mFamily = null;
    private int mSize = 0;
    /**
     * The default weight is 400. The public constructor accepts 100 to 900 inclusive.
     */
    private int mWeight = 400;
    private boolean mItalic = false;
    private boolean mStrikeout = false;
    private EUnderlineStyle mUnderline = EUnderlineStyle.NONE;
    private RGBColor mColor = new RGBColor( Color.BLACK );

    /**
     * Keeps the field defaults: no family, size 0, weight 400, neither italic nor struck out, no
     * underline, black.
     */
    FontStyleDecoration()
    {
    }

    public FontStyleDecoration( final String family, final int size, final int weight, final boolean isItalic, final boolean isStrikeout, final EUnderlineStyle underline, final RGBColor color )
    {
        // Family may be null, meaning no family. Size must be non-negative and weight within 100
        // to 900, and underline and color must be non-null.
        if ( size < 0 )
        {
            throw new IllegalArgumentException( "size < 0" );
        }
        if ( weight < 100 )
        {
            throw new IllegalArgumentException( "weight < 100" );
        }
        if ( weight > 900 )
        {
            throw new IllegalArgumentException( "weight > 900" );
        }
        if ( null == underline )
        {
            throw new NullArgumentException( "underline" );
        }
        if ( null == color )
        {
            throw new NullArgumentException( "color" );
        }

        mFamily = family;
        mSize = size;
        mWeight = weight;
        mItalic = isItalic;
        mStrikeout = isStrikeout;
        mUnderline = underline;
        mColor = color;

    }

    @Override
    public EDecorationType getDecorationType()
    {
        return EDecorationType.FONT_STYLE;
    }

    public String getFamily()
    {
        return mFamily;
    }

    public int getSize()
    {
        return mSize;
    }

    public int getWeight()
    {
        return mWeight;
    }

    public boolean isItalic()
    {
        return mItalic;
    }

    public boolean isStrikeout()
    {
        return mStrikeout;
    }

    public EUnderlineStyle getUnderline()
    {
        return mUnderline;
    }

    public RGBColor getColor()
    {
        return mColor;
    }

    @Override
    public void writeTo( final OutputStream out ) throws IOException
    {
        final DataOutputStream dout = new DataOutputStream( out );
        // Bit 0 marks a family, bit 1 italic and bit 2 strikeout. For example, a family with
        // italic but no strikeout gives 1 | 2 = 3.
        final int flags = ( null != mFamily ? 1 : 0 ) | ( mItalic ? ( 1 << 1 ) : 0 ) | ( mStrikeout ? ( 1 << 2 ) : 0 );
        dout.write( flags );
        if ( null != mFamily  )
        {
            // Written as modified UTF-8 with a two-byte length prefix, which readUTF reads back.
            dout.writeUTF( mFamily );
        }
        // The unsigned encoding expects non-negative values, which the public constructor
        // guarantees for size and weight.
        VarIntCoder.writeUnsignedVarInt( mSize, dout );
        VarIntCoder.writeUnsignedVarInt( mWeight, dout );
        dout.write( 0xFF & mUnderline.ordinal() );
        mColor.writeTo( dout );
        // Pushes the written bytes through to the wrapped stream before returning.
        dout.flush();
    }

    @Override
    public void readFrom( final InputStream in ) throws IOException
    {
        final DataInputStream din = new DataInputStream( in );
        // Reading the flag byte from the raw stream stays in step with later reads through din,
        // because DataInputStream adds no buffering of its own.
        final int flags = in.read();
        if ( 1 == ( 1 & flags ) )
        {
            mFamily = din.readUTF();
        }
        else
        {
            mFamily = null;
        }
        mSize = VarIntCoder.readUnsignedVarInt( din );
        mWeight = VarIntCoder.readUnsignedVarInt( din );
        // The byte indexes the underline constants directly, matching the ordinal that writeTo
        // wrote.
        mUnderline = EUnderlineStyle.values()[ din.read() ];
        // The booleans are decoded here, after the other fields, but from the flag byte read
        // first.
        mItalic = ( 2 == ( 2 & flags ) );
        mStrikeout = ( 4 == ( 4 & flags ) );
        // Reads into the existing color object.
        mColor.readFrom( din );
    }

    @Override
    public void encodeJSON( final JSONObject jsonObj )
    {
        if ( null != mFamily )
        {
            jsonObj.put( "family", mFamily );
        }
        jsonObj.put( "size", mSize );
        jsonObj.put( "weight", mWeight );
        jsonObj.put( "italic", mItalic );
        jsonObj.put( "strikeout", mStrikeout );
        // Underline is written by constant name. decodeJSON maps it back with valueOf, which
        // throws on a name it does not know.
        jsonObj.put( "underline", mUnderline.name() );
        jsonObj.put( "color", JSONUtils.toJSONObject( mColor ) );
    }

    @Override
    public void decodeJSON( final JSONObject jsonObj )
    {
        mFamily = JSONUtils.getString( jsonObj, "family" );
        mSize = JSONUtils.getInt( jsonObj, "size" );
        mWeight = JSONUtils.getInt( jsonObj, "weight" );
        mItalic = JSONUtils.getBoolean( jsonObj, "italic" );
        mStrikeout = JSONUtils.getBoolean( jsonObj, "strikeout" );
        mUnderline = EUnderlineStyle.valueOf( JSONUtils.getString( jsonObj, "underline" ) );
        mColor.decodeJSON( JSONUtils.getJSONObject( jsonObj, "color" ) );
    }

    @Override
    public String toString()
    {
        final ToStringBuilder builder = new ToStringBuilder( this, ToStringStyle.SHORT_PREFIX_STYLE );
        return builder.append( "family", mFamily )
                .append( "size", mSize )
                .append( "weight", mWeight )
                .append( "italic", mItalic )
                .append( "strikeout", mStrikeout )
                .append( "underline", mUnderline )
                .append( "color", mColor )
                .toString();
    }

    @Override
    public int hashCode()
    {
        final HashCodeBuilder builder = new HashCodeBuilder();
        return builder.append( mFamily )
                .append( mSize )
                .append( mWeight )
                .append( mItalic )
                .append( mStrikeout )
                .append( mUnderline )
                .append( mColor )
                .toHashCode();
    }

    @Override
    public boolean equals( final Object o )
    {
        if ( this == o ) return true;
        if ( ! ( o instanceof FontStyleDecoration ) ) return false;

        final FontStyleDecoration other = (FontStyleDecoration)o;
        final EqualsBuilder builder = new EqualsBuilder();
        // Compares the same seven fields that hashCode uses, so equal styles produce equal hash
        // codes.
        return builder.append( mFamily, other.mFamily )
                .append( mSize, other.mSize )
                .append( mWeight, other.mWeight )
                .append( mItalic, other.mItalic )
                .append( mStrikeout, other.mStrikeout )
                .append( mUnderline, other.mUnderline )
                .append( mColor, other.mColor )
                .isEquals();
    }
}

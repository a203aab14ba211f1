/*
 * Fill decoration made of a foreground and a background color. Its binary form is the two colors
 * back to back, and its JSON form is two nested color objects under fixed names. Equality and
 * hashing use both colors, so equal fills compare equal and share one pool entry.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.util.JSONUtils;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FillDecoration extends Decoration
{
    private RGBColor mForegroundColor;
    private RGBColor mBackgroundColor;

    /**
     * The package-private default sets both colors to white. readFrom and decodeJSON then work on
     * these color objects in place.
     */
    FillDecoration()
    {
        mForegroundColor = new RGBColor( Color.WHITE );
        mBackgroundColor = new RGBColor( Color.WHITE );
    }

    public FillDecoration( final RGBColor foregroundColor, final RGBColor backgroundColor )
    {
        // Both colors are required because writeTo, readFrom and the JSON methods dereference them
        // without checks.
        if ( null == foregroundColor )
        {
            throw new NullArgumentException( "foregroundColor" );
        }
        if ( null == backgroundColor )
        {
            throw new NullArgumentException( "backgroundColor" );
        }

        mForegroundColor = foregroundColor;
        mBackgroundColor = backgroundColor;
    }

    public RGBColor getForegroundColor()
    {
        return mForegroundColor;
    }

    public RGBColor getBackgroundColor()
    {
        return mBackgroundColor;
    }

    @Override
    public EDecorationType getDecorationType()
    {
        return EDecorationType.FILL;
    }

    @Override
    public void writeTo( final OutputStream out ) throws IOException
    {
        // Foreground must come before background, and readFrom consumes them in the same order.
        mForegroundColor.writeTo( out );
        mBackgroundColor.writeTo( out );
    }

    @Override
    public void readFrom( final InputStream in ) throws IOException
    {
        // Reads into the existing color objects rather than creating new ones.
        mForegroundColor.readFrom( in );
        mBackgroundColor.readFrom( in );
    }

    @Override
    public void encodeJSON( final JSONObject jsonObj )
    {
        // Uses the same two key names that decodeJSON reads back.
        jsonObj.put( "foreground-color", JSONUtils.toJSONObject( mForegroundColor ) );
        jsonObj.put( "background-color", JSONUtils.toJSONObject( mBackgroundColor ) );
    }

    @Override
    public void decodeJSON( final JSONObject jsonObj )
    {
        // Decodes into the existing colors, using the keys written by encodeJSON.
        mForegroundColor.decodeJSON( JSONUtils.getJSONObject( jsonObj, "foreground-color" ) );
        mBackgroundColor.decodeJSON( JSONUtils.getJSONObject( jsonObj, "background-color" ) );
    }

    @Override
    public String toString()
    {
        final ToStringBuilder builder = new ToStringBuilder( this, ToStringStyle.SHORT_PREFIX_STYLE );
        return builder.append( "foregroundColor", mForegroundColor )
                .append( "backgroundColor", mBackgroundColor )
                .toString();
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal fills produce equal hash codes.
        final HashCodeBuilder builder = new HashCodeBuilder();
        return builder.append( mForegroundColor )
                .append( mBackgroundColor )
                .toHashCode();
    }

    @Override
    public boolean equals( final Object o )
    {
        if ( this == o ) return true;
        if ( ! ( o instanceof FillDecoration ) ) return false;

        final FillDecoration other = (FillDecoration) o;
        final EqualsBuilder builder = new EqualsBuilder();
        return builder.append( mForegroundColor, other.mForegroundColor )
                .append( mBackgroundColor, other.mBackgroundColor )
                .isEquals();
    }
}

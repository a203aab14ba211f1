/*
 * Pairs one decoration with the cell group it applies to, as an immutable value whose equality and
 * hash depend on both parts.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.neo.dataimport.nodel.misc.CellGroup;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * DecoratedCellGroup pairs a Decoration with the CellGroup it applies to.
 */
public class DecoratedCellGroup
{
	private final Decoration mDecoration;
	private final CellGroup mGroup;

	public DecoratedCellGroup(Decoration decoration, CellGroup group)
	{
		mDecoration = decoration;
		mGroup = group;
	}
	
	public Decoration getDecoration()
	{
		return mDecoration;
	}
	
	public CellGroup getGroup()
	{
		return mGroup;
	}

	@Override
	public String toString()
	{
		ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		return builder
			.append("decoration", mDecoration)
			.append("group", mGroup)
			.toString();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder hcb = new HashCodeBuilder();
		// hashCode combines the same two objects that equals compares, so equal pairs produce
		// equal hash codes.
		hcb.append(mDecoration);
		hcb.append(mGroup);
		return hcb.toHashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DecoratedCellGroup))
		{
			return false;
		}
		DecoratedCellGroup other = (DecoratedCellGroup)o;
		// Equality delegates to the parts' own equals, so pairs match when their decorations hold
		// equal field values even if they are distinct instances.
		return mDecoration.equals(other.mDecoration)
			&& mGroup.equals(other.mGroup);
	}
}

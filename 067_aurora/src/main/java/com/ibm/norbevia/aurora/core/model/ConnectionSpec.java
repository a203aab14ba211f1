/*
 * Holds connection settings as named values in a PropertyContainer, with the "password" property
 * registered through maskProperty. Every public method is synchronized on the instance and
 * delegates to the container. Writes wrap raw objects through ValueFactory, and reads unwrap them.
 * duplicate builds a new spec around a copy-constructed container. Binary and XML encoding go
 * straight to the container, except that XML output can suppress storageUUID.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.util.PropertyContainer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

import org.dom4j.Element;

public class ConnectionSpec implements IConnectionSpec
{
	private final PropertyContainer mProps;

	////////////////////////////////////////////////////////////////////////////////

	public ConnectionSpec() {
		mProps = new PropertyContainer();
		mProps.maskProperty("password");
	}
	
	private ConnectionSpec(PropertyContainer container) {
		// Builds a new container object from the given one, so a duplicate does not hold the
		// original's container, and applies the mask to it again.
		mProps = new PropertyContainer(container);
		mProps.maskProperty("password");
	}

	//-----------------------------------------------------------------------

	@Override
	public synchronized boolean containsParameter(String key)
	{
		return mProps.contains(key);
	}
	
	@Override
	public synchronized String[] getParameterKeys()
	{
		return mProps.getPropertyNames();
	}

	@Override
	public synchronized void setParameterValue(String key, Object value)
	{
		// Values are stored as IValue wrappers, and the typed getters below unwrap them.
		mProps.set(key, ValueFactory.create(value));
	}

	@Override
	public synchronized Object getParameterValue(String key)
	{
		IValue value = mProps.get(key);
		// A missing key and a stored value whose isNull is true both return null. Use
		// containsParameter to tell them apart.
		if(null != value && !(value.isNull()))
			return value.objectValue();
		return null;
	}
	
	@Override
	public synchronized String getParameterStringValue(String key) {
		IValue value = mProps.get(key);
		if(null != value && !(value.isNull()))
			return value.stringValue();
		return null;
	}
	
	@Override
	public synchronized Integer getParameterIntegerValue(String key) {
		IValue value = mProps.get(key);
		// Follows the same missing-or-null rule. The conversion to int is left to the IValue.
		if(null != value && !(value.isNull()))
			return value.intValue();
		return null;
	}
	
	@Override
	public synchronized Boolean getParameterBooleanValue(String key) {
		IValue value = mProps.get(key);
		if(null != value && !(value.isNull()))
			return value.booleanValue();
		return null;
	}

	@Override
	public synchronized void removeParameter(String key)
	{
		mProps.remove(key);
	}

	@Override
	public synchronized IConnectionSpec duplicate()
	{
		return new ConnectionSpec(this.mProps);
	}

	@Override
	public synchronized void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
	{
		mProps.encodeBinary(out, ctx);
	}
	
	@Override
	public synchronized void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
	{
		mProps.decodeBinary(in, ctx);
	}
	
	//////////////////////////////////
	
	/** If <code>stableTestOutput</code> is true in the <code>EncoderContext</code> then suppress
     *  output of property named storageUUID.
	 */
	@Override
	public synchronized void encodeElement(Element elem, EncoderContext ctx)
	{
		//-- If stableTestOutput is true then suppress output of property named storageUUID
		
		boolean stableTestOut = Boolean.TRUE.equals(ctx.get("stableTestOutput"));
		
		// Only a context value equal to Boolean.TRUE triggers this. A string "true" or any other
		// value leaves the output unchanged. The pushed list names the properties the container's
		// encoder should skip.
		if (stableTestOut)  {
			ctx.push("suppressedProps", Arrays.asList("storageUUID") ); 				
		}

		try  {
			mProps.encodeElement(elem, ctx);
		}
		finally {
			// Popping in finally keeps the push and pop paired even if encoding throws, so later
			// users of the same context do not inherit the suppression.
			if (stableTestOut)  {
				ctx.pop("suppressedProps");
			}	
		}
		
	}

	@Override
	public synchronized void decodeElement(Element elem, EncoderContext ctx)
	{		
		mProps.decodeElement(elem, ctx);
	}

	@Override
	public synchronized int hashCode()
	{
		// Both hashCode and equals come from the container, which keeps them consistent with each
		// other.
		return mProps.hashCode();
	}

	@Override
	public synchronized boolean equals(Object o)
	{
		if(this == o)
			return true;
		// Equality accepts only ConnectionSpec, not other IConnectionSpec implementations.
		if(!(o instanceof ConnectionSpec))
			return false;
		ConnectionSpec other = (ConnectionSpec)o;
		return mProps.equals(other.mProps);
	}
	
	@Override
	public synchronized String toString() {
		return mProps.toString();
	}
}

/*
 * Encodes single property values as a one-byte type tag followed by the value's payload, and
 * decodes them by switching on that tag. Built-in tags cover null, strings, the boxed primitives
 * other than Character, and MultiPartIdentifier. Any other object is written under the custom tag
 * with its class name and handed to a serializer registered through registerType. Reader and
 * writer need matching registrations, because the class name written on output is resolved through
 * the class cache on input.
 */
package com.ibm.norbevia.aurora.core.graph.persist.bin;

import com.ibm.norbevia.aurora.api.util.MultiPartIdentifier;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BinaryValueSerializer
{
	/**
	 * The tag values are part of the stored format: changing any of them makes previously written
	 * data decode as a different type or fail.
	 */
	private static final byte NULL = 0;
	private static final byte STRING = 1;
	private static final byte BOOLEAN = 2;
	private static final byte BYTE = 3;
	private static final byte SHORT = 4;
	private static final byte INT = 5;
	private static final byte LONG = 6;
	private static final byte FLOAT = 7;
	private static final byte DOUBLE = 8;
	private static final byte MULTI_PART_ID = 9;
	private static final byte CUSTOM = 127;
	private final Map<Class<?>, IBinaryObjectSerializer> mCustomSerializers;
	private final Map<String, Class<?>> mClassCache;

	public BinaryValueSerializer()
	{
		mCustomSerializers = new HashMap<Class<?>, IBinaryObjectSerializer>();
		mClassCache = new HashMap<String, Class<?>>();
	}

	/**
	 * Registers the exact class for both directions: writing looks it up by value.getClass() and
	 * reading by class name. Registering a type again replaces its serializer.
	 */
	public void registerType(Class<?> valueType, IBinaryObjectSerializer serializer)
	{
		mCustomSerializers.put(valueType, serializer);
		mClassCache.put(valueType.getName(), valueType);
	}

	public Object readValue(DataInput in) throws IOException
	{
		byte type = in.readByte();
		switch (type) {
		case NULL:
			return null;
		case STRING:
			return EncodeUtil.readString(in);
		case BOOLEAN:
			return in.readBoolean();
		case BYTE:
			return in.readByte();
		case SHORT:
			return in.readShort();
		case INT:
			return in.readInt();
		case LONG:
			return in.readLong();
		case FLOAT:
			return in.readFloat();
		case DOUBLE:
			return in.readDouble();
		case MULTI_PART_ID: {
			MultiPartIdentifier id = new MultiPartIdentifier();
			id.decodeBinary(in, null);
			return id;
		}
		case CUSTOM:
			return readCustom(in);
		default:
			throw new IOException("Unsupported type: " + type);
		}
	}

	/**
	 * Reads the class name written by writeCustom; a name never passed to registerType gives an
	 * IOException rather than a guessed type.
	 */
	private Object readCustom(DataInput in) throws IOException
	{
		String className = EncodeUtil.readString(in);
		Class<?> klass = mClassCache.get(className);
		if (null == klass)
			throw new IOException("Unsupported class: " + className);
		return mCustomSerializers.get(klass).read(in);
	}

	/**
	 * Each boxed type comes back as the same boxed type. For example, the Integer 7 becomes tag 5
	 * plus four bytes and reads back as an Integer, not a Long.
	 */
	public void writeValue(DataOutput out, Object value) throws IOException
	{
		if (null == value)
			out.writeByte(NULL);
		else if (value instanceof String) {
			out.writeByte(STRING);
			EncodeUtil.writeString(out, (String) value);
		}
		else if (value instanceof Boolean) {
			out.writeByte(BOOLEAN);
			out.writeBoolean(((Boolean) value).booleanValue());
		}
		else if (value instanceof Byte) {
			out.writeByte(BYTE);
			out.writeByte(((Byte) value).byteValue());
		}
		else if (value instanceof Short) {
			out.writeByte(SHORT);
			out.writeShort(((Short) value).shortValue());
		}
		else if (value instanceof Integer) {
			out.writeByte(INT);
			out.writeInt(((Integer) value).intValue());
		}
		else if (value instanceof Long) {
			out.writeByte(LONG);
			out.writeLong(((Long) value).longValue());
		}
		else if (value instanceof Float) {
			out.writeByte(FLOAT);
			out.writeFloat(((Float) value).floatValue());
		}
		else if (value instanceof Double) {
			out.writeByte(DOUBLE);
			out.writeDouble(((Double) value).doubleValue());
		}
		else if (value instanceof MultiPartIdentifier) {
			out.writeByte(MULTI_PART_ID);
			((MultiPartIdentifier) value).encodeBinary(out, null);
		}
		else {
			out.writeByte(CUSTOM);
			writeCustom(out, value);
		}
	}

	/**
	 * Matching uses the value's runtime class only, so a subclass of a registered type is not
	 * found. In that case this throws after the custom tag byte has been written but before the
	 * class name.
	 */
	private void writeCustom(DataOutput out, Object value) throws IOException
	{
		Class<?> klass = value.getClass();
		IBinaryObjectSerializer serializer = mCustomSerializers.get(klass);
		if (null == serializer)
			throw new IOException("Unsupported class: " + klass.getName());
		EncodeUtil.writeString(out, klass.getName());
		serializer.write(out, value);
	}
}

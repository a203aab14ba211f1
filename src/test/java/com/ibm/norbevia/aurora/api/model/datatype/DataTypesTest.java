/*
 * Round-trips data types through DataTypes' binary encoding with a null second argument, and
 * checks widening of integer with date in both argument orders. It also checks that decoding a
 * decimal type leaves the shared default decimal type unchanged.
 */
package com.ibm.norbevia.aurora.api.model.datatype;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/** Data types survive a binary round trip and widen alike in either order. */
class DataTypesTest {

	/**
	 * Encodes into memory and decodes the same bytes, so any difference between input and result
	 * comes from the codec.
	 */
	private static IDataType roundTrip(IDataType type) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataTypes.encodeBinary(new DataOutputStream(bytes), null, type);
		return DataTypes.decodeBinary(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null);
	}

	@Test
	void decodingADecimalTypeLeavesTheDefaultDecimalTypeAlone() throws Exception {
		assertEquals("decimal(10, 3)", roundTrip(new DecimalType(10, 3)).toString());
		// The default is still decimal(256, 2) after decimal(10, 3) was decoded, so the decoder
		// must not change it.
		assertEquals("decimal(256, 2)", DataTypes.getDecimalType().toString());
	}

	@Test
	void integerWidenedWithDateIsDateInEitherOrder() {
		assertEquals(BaseDataType.DATE,
				DataTypes.widestCompatibleType(DataTypes.getDateType(), DataTypes.getIntegerType()).getBaseType());
		assertEquals(BaseDataType.DATE,
				DataTypes.widestCompatibleType(DataTypes.getIntegerType(), DataTypes.getDateType()).getBaseType());
	}

	@Test
	void unlimitedPrecisionDecimalTypeRoundTrips() throws Exception {
		// A precision of Integer.MAX_VALUE must come back equal, with no overflow or clipping.
		assertEquals(new DecimalType(Integer.MAX_VALUE, 2), roundTrip(new DecimalType(Integer.MAX_VALUE, 2)));
	}
}

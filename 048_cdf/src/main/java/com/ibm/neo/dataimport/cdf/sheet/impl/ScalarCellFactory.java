/*
 * Turns plain Java values and DecorationMaps into ScalarCell instances through the ICDFCellFactory
 * interface. Each decoration becomes a key in the DecorationPool given to the constructor. Each
 * non-null string is inserted into the ICDFDictionaryWriter: the returned key becomes the cell's
 * value, and the text is cached on the cell. Null object inputs become null cells, and undecorated
 * null cells are one shared instance per data type, built once in a static block. Cells made here
 * carry no dictionary reader, so their string text comes only from the cache.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.decoration.Decoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.cdf.decoration.DecorationPool;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFDictionaryWriter;
import com.ibm.neo.dataimport.nodel.EDataType;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Date;
import java.util.EnumMap;

public class ScalarCellFactory implements ICDFCellFactory {
	/**
	 * One prebuilt null cell per EDataType, with no keys, pool or reader; createNull returns these
	 * same instances to every caller.
	 */
	private static EnumMap<EDataType, ScalarCell> TYPE_2_NULL_CELL = new EnumMap<EDataType, ScalarCell>(EDataType.class);
	static {
		for (EDataType t : EDataType.values()) {
			TYPE_2_NULL_CELL.put(t, new ScalarCell(t, true, 0, null, null, null));
		}
	}
	/**
	 * Receives each non-null string; the key it returns is stored as the cell value.
	 */
	private final ICDFDictionaryWriter mDictWriter;
	/**
	 * Passed to every decorated cell, so its keys can later be resolved by getDecorations.
	 */
	private final DecorationPool mDecorationPool;
	
	/**
	 * @param dictWriter the {@link ICDFDictionaryWriter} to use for inserting strings into the string dictionary
	 * @param decorationPool the {@link DecorationPool} to use for inserting decorations
	 */
	public ScalarCellFactory(ICDFDictionaryWriter dictWriter, DecorationPool decorationPool)
	{
		mDictWriter = dictWriter;
		mDecorationPool = decorationPool;
	}
	
	/**
	 * Asks the pool for a key for each decoration via keyOfOrInsert, in the map's iteration order.
	 * A null map gives null and an empty map gives an empty array, which the cell treats alike.
	 */
	private int[] getDecorationKeys(DecorationMap decorations)
	{
		if (null == decorations) {
			return null;
		}
		int[] keys = new int[decorations.size()];
		{
			int i = 0;
			for (Decoration d : decorations) {
				keys[i++] = mDecorationPool.keyOfOrInsert(d);
			}
		}
		return keys;
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createNull(com.ibm.neo.dataimport.nodel.EDataType, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createNull(EDataType dataType, DecorationMap decorations) {
		// The shared cell is used only when there are no decorations, because a decorated null
		// needs its own instance to hold its keys.
		if ((null == decorations) || decorations.isEmpty()) {
			return TYPE_2_NULL_CELL.get(dataType);
		} else {
			return new ScalarCell(dataType, true, 0, getDecorationKeys(decorations), mDecorationPool, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createBoolean(boolean, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createBoolean(boolean value, DecorationMap decorations) {
		// Always non-null; the boolean becomes 1 or 0.
		return new ScalarCell(EDataType.BOOLEAN, false, value ? 1 : 0, getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createInt8(byte, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createInt8(byte value, DecorationMap decorations) {
		return new ScalarCell(EDataType.INT8, false, value, getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createInt16(short, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createInt16(short value, DecorationMap decorations) {
		return new ScalarCell(EDataType.INT16, false, value, getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createInt32(int, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createInt32(int value, DecorationMap decorations) {
		return new ScalarCell(EDataType.INT32, false, value, getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createInt64(long, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createInt64(long value, DecorationMap decorations) {
		return new ScalarCell(EDataType.INT64, false, value, getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createFloat32(float, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createFloat32(float value, DecorationMap decorations) {
		// The float's bits from floatToIntBits; the cell reads them back through intValue and
		// intBitsToFloat.
		return new ScalarCell(EDataType.FLOAT32, false, Float.floatToIntBits(value), getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createFloat64(double, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createFloat64(double value, DecorationMap decorations) {
		// The double's bits from doubleToLongBits; doubleValue reverses them.
		return new ScalarCell(EDataType.FLOAT64, false, Double.doubleToLongBits(value), getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createDecimal64(java.math.BigDecimal, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createDecimal64(BigDecimal value, DecorationMap decorations) {
		// A null BigDecimal becomes a null DECIMAL64 cell, which is shared when there are no
		// decorations.
		if (null == value) {
			return createNull(EDataType.DECIMAL64, decorations);
		}
		// Rounds to 16 significant digits so the unscaled value fits a long. For example,
		// 12345678901234567.89 becomes unscaled 1234567890123457 with scale -1.
		value = value.round(MathContext.DECIMAL64);
		return new ScalarCell(EDataType.DECIMAL64, false, value.unscaledValue().longValue(), value.scale(), getDecorationKeys(decorations), mDecorationPool, null);
	}

	@Override
	public ICDFCell createDecimal64(long unscaledValue, int scale, DecorationMap decorations)
	{
		// Stored as given, with no rounding and no null case.
		return new ScalarCell(EDataType.DECIMAL64, false, unscaledValue, scale, getDecorationKeys(decorations), mDecorationPool, null);		
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createChar(char, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createChar(char value, DecorationMap decorations) {
		return new ScalarCell(EDataType.CHAR, false, value, getDecorationKeys(decorations), mDecorationPool, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createString(java.lang.String, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createString(String value, DecorationMap decorations) {
		if (null == value) {
			return createNull(EDataType.STRING, decorations);
		} else {
			try {
				// The dictionary insert happens before the cell is built; if it fails, the
				// IOException is wrapped in a RuntimeException and no cell is returned.
				ScalarCell cell = new ScalarCell(EDataType.STRING, false, mDictWriter.insert(value), getDecorationKeys(decorations), mDecorationPool, null);
				// The text must be cached here, because this cell has no reader to look the key up
				// later.
				cell.setCachedString(value);
				return cell;
			} catch (IOException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createDate(java.util.Date, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createDate(Date value, DecorationMap decorations) {
		if (null == value) {
			return createNull(EDataType.DATE, decorations);
		} else {
			// Only the epoch milliseconds of the Date are stored.
			return new ScalarCell(EDataType.DATE, false, value.getTime(), getDecorationKeys(decorations), mDecorationPool, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createTime(java.util.Date, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createTime(Date value, DecorationMap decorations) {
		if (null == value) {
			return createNull(EDataType.TIME, decorations);
		} else {
			// Same storage as DATE; only the type tag differs.
			return new ScalarCell(EDataType.TIME, false, value.getTime(), getDecorationKeys(decorations), mDecorationPool, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory#createTimestamp(java.util.Date, com.ibm.neo.dataimport.cdf.decoration.DecorationMap)
	 */
	@Override
	public ICDFCell createTimestamp(Date value, DecorationMap decorations) {
		if (null == value) {
			return createNull(EDataType.TIMESTAMP, decorations);
		} else {
			// Same storage as DATE; only the type tag differs.
			return new ScalarCell(EDataType.TIMESTAMP, false, value.getTime(), getDecorationKeys(decorations), mDecorationPool, null);
		}
	}
	
}

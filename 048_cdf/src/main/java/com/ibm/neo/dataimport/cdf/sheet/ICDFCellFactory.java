package com.ibm.neo.dataimport.cdf.sheet;

import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.nodel.EDataType;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The factory used by a ICDFSheet to create ICDFCells.
 */
public interface ICDFCellFactory {
	
	/**
	 * @param dataType
	 * @param decorations
	 * @return A new null ICDFCell.
	 */
	ICDFCell createNull( EDataType dataType, DecorationMap decorations );

	/**
	 * @param value
	 * @param decorations
	 * @return A new boolean ICDFCell.
	 */
	ICDFCell createBoolean( boolean value, DecorationMap decorations );
	
	
	/**
	 * @param value
	 * @param decorations
	 * @return A new Int8 ICDFCell.
	 */
	ICDFCell createInt8( byte value, DecorationMap decorations );

	
	/**
	 * @param value
	 * @param decorations
	 * @return A new Int16 ICDFCell.
	 */
	ICDFCell createInt16( short value, DecorationMap decorations );

	
	/**
	 * @param value
	 * @param decorations
	 * @return A new Int32 ICDFCell.
	 */
	ICDFCell createInt32( int value, DecorationMap decorations );

	
	/**
	 * @param value
	 * @param decorations
	 * @return A new Int64 ICDFCell.
	 */
	ICDFCell createInt64( long value, DecorationMap decorations );

	
	/**
	 * @param value
	 * @param decorations
	 * @return A new Float32 ICDFCell.
	 */
	ICDFCell createFloat32( float value, DecorationMap decorations );
	
	
	/**
	 * @param value
	 * @param decorations
	 * @return A new Float64 ICDFCell.
	 */
	ICDFCell createFloat64( double value, DecorationMap decorations );


	/**
	 * The first form takes a BigDecimal; the second builds the value as unscaledValue times ten to
	 * the minus scale, so 1234 with scale 2 is 12.34.
	 */
	ICDFCell createDecimal64( BigDecimal value, DecorationMap decorations );
	/**
	 * Same cell as above, built from an unscaled long and a scale.
	 */
	ICDFCell createDecimal64( long unscaledValue, int scale, DecorationMap decorations );

	
	/**
	 * @param value
	 * @param decorations
	 * @return A new Char ICDFCell.
	 */
	ICDFCell createChar( char value, DecorationMap decorations );
	

	/**
	 * @param value
	 * @param decorations
	 * @return A new String ICDFCell.
	 */
	ICDFCell createString( String value, DecorationMap decorations );


	/**
	 * @param value
	 * @return A new Date ICDFCell.
	 */
	ICDFCell createDate( Date value, DecorationMap decorations );
	
	
	/**
	 * @param value
	 * @return A new Time ICDFCell.
	 */
	ICDFCell createTime( Date value, DecorationMap decorations );
	
	
	/**
	 * @param value
	 * @return A new Timestamp ICDFCell.
	 */
	ICDFCell createTimestamp( Date value, DecorationMap decorations );
	
}

package com.ibm.norbevia.cdms.ds.sforce.introspect.objects;

import com.ibm.norbevia.jdbc.sfdc.util.DataType;
import com.sforce.soap.partner.FieldType;

/**
 * 
 * A representation of a table column in Salesforce
 *
 */
public class SForceTableColumn {
	private String theColumnName;
	private String theTable;

	private FieldType theNativeType;
	private DataType theType;

	private boolean isNillable;

	private boolean isIdLookup;
	private String referencesTo[];
	private String relationShipName;

	private int length;
	private int digits;
	private int thePrecision;
	private int theScale;

	private boolean theGroupable;

	private static final String EMPTY_STR = "";

	/**
	 * Constructor
	 * @param theColumnName
	 * @param theTable
	 * @param nativeType
	 * @param theType
	 * @param isNillable
	 * @param isIdLookup
	 * @param referencesTo
	 * @param relationShipName
	 * @param length
	 * @param digits
	 * @param precision
	 * @param scale
	 * @param isGroupable
	 */
	public SForceTableColumn(String theColumnName, String theTable, FieldType nativeType,
			DataType theType, boolean isNillable, boolean isIdLookup,
			String[] referencesTo, String relationShipName, int length,
			int digits, int precision, int scale, boolean isGroupable) {

		super();
		this.theColumnName = theColumnName;
		this.theTable = theTable;
		this.theNativeType = nativeType;
		this.theType = theType;
		this.isNillable = isNillable;
		this.isIdLookup = isIdLookup;
		// The array reference is stored as given, so later changes by the caller show through
		// getReferencesTo.
		this.referencesTo = referencesTo;
		this.relationShipName = relationShipName;
		this.length = length;
		this.digits = digits;
		// Negative precision or scale is clamped to zero, so the getters never return a negative
		// value; for example -1 becomes 0.
		this.thePrecision = (precision > 0) ? precision : 0;
		// Unlike precision and scale, length and digits are stored without clamping and may be
		// negative.
		this.theScale = (scale > 0) ? scale : 0;
		this.theGroupable = isGroupable;

	}
	 /**
     * 
     * @return The name of the column
     */
    public String getName(){
    	return this.theColumnName;
    }
	
	/**
	 * 
	 * @return The native type of the column
	 */
	public FieldType getNativeType() {
		return this.theNativeType;
	}
	
	/**
	 * 
	 * @return The data type of the column
	 */
	public DataType getDataType(){
		return this.theType;
	}
	/**
	 * 
	 * @return True if the column can accept null as a value
	 */
	public boolean isNillable() {
		return this.isNillable;
	}

	/**
	 * 
	 * @return True if the column is an id column
	 */
	public boolean isIdLookup() {
		return this.isIdLookup;
	}

	/**
	 * 
	 * @return The referred to table
	 */
	public String[] getReferencesTo() {
		// Returns the stored array itself, so changes made by a caller alter this column's state.
		return this.referencesTo;
	}
	
	/**
	 * 
	 * @return the name of the relationship
	 */
	public String getRelationshipName() {
		return this.relationShipName;
	}

	/**
	 * 
	 * @return The length of the column
	 */
	public int getLength() {
		return this.length;
	}

	/**
	 * 
	 * @return  The scale of the column
	 */
	public int getScale() {
		return this.theScale;
	}

	/**
	 * 
	 * @return The precision of the column
	 */
	public int getPrecision() {
		return this.thePrecision;
	}

	/**
	 * 
	 * @return The digits of the column
	 */
	public int getDigits() {
		return this.digits;
	}

	/**
	 * 
	 * @return The table in which the column belongs to
	 */
	public String getTable() {
		return theTable;
	}

	/**
	 * 
	 * @param theTable The name of the table in which the column belongs to
	 */
	public void setTable(String theTable) {
		// Only the table name can change after construction, so a column can be moved to another
		// table.
		this.theTable = theTable;
	}

	/**
	 * 
	 * @return True if the column can be logically grouped
	 */
	public boolean isGroupable(){
		return this.theGroupable;
	}

	/**
	 * 
	 * @param exlude set to true if the column can be logically grouped
	 */
	public void setExcludeNonGroupable(boolean exlude){
		// Overwrites the groupable flag directly: passing true marks the column as groupable,
		// which is the opposite of what the parameter name suggests.
		this.theGroupable = exlude;
	}
	
	/**
	 * Represents a column builder 
	 *
	 */
	public static class Builder {
		String theColumnName;
		/**
		 * Catalog, schema and the searchable flag are collected but never passed to the built
		 * column.
		 */
		String theCatalog;
		String theSchema;
		String theTable;

		DataType theType;

		boolean isNillable;

		boolean isIdLookup;
		String referencesTo[] = null;
		String relationShipName = null;

		int length;
		int digits;
		int thePrecision;
		int theScale;
		boolean theSearchable;
		boolean theGroupbale;

		/**
		 * Defaults are empty names, a length of 255, zero digits, precision and scale, and
		 * searchable and groupable both true. The data type stays null unless it is set.
		 */
		public Builder() {
			theColumnName = EMPTY_STR;
			theCatalog = EMPTY_STR;
			theSchema = EMPTY_STR;
			theTable = EMPTY_STR;

			length = 255;
			digits = 0;
			thePrecision = 0;
			theScale = 0;

			theSearchable = true;
			theGroupbale = true;
		}

		
		/**
		 * 
		 * @param columnName set the name of the column
		 * @return the builder object 
		 */
		public Builder setColumnName(String columnName) {
			this.theColumnName = columnName;
			return this;
		}

		/**
		 * 
		 * @param catalog set the catalog name
		 * @return the builder object
		 */
		public Builder setCatalog(String catalog) {
			this.theCatalog = catalog;
			return this;
		}

		/**
		 * 
		 * @param schema  set the schema name
		 * @return the builder object
		 */
		public Builder setSchema(String schema) {
			this.theSchema = schema;
			return this;
		}

		/**
		 * 
		 * @param table  set the table name
		 * @return the builder object
		 */
		public Builder setTable(String table) {
			this.theTable = table;
			return this;
		}

		/**
		 * 
		 * @param type set the type of the column
		 * @return the builder object
		 */
		public Builder setDataType(DataType type) {
			this.theType = type;
			return this;
		}

		/**
		 * 
		 * @param nillable set true if nulls are accepted
		 * @return the builder object
		 */
		public Builder setIsNillable(boolean nillable) {
			this.isNillable = nillable;
			return this;
		}

		/**
		 * 
		 * @param idLookUp set true if the column is an id column
		 * @return the builder object
		 */
		public Builder setIsIdLookup(boolean idLookUp) {
			this.isIdLookup = idLookUp;
			return this;
		}

		/**
		 * 
		 * @param references set the table that is referenced
		 * @return the builder object
		 */
		public Builder setReferenceTo(String[] references) {
			this.referencesTo = references;
			return this;
		}
		
		/**
		 * 
		 * @param relationshipName set the relationship name
		 * @return the builder object
		 */
		public Builder setRelationShipName(String relationshipName){
			this.relationShipName = relationshipName;
			return this;
		}

		/**
		 * 
		 * @param length set the length of the column
		 * @return the builder object
		 */
		public Builder setLength(int length) {
			this.length = length;
			return this;
		}

		/**
		 * 
		 * @param digits set the digits of the column
		 * @return the builder object
		 */
		public Builder setDigits(int digits) {
			this.digits = digits;
			return this;
		}

		/**
		 * 
		 * @param precision set the precision of the column
		 * @return the builder object
		 */
		public Builder setPrecision(int precision) {
			this.thePrecision = precision;
			return this;
		}

		/**
		 * 
		 * @param scale set the scale of the column
		 * @return the builder object
		 */
		public Builder setScale(int scale) {
			this.theScale = scale;
			return this;
		}

		/**
		 * 
		 * @param isSearchable set true the column is searchable by the query engine
		 * @return the builder object
		 */
		public Builder setSearchable(boolean isSearchable) {
			this.theSearchable = isSearchable;
			return this;
		}

		/**
		 * 
		 * @param excNonGroupable Set true if the column is not logically groupable.
		 * @return the builder object
		 */
		public Builder setExcNonGroupable(boolean excNonGroupable) {
			// The value is inverted into the groupable flag, so true means not groupable.
			theGroupbale = !excNonGroupable;
			return this;
		}

		/**
		 * 
		 * @return A SForceColumn object from the provided builder object
		 */
		public SForceTableColumn build() {
			// the native type is not set by the builder
			return new SForceTableColumn(this.theColumnName, this.theTable, null,
					 this.theType, this.isNillable, this.isIdLookup,
					this.referencesTo, this.relationShipName, this.length, this.digits,
					this.thePrecision, this.theScale, this.theGroupbale);

		}
	}
}

// Stand-in for the REST connector SDK: a scalar column.
package com.ibm.norbevia.autorestphoenix.api.metadata;

import com.ibm.norbevia.autorestphoenix.api.FieldMetadata;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;

public abstract class MetaField extends MetaElement implements FieldMetadata
{
    protected DataType dataType = DataType.VarChar;
    protected int precision;
    protected int scale;
    private boolean nullable = true, singleKey, unique;

    protected MetaField(MetaContainer parent) { super(parent); }

    @Override public boolean isField() { return true; }
    @Override public DataType getDataType() { return dataType; }
    public int getPrecision() { return precision; }
    public int getScale() { return scale; }
    public boolean isNullable() { return nullable; }
    public void setNullable(boolean nullable) { this.nullable = nullable; }
    public boolean isSingleKey() { return singleKey; }
    public void setSingleKey(boolean singleKey) { this.singleKey = singleKey; }
    public boolean isUnique() { return unique; }
    public void setUnique(boolean unique) { this.unique = unique; }
    /** The value a query uses when it gives none; none by default. */
    public String getDefaultValue() { return null; }
}

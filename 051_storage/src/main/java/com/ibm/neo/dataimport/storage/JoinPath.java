/*
 * Mutable holder for one join edge: a primary schema, table and column, a foreign schema, table
 * and column, an SQL type paired with each side, and the kind of join between them. It only stores
 * what its setters receive and formats it for display.
 */
package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.nodel.storage.SQLDataType;

public class JoinPath {

    private String mPrimarySchemaName;
    private String mPrimaryTableName;
    private String mPrimaryColumnName;
    private SQLDataType mPrimaryCast;
    private String mForeignSchemaName;
    private String mForeignTableName;
    private String mForeignColumnName;
    private SQLDataType mForeignCast;
    private EJoinType mJoinType;

    public String getPrimarySchemaName() {
        return mPrimarySchemaName;
    }

    public void setPrimarySchemaName(String primarySchemaName) {
        mPrimarySchemaName = primarySchemaName;
    }

    public String getPrimaryTableName() {
        return mPrimaryTableName;
    }

    public void setPrimaryTableName(String primaryTableName) {
        mPrimaryTableName = primaryTableName;
    }

    public String getPrimaryColumnName() {
        return mPrimaryColumnName;
    }

    public void setPrimaryColumnName(String primaryColumnName) {
        mPrimaryColumnName = primaryColumnName;
    }

    public SQLDataType getPrimaryCast() {
        return mPrimaryCast;
    }

    public void setPrimaryCast(SQLDataType primaryCast) {
        mPrimaryCast = primaryCast;
    }

    public String getForeignSchemaName() {
        return mForeignSchemaName;
    }

    public void setForeignSchemaName(String foreignSchemaName) {
        mForeignSchemaName = foreignSchemaName;
    }

    public String getForeignTableName() {
        return mForeignTableName;
    }

    public void setForeignTableName(String foreignTableName) {
        mForeignTableName = foreignTableName;
    }

    public String getForeignColumnName() {
        return mForeignColumnName;
    }

    public void setForeignColumnName(String foreignColumnName) {
        mForeignColumnName = foreignColumnName;
    }

    public SQLDataType getForeignCast() {
        return mForeignCast;
    }

    public void setForeignCast(SQLDataType foreignCast) {
        mForeignCast = foreignCast;
    }

    public EJoinType getJoinType() {
        return mJoinType;
    }

    public void setJoinType(EJoinType joinType) {
        mJoinType = joinType;
    }

    /**
     * Quotes each name part and puts the join type's name between the two sides; for example, s,
     * t, c joined by a type named X to s2, t2, c2 prints as ["s"."t"."c"]-X->["s2"."t2"."c2"]. The
     * join type must be set, because name() is called on it directly; null name parts print as
     * null, and the cast types are not shown.
     */
    @Override
    public String toString() {
        return "[\"" + mPrimarySchemaName + "\".\"" + mPrimaryTableName + "\".\"" + mPrimaryColumnName + "\"]-" + mJoinType.name() + "->[\"" + mForeignSchemaName + "\".\"" + mForeignTableName + "\".\"" + mForeignColumnName + "\"]";
    }

}

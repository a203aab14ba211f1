// Stand-in for the modelling engine SDK's Association: a column pair of a join.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Association extends BaseObject
{
    public enum EOperator { equal, notEqual, lessThan, lessThanOrEqual, greaterThan, greaterThanOrEqual }
}

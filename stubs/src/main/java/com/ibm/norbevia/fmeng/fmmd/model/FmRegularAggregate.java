// Stand-in for the modelling engine SDK's FmRegularAggregate: how a query item aggregates.
package com.ibm.norbevia.fmeng.fmmd.model;

public enum FmRegularAggregate
{
    unsupported, none, automatic, sum, average, count, countDistinct, maximum, minimum, calculated
}

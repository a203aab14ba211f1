// Stand-in for the modelling engine SDK's FmAssociation: a pair of columns a join compares.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Association;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

public class FmAssociation extends FmBaseObject implements Association
{
    private static final long serialVersionUID = 1L;

    private final String leftColumn;

    private final String rightColumn;

    private EOperator operator;

    public FmAssociation(FmJoin join, String leftColumn, String rightColumn, EOperator operator)
    {
        super(join, null);
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.operator = operator;
    }

    public static FmAssociation createAssociation(FMMDSession session, FmJoin join, String leftColumn, String rightColumn, EOperator operator)
    {
        return new FmAssociation(join, leftColumn, rightColumn, operator);
    }

    public String getLeftColumn()
    {
        return leftColumn;
    }

    public String getRightColumn()
    {
        return rightColumn;
    }

    public EOperator getOperator()
    {
        return operator;
    }

    public void setOperator(EOperator operator)
    {
        this.operator = operator;
    }
}

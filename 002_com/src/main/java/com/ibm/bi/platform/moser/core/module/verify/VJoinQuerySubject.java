/*
 * Verifies a query subject built from a join operation. verifyImpl reports an error if the
 * operation is absent or has no relationships. Otherwise it checks that both ends of each
 * relationship name one of the operation's query refs, verifies each relationship as a child
 * object, and then runs the inherited query subject checks. verifyReferences resolves every query
 * ref through the parent module, where each ref must resolve to a query subject or a query.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject.JoinOperation;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.module.verify.VContext.ESeverity;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;

import java.util.List;

public class VJoinQuerySubject extends VQuerySubject
{

    public VJoinQuerySubject(QuerySubject obj, VBaseObject parent, int index)
    {
        super(obj, parent, index);
    }

    @Override
    protected void verifyImpl(QuerySubject qs, VContext context, VResults results)
    {
        JoinOperation jnOp = qs.getJoinOperation();
        if (jnOp == null)
        {
            addMessage(results, VContext.ECategory.OPERATION, ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_JOIN_QS_MISSING_OPERATION, mLocale),
                    getPath());
            // Returning here skips the relationship checks and the inherited verification, since
            // both need the operation.
            return;
        }

        List<Relationship> joins = jnOp.basicGetRelationship();
        if (joins == null || joins.isEmpty())
        {
            addMessage(results, VContext.ECategory.OPERATION, ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_JOIN_QS_OPERATION_NO_JOINS, mLocale),
                    getPath());
        }
        else
        {
            for (int i = 0; i < joins.size(); i++)
            {
                Relationship join = joins.get(i);

                // Each end is checked on its own, so one relationship can yield two errors; with
                // query refs [a, b], a join from b to c reports only c.
                if (!jnOp.getQueryRef().contains(join.getLeft().getRef()))
                {
                    addMessage(results, VContext.ECategory.OPERATION, ESeverity.ERROR,
                            MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_JOIN_QS_NO_REF, mLocale, join.getLeft().getRef(), join.getLabel()), getPath());
                }

                if (!jnOp.getQueryRef().contains(join.getRight().getRef()))
                {
                    addMessage(results, VContext.ECategory.OPERATION, ESeverity.ERROR,
                            MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_JOIN_QS_NO_REF, mLocale, join.getRight().getRef(), join.getLabel()), getPath());
                }

                // The index i gives the child verifier its position within the operation's
                // relationship list.
                VRelationship vr = new VRelationship(joins.get(i), this, i);
                vr.verify(context, results);
            }
            // The inherited checks run only when joins exist, so an empty join list produces just
            // the error above.
            super.verifyImpl(qs, context, results);
        }
    }

    @Override
    protected void verifyReferences(VContext context, VResults results)
    {
        QuerySubject qs = (QuerySubject) mObj;
        if (qs.getJoinOperation() == null)
        {
            addMessage(results, VContext.ECategory.REFERENCE, ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_JOIN_QS_MISSING_OPERATION, mLocale),
                    getPath());
        }
        else
        {
            // When the operation lists no query refs, no reference is checked.
            if (qs.getJoinOperation().basicGetQueryRef() != null && !qs.getJoinOperation().basicGetQueryRef().isEmpty())
            {
                for (String ref : qs.getJoinOperation().getQueryRef())
                {
                    Class<?>[] expectedClasses = { QuerySubject.class, Query.class };
                    // This relies on the parent being the VModule; a ref without a dot is looked
                    // up in the module and then in its used modules.
                    report(((VModule) mParentVObj).checkObjectById(ref, expectedClasses), "joinOperation/queryRef", ref, results);
                }
            }
        }
    }

}

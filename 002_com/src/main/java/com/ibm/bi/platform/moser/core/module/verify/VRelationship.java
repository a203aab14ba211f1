/*
 * Verifies a relationship's references, and only when the reference category is enabled. A
 * relationship whose instance type is MISSING reports its own reference and goes no further.
 * Otherwise each side's reference that the module says to verify is resolved to a query subject.
 * Then each link's left and right item references are matched against that side's query item
 * identifiers. Every problem passes through the overridden report(), which builds a JOIN_REFERENCE
 * error located at the path plus the reference name.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityType;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship.Link;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.module.verify.VContext.ECategory;
import com.ibm.bi.platform.moser.core.module.verify.VContext.ESeverity;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.ArrayList;
import java.util.List;

public class VRelationship extends VBaseObject
{

    /**
     * Prefix for link locations. With i + 1 the index is 1-based, so the first link's left side
     * becomes "link[1]/leftRef".
     */
    private static final String LINK = "link[";

    public VRelationship( Relationship obj, VBaseObject parent, int index )
    {
        super( obj, parent, index );
    }

    /**
     * A null subject gives an empty list. So when a side was meant to be verified but did not
     * resolve, every non-empty link reference on that side is reported as unexisting.
     */
    private static List<String> collectQItemIds( QuerySubject qs )
    {
        List<String> qItemIds = new ArrayList<String>();
        if ( qs != null )
        {
            List<QueryItem> qItems = MoserObjectUtils.getQueryItems( qs );
            for ( QueryItem qi : qItems )
            {
                qItemIds.add( qi.getIdentifier() );
            }
        }
        return qItemIds;
    }

    /**
     * Returns the resolved query subject only when the module lookup gives VALID, and null
     * otherwise. An empty reference is reported as MISSING with a null identifier. A reference the
     * module already marks as failed is reported as INVALID_REF without a lookup.
     */
    private QuerySubject checkCardinality( String checkRef, String refName, VBaseObject vobj, VResults results )
    {
        if ( checkRef.isEmpty() )
        {
            report( new Pair<ResultType, BaseObjectType>( ResultType.MISSING, null ), refName, null, results );
        }
        else if ( getVModule().isFailedQSRef( checkRef ) )
        {
            report( new Pair<ResultType, BaseObjectType>( ResultType.INVALID_REF, null ), refName, checkRef, results );
        }
        else
        {
            Class<?>[] expectedClasses = new Class<?>[]{ QuerySubject.class, Query.class };
            Pair<ResultType, BaseObjectType> result = getVModule().checkObjectById( checkRef, expectedClasses );
            if ( result.getFirst() == ResultType.VALID )
            {
                return (QuerySubject) result.getSecond();
            }
            else
            {
                report( result, refName, checkRef, results );
            }
        }
        return null;
    }

    @Override
    public void verify( VContext context, VResults mResults )
    {
        super.verify( context, mResults );
        // Every check below belongs to the reference category.
        if ( !context.getCategoryReference() )
        {
            return;
        }

        InstanceType ins = ((Relationship) mObj).getInstanceType();
        if ( ins == InstanceType.MISSING )
        {
            String ref = ( (Relationship) mObj ).getRef();
            // Only the relationship's own reference is reported here; its sides and links are not
            // checked.
            report( new Pair<ResultType, BaseObjectType>( ResultType.UNEXISTING, null ), "ref", ref, mResults );
            return;
        }

        VModule mVModule = getVModule();
        Relationship relationship = (Relationship) mObj;

        CardinalityType left = relationship.getLeft();
        String leftRef = left.getRef();
        // When the module says not to verify a side, that side stays null. Its link references are
        // then only checked for emptiness.
        boolean shouldVerifyLeft = mVModule.shouldVerify( leftRef );
        QuerySubject leftQS = shouldVerifyLeft ? checkCardinality( leftRef, "left/ref", this, mResults ) : null;

        CardinalityType right = ( (Relationship) mObj ).getRight();
        String rightRef = right.getRef();
        boolean shouldVerifyRight = mVModule.shouldVerify( rightRef );
        QuerySubject rightQS = shouldVerifyRight ? checkCardinality( rightRef, "right/ref", this, mResults ) : null;

        List<String> leftQItemIds = collectQItemIds( leftQS );
        List<String> rightQItemIds = collectQItemIds( rightQS );
        List<Link> links = ( (Relationship) mObj ).getLink();
        for ( int i = 0; i < links.size(); i++ )
        {
            Link link = links.get( i );
            String linkLeftRef = link.getLeftRef();
            // An empty link reference is reported as MISSING whether or not its side is verified.
            if ( linkLeftRef.isEmpty() )
            {
                report( new Pair<ResultType, BaseObjectType>( ResultType.MISSING, null ),
                    LINK + ( i + 1 ) + "]/leftRef", null, mResults );
            }
            else if ( shouldVerifyLeft )
            {
                if ( !leftQItemIds.contains( linkLeftRef ) )
                {
                    report( new Pair<ResultType, BaseObjectType>( ResultType.UNEXISTING, null ),
                        LINK + ( i + 1 ) + "]/leftRef", linkLeftRef, mResults );
                }
            }
            String linkRightRef = link.getRightRef();
            if ( linkRightRef.isEmpty() )
            {
                report( new Pair<ResultType, BaseObjectType>( ResultType.MISSING, null ),
                    LINK + ( i + 1 ) + "]/rightRef", null, mResults );
            }
            else if ( shouldVerifyRight )
            {
                if ( !rightQItemIds.contains( linkRightRef ) )
                {
                    report( new Pair<ResultType, BaseObjectType>( ResultType.UNEXISTING, null ),
                        LINK + ( i + 1 ) + "]/rightRef", linkRightRef, mResults );
                }
            }
        }
    }

    @Override
    protected String getReportObjectType()
    {
        return MoserMessages.getMessage( MoserMessageKeys.MSR_OBJ_RELATIONSHIP, mLocale );
    }

    @Override
    protected void report( Pair<ResultType, BaseObjectType> result, String refName, String refID, VResults results )
    {
        // A VALID result is ignored. A reference name containing "link" is reported as a column
        // and any other as a table. For example, "left/ref" is reported as a table and
        // "link[2]/rightRef" as a column.
        if ( result.getFirst().equals( ResultType.VALID ) )
        {
            return;
        }
        String objLabel = mObj.getLabel();
        String refType;
        if ( refName.contains( "link" ) )
        {
            refType = MoserMessages.getMessage( MoserMessageKeys.MSR_OBJ_COLUMN, mLocale );
        }
        else
        {
            refType = MoserMessages.getMessage( MoserMessageKeys.MSR_OBJ_TABLE, mLocale );
        }
        String locmsg = MoserMessages.getMessage( MoserError.MSR_VRF_ERROR_JOIN_REFERENCE, mLocale, objLabel,
            refType, refID );
        // The location is the path with the reference name appended, for example the path followed
        // by "right/ref".
        String location = getPath() + refName;
        addMessage( results, ECategory.REFERENCE, ESeverity.ERROR, locmsg, location );
    }

}

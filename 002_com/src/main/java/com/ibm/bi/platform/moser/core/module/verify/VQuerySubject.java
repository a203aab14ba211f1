/*
 * Verifies one query subject in a model module and records errors and warnings in the results. The
 * constructor stores the identifiers of the subject's non-calculated query items for contains().
 * verify() first stores the locale and runs the base check. It then stops only when isAmbiguous
 * finds a severe clash between the classifier and the kind of definition present. Otherwise
 * verifyImpl checks column dependencies, each query item and filter (including duplicate
 * identifiers), the normalization groups and, when that category is on, the references. mLocale
 * must be set before any message is built, which is why verify() assigns it first.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.commons.messages.IMessageKey.Param1;
import com.ibm.bi.platform.commons.messages.IMessageKey.Param2;
import com.ibm.bi.platform.commons.messages.IMessageKey.Param3;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationGroupType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemNormalizationGroupType.Attribute;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Module.UseSpec;
import com.ibm.bi.platform.moser.common.generated.metadata.QsClassifierType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.SqlOperatorType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.module.verify.VContext.ECategory;
import com.ibm.bi.platform.moser.core.module.verify.VContext.ESeverity;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.validation.Validator;

public class VQuerySubject extends VBaseObject
{

    /**
     * Identifiers collected once, at construction, in depth-first order with each parent before
     * its children. Duplicates are kept. contains() is the only reader, so later edits to the
     * query subject are not reflected here.
     */
    private List<String> qItemIDs;

    public VQuerySubject( QuerySubject qs, VBaseObject parent, int index )
    {
        super( qs, parent, index );

        qItemIDs = getQueryItemsForSortRef( qs.basicGetItem() ).stream().map( qi -> qi.getIdentifier() )
            .collect( Collectors.toList() );
    }

    /*
     * Recursively collect all QueryItems from tree of Item elements.
     * Omit QueryItems defined as Calculated.
     * Recurse into Folders. Do not recurse into QueryItems that have a split definition.
     */
    protected List<QueryItem> getQueryItemsForSortRef( List<ItemType> items )
    {
        // A null item list yields an empty list, so a leaf with no children adds nothing when it
        // is recursed into.
        List<QueryItem> qItems = new ArrayList<>();
        if ( items == null )
        {
            return qItems;
        }

        for ( ItemType item : items )
        {
            QueryItem qi = item.getQueryItem();
            if ( qi != null )
            {
                // The recursion sits inside this test, so a calculated item drops out together
                // with its whole subtree. Example: a folder holding A (not calculated, no split,
                // child B) and C (calculated, child D) yields [A, B]; D is never visited.
                if ( qi.getRegularAggregate() != RegularAggregateType.CALCULATED )
                {
                    qItems.add( qi );
                    // An item with a split definition is itself kept, but its child items are not
                    // collected.
                    if ( qi.basicGetSplitDefinition() == null )
                    {
                        qItems.addAll( getQueryItemsForSortRef( qi.basicGetItem() ) );
                    }
                }
            }
            else if ( item.getFolder() != null )
            {
                // A folder is not collected itself; only the query items found inside it are.
                qItems.addAll( getQueryItemsForSortRef( item.getFolder().basicGetItem() ) );
            }
        }
        return qItems;
    }

    /**
     * Chooses the verifier by classifier: operation subjects get VOperationQuerySubject and join
     * subjects get VJoinQuerySubject. A null or any other classifier gets this class. The null
     * test comes first because switching on a null enum value throws NullPointerException.
     */
    public static VQuerySubject createVQuerySubject( QuerySubject obj, VBaseObject parent, int index )
    {
        if ( obj.getClassifier() == null )
        {
            return new VQuerySubject( obj, parent, index );
        }
        switch ( obj.getClassifier() )
        {
            case OPERATION_QUERY_SUBJECT:
                return new VOperationQuerySubject( obj, parent, index );
            case JOIN_QUERY_SUBJECT:
                return new VJoinQuerySubject( obj, parent, index );
            default:
                return new VQuerySubject( obj, parent, index );
        }
    }

    public boolean contains( String qiID )
    {
        // Linear search over the identifiers gathered in the constructor.
        return qItemIDs.contains( qiID );
    }

    @Override
    public void verify( VContext context, VResults results )
    {
        mLocale = context.getLocale();
        super.verify( context, results );

        QuerySubject qs = (QuerySubject) mObj;

        // a QuerySubject can be of many kinds: sql query, operation, join operation, or model table;
        // check for ambiguity
        if ( isAmbiguous( qs, context, results ) )
        {
            // Stopping here happens only in the severe case described at isAmbiguous. For milder
            // mismatches the error has already been added and verification goes on.
            return;
        }

        // verify subelements and references
        verifyImpl( qs, context, results );

    }

    /**
     * Adds one for each of query operation, join operation and SQL query that is set while the
     * classifier names a different kind. Any count above zero adds a single INVALID_QS error. It
     * returns true only when the classifier is null and the count is at least two. Example: a null
     * classifier with both a query operation and an SQL query gives count 2, an error and true. A
     * JOIN classifier with an SQL query gives count 1, an error and false.
     */
    protected boolean isAmbiguous( QuerySubject qs, VContext context, VResults results )
    {
        int ambiguityCount = 0;
        if ( qs.getQueryOperation() != null && qs.getClassifier() != QsClassifierType.OPERATION_QUERY_SUBJECT )
        {
            ambiguityCount += 1;
        }
        if ( qs.getJoinOperation() != null && qs.getClassifier() != QsClassifierType.JOIN_QUERY_SUBJECT )
        {
            ambiguityCount += 1;
        }
        if ( qs.getSqlQuery() != null && qs.getClassifier() != QsClassifierType.SQL_QUERY_SUBJECT )
        {
            ambiguityCount += 1;
        }

        if ( ambiguityCount > 0 )
        {
            Param1 key = MoserError.MSR_VRF_ERROR_INVALID_QS;
            String locmsg = MoserMessages.getMessage( key, mLocale, qs.getLabel() );
            addMessage( results, ECategory.INCONSISTENCY, ESeverity.ERROR, locmsg, getPath() );
            return ( qs.getClassifier() == null && ambiguityCount > 1 );
        }
        return false;
    }

    protected void verifyImpl( QuerySubject qs, VContext context, VResults results )
    {
        // The column dependency verifier receives this object's own parent and index, not this
        // object as its parent.
        VColumnDependency vColumnDep = new VColumnDependency( qs, mParentVObj, mIndex );
        vColumnDep.verify( context, results );

        // Duplicate detection only: an identifier is reported when it occurs a second or later
        // time. This happens only when both error severity and the identifier category are
        // enabled.
        Set<String> qiIds = new HashSet<>();
        List<QueryItem> qItems = MoserObjectUtils.getQueryItems( qs );
        // Identifier-to-item map for the normalization group checks. If two items share an
        // identifier, the later one replaces the earlier.
        Map<String, QueryItem> itemLookup = new HashMap<>();
        for ( int i = 0; i < qItems.size(); i++ )
        {
            QueryItem obj = qItems.get( i );
            // The index is the item's position in the flattened list from
            // MoserObjectUtils.getQueryItems, and it becomes part of the child's path.
            VQueryItem vqi = new VQueryItem( obj, this, i );
            itemLookup.put( obj.getIdentifier(), obj );
            vqi.verify( context, results );

            if ( context.getSeverityError() && context.getCategoryIdentifier() )
            {
                // HashSet.add returns false for an identifier already seen, and the duplicate is
                // reported at the child's path.
                if ( !qiIds.add( obj.getIdentifier() ) )
                {
                    Param1 key = MoserError.MSR_VRF_ERROR_ID_NOT_UNIQUE;
                    String locmsg = MoserMessages.getMessage( key, mLocale, obj.getIdentifier() );
                    addMessage( results, ECategory.IDENTIFIER, ESeverity.ERROR, locmsg, vqi.getPath() );
                }
            }

            // The aggregate check runs only when both warnings and the inconsistency category are
            // enabled.
            if ( context.getSeverityWarning() && context.getCategoryInconsistency() )
            {
                VQueryItemAggregate vAggr = new VQueryItemAggregate( obj, this, vqi.mIndex - 1 );
                vAggr.verify( context, results );
            }

        }

        // Filter identifiers are tracked apart from query item identifiers, so a filter may share
        // an identifier with a query item without raising an error.
        Set<String> filterIds = new HashSet<>();
        List<Filter> filters = MoserObjectUtils.getFilters( qs );
        for ( int i = 0; i < filters.size(); i++ )
        {
            Filter obj = filters.get( i );
            VFilter vf = new VFilter( obj, this, i );
            vf.verify( context, results );

            if ( context.getSeverityError() && context.getCategoryIdentifier() )
            {
                if ( !filterIds.add( obj.getIdentifier() ) )
                {
                    Param1 key = MoserError.MSR_VRF_ERROR_ID_NOT_UNIQUE;
                    String locmsg = MoserMessages.getMessage( key, mLocale, obj.getIdentifier() );
                    addMessage( results, ECategory.IDENTIFIER, ESeverity.ERROR, locmsg, vf.getPath() );
                }
            }

        }

        // Normalization groups are checked whatever the context's category and severity switches
        // are.
        validateNormalizationGroups( qs, itemLookup, results );

        if ( context.getCategoryReference() )
        {
            verifyReferences( context, results );
        }
    }

    /**
     * Allowed operators when a normalization attribute refers to a fact: MINIMUM, MAXIMUM and
     * AVERAGE. A null operator is rejected.
     */
    private static boolean isSQLOperatorAcceptableForFact( SqlOperatorType sqlOperator )
    {
        return SqlOperatorType.MINIMUM == sqlOperator || SqlOperatorType.MAXIMUM == sqlOperator
            || SqlOperatorType.AVERAGE == sqlOperator;
    }

    /**
     * Allowed operators when the attribute refers to a non-fact item: MINIMUM, MAXIMUM and
     * GROUP_BY. A null operator is rejected.
     */
    private static boolean isSQLOperatorAcceptableForIdentifierAttribute( SqlOperatorType sqlOperator )
    {
        return SqlOperatorType.MINIMUM == sqlOperator || SqlOperatorType.MAXIMUM == sqlOperator
            || SqlOperatorType.GROUP_BY == sqlOperator;
    }

    /**
     * The checks run in three steps. First, each group's key and attribute references must name a
     * known item, and each referenced item must pass the usage and operator rules. Second, each
     * parent group reference must name a group in this subject. Third, a warning lists the
     * non-calculated items that no group covers.
     */
    private void validateNormalizationGroups( QuerySubject qs,
        Map<String, QueryItem> itemLookup, VResults results )
    {
        // If itemNormalization is missing, that is okay, no verification needed
        if ( qs.getItemNormalization() == null )
        {
            return;
        }

        // Gathers every reference that resolves to a known item, from keys and attributes alike.
        // This happens even if that item then fails a usage check, so it is not also listed in the
        // coverage warning.
        HashSet<String> queryItemsInGroups = new HashSet<>();

        List<ItemNormalizationGroupType> groups = qs.getItemNormalization().getItemNormalizationGroup();
        // Filled during the first pass and read only after it ends, so a parent reference may name
        // a group defined later in the list. A repeated group identifier replaces the earlier
        // entry, so only the last group with that identifier has its parents checked.
        Map<String, ItemNormalizationGroupType> groupLookup = new HashMap<>();
        for ( ItemNormalizationGroupType group : groups )
        {
            groupLookup.put( group.getIdentifier(), group );

            if ( group.getKey() != null )
            {
                String itemRef = group.getKey().getItemRef();
                // An unresolved reference gets an error naming the group, the subject and the
                // reference, and it does not count as covered.
                if ( !itemLookup.containsKey( itemRef ) )
                {
                    Param3 key = MoserError.MSR_VRF_ERROR_MISSING_NG_REFERENCE;
                    String locmsg = MoserMessages.getMessage( key, mLocale, group.getLabel(),
                        qs.getLabel(), itemRef );
                    addMessage( results, ECategory.REFERENCE, ESeverity.ERROR, locmsg, getPath() );
                }
                else
                {
                    queryItemsInGroups.add( itemRef );
                    
                    QueryItem qi = itemLookup.get( itemRef );
                    // A key must not refer to a fact. This test is separate from the next one, so
                    // a calculated fact used as a key yields two errors.
                    if(qi.getUsage() == UsageType.FACT)
                    {
                    	Param2 key = MoserError.MSR_VRF_ERROR_KEY_FACT_INCOMPATIBLE;
                    	String locmsg = MoserMessages.getMessage( key, mLocale, qi.getLabel(), group.getLabel() );
                    	addMessage( results, ECategory.NORMALIZATION_GROUP, ESeverity.ERROR, locmsg, getPath() );
                    }
                    if(qi.getRegularAggregate() == RegularAggregateType.CALCULATED)
                    {
                    	Param1 key = MoserError.MSR_VRF_ERROR_PAA_QUERYITEM_IN_COLUMN_DEPENDENCY;
                    	String locmsg = MoserMessages.getMessage( key, mLocale, qi.getLabel() );
                    	addMessage( results, ECategory.NORMALIZATION_GROUP, ESeverity.ERROR, locmsg, getPath() );
                    }
                }
            }

            for ( Attribute attribute : group.getAttribute() )
            {
                String itemRef = attribute.getItemRef();
                if ( !itemLookup.containsKey( itemRef ) )
                {
                    Param3 key = MoserError.MSR_VRF_ERROR_MISSING_NG_REFERENCE;
                    String locmsg = MoserMessages.getMessage( key, mLocale, group.getLabel(),
                        qs.getLabel(), itemRef );
                    addMessage( results, ECategory.REFERENCE, ESeverity.ERROR, locmsg, getPath() );
                }
                else
                {
                    queryItemsInGroups.add( itemRef );
                    QueryItem qi = itemLookup.get( itemRef );
                	// A calculated attribute item gets an error, and its operator is then not
                	// checked.
                	if(qi.getRegularAggregate() == RegularAggregateType.CALCULATED)
                    {
                    	Param1 key = MoserError.MSR_VRF_ERROR_PAA_QUERYITEM_IN_COLUMN_DEPENDENCY;
                    	String locmsg = MoserMessages.getMessage( key, mLocale, qi.getLabel() );
                    	addMessage( results, ECategory.NORMALIZATION_GROUP, ESeverity.ERROR, locmsg, getPath() );
                    }
                	else
                	{
	                	// Example: GROUP_BY on a fact item fails rule one, and AVERAGE on a
	                	// non-fact item fails rule two.
	                	if(UsageType.FACT.equals(qi.getUsage()))
	                	{
	                		if( !isSQLOperatorAcceptableForFact( attribute.getSqlOperator() ) )
		                    {
		                    	Param2 key = MoserError.MSR_VRF_ERROR_INCOMPATIBLE_USAGE_SQL_OP_RULE_ONE;
		                    	String locmsg = MoserMessages.getMessage( key, mLocale, group.getLabel(), qi.getLabel() );
		                    	addMessage( results, ECategory.NORMALIZATION_GROUP, ESeverity.ERROR, locmsg, getPath() );
		                    }
	                	}
	                	else
	                	{
	                		if( !isSQLOperatorAcceptableForIdentifierAttribute( attribute.getSqlOperator() ) )
		                    {
		                    	Param2 key = MoserError.MSR_VRF_ERROR_INCOMPATIBLE_USAGE_SQL_OP_RULE_TWO;
		                    	String locmsg = MoserMessages.getMessage( key, mLocale, group.getLabel(), qi.getLabel() );
		                    	addMessage( results, ECategory.NORMALIZATION_GROUP, ESeverity.ERROR, locmsg, getPath() );
		                    }
	                	}
                	}
                }
            }

        }

        // Runs after all groups are known. Each parent reference has to match a group identifier
        // in this subject.
        for ( ItemNormalizationGroupType group : groupLookup.values() )
        {
            for ( String ref : group.getParentGroupRef() )
            {
                if ( !groupLookup.containsKey( ref ) )
                {
                    Param3 key = MoserError.MSR_VRF_ERROR_MISSING_NG_PARENT_REFERENCE;
                    String locmsg = MoserMessages.getMessage( key, mLocale, group.getLabel(),
                        qs.getLabel(), ref );
                    addMessage( results, ECategory.REFERENCE, ESeverity.ERROR, locmsg, getPath() );
                }
            }

        }

        // Starts from every non-calculated item and then removes the covered ones. Example: items
        // A, B and C with C calculated, and groups referring only to A, leave B, so a warning
        // naming B's label is issued.
        HashSet<String> allQyeryItemsInQS = new HashSet<String>();
        for ( Entry<String, QueryItem> entry : itemLookup.entrySet() )
        {
            if ( entry.getValue().getRegularAggregate() == RegularAggregateType.CALCULATED )
            {
                continue;
            }
            allQyeryItemsInQS.add( entry.getKey() );
        }
        allQyeryItemsInQS.removeAll( queryItemsInGroups );

        if ( !allQyeryItemsInQS.isEmpty() )
        {
            // A TreeSet sorts the labels and collapses equal labels, which keeps the message order
            // stable. toString renders them as "[x, y]".
            TreeSet<String> queryItemsNotInGroups = new TreeSet<>();
            for ( String idQI : allQyeryItemsInQS )
            {
                queryItemsNotInGroups.add( itemLookup.get( idQI ).getLabel() );
            }

            Param1 key = MoserError.MSR_VRF_WARNING_ITEMNORMALIZATION;
            String locmsg = MoserMessages.getMessage( key, mLocale, queryItemsNotInGroups.toString() );
            String path = getPath();
            // The suffix is appended to the path directly, with no separator added here.
            String location = path + "itemnormalization";
            addMessage( results, ECategory.INCONSISTENCY, ESeverity.WARNING, locmsg, location );
        }
    }

    /**
     * Requires the parent verifier to be a VModule, since the parent is cast to it for each
     * lookup.
     */
    protected void verifyReferences( VContext context, VResults mResults )
    {
        /* refs to tables, queries and packages:
         *
         * if instanceType is not set: check for references to tables and queries, otherwise error
         * if instanceType == missing: check for references to packages, otherwise warning
         * otherwise: references are only looked up, nothing is reported
         */
        List<String> refs = ((QuerySubject) mObj).getRef();
        InstanceType ins;

        ins = ((QuerySubject) mObj).getInstanceType();
        if ( ins == null )
        {
            if ( !refs.isEmpty() )
            {
                for ( String ref : refs )
                {
                    Class<?>[] expectedClasses = new Class<?>[]{ QuerySubject.class, Query.class };
                    Pair<ResultType, BaseObjectType> result = ((VModule) mParentVObj).checkObjectById( ref,
                        expectedClasses );
                    if ( result.getFirst() != ResultType.VALID )
                    {
                        ( (VModule) mParentVObj ).addFailedQS( mObj.getIdentifier(), ref );
                        report( result, "ref", ref, mResults );
                    }
                }
            }
        }
        else if ( ins == InstanceType.MISSING )
        {
            if ( !refs.isEmpty() )
            {
                for ( String ref : refs )
                {
                    // With a MISSING instance type, each reference must name a package use spec of
                    // the module. Any other reference draws a warning at the path plus "ref".
                    if ( !refPackage( ref ) )
                    {
                        String locmsg = MoserMessages
                            .getMessage( MoserError.MSR_VRF_WARNING_MISSING_REFERENCE, mLocale,
                                getReportObjectType(), mObj.getLabel(), ref );
                        String path = getPath();
                        String location = path + "ref";
                        addMessage( mResults, ECategory.REFERENCE, ESeverity.WARNING, locmsg, location );
                    }
                }
            }
        }
        else
        {
            // For other instance types the lookup still runs, but its result is discarded and
            // nothing is reported.
            for ( String ref : refs )
            {
                Class<?>[] expectedClasses = new Class<?>[]{ QuerySubject.class, Query.class };
                ( (VModule) mParentVObj ).checkObjectById( ref, expectedClasses );
            }
        }
    }
    
    /**
     * Returns true only when a use spec has this identifier and the PACKAGE type. A match on
     * identifier with another type keeps scanning, so a later matching package spec still counts.
     */
    private boolean refPackage( String ref )
    {
        List<UseSpec> useSpecs = ((Module) getVModule().mObj).getUseSpec();
        for ( Module.UseSpec useSpec : useSpecs )
        {
            if ( ref.equals( useSpec.getIdentifier() ) )
            {
                if ( UseSpecType.PACKAGE.equals( useSpec.getType() ) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void checkSyntax( Validator validator, JAXBContext jc, VResults results )
    {
        // The subject is syntax-checked first. Then each flattened query item is checked through a
        // plain VBaseObject whose index is its position in the list.
        super.checkSyntax( validator, jc, results );

        List<QueryItem> qItems = MoserObjectUtils.getQueryItems( (QuerySubject) mObj );
        for ( int i = 0; i < qItems.size(); i++ )
        {
            QueryItem qi = qItems.get( i );
            VBaseObject vItem = new VBaseObject( qi, this, i );
            vItem.checkSyntax( validator, jc, results );
        }
    }

    @Override
    protected String getReportObjectType()
    {
        // Query subjects are reported under the localized "table" object type.
        return MoserMessages.getMessage( MoserMessageKeys.MSR_OBJ_TABLE, mLocale );
    }
}

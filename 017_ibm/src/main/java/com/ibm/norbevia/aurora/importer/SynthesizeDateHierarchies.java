package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.EDataSourceType;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelColumn;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelTable;
import com.ibm.norbevia.aurora.api.model.value.DateTimeValue;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.model.MetadataHelper;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.aurora.core.model.ProviderDataItem;
import com.ibm.norbevia.aurora.core.model.RelationalDataItems;
import com.ibm.norbevia.aurora.core.util.Pair;
import com.ibm.icu.util.ULocale;

import java.util.LinkedList;
import java.util.List;

/***
 * Post-analysis processor that builds a date hierarchy off any data items
 * identified as a date category identifier. NOTE: date categories 
 * must be identified by the analysis engines.
 */
public class SynthesizeDateHierarchies implements IPostAnalysisProcessor
{
    private static final ILogger mLogger = LoggerManager.getLogger("ATHENA.core.qls_import");
    
    /** Physical calendar table */
    private final IRelTable mPhysCalTable;
    /** Calendar table generator */
    private final CalendarTableGenerator mCalGen;
    /** Model root container */
    private final IDataContainer mContainer;

    /**
     * The locale argument is accepted but never stored or used by this class.
     */
    public SynthesizeDateHierarchies(IRelTable physCalTable, 
                                     CalendarTableGenerator calGen,
                                     IDataContainer container,
                                     ULocale locale)
    {
        mPhysCalTable = physCalTable;
        mCalGen = calGen;
        mContainer = container;
    }

    @Override
    public void process(IAssociativeModel model)
    {
        // Add date hierarchies to the model
        Pair<DateTimeValue,DateTimeValue> minMaxDates = 
                                                processContainer(mContainer);
                
        // Populate the calendar table for the date range found in
        // the model (if we have one)
        if (null != minMaxDates &&
            null != minMaxDates.getFirst() &&
            null != minMaxDates.getSecond()) {
            
            if (mLogger.isInfoEnabled()) {
                mLogger.info (String.format ("Calendar date range is from %s to %s (inclusive)",
                                             minMaxDates.getFirst().toString(),
                                             minMaxDates.getSecond().toString()),
                              getClass().getName() + "::process()");
            }   
            
            // Only the years of the earliest and latest dates are passed on. For example,
            // 2014-11-03 to 2016-02-10 populates the calendar table for 2014 through 2016.
            mCalGen.populateTable(minMaxDates.getFirst().getYear(), 
                                  minMaxDates.getSecond().getYear());
        }
        else {
            if (mLogger.isInfoEnabled()) {
                mLogger.info ("No date categories were found",
                              getClass().getName() + "::process()");
            }
        }    
    }
    
    /***
     * Process the given {@link IDataContainer} recursively. Will scan the container
     * for date categories and build date hierarchies for each one that is found.
     * After processing, the method will return the min-max dates of all
     * date dimensions processed and will pass this past up the model hierarchy.
     * @param container The container to process.
     * @return A pair containing the minimum and maximum dates found in the model
     */
    private Pair<DateTimeValue,DateTimeValue> processContainer(IDataContainer container)
    {
        if (mLogger.isInfoEnabled()) {
            mLogger.info(String.format("Processing container '%s'", container.getId().toUniqueName()),
                         getClass().getName() + "::processContainer()");
        }
     
        // Get the date concept
        IConceptInventory conceptInv = container.getModel().getConceptInventory();
        // The "cDate" concept is looked up again for every container in the recursion. It is not
        // checked for null before is() is called on it.
        IConcept dateConcept = conceptInv.getConcept("cDate");
        
        // This starts as an empty pair, never null. A container with no date categories and no
        // dated children returns a pair whose two sides are both null, and callers test each side.
        Pair<DateTimeValue,DateTimeValue> minMaxDates = new Pair<DateTimeValue,DateTimeValue>();
        
        // Find all date category nodes contained in this model container. We'll collect them
        // into a separate list and process them later, so the container's node list
        // isn't modified while iterating through it.
        List<INode> dateNodesToProcess = new LinkedList<INode>();
        // Matches are only collected here. Nodes are added in the next loop, so the container's
        // node list is not changed while this loop walks it.
        for(INode n : container.getNodes()) {
            
            // The __isDateHierarchy check is what keeps a second pass over the same model from
            // building a second hierarchy on a category that already has one. buildDateHierarchy
            // sets it at the end, so any change there must keep setting it.
            if (n.getConcept().is(dateConcept) &&
                !Boolean.TRUE.equals(n.getProperty("__isDateHierarchy"))) {
                dateNodesToProcess.add(n);
            }
        }
        
        // Synthesize a date hierarchy for each date category found
        for(INode dateCat : dateNodesToProcess) {
            
            // Get the identifier attribute
            INode dateIdentAttr = NavigationHelper.getDefaultAttributeNode(dateCat);
            // These asserts only run when assertions are enabled. With assertions off, a missing
            // attribute or data item fails later with a NullPointerException, at the log call or
            // when the stats are read.
            assert(null != dateIdentAttr);
            assert(null != dateIdentAttr.getDataItem());
            
            if (mLogger.isInfoEnabled()) {
                mLogger.info(String.format("Building a date hierarchy for data item '%s'",
                                           dateIdentAttr.getDataItem().toString()),
                             getClass().getName() + "::processContainer()");
            }
            
            // Synthesize date hierarchy
            buildDateHierarchy(container,
                               dateCat);
            
            // Keep track of the min-max dates in the model. We need to do this
            // to know what date range to populate the calendar table for.
            IDataItemStats stats = dateIdentAttr.getDataItem().getStats();
            // A date item adds to the range only when stats exist and both min and max are
            // non-null temporal values. An item with no stats still gets its hierarchy built, but
            // it does not widen the calendar range.
            if (null != stats &&
                !stats.minValue().isNull() &&
                stats.minValue().getType().isTemporal() &&
                !stats.maxValue().isNull() &&
                stats.maxValue().getType().isTemporal()) {
                
                // Keep track the earliest date
                if (null == minMaxDates.getFirst() || 
                    minMaxDates.getFirst().compareTo(stats.minValue()) > 0) {
                    // The cast is guarded by isTemporal() just above. A temporal value of another
                    // class would fail here with a ClassCastException.
                    minMaxDates.setFirst((DateTimeValue)stats.minValue());
                }
        
                // Keep track the latest date
                if (null == minMaxDates.getSecond() || 
                    minMaxDates.getSecond().compareTo(stats.maxValue()) < 0) {
                    minMaxDates.setSecond((DateTimeValue)stats.maxValue());
                }
            }
        }
    
        // Process the containers children
        for(IDataContainer child : container.getChildren()) {
            
            // Recurse
            Pair<DateTimeValue,DateTimeValue> childMinMaxDates = 
                    processContainer(child);
            
            // Gather up the min-max date range from all children
            if (null != childMinMaxDates &&
                null != childMinMaxDates.getFirst() &&
                null != childMinMaxDates.getSecond()) {
                
                // Keep track the earliest date
                if (null == minMaxDates.getFirst() || 
                    minMaxDates.getFirst().compareTo(childMinMaxDates.getFirst()) > 0) {
                    // This merges a child's range into this container's range. For example, this
                    // container has 2015 to 2018 and a child has 2012 to 2016, so the result is
                    // 2012 to 2018.
                    minMaxDates.setFirst(childMinMaxDates.getFirst());
                }
        
                // Keep track the latest date
                if (null == minMaxDates.getSecond() || 
                    minMaxDates.getSecond().compareTo(childMinMaxDates.getSecond()) < 0) {
                    minMaxDates.setSecond(childMinMaxDates.getSecond());
                }
            }    
        }

        // Both sides are set or neither is. Every pass sets first and second from the same stats
        // or child pair, each with its own guard.
        return minMaxDates;
    }
    
    /***
     * Builds a date hierarchy using the date identifier from the given category
     * node and the datasets calendar table. Will create new date-based data items
     * but will not modify the original identifier.
     * @param container The container where the hierarchy will be placed.
     * @param dateCat The date category to build a hierarchy under
     */
    private void buildDateHierarchy(IDataContainer container,
                                    INode dateCat)
    {
        IAssociativeModel model = dateCat.getModel();
        // The label of the original item goes into every new item name. For example, "Order Date"
        // gives "Year (Order Date)" and "Month Caption (Order Date)".
        String dateLabel = MetadataHelper.getDefaultDataItem(dateCat).getName();
        
        // Must be using a relational datasource
        IDataSource ds = mPhysCalTable.getModel().getDataSource();
        if (null == ds) {
            throw new ImportException("Unable to find a data source for category: " + dateCat.toString());
        }
        if (ds.getType() != EDataSourceType.RELATIONAL) {
            throw new ImportException("Unable to process non-relational datasource");
        }
        
        // We've got a date category node that is identified by a prior
        // analysis, create a date hierarchy off it.
        
        // Find the date levels in the default calendar table
        IRelColumn yearCol = mPhysCalTable.findColumn("year");
        // findColumn results are not checked for null. The calendar table must have every column
        // named here, and also "iso_date", or the code below fails with a NullPointerException.
        IRelColumn quarterCol = mPhysCalTable.findColumn("quarter");
        IRelColumn quarterCaptCol = mPhysCalTable.findColumn("quarter_caption");
        IRelColumn monthCol = mPhysCalTable.findColumn("month");
        IRelColumn monthCaptCol = mPhysCalTable.findColumn("month_caption");
        IRelColumn dayOfMonthCol = mPhysCalTable.findColumn("day_of_month");
        IRelColumn dayOfMonthCaptCol = mPhysCalTable.findColumn("day_of_month_caption");
    
        // Synthesize a date hierarchy off relative to the original date category
        // by creating cDate specializations
        
        // Create a new Year category
        ProviderDataItem yearDI = new ProviderDataItem("Year (" + dateLabel + ")", yearCol.getDataType());
        // Each new item points at one physical column of the calendar table, through both the
        // column metadata and the schema, table and column names. All six items follow the same
        // pattern.
        yearDI.setPhysicalMetadata(yearCol);
        RelationalDataItems.setSchemaName(yearDI, mPhysCalTable.getSchemaName());    
        RelationalDataItems.setTableName(yearDI, mPhysCalTable.getTableName());
        RelationalDataItems.setColumnName(yearDI, yearCol.getColumnName());  
        // Data items are added to the container before the concepts are checked. If a concept
        // check below throws, these items are already in the container.
        container.addDataItem(yearDI);
        
        // Create a new Quarter category
        ProviderDataItem quarterDI = new ProviderDataItem("Quarter (" + dateLabel + ")", quarterCol.getDataType());
        quarterDI.setPhysicalMetadata(quarterCol);
        RelationalDataItems.setSchemaName(quarterDI, mPhysCalTable.getSchemaName());    
        RelationalDataItems.setTableName(quarterDI, mPhysCalTable.getTableName());
        RelationalDataItems.setColumnName(quarterDI, quarterCol.getColumnName());
        container.addDataItem(quarterDI);
            
        // Create a new Quarter caption
        ProviderDataItem quarterCaptDI = new ProviderDataItem("Quarter Caption (" + dateLabel + ")", quarterCaptCol.getDataType());
        quarterCaptDI.setPhysicalMetadata(quarterCaptCol);
        RelationalDataItems.setSchemaName(quarterCaptDI, mPhysCalTable.getSchemaName());    
        RelationalDataItems.setTableName(quarterCaptDI, mPhysCalTable.getTableName());
        RelationalDataItems.setColumnName(quarterCaptDI, quarterCaptCol.getColumnName());      
        container.addDataItem(quarterCaptDI);
            
        // Create a new Month category
        ProviderDataItem monthDI = new ProviderDataItem("Month (" + dateLabel + ")", monthCol.getDataType());  
        monthDI.setPhysicalMetadata(monthCol);
        RelationalDataItems.setSchemaName(monthDI, mPhysCalTable.getSchemaName());   
        RelationalDataItems.setTableName(monthDI, mPhysCalTable.getTableName());
        RelationalDataItems.setColumnName(monthDI, monthCol.getColumnName());           
        container.addDataItem(monthDI);
            
        // Create a new Month caption
        ProviderDataItem monthCaptDI = new ProviderDataItem("Month Caption (" + dateLabel + ")", monthCaptCol.getDataType());
        monthCaptDI.setPhysicalMetadata(monthCaptCol);
        RelationalDataItems.setSchemaName(monthCaptDI, mPhysCalTable.getSchemaName());    
        RelationalDataItems.setTableName(monthCaptDI, mPhysCalTable.getTableName());
        RelationalDataItems.setColumnName(monthCaptDI, monthCaptCol.getColumnName());      
        container.addDataItem(monthCaptDI);
            
        // Create a new Day of the month category
        ProviderDataItem dayOfMonthDI = new ProviderDataItem("Day (" + dateLabel + ")", dayOfMonthCol.getDataType());
        dayOfMonthDI.setPhysicalMetadata(dayOfMonthCol);
        RelationalDataItems.setSchemaName(dayOfMonthDI, mPhysCalTable.getSchemaName());    
        RelationalDataItems.setTableName(dayOfMonthDI, mPhysCalTable.getTableName());
        RelationalDataItems.setColumnName(dayOfMonthDI, dayOfMonthCol.getColumnName());        
        container.addDataItem(dayOfMonthDI);
            
        // Create a new Day of the month caption
        ProviderDataItem dayOfMonthCaptDI = new ProviderDataItem("Day Caption (" + dateLabel + ")", dayOfMonthCaptCol.getDataType());
        dayOfMonthCaptDI.setPhysicalMetadata(dayOfMonthCaptCol);
        RelationalDataItems.setSchemaName(dayOfMonthCaptDI, mPhysCalTable.getSchemaName());
        RelationalDataItems.setTableName(dayOfMonthCaptDI, mPhysCalTable.getTableName());
        RelationalDataItems.setColumnName(dayOfMonthCaptDI, dayOfMonthCaptCol.getColumnName());      
        container.addDataItem(dayOfMonthCaptDI);
    
        // Get required concepts
        IConceptInventory conceptInv = model.getConceptInventory();
        IConcept identiferConcept = conceptInv.getConcept("cIdentifier");  
        IConcept captionConcept = conceptInv.getConcept("cCaption");       
        IConcept yearConcept = conceptInv.getConcept("cYear");
        IConcept quarterConcept = conceptInv.getConcept("cQuarter");
        IConcept monthConcept = conceptInv.getConcept("cMonth");
        IConcept dayOfMonthConcept = conceptInv.getConcept("cDayOfMonth");
        
        // All six concepts are checked before any node is created, so a missing concept leaves no
        // partial hierarchy nodes.
        if (null == identiferConcept) throw new ImportException("Unable to find concept by name: cIdentifier");
        if (null == captionConcept) throw new ImportException("Unable to find concept by name: cCaption");
        if (null == yearConcept) throw new ImportException("Unable to find concept by name: cYear");
        if (null == quarterConcept) throw new ImportException("Unable to find concept by name: cQuarter");
        if (null == monthConcept) throw new ImportException("Unable to find concept by name: cMonth");
        if (null == dayOfMonthConcept) throw new ImportException("Unable to find concept by name: cDayOfMonth");
        
        // Create Year category
        INode yearCat = model.createNode(ENodeType.CATEGORY, yearConcept, null, 1);
            yearCat.setProperty("__label", yearDI.getName());            
                    
        // Create Year identifier attribute
        INode yearIdentAttr = model.createNode(ENodeType.ATTRIBUTE, identiferConcept, yearDI, 1);
        
        // Add to model
        container.addNode(yearCat);
        container.addNode(yearIdentAttr);

        // Make year identifier the reference attribute for the Year category node
        model.createEdge(yearCat, yearIdentAttr, "has", ECardinality.OneOne, false);
                        
        // Create Quarter category
        INode quarterCat = model.createNode(ENodeType.CATEGORY, quarterConcept, null, 1);
            quarterCat.setProperty("__label", quarterDI.getName());            
        
        // Create Quarter identifier attribute
        INode quarterIdentAttr = model.createNode(ENodeType.ATTRIBUTE, identiferConcept, quarterDI, 1);
            
        // Create Quarter caption attribute
        INode quarterCaptAttr = model.createNode(ENodeType.ATTRIBUTE, captionConcept, quarterCaptDI, 1);
        
        // Add to model
        container.addNode(quarterCat);
        container.addNode(quarterIdentAttr);
        container.addNode(quarterCaptAttr);

        // Make quarter identifier the reference attribute for the Quarter category node
        model.createEdge(quarterCat, quarterIdentAttr, "has", ECardinality.OneOne, false);
        model.createEdge(quarterCat, quarterCaptAttr, "has", ECardinality.OneOne, false);

        // Create Month category
        INode monthCat = model.createNode(ENodeType.CATEGORY, monthConcept, null, 1);
            monthCat.setProperty("__label", monthDI.getName());            
    
        // Create Month identifier attribute
        INode monthIdentAttr = model.createNode(ENodeType.ATTRIBUTE, identiferConcept, monthDI, 1);
    
        // Create Month caption attribute
        INode monthCaptAttr = model.createNode(ENodeType.ATTRIBUTE, captionConcept, monthCaptDI, 1);
    
        // Add to model
        container.addNode(monthCat);
        container.addNode(monthIdentAttr);
        container.addNode(monthCaptAttr);
        
        // Make month identifer and the reference attribute for the Month category node
        model.createEdge(monthCat, monthIdentAttr, "has", ECardinality.OneOne, false);
        model.createEdge(monthCat, monthCaptAttr, "has", ECardinality.OneOne, false);

        // Create Day of the month category
        INode dayOfMonthCat = model.createNode(ENodeType.CATEGORY, dayOfMonthConcept, null, 1);
        dayOfMonthCat.setProperty("__label", dayOfMonthDI.getName());            
    
        // Create Day of the month identifier attribute
        INode dayOfMonthIdentAttr = model.createNode(ENodeType.ATTRIBUTE, identiferConcept, dayOfMonthDI, 1);
        
        // Create Day of the month caption attribute
        INode dayOfMonthCaptAttr = model.createNode(ENodeType.ATTRIBUTE, captionConcept, dayOfMonthCaptDI, 1);
        
        // Add to model
        container.addNode(dayOfMonthCat);
        container.addNode(dayOfMonthIdentAttr);
        container.addNode(dayOfMonthCaptAttr);
        
        // Make day of the month identifer and the reference attribute for the Day category node
        model.createEdge(dayOfMonthCat, dayOfMonthIdentAttr, "has", ECardinality.OneOne, false);
        model.createEdge(dayOfMonthCat, dayOfMonthCaptAttr, "has", ECardinality.OneOne, false);
    
        // Define containment relationships between the dimensions
        // in our new date hierarchy.
        model.createEdge(yearCat, quarterCat, "contains", ECardinality.OneMany, true);
        model.createEdge(quarterCat, monthCat, "contains", ECardinality.OneMany, true);
        model.createEdge(monthCat, dayOfMonthCat, "contains", ECardinality.OneMany, true);
        
        // Define breakdown relationships between the original
        // date dimensions and the new dimensions that belong to the date hierarcy.
        model.createEdge(dateCat, yearCat, "breakdown", ECardinality.OneOne, false);
        model.createEdge(dateCat, quarterCat, "breakdown", ECardinality.OneOne, false);
        model.createEdge(dateCat, monthCat, "breakdown", ECardinality.OneOne, false);
        model.createEdge(dateCat, dayOfMonthCat, "breakdown", ECardinality.OneOne, false);
    
        // Mark the date category as a date hierarchy
        dateCat.setProperty("__isDateHierarchy", Boolean.TRUE);
        dateCat.setProperty("__calendarTable", mPhysCalTable.getTableName());
        // This records which calendar column the original date joins on. It expects the calendar
        // table to have an "iso_date" column.
        dateCat.setProperty("__calendarDateColumn", mPhysCalTable.findColumn("iso_date").getColumnName());
    }
}

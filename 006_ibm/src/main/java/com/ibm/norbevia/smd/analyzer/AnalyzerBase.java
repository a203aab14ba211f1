/*
 * Analyzes the data items of an associative model against a concept knowledge base and records
 * each step in an XML analysis report. The factory picks a concrete analyzer for the request
 * scope. The constructor prepares the report, the analysis context, the sample data helper and a
 * clue resolver for the content locale. analyze() then runs in a fixed order: the establishContext
 * hook, applicable-domain lookup, the determineMetadata hook, qualifier matching and optional
 * name-token storage. Finally the compressed report is stored on the model's root container.
 * Subclasses register one DataItemExtension per data item while building context, and the later
 * steps look those extensions up again.
 */
package com.ibm.norbevia.smd.analyzer;

import com.norbevia.ccl4j.resource.CCLResourceManager;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.norbevia.aurora.api.model.value.ValueStatus;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.aurora.core.model.NodeFilters;
import com.ibm.norbevia.smd.SmartMetadataImpl;
import com.ibm.norbevia.smd.SmdReqContextDerived;
import com.ibm.norbevia.smd.kb.ActivationSpread;
import com.ibm.norbevia.smd.kb.BusinessAreaApplicability;
import com.ibm.norbevia.smd.kb.BusinessDomain;
import com.ibm.norbevia.smd.kb.CascadingLexicalClueResolver;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.kb.DataHints;
import com.ibm.norbevia.smd.kb.ExtensionsScope;
import com.ibm.norbevia.smd.kb.LexicalClueInventory;
import com.ibm.norbevia.smd.kb.LexicalClueInventoryManager;
import com.ibm.norbevia.smd.kb.Signifier;
import com.ibm.norbevia.smd.utilities.SampleDataHelper;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.xml.bind.DatatypeConverter;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Base for scope-specific analyzers; subclasses override the two package-private hooks and reuse
 * the helpers below.
 */
public class AnalyzerBase {


	/**
	 * Maps the request scope to LexicalAnalyzer, LexicalDecorator or LexicalHierarchyBuilder, then
	 * gives it smd's extension scope. setExtensionScope is private and called only here, so
	 * analyze and determineAnalysisAreas need instances built through this factory.
	 */
	static public AnalyzerBase create(SmartMetadataImpl smd, IAssociativeModel model, SmdReqContext reqContext){
		AnalyzerBase out =  null;
				
		switch(reqContext.getScope()){
		case eBuildModel:
			out=new LexicalAnalyzer(smd, model, reqContext);
			break;
		case eDecorateModel:
			out=new LexicalDecorator(smd, model, reqContext);
			break;
		case eBuildHierarchicalCategories:
			out=new LexicalHierarchyBuilder(smd, model, reqContext);
			break;
		default:
			ToolBox.Assert(false, "Unexpected Alanyzer scope:", reqContext.getScope().toString());
			break;
		}
		out.setExtensionScope(smd.getExtensionScope());
		return out;
	}
	
	
	/**
	 * Concept knowledge base, cast from smd's inventory; supplies the generic, identifier and
	 * named concepts used for defaults.
	 */
	private final ConceptInventory  mKB;
	private final IAssociativeModel mModel;
	private final SmdReqContext mReqContext;
	/**
	 * Built from the content-locale inventory plus, when the languages differ, the default-locale
	 * inventory; the second argument is null otherwise.
	 */
	private final CascadingLexicalClueResolver mClueInventory;
	private ExtensionsScope mExtensionScope;
	
	private AnalysisReport    mReport = null;
	private AnalysisContext   mContext = null;
	private LexicalClueExtractor mClueExtractor;
	/**
	 * One extension per data item; addDataItemExtension asserts against duplicates, and qualifier
	 * and token steps read it back.
	 */
	private Map<IDataItem, DataItemExtension> mDataItemExtensions=new HashMap<IDataItem, DataItemExtension>();
	private SampleDataHelper mSampleDataMgr;
	/**
	 * Stays null until analyze fills it after establishContext, so getDefaultMetric and
	 * getApplicableDomains serve only the later steps.
	 */
	private List<BusinessDomain> mDomains = null;
	
	/**
	 * The report must exist before reportAnalysisParams and the context, and mReqContext must be
	 * set before any option is read.
	 */
	protected AnalyzerBase(SmartMetadataImpl smd, IAssociativeModel model, SmdReqContext reqContext){
		mKB = (ConceptInventory)smd.getConceptInventory();
		mModel = model;
		mReqContext = reqContext;
		mReport=new AnalysisReport();
		mContext = new AnalysisContext(mKB, mReport);
		mSampleDataMgr = new SampleDataHelper(reqContext);
		reportAnalysisParams();
		Locale localeContent = getContentLocale();

		LexicalClueInventoryManager clueMngr=LexicalClueInventoryManager.getInstance();
		LexicalClueInventory primaryClues = clueMngr.getLexicalInventoryFor(smd.getExtensionScope(), localeContent);
		
		// The element returned here is handed back to resetCurrent at the end, closing the locale
		// group in the report.
		Element elmOld = mReport.addEntry(true, "locale");
		mReport.addEntry(false, "contentLocale", "value", localeContent.toString(),
				"displayName", localeContent.getDisplayName());
		mReport.addEntry(false, "baseCluesSource", "value", primaryClues.getCluseSourceName());

		LexicalClueInventory defaultClues = null;
		// Only languages are compared, so a content locale that shares the default's language but
		// not its country adds no fallback inventory.
		if(!localeContent.getLanguage().equals(SmartMetadataImpl.DEFAULT_LOCALE.getLanguage())){
			defaultClues = clueMngr.getLexicalInventoryFor(smd.getExtensionScope(), SmartMetadataImpl.DEFAULT_LOCALE);
			mReport.addEntry(false, "defaultCluesSource", "value", defaultClues.getCluseSourceName());
		}
		mClueInventory=new CascadingLexicalClueResolver(primaryClues, defaultClues);
		
		// The extractor works from the primary inventory alone, unlike the cascading resolver.
		mClueExtractor = new LexicalClueExtractor(primaryClues);
		mReport.resetCurrent(elmOld);
	}
	/**
	 * Serializes the report XML, gzips it and Base64-encodes the bytes, storing the text as the
	 * root container's "ActivityReport" property; the Document returned by analyze is unchanged.
	 */
	private void keepModelReport(){
		String modelReport = mReport.getReportDocument().asXML();
		byte[] compressedReport = compressString(modelReport);
		String report = DatatypeConverter.printBase64Binary(compressedReport);
		StringValue reportValue = new StringValue(report.toString());
		mModel.getRootContainer().setProperty("ActivityReport", reportValue);
	}
	
	
	/**
	 * Gzips the UTF-8 bytes of the report. On an IOException the stack trace is printed and the
	 * uncompressed bytes in the platform default charset are returned instead.
	 */
	private static byte[] compressString(String report){
		if(report.length()==0 && report ==null){
			
		}else{
			try{
				ByteArrayOutputStream obj=new ByteArrayOutputStream();	
				GZIPOutputStream gzip=new GZIPOutputStream(obj);		
				gzip.write(report.getBytes("UTF-8"));
				// Closing the gzip stream writes its trailer, so it must happen before toByteArray
				// or the data would be truncated.
				gzip.close();
				return obj.toByteArray();		
			}catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}
		return report.getBytes();
	}
	
	private void setExtensionScope(ExtensionsScope srcExt){
		mExtensionScope = srcExt;
	}

	/**********************************
	 * Virtual (to be overridden by derived classes)
	 **********************************/
	void establishContext(IDataContainer rootCon){}
	/**
	 * Hook for the scope-specific metadata pass; the base does nothing.
	 */
	void determineMetadata(IDataContainer rootCon) {}
	
	/**********************************
	 * Methods
	 **********************************/
	public Document analyze(){
		// Each phase is wrapped in its own report element with a millisecond timing entry measured
		// from b4.
		IDataContainer rc=mModel.getRootContainer();
		Element elmOld=mReport.addEntry(true, "establishContext");
		{
			long b4=System.nanoTime();
			// findApplicableDomains below reads mContext, which establishContext(IDataItem, short)
			// fills with activations, so this hook must run first.
			establishContext(rc);
			mReport.addEntry(false, "performance", "time-ms", ToolBox.elapsedTimeAsString(b4));
		}
		mReport.resetCurrent(elmOld);
		/****************************************************************
		 * Applicable domains are taken from the extension scope
		 */
		mDomains = mExtensionScope.findApplicableDomains(mContext);
		mContext.reportContext();
		mReport.resetCurrent(elmOld);
		
		elmOld=mReport.addEntry(true, "determineMetadata");
		{
			long b4=System.nanoTime();
			determineMetadata(rc);
			// Both steps read mDataItemExtensions, which must be complete by now;
			// accountForQualifiers asserts an extension exists for every qualified node.
			accountForQualifiers();
			keepNameTokens();
			elmOld=mReport.addEntry(true, "applicableDomains");
			for(BusinessDomain domain : mDomains){
				mReport.addEntry(false, "domain", "name", domain.getName());				
			}
			mReport.resetCurrent(elmOld);
			mReport.addEntry(false, "performance", "time-ms", ToolBox.elapsedTimeAsString(b4));
		}
		mReport.resetCurrent(elmOld);
		
			// The report is stored on the model before the same Document is returned to the
			// caller.
			keepModelReport();
		
		return mReport.getReportDocument();
	}
	
	/**********************************
	 * Accessors/Modifiers 
	 **********************************/
	protected AnalysisReport getReport() {
		return mReport;
	}
	protected CascadingLexicalClueResolver getClueInventory() {
		return mClueInventory;
	}
	protected IAssociativeModel getModel() {
		return mModel;
	}
	protected ConceptInventory getConceptInventory(){
		return mKB;
	}
	protected LexicalClueExtractor getClueExtractor() {
		return mClueExtractor;
	}
	protected Map<IDataItem, DataItemExtension> getDItemExtensionsMap(){
		return mDataItemExtensions;
	}
	public SampleDataHelper getSampleDataManager(){
		return mSampleDataMgr;
	}
	/**
	 * idxDI is kept on the extension; index 0 later lets a numeric first item default to the
	 * generic category.
	 */
	protected DataItemExtension addDataItemExtension(IDataItem di, short idxDI){
		DataItemExtension dix= mDataItemExtensions.get(di);
		ToolBox.Assert(dix==null, "The given data item is already accounted for: ", di.getName());
		dix=new DataItemExtension(mSampleDataMgr, di, idxDI);
		mDataItemExtensions.put(di, dix);
		return dix;		
	}

	/**********************************
	 * Business Areas detection
	 **********************************/
	public List<BusinessAreaApplicability> determineAnalysisAreas(IDataContainer rootCon){
		// Gathers category and metric concepts from the whole container tree and asks the
		// extension scope which business areas they fit. Each area is logged with its domain and
		// applicability score.
		List<IConcept> modelConcepts= new ArrayList<IConcept>(20);
		collectModelConcepts(rootCon, modelConcepts);		
		
		List<BusinessAreaApplicability> vAreas =  mExtensionScope.findApplicableBusinessAreas(modelConcepts);
		for(BusinessAreaApplicability ba : vAreas){
			mReport.addEntry(false,"analysisArea", "name",ba.getArea().getName(),
					"domain",ba.getArea().getDomian().getName(),
					"applicability", Float.toString(ba.getApplicability()));
		}
		return vAreas;
	}
	
	/**********************************
	 * Helper Functions
	 **********************************/
	private void collectModelConcepts(IDataContainer dc, List<IConcept> allConcepts){
		// Depth-first over nested containers; a null children list ends the recursion, and nodes
		// that are neither category nor metric are skipped.
		List<INode> nodes=dc.getNodes();
		for(INode aNode : nodes){
			IConcept cNode=aNode.getConcept();
			if(cNode.isCategory() || cNode.isMetric())
				 allConcepts.add(cNode); 
		}
		if(dc.getChildren()!=null){
			for(IDataContainer c : dc.getChildren())
				collectModelConcepts(c, allConcepts);
		}
	}

	/**
	 * With bRequired false a missing extension yields null; with true it is asserted.
	 */
	protected DataItemExtension findDataItemExtension(IDataItem di, boolean bRequired){
		DataItemExtension dix=mDataItemExtensions.get(di);
		if(bRequired) ToolBox.Assert(dix!=null, "Unable to find data item extension for data item:", di.getName());
		return dix;
	}
	/**
	 * Min and max appear only when the statistic exists with status OK, else as empty strings.
	 * Decorations are joined with three spaces. The entry is opened as a parent (true), and its
	 * element goes back to the caller.
	 */
	protected Element reportDataItem(IDataItem di){
		IDataItemStats  stats = di.getStats();
		IValue minVal = stats.minValue();	
		String sMinValue = (null!=minVal&&minVal.getStatus() == ValueStatus.OK)? minVal.stringValue():"";
		IValue maxVal = stats.maxValue();
		String  sMaxValue=(null!=maxVal && maxVal.getStatus() == ValueStatus.OK)? maxVal.stringValue():"";
		StringBuilder vd =new StringBuilder("");
		for(IValueDecoration valueDecor : di.getValueDecorations()){
			vd.append(valueDecor.toString()); vd.append("   ");
		}
		Element elmCurr = mReport.addEntry(true, "item", 
				"name", di.getName(),
				"dataType", di.getDataType().toString(),
				"numValues", Long.toString(stats.totalCount()),
				"numDistinctValues", Long.toString(stats.distinctCount()),
				"minValue", sMinValue,
				"maxValue", sMaxValue,
				"density", Float.toString(stats.density()),
				"valueDecorators", vd.toString());
		
		return elmCurr;
	}

	/**
	 * The first domain in list order with a default metric wins; with none, the generic metric is
	 * used.
	 */
	private IConcept getDefaultMetric(){
		for(BusinessDomain db : mDomains){
			if( db.getDefaultMetric()!=null){
				return db.getDefaultMetric();
			}
		}
		return mKB.getGenericMetric();
	}
	
	
	/**
	 * Chooses a fallback concept for a data item from its type and values. Numeric items try, in
	 * order: identifier in-line attribute, first-item category, year, nominal or boolean, and
	 * default metric. Non-numeric items become cDate, generic temporal or generic category.
	 * Example: a numeric first item with no identifier attribute whose values score above zero on
	 * the generic category's data hints becomes the generic category with criteria "categoryID".
	 */
	Candidate determineDefaultConcept(DataItemExtension dix, Candidate inLineAttr){
		final String categoryID="categoryID";
		final String temporalDataType="temporalDataType";
		final String labelSignifiesIdentifier="labelSignifiesIdentifier";
		final String bestExplainedAsNominal = "bestExplainedAsNominal";
		
		
		final String numericDataType="numericDataType";
		final String nonNumericDataType="nonNumericDataType";
		final String yearValues="yearValues";
		
		String selectionCriteria=null;
		Candidate selectedCandidate=null;

		Concept genericCatgeory = (Concept)mKB.getGenericCategory();
		IDataType dType=dix.getDataItem().getDataType();
		if(dType.isNumeric()){
			if(inLineAttr!=null && mKB.getIdentifierAttribute().equals(inLineAttr.getConcept())){
				selectedCandidate=new Candidate(genericCatgeory);
				selectionCriteria=labelSignifiesIdentifier;
			}else if( dix.getDataItemIndex()==0 && genericCatgeory.getDataHints().evaluateDataHints(dix) > 0.0f ) {
				selectedCandidate=new Candidate(genericCatgeory); 
				selectionCriteria=categoryID;
			}
			else if(canBeInterpretedAsYear(dix)){
				selectedCandidate=new Candidate((Concept)mKB.getConcept("cYear"));
				selectionCriteria = yearValues;
			}else if (!hasThousandSeparatorOrCurrencySign(dix.getDataItem()) && NominalDetector.isNominalGoodDefaultForNumericItem(mKB, dix.getDataItem())){
				Concept cBoolean = (Concept)mKB.getConcept("cBoolean");
				// cBoolean may be absent from the knowledge base, in which case the generic
				// nominal is used.
				if((cBoolean != null) && (cBoolean.getDataHints().evaluateDataHints(dix) > 0.0f)){
					selectedCandidate = new Candidate(cBoolean);
				}else{
					selectedCandidate=new Candidate((Concept)mKB.getGenericNominal());
				}
				selectionCriteria = bestExplainedAsNominal;
			}else{
				selectedCandidate=new Candidate((Concept)getDefaultMetric());
				selectionCriteria = numericDataType;
			}
		}else{
			/**********************************************************
			 * dates and timestamps map to cDate, other temporal types
			 * to the generic temporal concept
			 **********************************************************/
			if(dType.getBaseType().equals(DataTypes.getDateType().getBaseType())||dType.getBaseType().equals(DataTypes.getTimestampType().getBaseType())){
				selectedCandidate=new Candidate((Concept)mKB.getConcept("cDate"));
				selectionCriteria = temporalDataType;
			}else if(dType.isTemporal()){
				selectedCandidate=new Candidate((Concept)mKB.getGenericTemporal());
				selectionCriteria = temporalDataType;
			}else{
				selectedCandidate=new Candidate((Concept)mKB.getGenericCategory());
				selectionCriteria = nonNumericDataType;
			}
		}
		/****************************************************
		 * fall back to the generic nominal when it fits the values best
		 ****************************************************/
		if(!selectedCandidate.getConcept().is(mKB.getGenericNominal()) && NominalDetector.isBestRepresentedAsNominalCategory(mKB, selectedCandidate, dix.getDataItem())){
			selectedCandidate = new Candidate((Concept)mKB.getGenericNominal());
			selectionCriteria = bestExplainedAsNominal;
		}
		
		// The logged criteria names the branch that made the final choice.
		mReport.addEntry(false, "defaultCandidate", "concept",selectedCandidate.getConcept().getName(), "criteria",selectionCriteria);
		return selectedCandidate;
	}
	
	/**
	 * Three gates must all pass: positive data-hint score for cYear, density at or above the
	 * not-null threshold, and a signifier score of at least 0.5. Example: 0.5 passes, 0.49 fails,
	 * and a missing signifier leaves -1, giving false.
	 */
	private boolean canBeInterpretedAsYear(DataItemExtension dix){
		Concept cYear = (Concept)mKB.getConcept("cYear");
		if( cYear.getDataHints().evaluateDataHints(dix) <= 0.0f ) return false;
		if(dix.getDataItem().getStats().density() < DataHints.NotNull_DENSITY_THRESHOLD) return false;
		
		float rValues = -1.0f;
		Signifier ds = mClueInventory.getDataSignifier(cYear);
		if(null != ds)
			rValues = ds.evaluateDataValues(dix);
		return rValues >=0.5f;
	}

	void reportCandidates(List<Candidate> candidates){
		final String ATTR_Type="type";
		Element elmEntry=mReport.addEntry(true, "candidates");
		// The type attribute is the first entry of getIsAs, so every candidate concept needs at
		// least one.
		for(Candidate c : candidates){
			mReport.addEntry(false, "concept", "name", c.getConcept().getName(),
					ATTR_Type, c.getConcept().getIsAs().get(0));
		}
		mReport.resetCurrent(elmEntry);
	}

	/**********************************
	 * establishing context
	 **********************************/
	protected void establishContext(IDataItem di, short idx){

		// Registers the item's extension, so each data item may enter context only once.
		DataItemExtension dix= addDataItemExtension(di, idx);

		// The lemma list is extended in place by accountForValueDecorations before activation is
		// computed.
		List<String> clues = dix.getNameLemmas(mClueExtractor, getReport());
		accountForValueDecorations(di, clues);
		{
			List<ActivationSpread> acs = mClueInventory.getActivationFor(clues, dix);			
			// Activations are keyed by the data item's name.
			mContext.addActivation(di.getName(), acs);
		}
	}

	private boolean hasThousandSeparatorOrCurrencySign(IDataItem di){
		for(IValueDecoration vd : di.getValueDecorations()){
			if(vd.isThousandsSeparator() || vd.isCurrency())
				return true;
		}
		return false;
	}
	
	/**
	 * Each decoration adds at most one clue, percent taking precedence over currency; two currency
	 * decorations add "$" twice.
	 */
	protected void accountForValueDecorations(IDataItem di, List<String> clues){
		for(IValueDecoration vd : di.getValueDecorations()){
			if(vd.isPercent())
				clues.add("%");
			else if(vd.isCurrency())
				clues.add("$");
		}
	}
	protected AnalysisContext getContext(){
		return mContext;
	}

	protected SmdReqContext getRequestContext(){
		return mReqContext;//TODO::Consider returning a clone or a wrapped (read-only?)
	}
	final Object getAnalysisOption(SmdReqContext.EOption opKey){
		return mReqContext.getOption(opKey);		
	}
	final List<BusinessDomain> getApplicableDomains(){
		return mDomains;
	}
	final ExtensionsScope getExtensionScope(){
		return mExtensionScope;
	}
	
	/**
	 * Resolution order: the eContentLocale option, then a non-empty eContentLocaleName resolved
	 * through CCLResourceManager, then the default locale.
	 */
	protected Locale getContentLocale(){


		Locale outLocale = null;
		
		outLocale = (Locale)(getAnalysisOption(SmdReqContext.EOption.eContentLocale));
		if(outLocale != null){
			return outLocale;
		}else{
			String passedLocale =(String)( getAnalysisOption(SmdReqContext.EOption.eContentLocaleName));
			if(passedLocale != null && passedLocale.length() > 0)
				outLocale = CCLResourceManager.getLocale(passedLocale);
		}
		if(outLocale == null)
			outLocale = SmartMetadataImpl.DEFAULT_LOCALE;
		return outLocale;
	}
	
	/**
	 * Only options present in the request are logged; absent ones leave no entry.
	 */
	private void reportAnalysisParams(){
		Element elmCurr = mReport.addEntry(true, "analysisParams");
		mReport.addEntry(false, "analysisScope", "value", mReqContext.getScope().toString());

		/* eContentLocale*/
		Locale loc =(Locale)(getAnalysisOption(SmdReqContext.EOption.eContentLocale));  
		if(loc!=null) mReport.addEntry(false, "CONTENT_LOCALE", "value", loc.toString());
		/* eContentLocaleName*/
		String locName =(String)(getAnalysisOption(SmdReqContext.EOption.eContentLocaleName));  
		if(locName!=null) mReport.addEntry(false, "CONTENT_LOCALE_NAME", "value", locName);

		/* eDisableDataDrivenAnalyses*/
		Boolean dis =(Boolean)(getAnalysisOption(SmdReqContext.EOption.eDisableDataDrivenAnalyses));  
		if(dis!=null) mReport.addEntry(false, "DISABLE_DATA_DRIVEN_ANALYSES", "value", dis.toString());
		/* eExamineCaptionUniqueness*/
		Boolean cap =(Boolean)(getAnalysisOption(SmdReqContext.EOption.eExamineCaptionUniqueness));  
		if(cap!=null) mReport.addEntry(false, "EXAMINE_CAPTION_UNIQUENESS", "value", cap.toString());

		
		mReport.resetCurrent(elmCurr);
	}
	
	/**
	 * Metric nodes are processed before category nodes.
	 */
	private void accountForQualifiers(){
		Iterator<INode> iter= mModel.findNodes(NodeFilters.isMetric()).iterator();
		while(iter.hasNext()){
			accountForQualifiers(iter.next());
		}
		iter= mModel.findNodes(NodeFilters.isCategory()).iterator();
		while(iter.hasNext()){
			accountForQualifiers(iter.next());
		}
	}
	
	/**
	 * Nodes whose concept has no qualifiers are skipped. A category node without its own data item
	 * uses its identifier attribute's item. Each qualifier that matches an instance sets a node
	 * property named after the qualifier.
	 */
	private void accountForQualifiers(INode aNode) {
		IConcept cNode=aNode.getConcept();	
		List<IConcept> vQualifiers=cNode.getQualifiers();
		if(vQualifiers==null || vQualifiers.isEmpty()) return;
		
		IDataItem dItem=aNode.getDataItem();
		if(dItem==null){
			dItem=NavigationHelper.getIdentifierAttributeFromCategory(aNode).getDataItem();
		}
		ToolBox.Assert(dItem!=null,"Expecting a valid dataItem associated with node:", aNode.getId());
		DataItemExtension dix= findDataItemExtension(dItem, true);
		for(IConcept cQualifier : vQualifiers){
			String iValue = ((Concept)cQualifier).matchInstances(getConceptInventory(), getClueInventory(), dix);
			if(iValue != null){
				aNode.setProperty(cQualifier.getName(), iValue);
			}
		}
	}
	
	/**
	 * Runs only for a derived request context whose "keepDataItemTokens" extra option is
	 * Boolean.TRUE. The lemmas go to the first node found for each data item, so every extension's
	 * item must have a node in the model.
	 */
	private void keepNameTokens(){
		if(! (mReqContext instanceof SmdReqContextDerived)) return;
		
		Object bKeep = ((SmdReqContextDerived)mReqContext).getExtraOption("keepDataItemTokens");
		if(Boolean.TRUE.equals(bKeep)){
			for(Map.Entry<IDataItem, DataItemExtension> e : mDataItemExtensions.entrySet()){
				INode aNode= mModel.findNodes(NodeFilters.hasDataItem(e.getKey())).iterator().next();
				aNode.setProperty("nameTokens", e.getValue().getNameLemmas());
			}
		}
		
	}
}

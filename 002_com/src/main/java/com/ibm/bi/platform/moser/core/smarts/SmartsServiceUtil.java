package com.ibm.bi.platform.moser.core.smarts;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.TaxonomyType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.taxonomy.TaxonomyUtil;
import com.ibm.bi.platform.moser.core.module.util.BaseOverrides;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.tasks.TaskStep;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.smarts.ontology.registry.Concept;
import com.ibm.smarts.ontology.registry.ConceptsRegistry;
import com.ibm.smarts.ontology.registry.util.ConceptsUtil;
import com.ibm.smarts.schema.AggregationType;
import com.ibm.smarts.schema.ColumnInfo;
import com.ibm.smarts.schema.ConceptInfo;
import com.ibm.smarts.schema.DatasetInfo;
import com.ibm.smarts.schema.DatasetType;
import com.ibm.smarts.schema.Relation;
import com.ibm.smarts.schema.SemanticInfo;
import com.ibm.smarts.schema.SmartsModule;
import com.ibm.smarts.schema.util.JAXBHelper;
import com.ibm.smarts.schema.util.SmartsModuleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

/**
 * Utility functions for smarts processing.
 *
 */
public class SmartsServiceUtil {
	// resource url parts used to build the module uri for smarts processing
	
	private static final String PARAMETERS = "/metadata?shortIdForExpression=true";
	private static final String METADATA = "/metadata";
	private static final String DOT = ".";

	private SmartsServiceUtil() {
	}
	
	/**
	 * Calls the CM API to determine smarts on a given module, then applies smarts to that module.
	 *
	 * @param sourceId of the resource that was loaded into CM which resulted in this module.
	 * @param module Module to be analyzed by smarts
	 * @param sourceType source Type of module
	 * @param moduleId - module id, if present it is used for the module uri, otherwise the id is taken from the
	 *            store for files and datasets, or sourceId is used
	 * @param analysisMode smarts analysis mode
	 * @param runtime runtime environment
	 * @param preAction action run before the smarts service is called
	 * @return true if smarts were determined without error
	 */
	public static boolean createSmartsModule(String sourceId, Module module, UseSpecType sourceType, Optional<String> moduleId,
			SmartsService.AnalysisMode analysisMode, RequestEnvironment runtime, Consumer<Void> preAction) {
		// This overload has no caller-supplied status, so a local PENDING status lets the
		// cancellation checks and error states below work without null checks.
		TaskStatus dummyStatus = new TaskStatus("PENDING");
		return createSmartsModule(sourceId, module, sourceType, moduleId, preAction, analysisMode, runtime, null, dummyStatus, null);
	}

	public static boolean createSmartsModule(String sourceId, Module module, UseSpecType sourceType, Optional<String> moduleId,
			Consumer<Void> preAction, SmartsService.AnalysisMode analysisMode, RequestEnvironment runtime, JSONObject loadOptions, TaskStatus status,
			String connectionInfo) {

		try {
			LoggerAdapter.info(SmartsServiceUtil.class, "Start discovering knowledge from metadata and data.");

			String moduleIdString;
			if (moduleId.isPresent()) {
				// use module id passed in
				moduleIdString = moduleId.get();
			} else {
				// determine id from store or use sourceId as last effort
				if (sourceType == UseSpecType.FILE || sourceType == UseSpecType.DATASET) {

				    moduleIdString = runtime.getModuleObjectManager().getBaseModuleStoreID(sourceId);
				} else {
					moduleIdString = sourceId;
				}

			}
			// build fully qualified module URI for use by CM calls
			String completeModuleUri;
			// File sources use the base module href, others use the module href; the URI always
			// asks for short-id expressions.
			if (sourceType == UseSpecType.FILE) {
                completeModuleUri = MoserConfig.getBaseURL()
                        + METADATA + ModuleObjectManager.getBaseModuleHRef(moduleIdString) + PARAMETERS;
			} else {
			    completeModuleUri = MoserConfig.getBaseURL()
			            + METADATA + ModuleObjectManager.getModuleHRef(moduleIdString) + PARAMETERS;
			}


			preAction.accept(null);
			// Cancellation is checked between every remote step, so a cancel takes effect before
			// the next request is sent.
			BaseMoserTask.throwIfCancelled(status, "collect smarts");

			// For packages the stored alias modules are removed before analysis, so a failed run
			// leaves no stale aliases. They are written again in applySmarts.
			if (sourceType == UseSpecType.PACKAGE) {
				// clear out existing alias modules
				runtime.getModuleObjectManager().updateBaseModule(sourceId, null, null);
			}

			BaseMoserTask.throwIfCancelled(status, "collect smarts");

			RESTClientResponse response = runtime.getSmartsService().createSmartsModule(sourceId, completeModuleUri,
					MoserUtil.getCMType(sourceType), analysisMode, loadOptions, connectionInfo);

			BaseMoserTask.throwIfCancelled(status, "collect smarts");

			// parse response for smarts progress and smarts module URIs
			Pair<String, String> createResponse = runtime.getSmartsService().parseCreateSmartsModuleResponse(response);
			String smartsModuleUri = createResponse.getFirst();
			String progressUri = createResponse.getSecond();

			BaseMoserTask.throwIfCancelled(status, "collect smarts");

			// Both URIs are required: the progress URI is polled and the smarts module URI is
			// fetched afterwards.
			if (progressUri == null || smartsModuleUri == null) {
				status.setState("ERROR");
				status.setResponse(MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR,
						MoserError.MSR_SMT_INTERNAL_POST_SMARTS, runtime.getProductLocale()));
				status.setTaskStep(null);
				LoggerAdapter.error(SmartsServiceUtil.class,
						"Failed discovering knowledge from metadata and data, progress and smarts module URIs missing from response.");
				return false;
			}

			// For module sources the service only needs to finish; nothing is fetched or applied
			// to the module here.
			if (sourceType == UseSpecType.MODULE) {
				// wait for completion from smarts service, check status regularly
				runtime.getSmartsService().waitForKnowledgeDiscoveryComplete(progressUri, status, runtime.getProductLocale());
				if (status.isError()) {
					return false;
				}

			} else {
				SmartsModule smartsModule;
				// wait for completion from smarts service, check status regularly
				smartsModule = runtime.getSmartsService().getSmartsModule(smartsModuleUri, progressUri, status, runtime.getProductLocale());
				if (status.isError()) {
					return false;
				}
				// apply smarts to module
				applySmarts(runtime.getModuleObjectManager(), sourceId, module, smartsModule, sourceType, loadOptions, status);
				if (status.isError()) {
					return false;
				}
			}
			LoggerAdapter.info(SmartsServiceUtil.class, "End discovering knowledge from metadata and data.");
			// Every error path above has already returned false, so this also covers errors set
			// elsewhere on the status.
			return !status.isError();
		} finally {
			// Write the smarts state to the module store for all non-module sources.
			if (sourceType != UseSpecType.MODULE) {
				writeSmartsStatusToCM(sourceId, sourceType, runtime.getModuleObjectManager(),
						loadOptions, status);
			}
		}
	}

	private static void writeSmartsStatusToCM(String sourceId, UseSpecType sourceType, IModuleObjectManager mm,
			JSONObject loadOptions, TaskStatus status) {
		if (status == null) {
			return;
		}
		// set the state to NOT_CANCELLABLE while writing, the stored state is taken from a copy
		if (status.isExecuting()) {
			status.setState("NOT_CANCELLABLE");
		}
		TaskStatus smartsStatus = status.clone();

		// Anything that is neither an error nor cancelled is recorded as SUCCESS, including a
		// status still PENDING.
		if (!smartsStatus.isError() && !smartsStatus.isCancelled()) {
			smartsStatus.setState("SUCCESS");
		}

		String loadOptionsStr = (loadOptions == null ? null : loadOptions.toString());
		mm.updateResourceHistory(sourceType, sourceId, MoserUtil.getCurrentTimeGregorianUTC(), null, loadOptionsStr,
				smartsStatus);
		if (status.isNotCancellable()) {
			status.setState("EXECUTING");
			}
	}

	/**
	 * Proposes joins between the query subjects of the given module
	 *
	 * @param moduleId the module's ID
	 * @param runtime runtime environment
	 * @param callClz calling class for logging
	 * @param querySubjects the list of query subject ID's to join
	 * @return the proposed relationships, empty if none were proposed
	 */
	public static List<Relationship> proposeJoins(String moduleId, RequestEnvironment runtime, Class<?> callClz, String... querySubjects) {
		LoggerAdapter.info(callClz, "Start creating join proposales for query subjects \""
				+ Arrays.toString(querySubjects) + "\" for " + moduleId);

		List<Relationship> relationships = getProposeJoins(moduleId, runtime, callClz, querySubjects);
		LoggerAdapter.info(callClz, "End creating join proposales for query subject \""
				+ Arrays.toString(querySubjects) + "\" for " + moduleId);
		return relationships;
	}

	/**
	 * Decorates a data module with the results of the smarts REST service.
	 */
	public static boolean smartsDecorateDataModule(Module module, SmartsService smartsService, TaskStatus status, JSONObject loadOptions) {

		boolean infoEnabled = LoggerAdapter.isInfoEnabled(SmartsServiceUtil.class);
		if (infoEnabled) {
			LoggerAdapter.info(SmartsServiceUtil.class, "Start Smarts for Data Module: " + module.toJSON().toString());
		}

		// Call smarts service
		RESTClientResponse resp = smartsService.postModule(module.toJSON());

		// Any non-200 reply fails the decoration and passes the service response on through the
		// status; the module is left unchanged.
		if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
			status.setState("ERROR");
			status.setResponse(resp.toResponse());
			status.setTaskStep(null);
			return false;
		}
		// Decode raw Data Module to Smarts Module instance
		byte[] smartsModuleBytes = resp.getRawResponse();
		SmartsModule sm = SmartsService.decodeSmartsModule(smartsModuleBytes);

		if (infoEnabled) {
			try {
				LoggerAdapter.info(SmartsServiceUtil.class, "End Smarts for Data Module. Smart Module: " + JAXBHelper.marshalToJSON(sm));
			} catch (IOException e) {
				LoggerAdapter.errorExceptionStack(SmartsServiceUtil.class, e);
			}
		}

		// Update Data Module with Smarts classifications
		applySmartsQuerySubjects(module, sm, UseSpecType.MODULE, /*applyTaxonomy*/true, loadOptions);
		applySmartsCalculations(module, sm, UseSpecType.MODULE, /*applyTaxonomy*/true, loadOptions);

		return true;
	}

	private static void applySmartsCalculations(Module module, SmartsModule sm, UseSpecType sourceType, boolean applyTaxonomy,
			JSONObject loadOptions) {
		// create smarts column map
		HashMap<String, ColumnInfo> columnInfoMap = new HashMap<>();
		DatasetInfo calculations = getCalculations(sm);
		if (calculations == null) {
			return;
		}
		// Calculations match by identifier against the flattened columns of the first CALCULATIONS
		// dataset. Without one, no calculation is changed.
		SmartsModuleUtil.getFlattenedColumns(calculations).forEach(column -> {
			ColumnInfo info = columnInfoMap.put(column.getId(), column);
			});
		// apply smarts data to original module
		for (Calculation calc : module.getCalculation()) {
			ColumnInfo smartColumn = columnInfoMap.get(calc.getIdentifier());
			if (smartColumn != null) {
				setTaxonomy(calc, smartColumn, applyTaxonomy);
				setUsageAndRegularAggregate(calc, smartColumn, sourceType);
				setLabel(calc, smartColumn, sourceType, loadOptions);
		} else {
				LoggerAdapter.warn(SmartsServiceUtil.class, "missing smarts for calculation " + calc.getIdentifier());
		}
	}
	}

	private static DatasetInfo getCalculations(SmartsModule smartsModule) {
		return smartsModule.getDatasets().stream().filter(ds -> DatasetType.CALCULATIONS.equals(ds.getType())).findFirst()
				.orElse(null);
	}

	// proposes a join, and returns the join portion from modules result
	private static List<Relationship> getProposeJoins(String moduleId, RequestEnvironment runtime, Class<?> callClz, String... querySubjects) {
		List<Relationship> relationships = Collections.emptyList();

		// go to CM API to propose joins
		SmartsService smarts = runtime.getSmartsService();
		RESTClientResponse response = smarts.getJoinProposals(moduleId, querySubjects);

		// A failed request and an empty reply both give an empty immutable list, never null.
		if (response.getResponseCode() != Response.Status.OK.getStatusCode()) {
		    // join proposal failed
			return relationships;
	}

		// traverse to proposals portion of response
		JSONArray moduleProposals = (JSONArray) response.getJSONObjectResponse().get("moduleProposals");
		if (moduleProposals == null || moduleProposals.isEmpty()) {
			return relationships;
		}
		// traverse to module portion of proposals
		if (moduleProposals.size() > 1) {
			LoggerAdapter.info(callClz, "Received more than 1 moduleProposals, will only consider the first one.");
		}

		JSONCodec codec = new JSONCodec();
		Module proposal = (Module) codec.decode(Module.class, moduleProposals.get(0).toString());
		relationships = proposal.getRelationship();
		return relationships;
	}

	private static void applySmartsQuerySubjects(Module module, SmartsModule smartsModule, UseSpecType sourceType, boolean applyTaxonomy,
			JSONObject loadOptions) {
		// create smarts dataset map
		Map<String, Pair<DatasetInfo, Map<String, ColumnInfo>>> datasetMap = buildSmartMap(smartsModule);
		// apply smarts data to original module
		module.getQuerySubject().forEach(qs -> {
			// Query subjects are matched to datasets by identifier. Items are matched only within
			// the matching dataset, so equal column ids in different datasets do not clash.
			Pair<DatasetInfo, Map<String, ColumnInfo>> datasetPair = datasetMap.get(qs.getIdentifier());
			if (datasetPair != null) {

				setLabel(qs, datasetPair.getFirst(), sourceType, loadOptions);
				qs.getItem().forEach(item -> {
					QueryItem qi = item.getQueryItem();
					if (qi != null) {
						ColumnInfo smartColumn = datasetPair.getSecond().get(qi.getIdentifier());
						if (smartColumn != null) {
							setTaxonomy(qi, smartColumn, applyTaxonomy);
							setUsageAndRegularAggregate(qi, smartColumn, sourceType);
							setLabel(qi, smartColumn, sourceType, loadOptions);
				} else {
							LoggerAdapter.warn(SmartsServiceUtil.class, "missing smarts for query item " + qi.getIdentifier());
				}
			}
				});
		} else {
				LoggerAdapter.warn(SmartsServiceUtil.class, "missing smarts for query subject " + qs.getIdentifier());
		}
			});
	}

	private static void applySmarts(IModuleObjectManager moduleObjectManager, String sourceId,
            Module module, SmartsModule smartsModule, UseSpecType sourceType, JSONObject loadOptions,
            TaskStatus status) {
		BaseMoserTask.throwIfCancelled(status, "collect smarts");

		if (smartsModule == null) {
			return;
		}

		// Taxonomy is applied for every source except modules.
		applySmartsQuerySubjects(module, smartsModule, sourceType,
				sourceType != UseSpecType.MODULE, loadOptions);
		applySmartsCalculations(module, smartsModule, sourceType, sourceType != UseSpecType.MODULE, loadOptions);

		BaseMoserTask.throwIfCancelled(status, "collect smarts");
		
		// After this point the module is written to the store, so the task can no longer be
		// cancelled.
		if(status != null){
			status.setState("NOT_CANCELLABLE");
		}
		// creating alias for package, so store alias modules
		if (UseSpecType.PACKAGE.equals(sourceType)) {
			DataModuleExtractor.removeModuleMetadata(module);
			Module moduleWithTaxonomyOnly = BaseOverrides.generateTaxonomyDiffs(module, null);
			moduleObjectManager.updateBaseModule(sourceId, moduleWithTaxonomyOnly, null);
		} else {
			BaseOverrides.extractSecurityFilters(module);
			moduleObjectManager.updateBaseModule(sourceId, module, null);
		}
	}

	private static void setTaxonomy(BaseQueryItemType qi, ColumnInfo smartColumn, boolean applyTaxonomy) {
		if (!applyTaxonomy) {
			return;
		}
		// Existing taxonomy is cleared even when smarts proposes nothing, so the item ends up with
		// at most one smarts taxonomy.
		qi.getTaxonomy().clear();
		TaxonomyType taxonomyType = getTaxonomy(smartColumn);
		if (taxonomyType != null) {
			qi.getTaxonomy().add(taxonomyType);
		}
	}

	private static TaxonomyType getTaxonomy(ColumnInfo smartColumn) {
		List<String> concepts = getAttributeAndLeafCategoryConcept(smartColumn.getSemanticInfo());
		if (concepts != null) {
			for (String concept : concepts) {
				// The first concept with a known taxonomy wins; later concepts are ignored once
				// one maps.
				TaxonomyType taxonomyType = TaxonomyUtil.getAFTaxonomy(concept);
				if (taxonomyType != null) {
					return taxonomyType;
			}
			}
		}
		return null;
	}

	private static final String DOMAIN_COMMON_IRI = "http://www.ibm.com/ontologies/waca/domain/common";

	private static List<String> getAttributeAndLeafCategoryConcept(SemanticInfo semanticInfo) {
		LinkedHashSet<String> result = new LinkedHashSet<>();// Keep the order, the first one might be Attribute,
																// the 2nd Category
		List<ConceptInfo> columnConcepts = getSortedDomainConcepts(semanticInfo);

		if (!columnConcepts.isEmpty()) {

			// Attribute is the key(the topconcept associated column here).
			ConceptInfo topConcept = columnConcepts.remove(0);

			ConceptInfo attributeConcept = null;
			ConceptInfo categoryConcept = null;

			// find the first relation involving the top concept; "endFrom" is the category,
			// "endTo" the attribute.
			for (Relation r : semanticInfo.getRelations()) {

				// Only the first relation touching the top concept is used. If the top concept is
				// the "from" end it becomes the category and the "to" end the attribute; if it is
				// the "to" end it is the attribute.
				if (r.getEndFrom().getConceptID().equals(topConcept.getConceptID())) {
					attributeConcept = r.getEndTo();
					categoryConcept = topConcept;
					break;

			} else if (r.getEndTo().getConceptID().equals(topConcept.getConceptID())) {
					attributeConcept = topConcept;
					categoryConcept = r.getEndFrom();
					break;
			}
			}
			if (attributeConcept == null) {// no related concept in semantic info, treat top as Attribute.
				attributeConcept = topConcept;

			}
			// The attribute name is added before the category so that getTaxonomy tries the
			// attribute first. The set drops a category whose name equals the attribute's.
			result.add(ConceptsUtil.getConceptName(attributeConcept));
			if (categoryConcept != null) {
				result.add(ConceptsUtil.getConceptName(categoryConcept));
		}

	}
		return new ArrayList<>(result);
	}

	// true if the registry concept of c has aConcept among its ancestors
	private static boolean parentHasConcept(ConceptInfo c, String aConcept) {
		Concept concept = ConceptsRegistry.instance().getConcept(c.getConceptID());
		if (concept == null) {
			return false;
		}
		// Ancestors are compared by IRI against a concept ID, so this only matches when the
		// registry uses the concept ID as the ancestor's IRI; a missing registry entry counts as
		// no relation.
		if (concept.getAncestors().stream().anyMatch(a -> a.getIRI().equals(aConcept))) {
			return true;
		}
		return false;
		}

	// sort by confidence descending using a stable sort
	private static List<ConceptInfo> getSortedDomainConcepts(SemanticInfo semanticInfo) {
		// A null semantic info yields an empty list, so callers never see null. Only concepts from
		// the common domain ontology are kept.
		return semanticInfo == null ? Collections.emptyList()
				: semanticInfo.getConcepts().stream()
						.filter(c -> DOMAIN_COMMON_IRI.equals(ConceptsUtil.getOntologyId(c)))
						.sorted((ConceptInfo o1, ConceptInfo o2) -> {
									// Descending by confidence: o2 is compared to o1, so 0.9 sorts
									// before 0.4. On equal confidence, a concept whose ancestors
									// include the other sorts after it, which puts the more
									// general concept first.
									int result = Float.compare(o2.getConfidence(), o1.getConfidence());
									if (result == 0) {
										if (parentHasConcept(o2, o1.getConceptID())) {
											result = 1;
				} else if (parentHasConcept(o1, o2.getConceptID())) {
											result = -1;
										}
									}
									return result;
								})
				.collect(Collectors.toList());
	}

	private static Map<String, Pair<DatasetInfo, Map<String, ColumnInfo>>> buildSmartMap(SmartsModule smartsModule) {
		Map<String, Pair<DatasetInfo, Map<String, ColumnInfo>>> datasetMap = new HashMap<>();
		smartsModule.getDatasets().forEach(dataset -> {
			HashMap<String, ColumnInfo> columnInfoMap = new HashMap<>();
			// A later dataset with the same id replaces the earlier one, and likewise for column
			// ids within a dataset.
			datasetMap.put(dataset.getId(), new Pair<>(dataset, columnInfoMap));
			SmartsModuleUtil.getFlattenedColumns(dataset).forEach(column -> {
				ColumnInfo info = columnInfoMap.put(column.getId(), column);
				});
		});
		return datasetMap;
	}

	private static void setUsageAndRegularAggregate(BaseQueryItemType queryItem, ColumnInfo smartsColumn, UseSpecType sourceType) {
		// Dataset and package sources keep their usage and aggregate.
		if (sourceType == UseSpecType.DATASET || sourceType == UseSpecType.PACKAGE) {
			// do not apply usage or aggregation for datasets and packages
			return;
		}

		// never set unsupported columns to measure
		String expression = queryItem.getExpression();
		// Expressions containing "unsupported" keep their current usage and aggregate.
		if (expression != null && expression.contains("unsupported")) {
			return;
		}

		SemanticInfo semanticInfo = smartsColumn.getSemanticInfo();
		// Without semantic info, usage and aggregate are left unchanged.
		if (semanticInfo != null) {
			queryItem.setUsage(getUsage(semanticInfo));
			queryItem.setRegularAggregate(getRegularAggregate(semanticInfo));
		}
	}

	private static UsageType getUsage(SemanticInfo columnInfo) {
		switch (columnInfo.getUsage()) {
		case ATTRIBUTE:
			return UsageType.ATTRIBUTE;
		case FACT:
			return UsageType.FACT;
		case IDENTIFIER:
			return UsageType.IDENTIFIER;
		case AUTOMATIC:
			return UsageType.AUTOMATIC;
		default:
			// Any usage without a mapping is logged and treated as ATTRIBUTE.
			LoggerAdapter.error(SmartsServiceUtil.class, "unrecognized usage " + columnInfo.getUsage().name());
			return UsageType.ATTRIBUTE;
		}
	}

	// default handling so smarts enum does not need to match set of enums used by CM
	private static RegularAggregateType getRegularAggregate(SemanticInfo semanticInfo) {
		AggregationType defaultAggregation = semanticInfo.getDefaultAggregation();
		if (defaultAggregation == null) {
			return RegularAggregateType.NONE;
		}

		// SUM maps to TOTAL. Other values are looked up by name, and NONE is the result when no
		// lookup matches.
		switch (defaultAggregation) {
		case AVERAGE:
			return RegularAggregateType.AVERAGE;
		case SUM:
			return RegularAggregateType.TOTAL;
		case COUNT:
			return RegularAggregateType.COUNT;
		case COUNT_DISTINCT:
			return RegularAggregateType.COUNT_DISTINCT;
		case NONE:
			return RegularAggregateType.NONE;
			default:
			try {
				return RegularAggregateType.fromValue(defaultAggregation.value());
			} catch (IllegalArgumentException e) {
				LoggerAdapter.errorExceptionStack(SmartsServiceUtil.class, e);
				return RegularAggregateType.NONE;
			}
		}
	}

	/**
	 * Helper method to set label for module query subjects
	 *
	 * @param theObject object to set label
	 * @param smartDataset dataset containing smarts label
	 * @param sourceType type of calling source
	 * @param loadOptions options
	 */
	private static void setLabel(ObjectType theObject, DatasetInfo smartDataset, UseSpecType sourceType,
			JSONObject loadOptions) {
		if (!getLabelNeedsSetting(sourceType, loadOptions)) {
			return;
		}
		String label = smartDataset.getPrettyName();
		// A null or empty pretty name keeps the current label.
		if (label != null && !label.isEmpty()) {
			theObject.setLabel(label);
		}
	}

	private static boolean getLabelNeedsSetting(UseSpecType sourceType, JSONObject loadOptions) {
		if (loadOptions != null) {
			// labels are not set when the load options turn off prettified labels
			JSONObject o = (JSONObject) loadOptions.get("loadOptions");
			if (Boolean.FALSE.equals(o.get("prettifyLabels"))) {
				return false;
			}
		}
		// File query subjects follow the table-label setting; columns use the column-label
		// setting.
		if (sourceType == UseSpecType.FILE && !MoserConfig.getFileCleanTableLabels()) {
			return false;
		}

		// do not set labels for datasets and packages
		if (sourceType == UseSpecType.DATASET || sourceType == UseSpecType.PACKAGE) {
			return false;
		}
		return true;
	}

	/**
	 * Helper method to set label for queryItem
	 *
	 * @param queryItem
	 * @param smartColumn
	 * @param sourceType
	 * @param loadOptions
	 */
	private static void setLabel(BaseQueryItemType queryItem, ColumnInfo smartColumn, UseSpecType sourceType,
			JSONObject loadOptions) {
		if (loadOptions != null) {
			// labels are not set when the load options turn off prettified labels
			JSONObject o = (JSONObject) loadOptions.get("loadOptions");
			if (Boolean.FALSE.equals(o.get("prettifyLabels"))) {
				return;
			}
		}
		if (sourceType == UseSpecType.FILE && !MoserConfig.getFileCleanColumnLabels()) {
			return;
		}
		// do not set labels for datasets and packages
		if (sourceType == UseSpecType.DATASET || sourceType == UseSpecType.PACKAGE) {
			return;
		}
		String label = smartColumn.getPrettyName();
		if (label != null && !label.isEmpty()) {
			queryItem.setLabel(label);
		}
	}

	/**
	 * Merges the smarts taxonomy of query items and calculations into the original module.
	 *
	 * The override flag is set to false while applying smarts and restored afterwards.
	 *
	 * @param module
	 * @param smartsModule
	 * @param moduleAlias prefix for the smarts identifiers, ignored if null or empty
	 */
	public static void mergeSmarts(Module module, Module smartsModule, String moduleAlias) {
		if (smartsModule == null) {
			return;
		}
		boolean overrideMode = module.isOverrideMode();

		// Override mode is turned off so that taxonomy changes go to the module itself, then
		// restored to the caller's value. An exception partway through leaves it off.
		module.setOverrideMode(false);
		Map<String, QuerySubject> smartsQSMap = new HashMap<String, QuerySubject>();
		for (QuerySubject qs : smartsModule.getQuerySubject()) {
			// With an alias, smarts ids are prefixed as "alias.id" to match the module's ids. For
			// example, alias "a" and id "Q1" give "a.Q1".
			if (moduleAlias != null && !moduleAlias.isEmpty()) {
				smartsQSMap.put(moduleAlias + DOT + qs.getIdentifier(), qs);
			} else {
				smartsQSMap.put(qs.getIdentifier(), qs);
			}
			}

		for (QuerySubject qs : module.getQuerySubject()) {
			QuerySubject smartsQS = smartsQSMap.get(qs.getIdentifier());
			if (smartsQS == null) {
				continue;
			}
			for (QueryItem qi : MoserObjectUtils.getQueryItems(qs)) {
				for (QueryItem smartsQI : MoserObjectUtils.getQueryItems(smartsQS)) {
					// Query items are compared by full identifier, with no alias prefix, and the
					// first match wins.
					if (qi.getIdentifier().equals(smartsQI.getIdentifier())) {
						setSmartsTaxonomy(qi, smartsQI);
						break;
		}
	}
			}
		}

		Map<String, Calculation> smartsCalcMap = new HashMap<String, Calculation>();
		for (Calculation calc : smartsModule.getCalculation()) {
			if (moduleAlias != null && !moduleAlias.isEmpty()) {
				smartsCalcMap.put(moduleAlias + DOT + calc.getIdentifier(), calc);
			} else {
				smartsCalcMap.put(calc.getIdentifier(), calc);
			}
	}
		for (Calculation calc : module.getCalculation()) {
			Calculation smartCalc = smartsCalcMap.get(calc.getIdentifier());
			if (smartCalc != null) {
				setSmartsTaxonomy(calc, smartCalc);
	}
		}
		module.setOverrideMode(overrideMode);
	}

	private static void setSmartsTaxonomy(BaseQueryItemType qi, BaseQueryItemType smartsQI) {
		// The taxonomy is replaced with clones, so the module shares no taxonomy objects with the
		// smarts module. A clone that fails is logged and skipped.
		qi.getTaxonomy().clear();

		for (TaxonomyType taxonomy : smartsQI.getTaxonomy()) {
			try {
				TaxonomyType clone = (TaxonomyType) taxonomy.clone();
				qi.addTaxonomy(clone);
			} catch (CloneNotSupportedException e) {
				LoggerAdapter.errorExceptionStack(SmartsServiceUtil.class, e);
			}
		}
	}

	/**
	 * Adds a subtask to the task step called discover knowledge
	 *
	 * @param status status containing task step to add subtask. status.getTaskStep() must not be null
	 * @param productLocale
	 */
	public static void initSmartsSubtask(TaskStatus status, Locale productLocale) {

		// The step number is incremented every call, so calling this twice moves the step on by
		// two.
		status.getTaskStep().incrementStepNumber();
		status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_DISCOVER_KNOWLEDGE, productLocale));

		TaskStep taskStep = new TaskStep();
		taskStep.setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_PERFORMING_ANALYSIS, productLocale));
		status.getTaskStep().setCurrentSubtask(taskStep);
	}

	/**
	 * Adds a subtask to the task step called discover knowledge, for the given file
	 *
	 * @param status status containing task step to add subtask. status.getTaskStep() must not be null
	 * @param productLocale
	 * @param fileName of the file to use in the step description
	 */
	public static void initSmartsSubtask(TaskStatus status, Locale productLocale, String fileName) {

		status.getTaskStep().incrementStepNumber();
		status.getTaskStep().setCurrentStepDescription(
		        MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_DISCOVER_KNOWLEDGE, productLocale, fileName));

		TaskStep taskStep = new TaskStep();
		taskStep.setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_PERFORMING_ANALYSIS, productLocale));
		status.getTaskStep().setCurrentSubtask(taskStep);
				}

	}

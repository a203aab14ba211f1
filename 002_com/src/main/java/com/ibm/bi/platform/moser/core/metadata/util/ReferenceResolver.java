/*
 * Resolves references between metadata objects of a module and its source modules, working through
 * a ModuleWrapper set by initialize, which must come first. As objects are passed in, resolve and
 * resolveObjectRef record top-module objects. They also map or copy missing properties from
 * referenced query subjects and items, and collect referenced subjects, calculations and filters
 * found only through an external alias. postVisit then computes expression ids, high-level data
 * types, categories, facets and formats for the recorded objects, and appends clones of the
 * collected references to the module. bHasResolved turns true whenever a value is copied or a
 * clone is added.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetType;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetTypeEnabled;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemHierarchy;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubjectUsage;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.utils.FormatConverter;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.metadata.ModuleContentViewer;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.translator.report.query.DataItem;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReferenceResolver implements IResolver {

	/**
	 * This deprecated constant is still the category that converToDatatypeCategory returns for
	 * INTEGER and DECIMAL types.
	 */
	@Deprecated
	public static final String DT_CATEGORY_NUMBER = "number"; //$NON-NLS-1$

	/**
	 * Set only when a property is copied from a source object or a cloned object is added to the
	 * module; hasResolved reports it.
	 */
	protected boolean bHasResolved = false;
	protected ModuleWrapper theWrapper = null;
	/**
	 * When true, expression ids omit the container and module prefix.
	 */
	private final boolean generateShortIdForExpr; 

	/**
	 * Filled by resolve in visiting order and consumed in that same order by
	 * generateMetadataResonseProperties.
	 */
	private ArrayList<ObjectType> objectInThisModule = new ArrayList<ObjectType>();

	/**
	 * Maps a referencing query subject or item to the source found directly through this wrapper;
	 * nothing is copied in that case.
	 */
	protected HashMap<QuerySubject, QuerySubject> thisQSRefMap = new HashMap<QuerySubject, QuerySubject>();
	protected HashMap<QueryItem, QueryItem> thisQItemRefMap = new HashMap<QueryItem, QueryItem>();

	/**
	 * These maps are keyed by the reference string exactly as written, so a repeated reference
	 * keeps one entry, and cloning runs in sorted key order.
	 */
	protected TreeMap<String, QuerySubject> querySubjectRef = new TreeMap<String, QuerySubject>();
	protected TreeMap<String, Calculation> calculationRef = new TreeMap<String, Calculation>();
	protected TreeMap<String, Filter> filterRef = new TreeMap<String, Filter>();

    // Data types for which facets are enabled automatically
    private static final HashSet<String> FACET_DT = new HashSet<String>();
    static {
  		// Membership is tested against the name returned by MoserCommonUtils.getJMDDataTypeName,
  		// not the raw data type string.
  		FACET_DT.add("CHAR"); //$NON-NLS-1$
  		FACET_DT.add("LONGNVARCHAR"); //$NON-NLS-1$
  		FACET_DT.add("LONGVARCHAR"); //$NON-NLS-1$
  		FACET_DT.add("NCHAR"); //$NON-NLS-1$
  		FACET_DT.add("NVARCHAR"); //$NON-NLS-1$
  		FACET_DT.add("VARCHAR"); //$NON-NLS-1$
   		FACET_DT.add("BIGINT"); //$NON-NLS-1$
  		FACET_DT.add("INTEGER"); //$NON-NLS-1$
  		FACET_DT.add("SMALLINT"); //$NON-NLS-1$
  		FACET_DT.add("TINYINT"); //$NON-NLS-1$
  		FACET_DT.add("DECIMAL"); //$NON-NLS-1$
  		FACET_DT.add("LONG"); //$NON-NLS-1$
  		FACET_DT.add("DATE"); //$NON-NLS-1$
  		FACET_DT.add("TIME"); //$NON-NLS-1$
  		FACET_DT.add("TIMESTAMP"); //$NON-NLS-1$
        FACET_DT.add("TIMESTAMP_TZ"); //$NON-NLS-1$
        FACET_DT.add("TIME_TZ"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_YEAR"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_YEAR_TO_MONTH"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_MONTH"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_DAY"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_DAY_TO_HOUR"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_DAY_TO_MINUTE"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_DAY_TO_SECOND"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_HOUR"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_HOUR_TO_MINUTE"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_HOUR_TO_SECOND"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_MINUTE"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_MINUTE_TO_SECOND"); //$NON-NLS-1$
  		FACET_DT.add("INTERVAL_SECOND"); //$NON-NLS-1$
    }

    public ReferenceResolver(final boolean generateShortIdForExpr) {
        super();
        this.generateShortIdForExpr = generateShortIdForExpr;
    }

	public boolean hasResolved() {
		return bHasResolved;
	}

	public String getResolveOptionName() {
		return "resolveRef"; //$NON-NLS-1$
	}

	/**
	 * Every other method reads theWrapper, so this must run before them; it always returns true.
	 */
	public boolean initialize(ModuleWrapper wrapper) {
		theWrapper = wrapper;
		return true;
	}

	public void resolve(final BaseObjectType obj) {

		// Because && binds tighter than ||, only query items and hierarchies depend on
		// isTopModule; calculations, filters, folders and named sets are recorded in any module.
		if (theWrapper.isTopModule()
				&& (obj instanceof QueryItem
						|| obj instanceof ItemHierarchy)
				|| obj instanceof Calculation
				|| obj instanceof Filter
				|| obj instanceof ItemType.Folder
				|| obj instanceof NamedSet)
		{
			objectInThisModule.add((ObjectType) obj);
		}

		// Property copying runs only outside the base module, and only when COPY_MISSING_PROPERTY
		// is among the requested advanced actions.
		if (!theWrapper.isBaseModule()) {
			Set<ModuleContentViewer.ADVANCED_ACTION> advanced = theWrapper
					.getMetadataResponseGenerator().getAdvancedAction();
			if (advanced.contains(ModuleContentViewer.ADVANCED_ACTION.COPY_MISSING_PROPERTY)) {
				if (obj instanceof QuerySubject) {
					resolveQuerySubjectProperties((QuerySubject) obj);
				} else if (obj instanceof QueryItem) {
					resolveQueryItemProperties((QueryItem) obj);
				}
			}
		}
	}

	public void resolveObjectRef(final FolderItemType wp) {
		if (theWrapper.isTopModule()) {
			Set<ModuleContentViewer.ADVANCED_ACTION> advanced = theWrapper
					.getMetadataResponseGenerator().getAdvancedAction();
			if (advanced
					.contains(ModuleContentViewer.ADVANCED_ACTION.COPY_REF_OBJECT_IN_MDTV)) {
				collectReferencedObjectInSourceModules(wp);
			}
		}
	}

	/**
	 * Clones are added after property generation, so they are never in objectInThisModule;
	 * cloneReferencedObjects sets their ids and facets itself.
	 */
	public void postVisit() {
		generateMetadataResonseProperties();
		// At last, add the cloned referenced objects, if any
		cloneReferencedObjects();
	}

	/**
	 * Any recorded object whose type or parent does not fit the expected shapes raises
	 * INTERNAL_ERROR, which stops the whole pass.
	 */
	protected void generateMetadataResonseProperties() {

        FormatConverter fc = new FormatConverter();

		final HashSet<QuerySubject> allQSs = new HashSet<QuerySubject>();

		// Generate properties for the objects defined in the top module
		//  - Apply to querysubject, queryItem, calculation, filter, named set, folder and ItemHierarchy

		for (ObjectType obj : objectInThisModule) {
			if (obj instanceof QueryItem) {
				final QueryItem qi = (QueryItem) obj;

				// To generate idForExpression property
				BaseObjectType parent = theWrapper.getParent(qi);

				// Folders are skipped so the id is based on the nearest non-folder ancestor.
				while (parent instanceof ItemType.Folder)
					parent = theWrapper.getParent(parent);

				final String baseRid;

				if (parent instanceof QuerySubject) {
					final QuerySubject qs = (QuerySubject) parent;

					allQSs.add(qs);
					baseRid = generateIdForExpression(qs);
				} else if (parent instanceof QueryItem) {
					// The parent item's stored idForExpression is used as is, so that parent must
					// have been handled earlier in objectInThisModule.
					baseRid = ((QueryItem) parent).getIdForExpression();
				} else {
					throw new MoserException(MoserError.INTERNAL_ERROR);
				}

				// Example: container "c", module "m", subject "qs1", item "qi", long ids →
				// "c.m.qs1.qi".
				qi.setIdForExpression(baseRid + "." + qi.getIdentifier());  //$NON-NLS-1$

				final HighLevelDataType highlevelDatatype = MoserCommonUtils.generateHighlevelDatatype(qi.getDatatype());
				qi.setHighlevelDatatype(highlevelDatatype);
				qi
						.setDatatypeCategory(converToDatatypeCategory(highlevelDatatype));

                resolveQueryItemFacetDefinition(qi);

				// Only a present format is converted by FormatConverter; a null format stays null.
				if (qi.getFormat() != null) { // format has value
					String format = fc.convert(qi.getFormat());
					qi.setFormat(format);
				}
			} else if (obj instanceof Calculation || obj instanceof Filter
					|| obj instanceof NamedSet || obj instanceof ItemType.Folder) {

				// Calculations, named sets and folders keep this module-prefixed own id; filters
				// are re-qualified below only when under a query subject or item.
				String rid;
				rid = generateIdForExpression(obj);

				if(obj instanceof Calculation ) {
					Calculation calc = (Calculation)obj;
					final HighLevelDataType highlevelDatatype = MoserCommonUtils.generateHighlevelDatatype(calc.getDatatype());
					calc.setHighlevelDatatype(highlevelDatatype);
					if (calc.getFormat() != null) { // format has value
						String format = fc.convert(calc.getFormat());
						calc.setFormat(format);
					}
				} else if(obj instanceof Filter) {
					// The Filter may be defined under a QuerySubject or QueryItem
					BaseObjectType parent = theWrapper.getParent(obj);

					while (parent instanceof ItemType.Folder)
						parent = theWrapper.getParent(parent);

					if (parent instanceof QuerySubject) {
						allQSs.add((QuerySubject) parent);

						// Example with short ids: filter "f1" under subject "qs1" → "qs1.f1".
						rid = generateIdForExpression((ObjectType) parent) + "." + obj.getIdentifier();  //$NON-NLS-1$
					} else if (parent instanceof QueryItem) {
						final QueryItem qi = (QueryItem) parent;

						rid = qi.getIdForExpression()
										+ "." + obj.getIdentifier(); //$NON-NLS-1$
					}
				}

				obj.setIdForExpression(rid);
			} else if (obj instanceof ItemHierarchy) {
				final ItemHierarchy ih = (ItemHierarchy) obj;
				BaseObjectType parent = theWrapper.getParent(ih);

				// Unlike items and filters, folders are not skipped here, so a hierarchy must be a
				// direct child of a query subject.
				if (parent != null && parent instanceof QuerySubject) {
					final QuerySubject qs = (QuerySubject) parent;

					allQSs.add(qs);
					final String baseRid = generateIdForExpression(qs);

					ih.setIdForExpression(baseRid
							+ "." + ih.getIdentifier());  //$NON-NLS-1$
				} else {
					throw new MoserException(MoserError.INTERNAL_ERROR);
				}
			} else {
				// INTERNAL ERROR
				throw new MoserException(MoserError.INTERNAL_ERROR);
			}
		}

		// Generate id for expression
		for (final QuerySubject qs : allQSs) {
			qs.setIdForExpression(generateIdForExpression(qs));
		}
	}

	private String generateIdForExpression(final ObjectType obj) {
    	return generateIdForExpression(theWrapper.getModule(), generateShortIdForExpr, obj);
	}

	/**
	 * With shortId the result is only the identifier, e.g. "qs1"; otherwise it is
	 * "container.module.qs1". A null obj leaves just the prefix, or "" for short ids.
	 */
	public static String generateIdForExpression(Module module, final boolean shortId, final ObjectType obj) {
		String ret = ""; //$NON-NLS-1$
		if(!shortId) {
			ret = module.getContainer() + "." + module.getIdentifier() + "."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if(obj != null) {
			ret += obj.getIdentifier();
		}
		return ret;
	}

    /**
     * An existing facet keeps any explicit enabled value other than AUTOMATIC. A null or AUTOMATIC
     * value, or a missing facet (which is created), gets the result of resolveAutomatic.
     */
    public static void resolveQueryItemFacetDefinition(QueryItem qi) {

        FacetType facet = qi.getFacetDefinition();
        ObjectFactory factory = new ObjectFactory();

        if (facet != null) {
            FacetTypeEnabled enabled = facet.getEnabled();
            if (enabled == null || enabled.equals(FacetTypeEnabled.AUTOMATIC)) {
                enabled = resolveAutomatic(qi);
                facet.setEnabled(enabled);
            }
        } else {
            facet = factory.createFacetType();
            qi.setFacetDefinition(facet);
            FacetTypeEnabled enabled = resolveAutomatic(qi);
            facet.setEnabled(enabled);
        }
    }

    public static FacetTypeEnabled resolveAutomatic(QueryItem qi) {
        UsageType usage = qi.getUsage();

        // Only ATTRIBUTE or IDENTIFIER usage can be faceted; a null usage yields FALSE.
        if (!UsageType.ATTRIBUTE.equals(usage)
                && !UsageType.IDENTIFIER.equals(usage)) {
            return FacetTypeEnabled.FALSE;
        } else {
            String dataType = qi.getDatatype();
            if (dataType == null) {
                return FacetTypeEnabled.FALSE;
            }

            // AUTOMATIC is returned only for a listed data type name, e.g. one mapping to
            // "VARCHAR"; every other case gives FALSE.
            if (FACET_DT.contains(MoserCommonUtils.getJMDDataTypeName(dataType))) {
                return FacetTypeEnabled.AUTOMATIC;
            }
            return FacetTypeEnabled.FALSE;
        }
    }

    public static String generateDatatypeCategory(String dataType) {
        String datatypeCategory = null;
		final HighLevelDataType highlevelDatatype = MoserCommonUtils.generateHighlevelDatatype(dataType);

        datatypeCategory = converToDatatypeCategory(highlevelDatatype);

        return datatypeCategory;

    }

	/**
	 * INTEGER and DECIMAL map to "number", DATE and TIME both map to the DATETIME value, and every
	 * other type maps to its own value; null gives null.
	 */
	private static String converToDatatypeCategory(final HighLevelDataType highlevelDatatype) {
		String datatypeCategory = null;
        if (highlevelDatatype == null) {
            return null;
        }
        switch (highlevelDatatype) {
        case INTEGER:
        case DECIMAL:
            datatypeCategory = DT_CATEGORY_NUMBER;
            break;
        case DATE:
        case TIME:
            datatypeCategory = HighLevelDataType.DATETIME.value();
            break;
        default:
            datatypeCategory = highlevelDatatype.value();
        }
		return datatypeCategory;
	}

	/**
	 * Copies numberOfRows from a query subject in a source module reached through an external
	 * alias. It skips subjects that already have a row count, lack exactly one ref, have filters,
	 * or are summary queries.
	 */
	protected void resolveQuerySubjectProperties(final QuerySubject qs) {

		Long numOfRows = qs.getNumberOfRows();

		if (numOfRows != null)
			return;

		// only resolve querySubject ref, no calc/filter expression is allowed
		List<String> refs = qs.getRef();
		if (refs.size() != 1)
			return;

		if (qs.getFilter().isEmpty()
				&& !QuerySubjectUsage.SUMMARY_QUERY.equals(qs
						.getQuerySubjectUsage())) {
			String ref = refs.get(0);

			Class<?>[] qsClasses = { QuerySubject.class };
			// The dot is escaped because split takes a regular expression.
			String[] refPath = ref.split("\\."); //$NON-NLS-1$
			QuerySubject srcQs = (QuerySubject) theWrapper.findObject(refPath,
					qsClasses);

			// A subject found directly is only recorded in thisQSRefMap; no row count is copied
			// from it.
			if (srcQs != null) {
				thisQSRefMap.put(qs, srcQs);
				return;
			}

			// There is a chance that the requested QS is identified by
			// externalAlias!
			String[] rtPath = new String[1];
			ModuleWrapper srcWrapper = theWrapper.getModuleWrapperByAlias(
					refPath, rtPath);

			if (srcWrapper == null)
				return;

			// Try again
			refPath = rtPath[0].split("\\."); //$NON-NLS-1$
			Class<?>[] srcClasses = { QuerySubject.class };

			BaseObjectType srcObj = srcWrapper.findObject(refPath, srcClasses);

			if (srcObj == null)
				return;

			QuerySubject srcQS = (QuerySubject) srcObj;
			Long numRows = srcQS.getNumberOfRows();

			if (numRows != null) {
				qs.setNumberOfRows(numRows);
				bHasResolved = true;
			}
		}
	}

	protected void resolveQueryItemProperties(final QueryItem qi) {

		String expr = qi.getExpression();
		// Only expressions that are plain dotted identifier paths are treated as references;
		// anything else leaves the item untouched.
		String[] refPath = getIdentifier(expr);

		if (refPath == null) {
			return;
		}

		// When all four copyable properties are already set, there is nothing to fill.
		if (!missingQueryItemProperty(qi)) {
			return;
		}

		// This QueryItem must belong to a QS in this module.
		BaseObjectType parent = theWrapper.getParent(qi);
		while (parent instanceof ItemType.Folder)
			parent = theWrapper.getParent(parent);

		if (parent instanceof QuerySubject) {
			final QuerySubject qs = (QuerySubject) parent;

			if (refPath.length == 1) {
				List<QueryItem> qis = MoserObjectUtils.getQueryItems(qs);

				// A one-segment reference is first matched against sibling items of the same
				// subject, skipping the item itself.
				for (QueryItem aQI : qis) {
					if (aQI != qi) {
						if (aQI.getIdentifier().equals(refPath[0])) {
							thisQItemRefMap.put(qi, aQI);
							return;
						}
					}
				}
			} else {
				Class<?>[] qiClasses = { QueryItem.class, DataItem.class };

				QueryItem srcQI = (QueryItem) theWrapper.findObject(refPath,
						qiClasses);

				if (srcQI != null) {
					thisQItemRefMap.put(qi, srcQI);
					return;
				}
			}

			// Make it more qualified to be within a querysubject, if the ref
			// is a single identifier, it's QuerySubjectIdentifier.QueryItemIdentifier
			if (refPath.length == 1) {
				List<String> refs = qs.getRef();

				if (refs.size() == 1) {
					// Example: subject ref "m.qs1" with expression "col" gives the path ["m",
					// "qs1", "col"].
					String[] qsRef = refs.get(0).split("\\."); //$NON-NLS-1$
					String[] newRefPath = new String[qsRef.length + 1];

					System.arraycopy(qsRef, 0, newRefPath, 0, qsRef.length);
					newRefPath[newRefPath.length - 1] = refPath[0];

					refPath = newRefPath;
				}
			}

			// try with external alias
			String[] rtPath = new String[1];
			ModuleWrapper srcWrapper = theWrapper.getModuleWrapperByAlias(
					refPath, rtPath);

			if (srcWrapper == null)
				return;

			// Items reached directly in this wrapper return earlier; only alias-resolved items
			// reach the copying below.
			refPath = rtPath[0].split("\\."); //$NON-NLS-1$
			Class<?>[] srcClasses = { QueryItem.class, DataItem.class };

			BaseObjectType srcObj = srcWrapper.findObject(refPath, srcClasses);

			if (srcObj == null)
				return;

			QueryItem srcQI = (QueryItem) srcObj;
			UsageType usage = srcQI.getUsage();

			// Each of the four properties is copied only when the source has it and the target
			// lacks it, so values already set are never overwritten.
			if (usage != null && qi.getUsage() == null) {
				qi.setUsage(usage);
				bHasResolved = true;
			}

			String dt = srcQI.getDatatype();

			if (dt != null && qi.getDatatype() == null) {
				qi.setDatatype(dt);
				bHasResolved = true;
			}

			Boolean bIsNullable = srcQI.isNullable();

			if (bIsNullable != null && qi.isNullable() == null) {
				qi.setNullable(bIsNullable);
				bHasResolved = true;
			}

			RegularAggregateType aggrType = srcQI.getRegularAggregate();

			if (aggrType != null && qi.getRegularAggregate() == null) {
				qi.setRegularAggregate(aggrType);
				bHasResolved = true;
			}
		} else {
			// After folders are skipped, an item whose parent is not a query subject is an
			// internal error.
			throw new MoserException(MoserError.INTERNAL_ERROR);
		}
	}

	/**
	 * Returns true as soon as any one of the four properties is null.
	 */
	protected boolean missingQueryItemProperty(final QueryItem qi) {

		if (qi.getUsage() == null) {
			return true;
		}

		if (qi.getDatatype() == null) {
			return true;
		}

		if (qi.isNullable() == null) {
			return true;
		}

		if (qi.getRegularAggregate() == null) {
			return true;
		}

		return false;
	}

	/**
	 * References found directly in this wrapper need no copy and are ignored. References reached
	 * through an alias must resolve, or MSR_GE_AMBIGUOS is thrown, and a match that is a Query is
	 * found but not stored.
	 */
	protected void collectReferencedObjectInSourceModules(final FolderItemType wp) {
		if (!theWrapper.isTopModule())
			return;

		String sRef = wp.getRef();

		if (sRef == null || sRef.isEmpty())
			return;

		Class<?>[] classes = { QuerySubject.class, Calculation.class,
				Filter.class, Query.class };
		String[] refPath = sRef.split("\\."); //$NON-NLS-1$
		BaseObjectType src = theWrapper.findObject(refPath, classes);

		if (src != null)
			return;

		// try with external alias
		String[] rtPath = new String[1];
		ModuleWrapper srcWrapper = theWrapper.getModuleWrapperByAlias(refPath,
				rtPath);

		if (srcWrapper == null)
			return;

		// We shall find it now
		refPath = rtPath[0].split("\\."); //$NON-NLS-1$
		src = srcWrapper.findObject(refPath, classes);

		if (src == null) {
			throw new MoserException(MoserError.MSR_GE_AMBIGUOS);
		}

		if (src instanceof QuerySubject)
			querySubjectRef.put(sRef, (QuerySubject) src);
		else if (src instanceof Calculation)
			calculationRef.put(sRef, (Calculation) src);
		else if (src instanceof Filter)
			filterRef.put(sRef, (Filter) src);
	}

	/**
	 * Each clone takes the full reference string as both identifier and expression id, so
	 * expressions can name it by the path written in the reference.
	 */
	protected void cloneReferencedObjects() {

		for (Map.Entry<String, QuerySubject> e : querySubjectRef.entrySet()) {
			String qsRef = e.getKey();
			QuerySubject src = e.getValue();
			QuerySubject qs = ModuleUtil.cloneQuerySubject(src);

			qs.setIdentifier(qsRef);
			qs.setIdForExpression(qsRef);

			String baseRid = qsRef;
			List<QueryItem> qis = MoserObjectUtils.getQueryItems(qs);

			// Cloned items get ids, data types, categories and facets here, but unlike top-module
			// items their formats are not converted.
			for (QueryItem qi : qis) {
				qi.setIdForExpression(baseRid
						+ "." + qi.getIdentifier()); //$NON-NLS-1$

				final HighLevelDataType highlevelDatatype = MoserCommonUtils.generateHighlevelDatatype(qi.getDatatype());
				qi.setHighlevelDatatype(highlevelDatatype);
				qi.setDatatypeCategory(converToDatatypeCategory(highlevelDatatype));

				resolveQueryItemFacetDefinition(qi);
            }
			// Clones are appended to the module's own lists, so the module content grows by one
			// object per distinct reference.
			theWrapper.getModule().getQuerySubject().add(qs);

			bHasResolved = true;
		}

		for (Map.Entry<String, Calculation> e : calculationRef.entrySet()) {
			String calcRef = e.getKey();
			Calculation src = e.getValue();
			Calculation calc = ModuleUtil.cloneCalculation(src);

			calc.setIdentifier(calcRef);
			calc.setIdForExpression(calcRef);

			theWrapper.getModule().getCalculation().add(calc);
			bHasResolved = true;
		}

		for (Map.Entry<String, Filter> e : filterRef.entrySet()) {
			String fRef = e.getKey();
			Filter src = e.getValue();
			Filter filter = ModuleUtil.cloneFilter(src);

			filter.setIdentifier(fRef);
			filter.setIdForExpression(fRef);

			theWrapper.getModule().getFilter().add(filter);
			bHasResolved = true;
		}
	}

	/**
	 * Returns a qualified Moser identifier path if the given string is valid,
	 * <code>null</code> otherwise
	 */
	protected String[] getIdentifier(final String expr) {
		// A null expression is rejected before splitting.
		if (expr == null)
			return null;

		// split drops trailing empty strings, so "a.b." passes as ["a", "b"], while "a..b", ".a"
		// and "" contain an empty segment and give null.
		String[] ref = expr.split("\\."); //$NON-NLS-1$

		for (final String s : ref) {
			if (s.isEmpty()) {
				return null;
			}

			// Every segment must be a valid identifier on its own, or the whole expression is
			// rejected.
			if (!IdentifierUtil.isValidIdentifier(s)) {
				return null;
			}
		}

		return ref;
	}
}

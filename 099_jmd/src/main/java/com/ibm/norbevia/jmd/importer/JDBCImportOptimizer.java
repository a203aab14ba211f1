package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.AttributeTypeList;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.Filter;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.IJMDSelector;
import com.ibm.norbevia.jmd.selector.JMDSelector;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.util.ArrayList;

/**
 * This class provides functions for optimizing a JDBC import based on caching
 * and statement limits.
 */
public class JDBCImportOptimizer {

	/**
	 * Test to see if the number of maximum active statements is limited to less
	 * than 3.
	 */
	private static boolean oneStatementMode(int maxActiveStatements) {
		// Zero means no limit, so it must not count as a one-statement driver.
		return maxActiveStatements != 0 && maxActiveStatements < 3;
	}

	/**
	 * Optimize the caching level based upon the number of maximum active
	 * statements.
	 */
	public static IJMDImporter.CachingLevel optimizeCachingLevel(int maxActiveStatements,
			IJMDImporter.CachingLevel cachingLevel) {

		// With too few statements the nested requests cannot run side by side, so minimum caching
		// is raised to best.
		if (oneStatementMode(maxActiveStatements) && cachingLevel == IJMDImporter.CachingLevel.MINIMUM) {
			return IJMDImporter.CachingLevel.BEST;
		}
		return cachingLevel;
	}

	/**
	 * Optimize the selections array by applying the transforms depending on the
	 * caching level and the maximum number of active statements.
	 * 
	 * @param selector               The selection array to be transformed.
	 * @param maxActiveStatements    The driver limit on the number of maximum active
	 *                               statements. Value of zero implies no limit.
	 * @param cachingLevel           The caching level selected.
	 * 
	 * @return A cooked selection array optimized for the driver and caching level
	 *         of the import process.
	 */
	public static IJMDSelector optimizeSelections(IJMDSelector selector, int jdbcMajor, int maxActiveStatements,
			IJMDImporter.CachingLevel cachingLevel) {
		IJMDSelector optimized = new JMDSelector();
		optimized.getSelectionCriteria().addAll(selector.getSelectionCriteria());

		// Starts from the original selector; the copy made above is discarded.
		optimized = optimizeAttributeSelections(selector, jdbcMajor);
		// The order matters: OR filters are split before table selections are derived, and merging
		// comes after all expansions so it sees every table selection.
		optimized = expandOrSelections(optimized);
		optimized = expandTableSelections(cachingLevel, optimized);
		if (oneStatementMode(maxActiveStatements)) {
			optimized = expandCatalogSelections(optimized);
		}
		optimized = mergeTableTypeSelections(cachingLevel, optimized);
		optimized.sortSelections();
		optimized.removeRedundantSelections();
		return optimized;
	}

	/**
	 * Calls {@link JDBCColumnMaps#getAttributeMask(ObjectType)} to make sure that
	 * only attributes supported by JDBC are selected.
	 */
	private static IJMDSelector optimizeAttributeSelections(IJMDSelector selector, int jdbcMajor) {
		IJMDSelector optimized = new JMDSelector();
		for (SelectionCriteria selection : selector.getSelectionCriteria()) {
			
			ObjectType type = selection.getObjectType();
			// Function metadata needs JDBC 4, so these selections are dropped for older drivers.
			if(type == ObjectType.FUNCTION && jdbcMajor < 4) continue;
			
			int fullMask = JDBCColumnMaps.getAttributeMask(type);
			// We also allow associated object types which come in the same set.
			switch (type) {
			case INDEX:
				fullMask |= JDBCColumnMaps.getAttributeMask(ObjectType.INDEX_COLUMN);
				break;
			case PRIMARY_KEY:
				fullMask |= JDBCColumnMaps.getAttributeMask(ObjectType.PRIMARY_KEY_COLUMN);
				break;
			case IMPORTED_KEY:
				fullMask |= JDBCColumnMaps.getAttributeMask(ObjectType.IMPORTED_KEY_COLUMN);
				break;
			case EXPORTED_KEY:
				fullMask |= JDBCColumnMaps.getAttributeMask(ObjectType.EXPORTED_KEY_COLUMN);
				break;
			case PROCEDURE:
				fullMask |= JDBCColumnMaps.getAttributeMask(ObjectType.PROCEDURE_SIGNATURE);
				break;
			case FUNCTION:
				fullMask |= JDBCColumnMaps.getAttributeMask(ObjectType.FUNCTION_SIGNATURE);
				break;
			case CATALOG:
			case COLUMN:
			case EXPORTED_KEY_COLUMN:
			case FUNCTION_COLUMN:
			case FUNCTION_SIGNATURE:
			case IMPORTED_KEY_COLUMN:
			case INDEX_COLUMN:
			case PRIMARY_KEY_COLUMN:
			case PROCEDURE_COLUMN:
			case PROCEDURE_ROWSET:
			case PROCEDURE_SIGNATURE:
			case SCHEMA:
			case STATUS_CODE:
			case SYNONYM:
			case SYNONYM_COLUMN:
			case TABLE:
			case UDT:
			default:
				break;
			}
			
			int packedAttributes = AttributeType.pack(selection.getAttributeTypes());

			// Keeps only attributes JDBC can supply, e.g. requested 0b1011 with a mask of 0b0011
			// leaves 0b0011.
			SelectionCriteria sco = new SelectionCriteria(type, 
					AttributeType.unpack(packedAttributes & fullMask),
					selection.getFilterList());
			sco.setOptions(selection.getOptions());
			
			optimized.getSelectionCriteria().add(sco);
		}

		return optimized;
	}

	/**
	 * If {@link IJMDImporter.CachingLevel} is greater than
	 * {@link IJMDImporter.CachingLevel#MINIMUM} then this function will try to
	 * merge table selections that differ only in their table type filter. If the
	 * caching level is {@link IJMDImporter.CachingLevel#MINIMUM} then no
	 * optimization takes place.
	 * 
	 * @param cachingLevel
	 *                         Is an enumerated value defining the extent to which
	 *                         hold requests are generated.
	 * 
	 * @param selector
	 *                         The selector array which will be scanned for merging
	 *                         opportunities.
	 * 
	 * @return An array of SelectionCriteria which may have been transformed.
	 */
	private static IJMDSelector mergeTableTypeSelections(IJMDImporter.CachingLevel cachingLevel, IJMDSelector selector) {

		if (cachingLevel == IJMDImporter.CachingLevel.MINIMUM)
			return selector;

		IJMDSelector optimized = new JMDSelector();

		ArrayList<SelectionCriteria> selectionCriteria = selector.getSelectionCriteria();

		int size = selectionCriteria.size();
		for (int i = 0; i < size; i++) {
			SelectionCriteria sci = selectionCriteria.get(i);
			if (sci.getObjectType() != ObjectType.TABLE) {
				optimized.addSelection(sci);
			} else {
				// Gathers every later table selection with the same catalog, schema and table
				// filters so they can be combined into one request over several table types.
				ArrayList<SelectionCriteria> criteriaToMerge = null;
				FilterList filtersToMerge = null;
				boolean sameAttributes = true;
				int sciMask = 0;
				for (int j = i + 1; j < size; j++) {
					SelectionCriteria scj = selectionCriteria.get(j);
					if (areMergableTableSelections(sci, scj)) {
						if (criteriaToMerge == null) {
							criteriaToMerge = new ArrayList<SelectionCriteria>();
							criteriaToMerge.add(sci);
							filtersToMerge = new FilterList();
							// Index 3 is assumed to be the table type filter, so table selections
							// need at least four filters.
							filtersToMerge.add(sci.getFilterList().get(3));
							sciMask = AttributeType.pack(sci.getAttributeTypes());
						}
						criteriaToMerge.add(scj);
						filtersToMerge.add(scj.getFilterList().get(3));
						sameAttributes = sameAttributes
								&& sciMask == AttributeType.pack(scj.getAttributeTypes());
					}
				}

				if (criteriaToMerge == null) {
					optimized.addSelection(sci);
				} else {
					FilterList filters = new FilterList();
					filters.addAll(sci.getFilterList());
					// The last filter is replaced by one combined filter holding every table type
					// collected.
					filters.set(filters.size() - 1, new Filter(filtersToMerge));

					SelectionCriteria newCriteria = new SelectionCriteria(ObjectType.TABLE, new AttributeTypeList(),
							filters);
					optimized.addSelection(newCriteria);

					if (sameAttributes)
						newCriteria.setAttributeTypes(sci.getAttributeTypes());
					else
						optimized.getSelectionCriteria().addAll(criteriaToMerge);
					// The merged selections are removed from the list being scanned, and i is
					// stepped back because the slot at i now holds the next unprocessed entry.
					selectionCriteria.removeAll(criteriaToMerge);
					--i;
					size -= criteriaToMerge.size();
				}
			}
		}

		return optimized;
	}

	/**
	 * @return true if sca and scb represent candidates for table type merging.
	 */
	private static boolean areMergableTableSelections(SelectionCriteria sca, SelectionCriteria scb) {

		return scb.getObjectType() == ObjectType.TABLE
				&& sca.getFilterList().get(0).equals(scb.getFilterList().get(0))
				&& sca.getFilterList().get(1).equals(scb.getFilterList().get(1))
				&& sca.getFilterList().get(2).equals(scb.getFilterList().get(2));
	}

	/**
	 * Or expansions within the filter lists need to be expanded into separate
	 * filter lists.
	 */
	private static IJMDSelector expandOrSelections(IJMDSelector selector) {
		IJMDSelector optimized = new JMDSelector();
		for (SelectionCriteria sc : selector.getSelectionCriteria()) {
			if (sc.getFilterList().hasOr()) {
				for (FilterList list : sc.getFilterList().asFiltersListsWithoutOrConstructs()) {
					optimized.addSelection(new SelectionCriteria(sc.getObjectType(), sc.getAttributeTypes(), list));
				}
			} else {
				optimized.addSelection(sc);
			}
		}
		return optimized;
	}

	/**
	 * Generate an implicit selection of the table requested for key and index
	 * selections if the caching level is greater than MINIMUM.
	 * 
	 * <p>
	 * For each key (imported, exported or primary) or index selection, a table
	 * selection with the same filters plus one additional table type filter is
	 * added to the selector.
	 * 
	 * @param selector
	 *                         The selector array which will be scanned for key and
	 *                         index tasks to convert.
	 * 
	 * @return An array of SelectionCriteria which may have been transformed.
	 */
	private static IJMDSelector expandTableSelections(IJMDImporter.CachingLevel cachingLevel, IJMDSelector selector) {
		if (cachingLevel == IJMDImporter.CachingLevel.MINIMUM)
			return selector;

		final int size = selector.getSelectionCriteria().size();

		// The size is fixed before the loop so the table selections appended here are not scanned
		// again.
		for (int i = 0; i < size; i++) {
			SelectionCriteria sc = selector.getSelectionCriteria().get(i);
			ObjectType t = sc.getObjectType();
			if ((t == ObjectType.EXPORTED_KEY ||
					t == ObjectType.IMPORTED_KEY || t == ObjectType.INDEX ||
					t == ObjectType.PRIMARY_KEY)) {
				FilterList flist = new FilterList();
				flist.addAll(sc.getFilterList());
				// The table type filter added to the copied filters; it sits at index 3 as the
				// merge step expects.
				flist.add(new Filter("\ufffds"));
				selector.addSelection(new SelectionCriteria(ObjectType.TABLE,
						new AttributeTypeList(), flist));
			}
		}

		return selector;
	}

	/**
	 * If there is a catalog wildcard, generate an implicit selection of catalogs
	 * whenever one or more procedure, function, or table type is requested for a
	 * non-trivial catalog filter
	 * 
	 * <p>
	 * Some drivers will error if there is a procedure, function, or table type
	 * request containing a catalog wildcard. The solution for these drivers is to
	 * add an implicit request to read the catalogs.
	 * 
	 * @param selector
	 *                         The selector array which will be scanned for
	 *                         procedure, function, or table tasks to convert.
	 * 
	 * @return An array of SelectionCriteria which may have been transformed.
	 */
	private static IJMDSelector expandCatalogSelections(IJMDSelector selector) {
		final int size = selector.getSelectionCriteria().size();

		// The size is fixed before the loop so the appended catalog selections are not scanned
		// again.
		for (int i = 0; i < size; i++) {
			SelectionCriteria sc = selector.getSelectionCriteria().get(i);
			ObjectType t = sc.getObjectType();
			Filter catalogFilter = sc.getFilterList().get(0);
			if ((t == ObjectType.FUNCTION ||
					t == ObjectType.FUNCTION_COLUMN ||
					t == ObjectType.PROCEDURE ||
					t == ObjectType.PROCEDURE_COLUMN ||
					t == ObjectType.TABLE) &&
					catalogFilter.hasWildCards()) {
				FilterList flist = new FilterList();
				flist.add(catalogFilter);
				selector.addSelection(new SelectionCriteria(ObjectType.CATALOG,
						new AttributeTypeList(), flist));
			}
		}

		return selector;
	}

}

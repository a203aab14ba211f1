package com.ibm.norbevia.tm1.javati.ti;

/**
 * A Java interface to the TurboIntegrator functions of the TM1 Server.
 * Extends {@link RuleFunctions} with the functions that are only available
 * to TurboIntegrator processes.
 */
public interface TIFunctions extends RuleFunctions
{
	@Override
	String dfrst(String dimension);
	@Override
	String dnext(String dimension, String element);
	@Override
	String dnext(String dimension, String element, double exp);
	@Override
	boolean isund(double cellvalue);
	@Override
	String time();
	@Override
	String today();
	@Override
	String today(boolean asString);
	@Override
	String date(double days);
	@Override
	String date(double days, boolean localize);
	@Override
	double dayno(String date);
	/**
	 * Element positions are long here and in dimnm, elpar, elcomp and tabdim; dimix also has an
	 * overload taking addIfNeeded.
	 */
	@Override
	long dimix(String dimension, String element);
	@Override
	long dimix(String dimension, String element, boolean addIfNeeded);
	@Override
	String dimnm(String dimension, long position);
	@Override
	String dtype(String dimension, String element);
	@Override
	double now();
	/**
	 * Returns the undefined cell value of the TM1 server.
	 * @return The undefined cell value.
	 */
	@Override
	double UndefinedCellValue();
	/**
	 * Returns the undefined cell value for the given cube.
	 * @param cube The TM1 cube for which "undefined" is to be determined.
	 * @return The undefined cell value.
	 */
	@Override
	double UndefinedCellValue(String cube);
	/**
	 * Identifies whether {@code cellValue} is the server's undefined cell value.
	 * @param cellValue
	 * 		The value of the cell to be tested.
	 * @return Boolean value of whether {@code cellValue} is undefined.
	 */
	@Override
	boolean IsUndefinedCellValue(double cellValue);
	/**
	 * Identifies whether {@code cellValue} is the undefined cell value
	 * of the given cube.
	 * @param cellValue
	 * 		The value of the cell to be tested.
	 * @param cube
	 * 		The cube which the cell being tested belongs to.
	 * @return Boolean value of whether {@code cellValue} is undefined
	 * for {@code cube} specified.
	 * */
	@Override
	boolean IsUndefinedCellValue(double cellValue, String cube);
	@Override
	long dimsiz(String dimension);
	@Override
	long elcompn(String dimension, String element);
	@Override
	boolean eliscomp(String dimension, String element, String component);
	@Override
	boolean elispar(String dimension, String element, String parent);
	@Override
	long ellev(String dimension, String element);
	@Override
	long elparn(String dimension, String element);
	@Override
	double elweight(String dimension, String element, String member);
	@Override
	long dnlev(String dimension);
	@Override
	String elpar(String dimension, String element, long index);
	@Override
	String elcomp(String dimension, String element, long index);
	@Override
	String tabdim(String cube, long dimix);
	@Override
	boolean elisanc(String dimension, String element, String ancestorelement);
	@Override
	String attrs(String dimension, String element, String attribute);
	@Override
	double attrn(String dimension, String element, String attribute);
	/**
	 * The getters ending in l take the same dimension, element and attribute as attrs and attrn,
	 * with an overload that adds a language.
	 */
	String attrsl(String dimension, String element, String attribute);
	String attrsl(String dimension, String element, String attribute, String language);
	double attrnl(String dimension, String element, String attribute);
	double attrnl(String dimension, String element, String attribute, String language);
	/**
	 * Writers take the value first, then the dimension, element and attribute, with optional
	 * cumulative and language arguments after them.
	 */
	void AttrPutS(String value, String dimension, String element, String attribute);
	void AttrPutS(String value, String dimension, String element, String attribute, boolean isCumulative);
	void AttrPutS(String value, String dimension, String element, String attribute, boolean isCumulative, String language);
	void AttrPutN(double value, String dimension, String element, String attribute);
	void AttrPutN(double value, String dimension, String element, String attribute, String language);
	void AttrInsert(String dimension, String element, String attribute, String type);
	/**
	 * Deletes a dimension's attribute.
	 * @param dimension The dimension with an attribute to be removed
	 * @param attribute The name of the attribute to be removed from dimension
	 */
	void AttrDelete(String dimension, String attribute);
	/**
	 * The subset attribute functions follow the element attribute pattern above, with a subset
	 * name where the element name would be.
	 */
	String subsetattrs(String dimension, String subset, String attribute);
	double subsetattrn(String dimension, String subset, String attribute);
	String subsetattrsl(String dimension, String subset, String attribute);
	String subsetattrsl(String dimension, String subset, String attribute, String language);
	double subsetattrnl(String dimension, String subset, String attribute);
	double subsetattrnl(String dimension, String subset, String attribute, String language);
	void SubsetAttrPutS(String value, String dimension, String subset, String attribute);
	void SubsetAttrPutS(String value, String dimension, String subset, String attribute, boolean isCumulative);
	void SubsetAttrPutS(String value, String dimension, String subset, String attribute, boolean isCumulative, String language);
	void SubsetAttrPutN(double value, String dimension, String subset, String attribute);
	void SubsetAttrPutN(double value, String dimension, String subset, String attribute, String language);
	void SubsetAttrInsert(String dimension, String subset, String attribute, String attributeType);
	/**
	 * Deletes a subset attribute of the {@code dimension}.
	 * @param dimension The dimension whose subsets carry the attribute
	 * @param attribute The name of the attribute to be removed
	 */
	void SubsetAttrDelete(String dimension, String attribute);
	/**
	 * The view attribute functions follow the same getter, writer and insert pattern as the subset
	 * ones above.
	 */
	String viewattrs(String dimension, String subset, String attribute);
	double viewattrn(String dimension, String subset, String attribute);
	String viewattrsl(String dimension, String subset, String attribute);
	String viewattrsl(String dimension, String subset, String attribute, String language);
	double viewattrnl(String dimension, String subset, String attribute);
	double viewattrnl(String dimension, String subset, String attribute, String language);
	void ViewAttrPutS(String value, String dimension, String subset, String attribute);
	void ViewAttrPutS(String value, String dimension, String subset, String attribute, boolean isCumulative);
	void ViewAttrPutS(String value, String dimension, String subset, String attribute, boolean isCumulative, String language);
	void ViewAttrPutN(double value, String dimension, String subset, String attribute);
	void ViewAttrPutN(double value, String dimension, String subset, String attribute, String language);
	void ViewAttrInsert(String dimension, String subset, String attribute, String attributeType);
	/**
	 * Deletes a view attribute of the {@code cube}.
	 * @param cube The cube whose views carry the attribute
	 * @param attribute The name of the attribute to be removed
	 */
	void ViewAttrDelete(String cube, String attribute);
	/**
	 * Swaps an element alias with its principal name or vice versa.
	 * @param dimension The dimension whose elements are changed
	 * @param alias The alias which is to be switched with the principal name of an element or vice versa
	 * @param swap Whether to perform the swap or revert elements back to their principal names
	 */
	void SwapAliasWithPrincipalName(String dimension, String alias, boolean swap);
	/**
	 * A cell is addressed by the cube name followed by its element names as varargs.
	 */
	@Override
	double CellGetN(String cube, String... path);
	void CellPutN(double cellValue, String cube, String... path);
	/**
	 * Takes the same arguments in the same order as CellPutN.
	 */
	void CellPutProportionalSpread(double cellValue, String cube, String... path);
	@Override
	String CellGetS(String cube, String... path);
	void CellPutS(String cellValue, String cube, String... path);
	/**
	 * Configure a {@code cube} to log changes made to it
	 * @param cube The cube for which changes can be recorded
	 * @param state Boolean value of whether the {@code cube} should log changes
	 */
	void CubeSetLogChanges(String cube, boolean state);
	/**
	 * Identifies whether a {@code cube} is configured to log changes made
	 * to it.
	 * @param cube The cube from which to retrieve boolean for logging changes
	 * @return Boolean value for whether the {@code cube} is logging changes or not
	 */
	boolean CubeGetLogChanges(String cube);
	/**
	 * The dimension names follow the cube name as varargs.
	 */
	void CubeCreate(String cube, String... dimensions);
	void CubeDestroy(String cube);
	/**
	 * Processes the feeders of the cube.
	 * @param cube The cube for which feeders are to be processed
	 */
	void CubeProcessFeeders(String cube);
	/**
	 * Processes the feeders of the cube.
	 * @param cube The cube for which feeders are to be processed
	 * @param runAfter Flag passed on to the server function
	 */
	void CubeProcessFeeders(String cube, boolean runAfter);
	/**
	 * Exactly nine connection parameters are passed by position, and there is no overload taking
	 * fewer.
	 */
	void CubeSetConnParams(String cube, String param1, String param2, String param3, String param4, String param5,
			String param6, String param7, String param8, String param9);
	/**
	 * Cube attributes follow the insert, put, get and localized-get pattern of element attributes,
	 * keyed by cube instead of dimension and element.
	 */
	void CubeAttrInsert(String cube, String attribute, String type);
	/**
	 * Deletes a cube attribute.
	 * @param attribute The name of the cube attribute to be removed
	 */
	void CubeAttrDelete(String attribute);
	void CubeAttrPutN(double value, String cube, String attribute);
	void CubeAttrPutN(double value, String cube, String attribute, String language);
	void CubeAttrPutS(String value, String cube, String attribute);
	void CubeAttrPutS(String value, String cube, String attribute, String language);
	double CubeAttrN(String cube, String attribute);
	String CubeAttrS(String cube, String attribute);
	double CubeAttrNL(String cube, String attribute);
	double CubeAttrNL(String cube, String attribute, String language);
	String CubeAttrSL(String cube, String attribute);
	String CubeAttrSL(String cube, String attribute, String language);
	/**
	 * Returns a double even though it reports a count, so callers using it as an index must cast.
	 */
	double CubeDimensionCountGet(String cube);
	void RuleLoadFromFile(String cube, String rulesFile);
	void DimensionCreate(String dimension);
	void DimensionDestroy(String dimension);
	/**
	 * Element insert and top-element insert take a hierarchy, while element delete and the
	 * component functions name only the dimension.
	 */
	void DimensionElementInsert(String dimension, String hierarchy, String element, String type);
	void DimensionTopElementInsert(String dimension, String hierarchy, String element);
	void DimensionElementDelete(String dimension, String element);
	/**
	 * The five-argument overload adds an override flag to the component add.
	 */
	void DimensionElementComponentAdd(String dimension, String parent, String child, double weight);
	void DimensionElementComponentAdd(String dimension, String parent, String child, double weight, boolean override);
	void DimensionElementComponentDelete(String dimension, String parent, String child);
	/**
	 * Every sort setting, including the global variable name, is passed as a string.
	 */
	void DimensionSortOrder(String dimension, String hierarchy, String sortType, String direction, String globalVariable);
	void DimensionDeleteAllElements(String dimension);
	void SubsetCreate(String dimension, String subset);
	void SubsetCreate(String dimension, String subset, boolean isFlexible);
	/**
	 * Subset positions are long in insert, delete and name lookup, and SubsetGetSize also returns
	 * a long.
	 */
	void SubsetElementInsert(String dimension,String subset,String element, long position);
	void SubsetElementDelete(String dimension,String subset, long position);
	long SubsetGetSize(String dimension,String subset);
	String SubsetGetElementName(String dimension, String subset, long position);
	void SubsetDeleteAllElements(String dimension, String subset);
	void SubsetDestroy(String dimension, String subset);
	/**
	 * The index comes back as a double, and the second overload adds a defaultValue argument.
	 */
	double SubsetElementGetIndex(String dimension, String subset, String element);
	double SubsetElementGetIndex(String dimension, String subset, String element, double defaultValue);
	void ViewCreate(String cube, String view);
	void ViewCreate(String cube, String view, boolean convertSubsets);
	/**
	 * View layout setters take a dimension name, with a long index for row, column and title
	 * element positions.
	 */
	void ViewTitleDimensionSet(String cube,String view, String dimension);
	void ViewColumnDimensionSet(String cube,String view, String dimension, long index);
	void ViewRowDimensionSet(String cube,String view, String dimension, long index);
	void ViewTitleElementSet(String cube,String view, String dimension, long index);
	void ViewSubsetAssign(String cube, String view, String dimension, String subset);
	/**
	 * The extract flags are set per view, and ViewExtractFilterByTitlesSet has an overload that
	 * also sets useTitleAliases.
	 */
	void ViewExtractSkipZeroesSet(String cube, String view, boolean skipZeroes);
	void ViewExtractSkipCalcsSet(String cube, String view, boolean skipNotFed);
	void ViewExtractSkipRuleValuesSet(String cube, String view, boolean skipRuleValues);
	void ViewExtractFilterByTitlesSet(String cube, String view, boolean filterByTitles);
	void ViewExtractFilterByTitlesSet(String cube, String view, boolean filterByTitles, boolean useTitleAliases);
	void ViewZeroOut(String cube, String view);
	void ViewConstruct(String cube, String view);
	void ViewDestroy(String cube, String view);
	/**
	 * Element security rights are passed as strings, with the right coming first in the put.
	 */
	String ElementSecurityGet(String dimension, String group, String element);
	void ElementSecurityPut(String right, String dimension, String group, String element);
	String Expand(String value);
	void SaveDataAll();
	/**
	 * Shuts down the TM1 server.
	 * @param force Whether or not the shutdown is to be forced
	 */
	void ServerShutdown(boolean force);
	/**
	 * Returns the handle of the given view.
	 * @param cube Cube of the view
	 * @param view View whose handle is returned
	 */
	void ReturnViewHandle(String cube, String view);
	/**
	 * Client and group functions take names only, and AssignClientPassword further down reports
	 * its outcome as a boolean.
	 */
	void SecurityRefresh();
	void AddClient(String username);
	void DeleteClient(String username);
	void AssignClientToGroup(String username, String admingroup);
	void RemoveClientFromGroup(String username, String admingroup);
	void AddGroup(String admingroup);
	void DeleteGroup(String admingroup);
	/**
	 * Unload given cube from memory
	 * @param cube Selected cube which will not be retained in memory after unload operation
	 */
	void CubeUnload(String cube);
	/**
	 * The start call takes no arguments, while both finish calls take a persist flag.
	 */
	void BatchUpdateStart();
	void BatchUpdateFinish(boolean persist);
	void BatchUpdateFinishWait(boolean persist);
	boolean CellIsUpdateable(String cube, String... path);
	String DimensionElementPrincipalName(String dimension, String element);
	String WildcardFileSearch(String searchPath, String processName);
	/**
	 * Turns verbose chore messages on or off.
	 * @param verboseMode Boolean value that can be set to {@code true} or {@code false}
	 */
	void SetChoreVerboseMessages(boolean verboseMode);
	/**
	 * Toggles whether writes to a locked cube are allowed.
	 * @param cubeLockOverride Boolean flag for TI function to continue writing to locked cube
	 */
	void CubeLockOverride(boolean cubeLockOverride);
	/**
	 * The existence checks return boolean, except ProcessExists, which returns a double.
	 */
	boolean CubeExists(String cube);
	boolean DimensionExists(String dimension);
	boolean ViewExists(String cube, String view);
	boolean SubsetExists(String dimension, String subset);
	double ProcessExists(String processName);
	void ChoreQuit();
	boolean AssignClientPassword(String clientName, String password);
	/**
	 * Sets the alias of a subset.
	 * @param dimension Dimension of the subset
	 * @param subset Subset for which alias is being updated
	 * @param alias Name of alias that will be assigned to a subset
	 */
	boolean SubsetAliasSet(String dimension, String subset, String alias);
	/**
	 * Sets whether a subset is an "all" subset.
	 * @param dimension The dimension of the {@code subset}
	 * @param subset The subset to be changed
	 * @param isAllSet Whether the subset is to be an "all" subset
	 */
	boolean SubsetIsAllSet(String dimension, String subset, boolean isAllSet);
	/**
	 * Unlike SubsetCreate, this takes no dimension argument, only the subset name and the MDX set.
	 */
	void SubsetCreateByMDX(String subset, String mdxset);
	void SubsetCreateByMDX(String subset, String mdxset, boolean updateUncalculatedCellSetAreaImmediately);
	/**
	 * Zero suppression can be set for the whole view or for rows and columns separately.
	 */
	void ViewSuppressZeroesSet(String cube, String view, boolean suppressZeroes);
	void ViewRowSuppressZeroesSet(String cube, String view, boolean suppressZeroes);
	void ViewColumnSuppressZeroesSet(String cube, String view, boolean suppressZeroes);
	void PublishView(String cube, String view, boolean overwrite, boolean makeActive);
	void SubsetFormatStyleSet(String dimension, String subset, String mdxset);
	void SubsetExpandAboveSet(String dimension, String subset, boolean mdxset);
	void LockBreather();
	void AddInfoCubeRestriction(String infocube, String filterdimension, String subset, String currentMember, String displayableMember);
	/**
	 * Returns the TM1 user name associated with the session.
	 * @return Name of TM1 user
	 */
	@Override
	String tm1user();
	/**
	 * Refreshes the MDX hierarchy of a dimension.
	 * @param dimension The dimension for which the hierarchy is to be refreshed
	 */
	void RefreshMdxHierarchy(String dimension);
	/**
	 * Refreshes an MDX hierarchy of a dimension.
	 * @param dimension The dimension owning the hierarchy parameter
	 * @param hierarchy The hierarchy to be updated in the MDX structures
	 */
	void RefreshMdxHierarchy(String dimension, String hierarchy);
	/**
	 * Enables bulk load mode.
	 */
	void EnableBulkLoadMode();
	/**
	 * Disables bulk load mode.
	 */
	void DisableBulkLoadMode();
	/**
	 * The merge takes a long mode and returns a String, and its second overload adds closeSource.
	 */
	void ServerSandboxCreate(String sandboxName);
	void ServerSandboxDiscardAllChanges(String sandboxName);
	String ServerSandboxMerge(String targetSandboxName, String sourceSandboxName, long mode);
	String ServerSandboxMerge(String targetSandboxName, String sourceSandboxName, long mode, boolean closeSource);
	void ServerSandboxClone(String targetSandboxName, String sourceSandboxName);
	void CubeClearData(String cube);
	void AddCubeDependency(String cube, String dependentcube);
	void ForceSkipcheck();
	void DeleteAllPersistentFeeders();
	/**
	 * Each reservation function has an overload with an extra username, and acquire, release and
	 * release-all report their outcome as a boolean.
	 */
	boolean CubeDataReservationAcquire(String cube, String view, boolean sandboxreservationonly, String reservationlist);
	boolean CubeDataReservationAcquire(String cube, String view, boolean sandboxreservationonly, String reservationlist, String username);
	boolean CubeDataReservationRelease(String cube, String view, String reservationlist);
	boolean CubeDataReservationRelease(String cube, String view, String reservationlist, String username);
	String CubeDataReservationGet(long intcurrent, String cube, String reservationlist);
	String CubeDataReservationGet(long intcurrent, String cube, String reservationlist, String username);
	boolean CubeDataReservationReleaseAll(String cube, String view, String reservationlist);
	boolean CubeDataReservationReleaseAll(String cube, String view, String reservationlist, String username);
	/**
	 * The conflict lookup takes a long currentSet and one or two owner arguments.
	 */
	String CubeDataReservationGetConflicts(long currentSet, String cube, String view, String sourceOwner2);
	String CubeDataReservationGetConflicts(long currentSet, String cube, String view, String sourceOwner2, String sourceOwner1);
	/**
	 * The Consolidated functions take a long dimension position and the caller expression, with
	 * further arguments as varargs.
	 */
	@Override
	double ConsolidatedMin(long dimensionposition, String callerExpression, String... additns);
	@Override
	double ConsolidatedMax(long dimensionposition, String callerExpression, String... additns);
	@Override
	double ConsolidatedAvg(long dimensionposition, String callerExpression, String... additns);
	@Override
	double ConsolidatedCount(long dimensionposition, String callerExpression, String... additns);
	/**
	 * The fixed element1 parameter ahead of the varargs means at least one element is always
	 * passed.
	 */
	@Override
	double ConsolidatedCountUnique(long dimensionposition, String callerExpression, String element1, String... additns);
	void Synchronized(String code1);
	boolean ServerSandboxesDelete(String deletelist, String username);
	boolean ServerSandboxesDelete(String deletelist, String username, String area1);
	/**
	 * Each Direct variant takes the same parameter types as the matching function without the
	 * suffix.
	 */
	void DimensionElementInsertDirect(String dimension, String hierarchy, String element, String type);
	void DimensionElementDeleteDirect(String dimension, String element);
	void DimensionElementComponentAddDirect(String dimension, String target, String source, double weight);
	void DimensionElementComponentDeleteDirect(String dimension, String target, String source);
	boolean DimensionElementExists(String dimension,String element);
	void CubeSaveData(String cube);
	void CellIncrementN(double value, String cube, String ... additns);
	void DimensionTopElementInsertDirect(String dimension, String hierarchy, String element);
	void DimensionUpdateDirect(String dimension);
	/**
	 * The three-argument overload adds a checksyntax flag.
	 */
	void CubeRuleAppend(String cube, String rules);
	void CubeRuleAppend(String cube, String rules, boolean checksyntax);
	void CubeRuleDestroy(String cube);
	/**
	 * Dimension, process and chore attributes share one pattern in which delete takes only the
	 * attribute name, while insert, put and get also name the object.
	 */
	void DimensionAttrInsert(String dimension, String attr, String attrtype);
	void DimensionAttrDelete(String attr);
	void DimensionAttrPutN(double value, String dimension, String attr);
	void DimensionAttrPutN(double value, String dimension, String attr, String lang);
	void DimensionAttrPutS(String value, String dimension, String attr);
	void DimensionAttrPutS(String value, String dimension, String attr, String lang);
	double DimensionAttrN(String dimension, String attr);
	String DimensionAttrS(String dimension, String attr);
	double DimensionAttrNL(String dimension, String attr);
	double DimensionAttrNL(String dimension, String attr, String lang);
	String DimensionAttrSL(String dimension, String attr);
	String DimensionAttrSL(String dimension, String attr, String lang);
	void AssociateCAMIDToGroup(String camid, String group, String namespace);
	void RemoveCAMIDAssociationFromGroup(String camid, String group);
	void RemoveCAMIDAssociation(String username, boolean sessionsToKill);
	void ChoreError();
	/**
	 * The two-argument overload takes no subset name.
	 */
	void SubsetMdxSet(String dimension, String mdx);
	void SubsetMdxSet(String dimension, String subset, String mdx);
	String SubsetMdxGet(String dimension, String subset);
	String CubeRuleGet(String cube);
	void CubeRuleSet(String cube, String rules);
	/**
	 * The rules to check are passed in as text, separately from the cube name.
	 */
	boolean CubeRuleIsValid(String cube, String rules);
	/**
	 * Last-updated times are returned as doubles.
	 */
	double DimensionTimeLastUpdated(String dimension);
	double CubeTimeLastUpdated(String cube);
	/**
	 * autotriangulate and parenttotal are doubles, and the remaining arguments follow as varargs.
	 */
	void DataSpread(String cube, String dimension, String parent, double autotriangulate, double parenttotal, String... plusAdditns);
	void ProcessAttrInsert(String process, String attr, String attrtype);
	void ProcessAttrDelete(String attr);
	void ProcessAttrPutN(double value, String process, String attr);
	void ProcessAttrPutN(double value, String process, String attr, String lang);
	void ProcessAttrPutS(String value, String process, String attr);
	void ProcessAttrPutS(String value, String process, String attr, String lang);
	double ProcessAttrN(String process, String attr);
	String ProcessAttrS(String process, String attr);
	double ProcessAttrNL(String process, String attr);
	double ProcessAttrNL(String process, String attr, String lang);
	String ProcessAttrSL(String process, String attr);
	String ProcessAttrSL(String process, String attr, String lang);
	void ChoreAttrInsert(String chore, String attr, String attrtype);
	void ChoreAttrDelete(String attr);
	void ChoreAttrPutN(double value, String chore, String attr);
	void ChoreAttrPutN(double value, String chore, String attr, String lang);
	void ChoreAttrPutS(String value, String chore, String attr);
	void ChoreAttrPutS(String value, String chore, String attr, String lang);
	double ChoreAttrN(String chore, String attr);
	String ChoreAttrS(String chore, String attr);
	double ChoreAttrNL(String chore, String attr);
	double ChoreAttrNL(String chore, String attr, String lang);
	String ChoreAttrSL(String chore, String attr);
	String ChoreAttrSL(String chore, String attr, String lang);
	void CubeRuleRefresh(String cube);
	void ViewExtractSkipConsolidatedStringsSet(String cube, String view, boolean skipconsolidatedstrings);
}

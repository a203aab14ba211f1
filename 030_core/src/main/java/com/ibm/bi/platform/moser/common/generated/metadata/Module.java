/*
 * Models the root of a module document: scalar attributes such as version, locale and retrieval
 * mode, followed by lists of use specs, uses, data sources, query subjects, relationships,
 * calculations, filters, named sets, drill groups, parameter maps, parameter value sets, text
 * resources and metadata tree folders, which the XML form writes in that fixed order. Every list
 * is null until its getter or an add method creates it, and basicGet reports it as it stands. The
 * add methods pass module objects to adopt before storing them, while plain string entries in use
 * are stored directly. A module can also be built from JSON through fromJSON, and it carries an
 * override flag that is not written to XML.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Module" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"useSpec", "use", "dataSource", "querySubject", "relationship", "calculation", "filter", "namedSet", "drillGroup", "parameterMap", "parameterValueSet", "textResource", "metadataTreeView"})
@XmlRootElement(name = "module")
public class Module
    extends ObjectType
{

    // Kept as text, while originalVersion is a Float, so the two cannot be compared without a
    // conversion.
    @XmlAttribute(name = "version")
    protected String version;
    // Float wrapper; null when the attribute is absent, and a JSON number or numeric text is
    // converted to Float when read from JSON.
    @XmlAttribute(name = "originalVersion")
    protected Float originalVersion;
    @XmlAttribute(name = "container")
    protected String container;
    // Stored as given, with no check of its locale format.
    @XmlAttribute(name = "expressionLocale")
    protected String expressionLocale;
    // Free text, not an enum, so any value is accepted.
    @XmlAttribute(name = "dataRetrievalMode")
    protected String dataRetrievalMode;
    // Held as a string; nothing here checks that it matches an entry in parameterValueSet.
    @XmlAttribute(name = "refActiveParameterValueSet")
    protected String refActiveParameterValueSet;
    // useSpec holds structured UseSpec objects, while use holds plain strings; the two lists are
    // independent and nothing here keeps them aligned.
    @XmlElement(name = "useSpec")
    protected List<Module.UseSpec> useSpec;
    @XmlElement(name = "use")
    protected List<String> use;
    @XmlElement(name = "dataSource")
    protected List<DataSource> dataSource;
    @XmlElement(name = "querySubject")
    protected List<QuerySubject> querySubject;
    @XmlElement(name = "relationship")
    protected List<Relationship> relationship;
    @XmlElement(name = "calculation")
    protected List<Calculation> calculation;
    @XmlElement(name = "filter")
    protected List<Filter> filter;
    @XmlElement(name = "namedSet")
    protected List<NamedSet> namedSet;
    @XmlElement(name = "drillGroup")
    protected List<DrillGroup> drillGroup;
    @XmlElement(name = "parameterMap")
    protected List<ParameterMap> parameterMap;
    @XmlElement(name = "parameterValueSet")
    protected List<ParameterValueSet> parameterValueSet;
    @XmlElement(name = "textResource")
    protected List<TextResource> textResource;
    // Written last in the XML form, after textResource, as propOrder fixes.
    @XmlElement(name = "metadataTreeView")
    protected List<FolderType> metadataTreeView;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public Float getOriginalVersion() {
        return originalVersion;
    }

    public void setOriginalVersion(Float value) {
        this.originalVersion = value;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String value) {
        this.container = value;
    }

    public String getExpressionLocale() {
        return expressionLocale;
    }

    public void setExpressionLocale(String value) {
        this.expressionLocale = value;
    }

    public String getDataRetrievalMode() {
        return dataRetrievalMode;
    }

    public void setDataRetrievalMode(String value) {
        this.dataRetrievalMode = value;
    }

    public String getRefActiveParameterValueSet() {
        return refActiveParameterValueSet;
    }

    public void setRefActiveParameterValueSet(String value) {
        this.refActiveParameterValueSet = value;
    }

    // Creates the list on first call and returns the live list, so adding to it directly stores a
    // UseSpec without adopt.
    public List<Module.UseSpec> getUseSpec() {
        if (useSpec == null) {
            useSpec = new ArrayList<Module.UseSpec>();
        }
        return this.useSpec;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Module.UseSpec> basicGetUseSpec() {
        return useSpec;
    }

    // adopt runs before the list is created or touched, so a failing adopt leaves useSpec null if
    // it was null.
    public void addUseSpec(Module.UseSpec value) {
        adopt(value);
        getUseSpec().add(value);
    }

    public void addUseSpecAt(int index, Module.UseSpec value) {
        adopt(value);
        getUseSpec().add(index, value);
    }

    // Removes the first entry equal to value and returns true, or returns false without creating
    // the list.
    public boolean removeUseSpec(Module.UseSpec value) {
        return useSpec != null && useSpec.remove(value);
    }

    // Goes through getUseSpec, so with no entries any index throws IndexOutOfBoundsException and
    // the list is left created but empty.
    public Module.UseSpec removeUseSpecAt(int index) {
        return getUseSpec().remove(index);
    }

    public List<String> getUse() {
        if (use == null) {
            use = new ArrayList<String>();
        }
        return this.use;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<String> basicGetUse() {
        return use;
    }

    // Plain strings are appended without adopt; duplicates are kept.
    public void addUse(String value) {
        getUse().add(value);
    }

    public void addUseAt(int index, String value) {
        getUse().add(index, value);
    }

    // Matches with String equals and removes the first occurrence only; for example, with use [a,
    // b, a], removeUse("a") leaves [b, a].
    public boolean removeUse(String value) {
        return use != null && use.remove(value);
    }

    public String removeUseAt(int index) {
        return getUse().remove(index);
    }

    public List<DataSource> getDataSource() {
        if (dataSource == null) {
            dataSource = new ArrayList<DataSource>();
        }
        return this.dataSource;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<DataSource> basicGetDataSource() {
        return dataSource;
    }

    // Appends after any existing data sources; adding the same object twice stores it twice.
    public void addDataSource(DataSource value) {
        adopt(value);
        getDataSource().add(value);
    }

    // Index 0 inserts first and the size appends; with two entries, index 3 throws
    // IndexOutOfBoundsException after adopt has run.
    public void addDataSourceAt(int index, DataSource value) {
        adopt(value);
        getDataSource().add(index, value);
    }

    public boolean removeDataSource(DataSource value) {
        return dataSource != null && dataSource.remove(value);
    }

    public DataSource removeDataSourceAt(int index) {
        return getDataSource().remove(index);
    }

    // Callers that only read and want to avoid allocating an empty list can use
    // basicGetQuerySubject and check for null.
    public List<QuerySubject> getQuerySubject() {
        if (querySubject == null) {
            querySubject = new ArrayList<QuerySubject>();
        }
        return this.querySubject;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<QuerySubject> basicGetQuerySubject() {
        return querySubject;
    }

    public void addQuerySubject(QuerySubject value) {
        adopt(value);
        getQuerySubject().add(value);
    }

    public void addQuerySubjectAt(int index, QuerySubject value) {
        adopt(value);
        getQuerySubject().add(index, value);
    }

    // Equality is whatever equals the QuerySubject type defines; returns false when the list was
    // never created.
    public boolean removeQuerySubject(QuerySubject value) {
        return querySubject != null && querySubject.remove(value);
    }

    public QuerySubject removeQuerySubjectAt(int index) {
        return getQuerySubject().remove(index);
    }

    // Relationships are kept in insertion order, which is also the order they are written in XML.
    public List<Relationship> getRelationship() {
        if (relationship == null) {
            relationship = new ArrayList<Relationship>();
        }
        return this.relationship;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Relationship> basicGetRelationship() {
        return relationship;
    }

    // adopt is called before getRelationship, so if it throws, the list is neither created nor
    // changed.
    public void addRelationship(Relationship value) {
        adopt(value);
        getRelationship().add(value);
    }

    public void addRelationshipAt(int index, Relationship value) {
        adopt(value);
        getRelationship().add(index, value);
    }

    public boolean removeRelationship(Relationship value) {
        return relationship != null && relationship.remove(value);
    }

    public Relationship removeRelationshipAt(int index) {
        return getRelationship().remove(index);
    }

    public List<Calculation> getCalculation() {
        if (calculation == null) {
            calculation = new ArrayList<Calculation>();
        }
        return this.calculation;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Calculation> basicGetCalculation() {
        return calculation;
    }

    // Same pattern as the other add methods: adopt first, then append to the lazily created list.
    public void addCalculation(Calculation value) {
        adopt(value);
        getCalculation().add(value);
    }

    public void addCalculationAt(int index, Calculation value) {
        adopt(value);
        getCalculation().add(index, value);
    }

    public boolean removeCalculation(Calculation value) {
        return calculation != null && calculation.remove(value);
    }

    public Calculation removeCalculationAt(int index) {
        return getCalculation().remove(index);
    }

    public List<Filter> getFilter() {
        if (filter == null) {
            filter = new ArrayList<Filter>();
        }
        return this.filter;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Filter> basicGetFilter() {
        return filter;
    }

    public void addFilter(Filter value) {
        adopt(value);
        getFilter().add(value);
    }

    public void addFilterAt(int index, Filter value) {
        adopt(value);
        getFilter().add(index, value);
    }

    public boolean removeFilter(Filter value) {
        return filter != null && filter.remove(value);
    }

    // Returns the removed Filter, and later entries shift down by one; index 0 of [f1, f2, f3]
    // returns f1 and leaves [f2, f3].
    public Filter removeFilterAt(int index) {
        return getFilter().remove(index);
    }

    public List<NamedSet> getNamedSet() {
        if (namedSet == null) {
            namedSet = new ArrayList<NamedSet>();
        }
        return this.namedSet;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<NamedSet> basicGetNamedSet() {
        return namedSet;
    }

    // Appends a module-level named set; a NamedSet held by an ItemType sits in a separate slot and
    // is not affected.
    public void addNamedSet(NamedSet value) {
        adopt(value);
        getNamedSet().add(value);
    }

    public void addNamedSetAt(int index, NamedSet value) {
        adopt(value);
        getNamedSet().add(index, value);
    }

    public boolean removeNamedSet(NamedSet value) {
        return namedSet != null && namedSet.remove(value);
    }

    public NamedSet removeNamedSetAt(int index) {
        return getNamedSet().remove(index);
    }

    public List<DrillGroup> getDrillGroup() {
        if (drillGroup == null) {
            drillGroup = new ArrayList<DrillGroup>();
        }
        return this.drillGroup;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<DrillGroup> basicGetDrillGroup() {
        return drillGroup;
    }

    // Adds after adopt; the order in the list is the order of the calls.
    public void addDrillGroup(DrillGroup value) {
        adopt(value);
        getDrillGroup().add(value);
    }

    public void addDrillGroupAt(int index, DrillGroup value) {
        adopt(value);
        getDrillGroup().add(index, value);
    }

    public boolean removeDrillGroup(DrillGroup value) {
        return drillGroup != null && drillGroup.remove(value);
    }

    public DrillGroup removeDrillGroupAt(int index) {
        return getDrillGroup().remove(index);
    }

    public List<ParameterMap> getParameterMap() {
        if (parameterMap == null) {
            parameterMap = new ArrayList<ParameterMap>();
        }
        return this.parameterMap;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ParameterMap> basicGetParameterMap() {
        return parameterMap;
    }

    public void addParameterMap(ParameterMap value) {
        adopt(value);
        getParameterMap().add(value);
    }

    public void addParameterMapAt(int index, ParameterMap value) {
        adopt(value);
        getParameterMap().add(index, value);
    }

    public boolean removeParameterMap(ParameterMap value) {
        return parameterMap != null && parameterMap.remove(value);
    }

    public ParameterMap removeParameterMapAt(int index) {
        return getParameterMap().remove(index);
    }

    public List<ParameterValueSet> getParameterValueSet() {
        if (parameterValueSet == null) {
            parameterValueSet = new ArrayList<ParameterValueSet>();
        }
        return this.parameterValueSet;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ParameterValueSet> basicGetParameterValueSet() {
        return parameterValueSet;
    }

    // Same adopt-then-append order as the other list adds; refActiveParameterValueSet is left as
    // it is.
    public void addParameterValueSet(ParameterValueSet value) {
        adopt(value);
        getParameterValueSet().add(value);
    }

    public void addParameterValueSetAt(int index, ParameterValueSet value) {
        adopt(value);
        getParameterValueSet().add(index, value);
    }

    public boolean removeParameterValueSet(ParameterValueSet value) {
        return parameterValueSet != null && parameterValueSet.remove(value);
    }

    public ParameterValueSet removeParameterValueSetAt(int index) {
        return getParameterValueSet().remove(index);
    }

    public List<TextResource> getTextResource() {
        if (textResource == null) {
            textResource = new ArrayList<TextResource>();
        }
        return this.textResource;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<TextResource> basicGetTextResource() {
        return textResource;
    }

    // Text resources are appended in call order and written in that order after the
    // parameterValueSet entries.
    public void addTextResource(TextResource value) {
        adopt(value);
        getTextResource().add(value);
    }

    public void addTextResourceAt(int index, TextResource value) {
        adopt(value);
        getTextResource().add(index, value);
    }

    public boolean removeTextResource(TextResource value) {
        return textResource != null && textResource.remove(value);
    }

    public TextResource removeTextResourceAt(int index) {
        return getTextResource().remove(index);
    }

    // Creates the list on first call; use basicGetMetadataTreeView to test for a never-set list
    // without creating one.
    public List<FolderType> getMetadataTreeView() {
        if (metadataTreeView == null) {
            metadataTreeView = new ArrayList<FolderType>();
        }
        return this.metadataTreeView;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<FolderType> basicGetMetadataTreeView() {
        return metadataTreeView;
    }

    // Folders added here join the tree view list; adopt runs first, as for every list of module
    // objects.
    public void addMetadataTreeView(FolderType value) {
        adopt(value);
        getMetadataTreeView().add(value);
    }

    public void addMetadataTreeViewAt(int index, FolderType value) {
        adopt(value);
        getMetadataTreeView().add(index, value);
    }

    public boolean removeMetadataTreeView(FolderType value) {
        return metadataTreeView != null && metadataTreeView.remove(value);
    }

    // Throws IndexOutOfBoundsException on an empty or uncreated list, like the other removeAt
    // methods.
    public FolderType removeMetadataTreeViewAt(int index) {
        return getMetadataTreeView().remove(index);
    }

    // A structured entry: identifier, UseSpecType, store ID, search path, imports and data cache
    // expiry are attributes, and its ancestors form a nested list that is created lazily and
    // filled through adopt.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"ancestors"})
    public static class UseSpec
        extends MoserObject
    {

        @XmlAttribute(name = "identifier")
        protected String identifier;
        // Stored as UseSpecType rather than text, unlike Ancestors.type, which is a plain string.
        @XmlAttribute(name = "type")
        protected UseSpecType type;
        @XmlAttribute(name = "storeID")
        protected String storeID;
        @XmlAttribute(name = "searchPath")
        protected String searchPath;
        @XmlAttribute(name = "imports")
        protected String imports;
        // Kept as unparsed text; nothing here interprets it as a duration or a time.
        @XmlAttribute(name = "dataCacheExpiry")
        protected String dataCacheExpiry;
        @XmlElement(name = "ancestors")
        protected List<Module.UseSpec.Ancestors> ancestors;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String value) {
            this.identifier = value;
        }

        public UseSpecType getType() {
            return type;
        }

        public void setType(UseSpecType value) {
            this.type = value;
        }

        public String getStoreID() {
            return storeID;
        }

        public void setStoreID(String value) {
            this.storeID = value;
        }

        public String getSearchPath() {
            return searchPath;
        }

        public void setSearchPath(String value) {
            this.searchPath = value;
        }

        public String getImports() {
            return imports;
        }

        public void setImports(String value) {
            this.imports = value;
        }

        public String getDataCacheExpiry() {
            return dataCacheExpiry;
        }

        public void setDataCacheExpiry(String value) {
            this.dataCacheExpiry = value;
        }

        // Created lazily like the Module lists; returns the live list.
        public List<Module.UseSpec.Ancestors> getAncestors() {
            if (ancestors == null) {
                ancestors = new ArrayList<Module.UseSpec.Ancestors>();
            }
            return this.ancestors;
        }

        /** The list as it stands, <code>null</code> while nothing was added. */
        public List<Module.UseSpec.Ancestors> basicGetAncestors() {
            return ancestors;
        }

        // Passes the ancestor to adopt before appending it, as the Module add methods do for their
        // children.
        public void addAncestors(Module.UseSpec.Ancestors value) {
            adopt(value);
            getAncestors().add(value);
        }

        public void addAncestorsAt(int index, Module.UseSpec.Ancestors value) {
            adopt(value);
            getAncestors().add(index, value);
        }

        // Returns false when no ancestor was ever added, without creating the list.
        public boolean removeAncestors(Module.UseSpec.Ancestors value) {
            return ancestors != null && ancestors.remove(value);
        }

        // Throws IndexOutOfBoundsException while no ancestors exist.
        public Module.UseSpec.Ancestors removeAncestorsAt(int index) {
            return getAncestors().remove(index);
        }

        // One ancestor entry: store ID, default name and a type kept as free text, all optional
        // attributes with no checks.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class Ancestors
            extends MoserObject
        {

            @XmlAttribute(name = "storeID")
            protected String storeID;
            @XmlAttribute(name = "defaultName")
            protected String defaultName;
            @XmlAttribute(name = "type")
            protected String type;

            public String getStoreID() {
                return storeID;
            }

            public void setStoreID(String value) {
                this.storeID = value;
            }

            public String getDefaultName() {
                return defaultName;
            }

            public void setDefaultName(String value) {
                this.defaultName = value;
            }

            public String getType() {
                return type;
            }

            public void setType(String value) {
                this.type = value;
            }

        }

    }

    /** In override mode, changes to the module's objects are recorded as overrides. */
    @XmlTransient
    protected boolean overrideMode;

    // The flag is a plain boolean marked XmlTransient, so it starts false and is not kept in XML.
    public boolean isOverrideMode() {
        return overrideMode;
    }

    // Only stores the flag; switching it does not touch objects already in the module.
    public void setOverrideMode(boolean value) {
        this.overrideMode = value;
    }

    /** A module from its JSON form (see {@link MoserObject#toJSON()}). */
    public static Module fromJSON(com.ibm.json.java.JSONObject json, ObjectFactory objectFactory) {
        // Builds a new factory on each call. A null json yields an empty Module and unknown
        // members are skipped. A bad enum name, an unparsable number or a mismatched value type
        // ends in an IllegalArgumentException, of which NumberFormatException is a subclass.
        return new JSONObjectFactory(objectFactory).create(Module.class, json);
    }

}

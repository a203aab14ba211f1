/*
 * Holds a read-only tree of OLAP metadata for one dimensional data source. addCube fills the tree
 * from the provider's discover calls, and the IOlapModel lookups serve it. Cube, Dimension,
 * Hierarchy, Level and MemberProperty are inner classes that share Meta's parent and child links
 * and use the enclosing model's provider and data source. Each builds its request Restrictions
 * from the cube's catalog and cube name plus its own unique name. Measures sit in their
 * hierarchy's separate list rather than among its children. Members are never stored: each member
 * request calls the provider again and wraps the records it returns.
 */
package com.ibm.norbevia.aurora.qls.model.physical.olap;

import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.physical.EPhysicalMetadataType;
import com.ibm.norbevia.aurora.api.model.physical.EPhysicalModelType;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalMetadata;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.model.physical.event.IPhysicalModelWatcher;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapCube;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapDimension;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapHierarchy;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapLevel;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapMeasure;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapMember;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapMemberProperty;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapModel;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.provider.IRestrictions;
import com.ibm.norbevia.aurora.api.query.provider.dim.EAggregateType;
import com.ibm.norbevia.aurora.api.query.provider.dim.EDimensionType;
import com.ibm.norbevia.aurora.api.query.provider.dim.EMemberType;
import com.ibm.norbevia.aurora.api.query.provider.dim.EPropertyRole;
import com.ibm.norbevia.aurora.api.query.provider.dim.ERollupType;
import com.ibm.norbevia.aurora.api.query.provider.dim.ETreeOp;
import com.ibm.norbevia.aurora.api.query.provider.dim.ICubeRecord;
import com.ibm.norbevia.aurora.api.query.provider.dim.IDimensionRecord;
import com.ibm.norbevia.aurora.api.query.provider.dim.IDimensionalDataProvider;
import com.ibm.norbevia.aurora.api.query.provider.dim.IHierarchyRecord;
import com.ibm.norbevia.aurora.api.query.provider.dim.ILevelRecord;
import com.ibm.norbevia.aurora.api.query.provider.dim.IMeasureRecord;
import com.ibm.norbevia.aurora.api.query.provider.dim.IMemberRecord;
import com.ibm.norbevia.aurora.api.query.provider.dim.IPropertyRecord;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.icu.util.ULocale;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;

/**
 * The OLAP physical model of cubes of a dimensional data source: cubes, their dimensions,
 * hierarchies, levels and member properties as the data source's provider discovered them when
 * the model was built. Members are fetched from the provider when they are asked for; the members
 * of a measure dimension are its measures.
 */
public class OlapModel implements IOlapModel
{
	private final IDataSource mDataSource;
	private final ULocale mLocale;
	private final IDimensionalDataProvider mProvider;
	/**
	 * getCreationTime reports this instant, taken when the model object is made and before any
	 * cube is added.
	 */
	private final Date mCreationTime = new Date();
	private final List<IOlapCube> mCubes = new ArrayList<IOlapCube>();

	OlapModel(IDataSource dataSource, ULocale locale, IDimensionalDataProvider provider)
	{
		mDataSource = dataSource;
		mLocale = locale;
		mProvider = provider;
	}

	/** Adds a cube with its dimensions, hierarchies, levels, properties and measures. */
	void addCube(ICubeRecord rec)
	{
		// The cube is listed before its dimensions are discovered, so it stays in the model even
		// if a later discover call throws partway.
		Cube cube = new Cube(rec);
		mCubes.add(cube);
		// Discovery runs top-down, each step using the restrictions of the node just built: one
		// call for the dimensions, then one per dimension for hierarchies, one per hierarchy for
		// levels and one per level for properties.
		for (IDimensionRecord dr : mProvider.discoverDimensions(mDataSource, cube.restrictions(), null)) {
			Dimension dim = new Dimension(cube, dr);
			cube.add(dim);
			for (IHierarchyRecord hr : mProvider.discoverHierarchies(mDataSource, dim.restrictions(), null)) {
				Hierarchy hier = new Hierarchy(dim, hr);
				dim.add(hier);
				for (ILevelRecord lr : mProvider.discoverLevels(mDataSource, hier.restrictions(), null)) {
					Level level = new Level(hier, lr);
					hier.add(level);
					for (IPropertyRecord pr : mProvider.discoverProperties(mDataSource, level.restrictions(), null)) {
						level.add(new MemberProperty(level, pr));
					}
				}
			}
			// Checked after the hierarchy loop so that the default hierarchy exists. Measures are
			// discovered with the cube's restrictions and go into that hierarchy's mMeasures, not
			// its children, so lookupMetadata and the encoders never see them. With no hierarchy,
			// the measures are dropped.
			if (dim.isMeasureDimension()) {
				for (IMeasureRecord mr : mProvider.discoverMeasures(mDataSource, cube.restrictions(), null)) {
					Hierarchy hier = (Hierarchy) dim.getDefaultHierarchy();
					if (null != hier) {
						hier.mMeasures.add(new Measure(hier, mr));
					}
				}
			}
		}
	}

	public EPhysicalModelType getType() { return EPhysicalModelType.OLAP; }
	public IDataSource getDataSource() { return mDataSource; }
	public ULocale getLocale() { return mLocale; }
	public Date getCreationTime() { return mCreationTime; }
	/**
	 * An unmodifiable view that follows later addCube calls, whereas getRoots returns a copy the
	 * caller may change.
	 */
	public List<IOlapCube> getCubes() { return Collections.unmodifiableList(mCubes); }
	public List<IPhysicalMetadata> getRoots() { return new ArrayList<IPhysicalMetadata>(mCubes); }

	public <T extends IPhysicalMetadata> List<T> getRoots(EPhysicalMetadataType metadataType, Class<T> clazz)
	{
		List<T> out = new ArrayList<T>();
		// Cubes are the only roots, so any other metadata type gives an empty list; clazz.cast
		// throws ClassCastException when a cube is not of type clazz.
		if (EPhysicalMetadataType.OLAP_CUBE == metadataType) {
			for (IOlapCube c : mCubes) {
				out.add(clazz.cast(c));
			}
		}
		return out;
	}

	public IPhysicalMetadata findRoot(String name)
	{
		for (IOlapCube c : mCubes) {
			// A cube's internal name is its cube name, matched exactly; the first cube in
			// insertion order wins.
			if (c.getInternalName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	public <T extends IPhysicalMetadata> T findRoot(String name, Class<T> clazz) { return clazz.cast(findRoot(name)); }

	/** The cube, dimension, hierarchy, level or member property of this unique name. */
	public IPhysicalMetadata lookupMetadata(String name)
	{
		// Searches each cube's subtree depth first, cubes in insertion order, comparing unique
		// names. Measures and members are not in the tree, so they are never found here.
		for (IOlapCube c : mCubes) {
			IPhysicalMetadata m = ((Meta) c).lookup(name);
			if (null != m) {
				return m;
			}
		}
		return null;
	}

	public <T extends IPhysicalMetadata> T lookupMetadata(String name, Class<T> clazz) { return clazz.cast(lookupMetadata(name)); }

	/**
	 * The cubes that match both names; each name, when not null, is matched against a cube's
	 * catalog name, name and unique name.
	 */
	public List<IOlapCube> findCubes(String cubeName, String externalName)
	{
		List<IOlapCube> out = new ArrayList<IOlapCube>();
		for (IOlapCube c : mCubes) {
			// Both filters must hold, and a null one passes every cube. So findCubes(null, null)
			// returns all cubes, and findCubes("Sales", null) returns each cube whose catalog
			// name, name or unique name is Sales.
			if (names(c, cubeName) && names(c, externalName)) {
				out.add(c);
			}
		}
		return out;
	}

	private static boolean names(IOlapCube c, String name)
	{
		return null == name || name.equals(c.getCatalogName()) || name.equals(c.getName()) || name.equals(c.getUniqueName());
	}

	public IOlapCube findCube(String cubeName, String externalName)
	{
		List<IOlapCube> cubes = findCubes(cubeName, externalName);
		// The first match in insertion order, or null when there is none.
		return cubes.isEmpty() ? null : cubes.get(0);
	}

	/** The model is read once, when it is built; it is not watched for changes. */
	public IPhysicalModelWatcher createWatcher(IQueryLogicalStorage storage, boolean asynchronous, long scheduleDelayMS)
	{
		throw new UnsupportedOperationException("OLAP models built from discovered metadata are not watched");
	}

	public void encodeElement(Element element, EncoderContext ctx)
	{
		element.addAttribute("dataSource", mDataSource.getName());
		for (IOlapCube c : mCubes) {
			((Meta) c).encodeElement(element.addElement("cube"), ctx);
		}
	}

	public void decodeElement(Element element, EncoderContext ctx)
	{
		throw new UnsupportedOperationException("An OLAP model is built from its provider's metadata");
	}

	public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
	{
		// Layout: the data source name as modified UTF-8, the cube count, then each cube as
		// Meta.encodeBinary writes it. writeUTF throws UTFDataFormatException for a string over
		// 65535 encoded bytes.
		out.writeUTF(mDataSource.getName());
		out.writeInt(mCubes.size());
		for (IOlapCube c : mCubes) {
			((Meta) c).encodeBinary(out, ctx);
		}
	}

	public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
	{
		throw new UnsupportedOperationException("An OLAP model is built from its provider's metadata");
	}

	/** Restrictions of a metadata or member request. */
	static final class Restrictions extends HashMap<String, Object> implements IRestrictions
	{
		private static final long serialVersionUID = 1L;

		Restrictions with(String name, Object value)
		{
			// A null value leaves the key out, so readers get their default rather than null.
			// Returning this lets calls chain.
			if (null != value) {
				put(name, value);
			}
			return this;
		}

		public boolean booleanValue(String name, boolean defaultValue)
		{
			Object v = get(name);
			// A Boolean is returned as is. Any other value is parsed from its text, where only
			// true in any letter case gives true, so "yes" or 1 gives false.
			return (v instanceof Boolean) ? (Boolean) v : (null == v ? defaultValue : Boolean.parseBoolean(v.toString()));
		}

		public int intValue(String name, int defaultValue)
		{
			Object v = get(name);
			// A Number is truncated by intValue, so 2.9 gives 2. Other values are parsed as
			// decimal text, and text such as "two" throws NumberFormatException.
			return (v instanceof Number) ? ((Number) v).intValue() : (null == v ? defaultValue : Integer.parseInt(v.toString()));
		}

		public String stringValue(String name, String defaultValue)
		{
			Object v = get(name);
			return null == v ? defaultValue : v.toString();
		}

		@SuppressWarnings("unchecked")
		public <E extends Enum<E>> EnumSet<E> enumSetValue(String key, EnumSet<E> defaultValue)
		{
			Object v = get(key);
			// The cast is unchecked, so an EnumSet of another enum type comes back as is and fails
			// only where its elements are used. Any value that is not an EnumSet gives the
			// default.
			return (v instanceof EnumSet) ? (EnumSet<E>) v : defaultValue;
		}

		@SuppressWarnings("unchecked")
		public <E extends Enum<E>> Enum<E> enumValue(String key, Enum<E> defaultValue)
		{
			Object v = get(key);
			// Same unchecked cast for a single constant; a String naming a constant is not
			// converted and yields the default.
			return (v instanceof Enum) ? (Enum<E>) v : defaultValue;
		}
	}

	/** What every piece of OLAP metadata shares: names, caption, parent and children. */
	private abstract class Meta implements IPhysicalMetadata
	{
		/**
		 * Null only for a Cube; cube() relies on every other node's parent chain ending at one.
		 */
		final Meta mParent;
		final String mName;
		final String mUniqueName;
		final String mCaption;
		/**
		 * Only discovered metadata is added here; Measure and Member objects never are.
		 */
		final List<IPhysicalMetadata> mChildren = new ArrayList<IPhysicalMetadata>();

		Meta(Meta parent, String name, String uniqueName, String caption)
		{
			mParent = parent;
			mName = name;
			// A record without a unique name or caption falls back to its name, so a level named
			// Year with no caption gets the caption Year.
			mUniqueName = (null == uniqueName) ? name : uniqueName;
			mCaption = (null == caption) ? name : caption;
		}

		public IPhysicalModel getModel() { return OlapModel.this; }
		public IOlapModel getOlapModel() { return OlapModel.this; }
		public IPhysicalMetadata getParent() { return mParent; }
		public String getInternalName() { return mName; }
		public String getInternalUniqueName() { return mUniqueName; }
		public String getName() { return mName; }
		public String getCaption() { return mCaption; }
		public String getUniqueName() { return mUniqueName; }
		public List<IPhysicalMetadata> getChildren() { return Collections.unmodifiableList(mChildren); }

		public List<IPhysicalMetadata> getChildren(EPhysicalMetadataType type)
		{
			// A fresh filtered list in discovery order, which callers may change without touching
			// the tree.
			List<IPhysicalMetadata> out = new ArrayList<IPhysicalMetadata>();
			for (IPhysicalMetadata m : mChildren) {
				if (m.getType() == type) {
					out.add(m);
				}
			}
			return out;
		}

		public <T extends IPhysicalMetadata> List<T> getChildren(EPhysicalMetadataType type, Class<T> clazz)
		{
			List<T> out = new ArrayList<T>();
			for (IPhysicalMetadata m : getChildren(type)) {
				out.add(clazz.cast(m));
			}
			return out;
		}

		public IPhysicalMetadata findChild(String internalName)
		{
			for (IPhysicalMetadata m : mChildren) {
				if (m.getInternalName().equals(internalName)) {
					return m;
				}
			}
			return null;
		}

		public <T extends IPhysicalMetadata> T findChild(String internalName, Class<T> clazz) { return clazz.cast(findChild(internalName)); }

		/**
		 * Pre-order search: this node first, then each child's subtree in turn, so if unique names
		 * repeat, the first in that order wins. A null name matches nothing.
		 */
		IPhysicalMetadata lookup(String uniqueName)
		{
			if (mUniqueName.equals(uniqueName)) {
				return this;
			}
			for (IPhysicalMetadata m : mChildren) {
				IPhysicalMetadata found = ((Meta) m).lookup(uniqueName);
				if (null != found) {
					return found;
				}
			}
			return null;
		}

		Cube cube()
		{
			Meta m = this;
			// Walks up the parent chain; every node built in this class has a Cube at its top, so
			// the loop stops there.
			while (!(m instanceof Cube)) {
				m = m.mParent;
			}
			return (Cube) m;
		}

		public void encodeElement(Element element, EncoderContext ctx)
		{
			element.addAttribute("name", mName);
			element.addAttribute("uniqueName", mUniqueName);
			for (IPhysicalMetadata m : mChildren) {
				// Each child element is named after the child type's enum constant, such as
				// OLAP_DIMENSION under a cube element. Only the names are written, not the record
				// fields.
				m.encodeElement(element.addElement(m.getType().name()), ctx);
			}
		}

		public void decodeElement(Element element, EncoderContext ctx)
		{
			throw new UnsupportedOperationException("OLAP metadata is built from its provider's metadata");
		}

		public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
		{
			// Pre-order layout of unique name, child count, then each child the same way. This
			// keeps the tree's shape but none of the record data.
			out.writeUTF(mUniqueName);
			out.writeInt(mChildren.size());
			for (IPhysicalMetadata m : mChildren) {
				m.encodeBinary(out, ctx);
			}
		}

		public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
		{
			throw new UnsupportedOperationException("OLAP metadata is built from its provider's metadata");
		}
	}

	private class Cube extends Meta implements IOlapCube
	{
		private final ICubeRecord mRec;

		Cube(ICubeRecord rec)
		{
			// The cube name serves as both name and unique name, so findRoot and lookup both match
			// a cube by it.
			super(null, rec.getCubeName(), rec.getCubeName(), rec.getCaption());
			mRec = rec;
		}

		Restrictions restrictions()
		{
			// Each call returns a new map, so the with calls made for dimensions, hierarchies,
			// levels and member requests never change another request's restrictions.
			return new Restrictions().with(IRestrictions.CATALOG_NAME, mRec.getCatalogName()).with(IRestrictions.CUBE_NAME, mRec.getCubeName());
		}

		void add(Dimension dim) { mChildren.add(dim); }

		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.OLAP_CUBE; }
		public String getCatalogName() { return mRec.getCatalogName(); }
		public Date getLastSchemaUpdate() { return mRec.getLastSchemaUpdate(); }
		public Date getLastDataUpdate() { return mRec.getLastDataUpdate(); }
		public List<IOlapDimension> getDimensions() { return getChildren(EPhysicalMetadataType.OLAP_DIMENSION, IOlapDimension.class); }

		public IOlapDimension findDimension(String uniqueName)
		{
			for (IOlapDimension d : getDimensions()) {
				if (d.getUniqueName().equals(uniqueName)) {
					return d;
				}
			}
			return null;
		}

		public IOlapDimension getMeasureDimension()
		{
			// The first dimension in discovery order for which isMeasureDimension holds; null when
			// there is none.
			for (IOlapDimension d : getDimensions()) {
				if (d.isMeasureDimension()) {
					return d;
				}
			}
			return null;
		}

		public IOlapDimension getTimeDimension()
		{
			for (IOlapDimension d : getDimensions()) {
				if (d.isTimeDimension()) {
					return d;
				}
			}
			return null;
		}

		/** The relatives (treeOps) of the member of this unique name, as the provider gives them. */
		public List<IOlapMember> fetchMembers(String uniqueName, EnumSet<ETreeOp> treeOps)
		{
			// Adds the member's unique name and the tree operations to this cube's filter; a null
			// treeOps is simply left out by with.
			return members(mProvider.discoverMembers(mDataSource,
					restrictions().with(IRestrictions.MEMBER_UNIQUE_NAME, uniqueName).with(IRestrictions.TREEOPS, treeOps), null));
		}

		/** Members of the records; each belongs to the level its record names. */
		List<IOlapMember> members(List<IMemberRecord> records)
		{
			List<IOlapMember> out = new ArrayList<IOlapMember>();
			for (IMemberRecord r : records) {
				// Both names are resolved in this cube's tree only. A record whose level is not a
				// Level here is then tried as a measure of its hierarchy.
				IPhysicalMetadata level = lookup(r.getLevelUniqueName());
				IPhysicalMetadata hier = lookup(r.getHierarchyUniqueName());
				if (level instanceof Level) {
					// A new Member is made on every call and not stored, so two fetches of the
					// same member give distinct objects.
					out.add(new Member((Level) level, r));
				}
				else if (hier instanceof Hierarchy) {
					// Measure records map to the Measure objects made in addCube. A record that
					// matches neither a level nor a known measure is dropped.
					IOlapMember measure = ((Hierarchy) hier).measure(r.getUniqueName());
					if (null != measure) {
						out.add(measure);
					}
				}
			}
			return out;
		}
	}

	private class Dimension extends Meta implements IOlapDimension
	{
		private final IDimensionRecord mRec;

		Dimension(Cube cube, IDimensionRecord rec)
		{
			super(cube, rec.getName(), rec.getUniqueName(), rec.getCaption());
			mRec = rec;
		}

		/**
		 * The dimension's unique name is added to the cube's catalog and cube name.
		 */
		Restrictions restrictions() { return cube().restrictions().with(IRestrictions.DIMENSION_UNIQUE_NAME, mUniqueName); }

		void add(Hierarchy hier) { mChildren.add(hier); }

		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.OLAP_DIMENSION; }
		public IOlapCube getCube() { return cube(); }
		public int getOrdinal() { return mRec.getOrdinal(); }
		public long getCardinality() { return mRec.getCardinality(); }
		public EDimensionType getDimensionType() { return mRec.getDimensionType(); }

		/** The measure dimension is the one the cube names, or else one of type MEASURE. */
		public boolean isMeasureDimension()
		{
			String named = cube().mRec.getMeasureDimension();
			// When the cube names a measure dimension, only that name counts, compared with both
			// unique name and name. Otherwise the MEASURE type decides, so with no name given,
			// every dimension of that type answers true.
			return null != named ? named.equals(mUniqueName) || named.equals(mName) : EDimensionType.MEASURE == getDimensionType();
		}

		public boolean isTimeDimension()
		{
			String named = cube().mRec.getTimeDimension();
			return null != named ? named.equals(mUniqueName) || named.equals(mName) : EDimensionType.TIME == getDimensionType();
		}

		public List<IOlapHierarchy> getHierarchies() { return getChildren(EPhysicalMetadataType.OLAP_HIERARCHY, IOlapHierarchy.class); }

		public IOlapHierarchy findHierarchy(String uniqueName)
		{
			for (IOlapHierarchy h : getHierarchies()) {
				if (h.getUniqueName().equals(uniqueName)) {
					return h;
				}
			}
			return null;
		}

		/** The hierarchy the dimension names as its default, or else its first one. */
		public IOlapHierarchy getDefaultHierarchy()
		{
			IOlapHierarchy h = (null == mRec.getDefaultHierarchy()) ? null : findHierarchy(mRec.getDefaultHierarchy());
			List<IOlapHierarchy> all = getHierarchies();
			// A named default that is not among the hierarchies falls back to the first hierarchy;
			// with no hierarchies the result is null.
			return (null != h || all.isEmpty()) ? h : all.get(0);
		}
	}

	private class Hierarchy extends Meta implements IOlapHierarchy
	{
		private final IHierarchyRecord mRec;
		private final List<IOlapMember> mMeasures = new ArrayList<IOlapMember>();

		Hierarchy(Dimension dim, IHierarchyRecord rec)
		{
			super(dim, rec.getName(), rec.getUniqueName(), rec.getCaption());
			mRec = rec;
		}

		/**
		 * Hierarchy requests carry the cube filter plus this hierarchy's unique name, but not the
		 * dimension's.
		 */
		Restrictions restrictions() { return cube().restrictions().with(IRestrictions.HIERARCHY_UNIQUE_NAME, mUniqueName); }

		void add(Level level) { mChildren.add(level); }

		IOlapMember measure(String uniqueName)
		{
			// Linear search by unique name; null here makes Cube.members drop the record.
			for (IOlapMember m : mMeasures) {
				if (m.getUniqueName().equals(uniqueName)) {
					return m;
				}
			}
			return null;
		}

		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.OLAP_HIERARCHY; }
		public IOlapCube getCube() { return cube(); }
		public IOlapDimension getDimension() { return (IOlapDimension) mParent; }
		public int getOrdinal() { return mRec.getOrdinal(); }
		public long getCardinality() { return mRec.getCardinality(); }
		public boolean isParentChild() { return mRec.isParentChild(); }
		public boolean isRagged() { return mRec.isRagged(); }
		public boolean isBalanced() { return mRec.isBalanced(); }
		public String getDefaultMemberUniqueName() { return mRec.getDefaultMember(); }
		public IOlapMember getDefaultMember() { return self(mRec.getDefaultMember()); }
		public IOlapMember getAllMember() { return self(mRec.getAllMember()); }

		private IOlapMember self(String uniqueName)
		{
			if (null == uniqueName) {
				return null;
			}
			// Asks for the member itself via SELF and takes the first record that Cube.members
			// could map; null when none maps.
			List<IOlapMember> m = cube().fetchMembers(uniqueName, EnumSet.of(ETreeOp.SELF));
			return m.isEmpty() ? null : m.get(0);
		}

		/** A measure hierarchy's roots are its measures; other roots come from the provider. */
		public List<IOlapMember> getRootMembers()
		{
			// Every hierarchy of the measure dimension takes this branch, but addCube gave
			// measures only to the default one, so any other returns an empty list. The view
			// follows mMeasures but rejects changes.
			if (getDimension().isMeasureDimension()) {
				return Collections.unmodifiableList(mMeasures);
			}
			// Root records are mapped through the cube, so any whose level or measure is not in
			// this tree are dropped.
			return cube().members(mProvider.discoverHierarchyRootMembers(mDataSource, restrictions(), null));
		}

		public List<IOlapMember> getMembers()
		{
			if (getDimension().isMeasureDimension()) {
				return Collections.unmodifiableList(mMeasures);
			}
			return cube().members(mProvider.discoverMembers(mDataSource, restrictions(), null));
		}

		/** The members of the levels numbered minLevel to maxLevel, both included. */
		public List<IOlapMember> getLevelMembers(int minLevel, int maxLevel)
		{
			List<IOlapMember> out = new ArrayList<IOlapMember>();
			for (IOlapLevel l : getLevels()) {
				// Both bounds are inclusive. With levels 0 to 3, (1, 2) returns the members of
				// levels 1 and 2 in level order, one provider call per level; minLevel above
				// maxLevel gives an empty list.
				if (l.getLevelNumber() >= minLevel && l.getLevelNumber() <= maxLevel) {
					out.addAll(l.fetchMembers());
				}
			}
			return out;
		}

		public List<IOlapLevel> getLevels() { return getChildren(EPhysicalMetadataType.OLAP_LEVEL, IOlapLevel.class); }

		public IOlapLevel findLevel(String uniqueName)
		{
			for (IOlapLevel l : getLevels()) {
				if (l.getUniqueName().equals(uniqueName)) {
					return l;
				}
			}
			return null;
		}
	}

	private class Level extends Meta implements IOlapLevel
	{
		private final ILevelRecord mRec;

		Level(Hierarchy hier, ILevelRecord rec)
		{
			super(hier, rec.getName(), rec.getUniqueName(), rec.getCaption());
			mRec = rec;
		}

		Restrictions restrictions() { return cube().restrictions().with(IRestrictions.LEVEL_UNIQUE_NAME, mUniqueName); }

		void add(MemberProperty prop) { mChildren.add(prop); }

		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.OLAP_LEVEL; }
		public IOlapCube getCube() { return cube(); }
		public IOlapDimension getDimension() { return getHierarchy().getDimension(); }
		public IOlapHierarchy getHierarchy() { return (IOlapHierarchy) mParent; }
		public int getLevelNumber() { return mRec.getLevelNumber(); }
		public long getCardinality() { return mRec.getCardinality(); }
		public List<IOlapMemberProperty> getMemberProperties() { return getChildren(EPhysicalMetadataType.OLAP_MEMBER_PROPERTY, IOlapMemberProperty.class); }

		public IOlapMemberProperty findMemberProperty(String uniqueName)
		{
			for (IOlapMemberProperty p : getMemberProperties()) {
				if (p.getUniqueName().equals(uniqueName)) {
					return p;
				}
			}
			return null;
		}

		/**
		 * One provider call with the level filter on each invocation; nothing is cached.
		 */
		public List<IOlapMember> fetchMembers() { return cube().members(mProvider.discoverMembers(mDataSource, restrictions(), null)); }
	}

	private class MemberProperty extends Meta implements IOlapMemberProperty
	{
		private final IPropertyRecord mRec;

		MemberProperty(Level level, IPropertyRecord rec)
		{
			super(level, rec.getName(), rec.getUniqueName(), rec.getCaption());
			mRec = rec;
		}

		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.OLAP_MEMBER_PROPERTY; }
		public IOlapCube getCube() { return cube(); }
		public IOlapDimension getDimension() { return getLevel().getDimension(); }
		public IOlapHierarchy getHierarchy() { return getLevel().getHierarchy(); }
		public IOlapLevel getLevel() { return (IOlapLevel) mParent; }
		public IDataType getDataType() { return mRec.getDataType(); }
		public EPropertyRole getRole() { return mRec.getRoleType(); }
	}

	private class Member extends Meta implements IOlapMember
	{
		private final IMemberRecord mRec;

		Member(Meta parent, IMemberRecord rec)
		{
			super(parent, rec.getName(), rec.getUniqueName(), rec.getCaption());
			mRec = rec;
		}

		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.OLAP_MEMBER; }
		public IOlapCube getCube() { return cube(); }
		public IOlapDimension getDimension() { return getHierarchy().getDimension(); }
		/**
		 * Members built by Cube.members have a Level as parent; the other branch takes the parent
		 * itself as the hierarchy.
		 */
		public IOlapHierarchy getHierarchy() { return (mParent instanceof Level) ? ((Level) mParent).getHierarchy() : (IOlapHierarchy) mParent; }
		public IOlapLevel getLevel() { return (mParent instanceof Level) ? (IOlapLevel) mParent : null; }
		public String getDescription() { return mRec.getDescription(); }
		public EMemberType getMemberType() { return mRec.getMemberType(); }
		public ERollupType getRollupType() { return mRec.getRollupType(); }
		public long getChildrenCardinality() { return mRec.getChildrenCardinality(); }
		public int getParentCount() { return mRec.getParentCount(); }
		public String getParentUniqueName() { return mRec.getParentUniqueName(); }
		public long getOrdinal() { return mRec.getOrdinal(); }

		public IOlapLevel getParentLevel()
		{
			IOlapHierarchy hier = getHierarchy();
			for (IOlapLevel l : hier.getLevels()) {
				// Compares the record's parent level number with this hierarchy's level numbers;
				// null when none has it.
				if (l.getLevelNumber() == mRec.getParentLevel()) {
					return l;
				}
			}
			return null;
		}

		/**
		 * Passes this member's unique name to the cube, so the provider is asked again on each
		 * call.
		 */
		public List<IOlapMember> fetchRelatedMembers(EnumSet<ETreeOp> treeOps) { return cube().fetchMembers(mUniqueName, treeOps); }
	}

	/** A measure: a flat member of the measure dimension, with its data type and aggregation. */
	private class Measure extends Meta implements IOlapMeasure
	{
		private final IMeasureRecord mRec;

		Measure(Hierarchy hier, IMeasureRecord rec)
		{
			super(hier, rec.getName(), rec.getUniqueName(), rec.getCaption());
			mRec = rec;
		}

		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.OLAP_MEASURE; }
		public IOlapCube getCube() { return cube(); }
		public IOlapDimension getDimension() { return getHierarchy().getDimension(); }
		public IOlapHierarchy getHierarchy() { return (IOlapHierarchy) mParent; }
		/**
		 * Resolved by the record's level unique name among this hierarchy's levels; null when that
		 * name matches none.
		 */
		public IOlapLevel getLevel() { return getHierarchy().findLevel(mRec.getLevelUniqueName()); }
		/**
		 * The caption, which is the name when the record has no caption.
		 */
		public String getDescription() { return mCaption; }
		public EMemberType getMemberType() { return EMemberType.REGULAR; }
		public ERollupType getRollupType() { return ERollupType.UNKNOWN; }
		public long getChildrenCardinality() { return 0; }
		public int getParentCount() { return 0; }
		public IOlapLevel getParentLevel() { return null; }
		public String getParentUniqueName() { return null; }
		/**
		 * The position in the hierarchy's measure list, which is discovery order. indexOf compares
		 * with equals, which Meta leaves as identity, so the third measure added has ordinal 2.
		 */
		public long getOrdinal() { return ((Hierarchy) mParent).mMeasures.indexOf(this); }
		public IDataType getDataType() { return mRec.getDataType(); }
		public EAggregateType getAggregateType() { return mRec.getAggregateType(); }

		/** Measures are flat: they have no parent and no children. */
		public List<IOlapMember> fetchRelatedMembers(EnumSet<ETreeOp> treeOps)
		{
			// Only SELF yields anything, namely this measure; every other tree operation gives an
			// empty list.
			return treeOps.contains(ETreeOp.SELF) ? Collections.<IOlapMember>singletonList(this) : Collections.<IOlapMember>emptyList();
		}
	}
}

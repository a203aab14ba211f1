/*
 * Reads modules through an IModuleReaderWriter, wraps each one in a ModuleWrapper, and caches the
 * wrappers by full name in a TreeMap guarded by a read-write lock. getModuleWrapper first checks
 * the cache under the read lock, then builds and stores a wrapper under the write lock.
 * generateMetadataResponse walks the module tree and resolves references only when the resolveRef
 * option asks for it. Options holds string load options, with equality by content and an ordering
 * by size, then keys, then values.
 */
package com.ibm.bi.platform.moser.core.metadata;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.metadata.util.IModuleReaderWriter;
import com.ibm.bi.platform.moser.core.metadata.util.ModuleWrapper;
import com.ibm.bi.platform.moser.core.metadata.util.ReferenceResolver;
import com.ibm.bi.platform.moser.core.metadata.util.ResolverUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ModuleContentViewer {
	
	public static final String RUNLOCALE = "runLocale";
	
	public static final String RESOLVE_REF = "resolveRef";
	
	public static final String TRUE = "true";
	
	private final ReentrantReadWriteLock moduleRWLock = new ReentrantReadWriteLock();
	
	private final Lock writeLock = moduleRWLock.writeLock();
	
	private final Lock readLock = moduleRWLock.readLock();
	
	public enum ADVANCED_ACTION {
		COPY_MISSING_PROPERTY,
		COPY_REF_OBJECT_IN_MDTV
	}

	/**
	 * Returned as the live set by getAdvancedAction, so callers change it in place.
	 */
	private HashSet<ADVANCED_ACTION> advanced = new HashSet<> ();
	
	/**
	 * Filled by getModuleWrapper while it holds writeLock, and read by getExistModuleWrapper under
	 * readLock.
	 */
	private final TreeMap<String, ModuleWrapper> allModules = new TreeMap<> ();

	private final boolean generateShortIdForExpr;

	private final IModuleReaderWriter moduleReader;

	private final Options options;

	public ModuleContentViewer(IModuleReaderWriter moduleReader, Options options, boolean shortIdForExpr) {
		this.moduleReader = moduleReader;
		this.options = options;
		this.generateShortIdForExpr = shortIdForExpr;
	}

	/**
	 * References are resolved only when resolveRef is exactly "true"; a missing option or "TRUE"
	 * leaves them unresolved, and the check runs after the tree walk has collected the module's
	 * info.
	 */
	public ModuleWrapper generateMetadataResponse(String moduleFullName, boolean topModule) {
		final Module moduleNew = moduleReader.read(moduleFullName);
		final ModuleWrapper wrapper = new ModuleWrapper(this, moduleNew, topModule);

		wrapper.collectInfoWalkTree(moduleNew, null);

		// make sure we will not return reference for object belong to model object

		if (TRUE.equals(options.getOptionValue(RESOLVE_REF))) {
			final ReferenceResolver refResolver = new ReferenceResolver(generateShortIdForExpr);
			ResolverUtil.resolveReference(wrapper, refResolver);
		}
		return wrapper;
	}

	/**
	 * If two callers miss the cache at once, each builds a wrapper; the cache keeps the first one
	 * stored, while each caller returns the wrapper it built itself.
	 */
	public ModuleWrapper getModuleWrapper(String moduleFullName) {
		ModuleWrapper wrapper = getExistModuleWrapper(moduleFullName);
		if (wrapper != null) {
			return wrapper;
		}
		
		writeLock.lock();
		try {
			wrapper = generateMetadataResponse(moduleFullName, false);
			addModuleWrapper(moduleFullName, wrapper);
			
		} finally {
			writeLock.unlock();
		}
		return wrapper;
	}
	

	/**
	 * An existing entry is kept, so a duplicate name never replaces the first wrapper stored;
	 * getModuleWrapper calls this while holding writeLock.
	 */
	protected void addModuleWrapper(String moduleFullName, ModuleWrapper wrapper) {
		ModuleWrapper v = allModules.get(moduleFullName);
		if(v == null)
			allModules.put(moduleFullName, wrapper);
	}
	
	protected ModuleWrapper getExistModuleWrapper(String moduleFullName) {
		readLock.lock();
		
		try {
			ModuleWrapper v = allModules.get(moduleFullName);
			if(v == null) {
				return null;
			}
			return v;
		} finally {
			readLock.unlock();
		}
		
	}
	
	public Set<ADVANCED_ACTION> getAdvancedAction() {
		return this.advanced;
	}
	
	public static class Options implements Comparable<Object> {

		private final TreeMap<String, String> loadOptions;

		public Options() {
			loadOptions = new TreeMap<>();
		}

		public Options(Options o) {
			loadOptions = new TreeMap<>();
			loadOptions.putAll(o.loadOptions);
		}

		public int size() {
			return loadOptions.size();
		}

		public void addOption(String name, String value) {
			loadOptions.put(name, value);
		}

		public String getOptionValue(String name) {
			return loadOptions.get(name);
		}

		public void removeOption(String name) {
			loadOptions.remove(name);
		}

		@Override
		public int hashCode() {
			return loadOptions.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Options)) {
				return false;
			}
			final Options other = (Options) obj;
			return loadOptions.equals(other.loadOptions);
		}

		@Override
		public String toString() {
			return loadOptions.toString();
		}

		/**
		 * For example, {a=1} vs {a=1,b=2} gives a negative result on size; {a=1} vs {b=1} is
		 * decided by key, "a" before "b"; {a=1} vs {a=2} is decided by value. TreeMap iterates in
		 * key order, so entries are paired by sorted position.
		 */
		@Override
		public int compareTo(Object o) {

			if (!(o instanceof Options)) {
				return -1;
			}
			final Options other = (Options) o;

			int c;

			final int size_this = loadOptions.size();
			final int size_other = other.loadOptions.size();

			// compare sizes
			c = Integer.compare(size_this, size_other);
			if (c != 0)
				return c;

			// if both sizes are zero they are equal
			if (size_this == 0)
				return 0;

			// compare alpha
			c = compareCollectionSameSize(loadOptions.keySet(), other.loadOptions.keySet());
			if (c != 0)
				return c;

			return compareCollectionSameSize(loadOptions.values(), other.loadOptions.values());
		}

		/**
		 * Pairs elements by position; callers pass collections of equal size, so next() always has
		 * an element.
		 */
		private static int compareCollectionSameSize(Collection<String> first, Collection<String> second) {

			final Iterator<String> other_records = second.iterator();

			for (final String thisRecord : first) {
				int c;

				final String otherRecord = other_records.next();
				c = thisRecord.compareTo(otherRecord);

				if (c != 0)
					return c;
			}

			return 0;
		}
	}
	
	/**
	 * Empties the cache, so later getModuleWrapper calls read and wrap modules again.
	 */
	public void clearCaches() {
		allModules.clear(); // TODO: Should we clear the allModules?
	}
}

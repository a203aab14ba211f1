/*
 * Adapts a cursor of raw IONObject documents into a cursor of typed Nobjects. Each document read
 * through current or next is converted to the class given at construction and stamped with the
 * names of the database and collection it came from. Options, time limits, read preference,
 * sorting and limits are forwarded to the document cursor, and these calls return this wrapper so
 * they can be chained.
 */
package com.ibm.neo.persist.nobject;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.cursor.FieldProjectingCursor;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NobjectCursor<N extends Nobject> implements ICursor<N> {

	private final IDocumentCollection mDocumentCollection;

	private final ICursor<IONObject> mDocumentCursor;

	private final Class<N> mNobjectType;

	/**
	 * The collection supplies the database and collection names set on every converted object. The
	 * document cursor is the one that close, count and all positioning calls act on.
	 */
	public NobjectCursor(final IDocumentCollection documentCollection, final ICursor<IONObject> documentCursor, final Class<N> nobjectType) {
		mDocumentCollection = documentCollection;
		mDocumentCursor = documentCursor;
		mNobjectType = nobjectType;
	}

	@Override
	public boolean supportsOption(final ECursorOption option) throws PersistenceException {
		return mDocumentCursor.supportsOption(option);
	}

	@Override
	public EnumSet<ECursorOption> getOptions() throws PersistenceException {
		return mDocumentCursor.getOptions();
	}

	@Override
	public ICursor<N> setOptions(final EnumSet<ECursorOption> options) throws PersistenceException {
		mDocumentCursor.setOptions(options);
		return this;
	}

	@Override
	public boolean supportsMaxTime() throws PersistenceException {
		return mDocumentCursor.supportsMaxTime();
	}

	@Override
	public ICursor<N> maxTime(final long maxTime, final TimeUnit timeUnit) throws PersistenceException {
		mDocumentCursor.maxTime(maxTime, timeUnit);
		return this;
	}

	@Override
	public ICursor<N> setReadPreference(final EReadPreference readPref) throws PersistenceException {
		mDocumentCursor.setReadPreference(readPref);
		return this;
	}

	@Override
	public void close() throws PersistenceException {
		mDocumentCursor.close();
	}

	@Override
	public int count() throws PersistenceException {
		return mDocumentCursor.count();
	}

	@Override
	public N current() throws PersistenceException {
		// A null from the conversion is returned as is, without stamping. Otherwise the names are
		// filled in, so the object records which database and collection it was read from.
		final N nobj = IONHelper.toPOJO(mDocumentCursor.current(), mNobjectType);

		if (null == nobj) {
			return null;
		} else {
			nobj.setDBName(mDocumentCollection.getDatabase().getName());
			nobj.setCollectionName(mDocumentCollection.getName());

			return nobj;
		}
	}

	@Override
	public boolean hasNext() throws PersistenceException {
		return mDocumentCursor.hasNext();
	}

	@Override
	public N next() throws PersistenceException {
		// Advances the underlying cursor once, then converts and stamps the document exactly as
		// current does.
		final N nobj = IONHelper.toPOJO(mDocumentCursor.next(), mNobjectType);

		if (null == nobj) {
			return null;
		} else {
			nobj.setDBName(mDocumentCollection.getDatabase().getName());
			nobj.setCollectionName(mDocumentCollection.getName());

			return nobj;
		}
	}

	@Override
	public NobjectCursor<N> sort(final IONObject orderBy) throws PersistenceException {
		mDocumentCursor.sort(orderBy);
		return this;
	}

	@Override
	public ICursor<N> sortNatural(final ESortOrder order) throws PersistenceException {
		mDocumentCursor.sortNatural(order);
		return this;
	}

	@Override
	public NobjectCursor<N> limit(final int limit) throws PersistenceException {
		mDocumentCursor.limit(limit);
		return this;
	}

	@Override
	public List<N> toListAndClose() throws PersistenceException {
		final List<N> list = new ArrayList<N>();
		// Drains the remaining documents through next, so every element is converted and stamped,
		// then closes the cursor. A cursor that has already been partly read yields only the rest.
		while (hasNext())
			list.add(next());
		close();
		return list;
	}

	@Override
	public <U> ICursor<U> project(final String fieldName, final Class<U> fieldType) throws PersistenceException {
		// Projection reads the raw document cursor directly, so projected values skip Nobject
		// conversion and name stamping. The new cursor is built on the same document cursor object
		// as this wrapper.
		return new FieldProjectingCursor<U>(mDocumentCursor, fieldName, fieldType);
	}

}

package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract implementation of a cursor. Provides default implementations for non-fundamental
 * cursor operations like projecting a field or converting to a list. 
 */
public abstract class AbstractIONObjectCursor implements ICursor<IONObject>
{
	@Override
	public <U> ICursor<U> project( final String fieldName, final Class<U> fieldType ) throws PersistenceException
	{
		// The projection reads from this cursor, so closing or advancing the projection also
		// closes or advances this one.
		return new FieldProjectingCursor<U>( this, fieldName, fieldType );
	}
	
	@Override
	public List<IONObject> toListAndClose() throws PersistenceException
	{
		// The finally block closes the cursor even when hasNext or next throws, so a failed read
		// never leaves the source open.
		try {
			final ArrayList<IONObject> list = new ArrayList<>();
			
			while (hasNext()) {
				list.add( next() );
			}
			
			return list;
		}
		finally {
			this.close();
		}
	}
}

package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * Interface provided by data providers to view and update specific cell values.
 * The actual mechanism of record locking for supporting updates is up to the provider.
 * Re-entrant implementations of this interface should document accordingly.
 */
public interface ICellAccessor {
	/* General Helper Methods */
	public abstract String 	getCatalogName();
	/**
	 * Together with getCatalogName, this identifies the one cube this accessor reads and writes.
	 */
	public abstract String	getCubeName();
	/**
	 * Check this before calling updateCell; how locking and updates work is up to the provider.
	 */
	public abstract boolean isWriteEnabled();
	
	/* Value Accessor Methods */
	public abstract IValue	getCell(final String[] tuple);
	/**
	 * A tuple is an array of member names, one per cube coordinate; numeric and string cells have
	 * separate overloads.
	 */
	public abstract void 	updateCell(final String[] tuple, final double value);
	public abstract void 	updateCell(final String[] tuple, final String value);
	
	/* Resource Management Methods */
	public abstract void reserve();
	/**
	 * Call release after reserve; it ends the reservation made for the update.
	 */
	public abstract void release();
	/**
	 * Updates may not be stored until saveChanges is called.
	 */
	public abstract void saveChanges();
		
	/* Basic Object Methods */
	public abstract void dispose();
}

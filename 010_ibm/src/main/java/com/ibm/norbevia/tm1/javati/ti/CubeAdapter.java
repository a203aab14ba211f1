package com.ibm.norbevia.tm1.javati.ti;

import com.ibm.norbevia.tm1.javati.utils.SimpleIterable;

import java.util.Iterator;

/**
 * 
 * Provides a way to enumerate over all cell values inside of a cube. Use the values() method to get an Iterable<Object>
 * yielding a String for string cells and a Double for numeric cells.
 * 
 *
 */
public class CubeAdapter {
	private TIFunctions ti;
	private String cube;
	private String[] dims;
	
	public CubeAdapter(TIFunctions ti, String cube) {
		this.ti = ti;
		this.cube = cube;
		// Dimensions are read once here, and every iterator walks this list.
		this.dims = TIUtils.cubeDimensions(ti, cube);
	}
	public Iterable<Double> numbers() {return null;}
	public Iterable<String> strings() {return null;}
	public Iterable<Object> values() {return new SimpleIterable<Object>(new CubeIterator());}
	
	private class CubeIterator implements Iterator<Object> {
		private long index;
		private long[] dimSizes, dimIndices;
		private String[] dimElements;
		private long totalSize;
		
		public CubeIterator() {
			dimSizes = new long[dims.length];
			dimIndices = new long[dims.length];
			dimElements = new String[dims.length];
			// The cell count is the product of the dimension sizes, so sizes 3 and 4 give 12. An
			// empty dimension gives 0, and hasNext is false at once.
			totalSize = 1;
			
			for(int i = 0; i < dims.length; i++) {
				dimSizes[i] = ti.dimsiz(dims[i]);
				dimIndices[i] = 0;
				totalSize *= dimSizes[i];
				// Element indices start at 1 while dimIndices starts at 0, which is why 385 adds
				// one.
				dimElements[i] = ti.dimnm(dims[i], 1);
			}
		}
		@Override public boolean hasNext() {return index < totalSize;}
		@Override public Object next() {
			int lastDimIdx = dims.length - 1;
			// The type of the last dimension's element decides the read: "S" in any case reads a
			// string, anything else a number.
			String dtype = ti.dtype(dims[lastDimIdx], dimElements[lastDimIdx]);
			Object value = dtype.equalsIgnoreCase("S") ? ti.CellGetS(cube, dimElements) : Double.valueOf(ti.CellGetN(cube, dimElements));
			index++;
			
			// Advance the element coordinates like an odometer, last dimension fastest
			for(int p = lastDimIdx; p >= 0; p--) {
				dimIndices[p]++;
				if(dimIndices[p] < dimSizes[p]) {
					// With sizes 2 and 3, positions run (1,1), (1,2), (1,3), (2,1) and onward.
					dimElements[p] = ti.dimnm(dims[p], dimIndices[p] + 1);
					break;
				} else {
					// A dimension that runs past its size wraps to its first element and carries
					// into the next dimension.
					dimIndices[p] = 0;
					dimElements[p] = ti.dimnm(dims[p], 1);
				}
			}
			
			return value;
		}
		@Override public void remove() {throw new UnsupportedOperationException();}
		
	}
}

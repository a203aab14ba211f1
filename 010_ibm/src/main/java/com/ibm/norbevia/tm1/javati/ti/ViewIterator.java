/*
 * Declares a class with one public no-argument void method.
 */
package com.ibm.norbevia.tm1.javati.ti;

public class ViewIterator {

	public void doStuff() {
	}
	
}

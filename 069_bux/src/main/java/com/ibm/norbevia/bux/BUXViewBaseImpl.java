/*
 * Abstract base joining BUXServiceBase with BUXView; subclasses supply the view type.
 */
package com.ibm.norbevia.bux;

public abstract class BUXViewBaseImpl extends BUXServiceBase implements BUXView {

	@Override
	public abstract String getViewType();

}

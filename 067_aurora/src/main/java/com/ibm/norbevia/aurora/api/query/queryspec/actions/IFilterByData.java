/*
 * Set action that adds, on top of the IContext member array, a direction, a count type, a numeric
 * count held as a double and a ties setting, each exposed as a getter and setter pair.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions;

import com.ibm.norbevia.aurora.api.model.ECountType;
import com.ibm.norbevia.aurora.api.model.EDirectionType;
import com.ibm.norbevia.aurora.api.model.ETiesType;

public interface IFilterByData extends ISetAction, IContext
{

	// Direction
	public EDirectionType getDirection();  
	public void setDirection(EDirectionType val);

	// CountType
	public ECountType getCountType(); 
	public void setCountType(ECountType val);

	// Count
	public double getCount();
	public void setCount(double val);

	// TiesType
	public ETiesType getTiesType();
	public void  setTiesType(ETiesType val);
}

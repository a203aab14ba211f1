/*
 * Represents one parameterized condition of a where clause: a column name, an operator and a value
 * bound to a numbered named parameter. makeParamNameValue is the entry point. When the column is
 * the one configured for "Task.Status" and the value is NOT_STARTED, it returns an OR group of
 * READY and RESERVED conditions instead. Callers pass one running counter through
 * appendWhereCaluse and then setParameter in the same order, so each placeholder lines up with its
 * value.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.service.Registry;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import javax.persistence.Query;

public class ParamNameValue implements WhereClausePiece
{
	/**
	 * Placeholders are this prefix plus the counter, for example namedParams3.
	 */
	private static final String NAMED_PARAM = "namedParams";
	private String m_dbName;
	private Object m_value;
	private String m_operator;
	
	/**
	 * Instances come only from makeParamNameValue.
	 */
	private ParamNameValue(){ }
	
	public void setOperator(String op){
		m_operator = op;
	}
	
	public String getOperator(){
		return m_operator;
	}
	
	public void setDBName( String name ){
		m_dbName = name;
	}
	
	public String getDBName(){
		return m_dbName;
	}
	
	public Object getValue(){
		return m_value;
	}
	
	public void setValue(Object value){
		m_value = value;
	}
	
	@Override
	public boolean containsValue( Object value ){
		// A null argument never matches, even when the stored value is null.
		return( value != null && value.equals(getValue()));
	}
	
	private static String NOT_STARTED="NOT_STARTED";
	@SuppressWarnings("boxing")
	public static WhereClausePiece makeParamNameValue( String dbCol, String operator, Object paramValue){
		WhereClausePiece piece = null;
		
		TaskSearchProperties tsp = Registry.getService(TaskSearchProperties.class);
		// Example: with the status column and the value "NOT_STARTED", the result is two
		// conditions, status = READY or status = RESERVED. Any other column or value yields a
		// single condition as given.
		if( tsp.getSearchValue("Task.Status").equals(dbCol) && NOT_STARTED.equals(paramValue) ){
			ParamNameValue ready = new ParamNameValue();
			ready.setOperator(operator);
			ready.setDBName( dbCol);
			ready.setValue( TStatus.READY.toString() );
			
			ParamNameValue reserved = new ParamNameValue();
			reserved.setOperator(operator);
			reserved.setDBName( dbCol);
			reserved.setValue( TStatus.RESERVED.toString() );
			
			
			piece = new WhereClauseOrGroup( ready, reserved );
		}
		else
		{
			ParamNameValue pnv = new ParamNameValue();
			pnv.setOperator(operator);
			pnv.setDBName( dbCol );
			pnv.setValue( paramValue );
			piece = pnv;
		}
		
		return piece;
	}

	@SuppressWarnings("boxing")
	@Override
	public int setParameter( Query query, int counter ) {
		// Binds under the current counter, then returns the counter plus one, matching what
		// appendWhereCaluse consumed.
		query.setParameter(NAMED_PARAM + counter++, getValue());
		return counter;
	}

	@Override
	public int appendWhereCaluse( StringBuffer statement, int counter ) {
		// Example: column t.status, operator "=", counter 2 appends "t.status = :namedParams2" and
		// returns 3. With operator "IN" it appends "t.status IN (:namedParams2)"; the IN check is
		// case-sensitive.
		statement.append(getDBName()).append(" ");
		statement.append(getOperator()).append(" ");
		if( m_operator.equals("IN")){
			statement.append("(");
		}
		statement.append(":").append(NAMED_PARAM).append(counter++);
		if( m_operator.equals("IN")){
			statement.append(")");
		}
		return counter;
	}
	
}

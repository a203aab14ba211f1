/*
 * Lists the users who have read a task up to a given level and returns them as an organizational
 * entity element. htsCall takes the level as its first argument and an optional task name as its
 * second, then resolves the task. getTaskReadByUsers then filters the task's read records into a
 * users list. The resulting XMLBeans document goes through xmlText, XMLParser and DOMReader to
 * become a dom4j root element.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;

import java.io.StringReader;
import java.util.List;

import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

public class GetTaskReadByUsers extends UsXpathFunction implements Function {
	public Object htsCall(Context context, List args) throws FunctionCallException {
		String recipientsList = "";
		HTSTask task = null;
		String strLevel = null;
		String strTaskName = null;
		StringBuffer sb = new StringBuffer();
		OrganizationalEntityDocument orgEntityDocument = null;
		Object returnNode = null;
		try {
			// The argument order differs from the other task functions here: the level comes first
			// and the task name second.
			if (args != null && args.size() > 0) {
				strLevel = (String) args.get(0);
				strLevel = strLevel.trim();
				if (args.size() > 1) {
					strTaskName = (String) args.get(1);
				}
			}
			if (strTaskName != null) {
				strTaskName = strTaskName.trim();
				// A task name that trims to empty leaves the task null, so the result is an empty
				// entity; the code does not fall back to the context task in this case.
				if (strTaskName.equalsIgnoreCase("")) {
					// An empty task name leaves the task unset.
				} else {
					task = getTaskByName(strTaskName);
				}
			} else {
				task = getTaskFromContext(context);
			}
			orgEntityDocument = getTaskReadByUsers(task, strLevel);
			StringReader reader1 = new StringReader(orgEntityDocument.xmlText());
			XMLParser parser = new XMLParser(reader1);
			Document doc = parser.parse();
	        DOMReader reader = new DOMReader();
	        org.dom4j.Document d = reader.read(doc);
	        returnNode = d.getRootElement();	
		} catch (java.lang.ClassCastException e) {
			throw new FunctionCallException(e.getLocalizedMessage());
		} 
		catch (Throwable e) {
			throw new FunctionCallException(e.getLocalizedMessage());
		}
		return returnNode;
	} //htsCall

	/**
	 * The entity element is always present. A users list is added only when there is a task, a
	 * non-empty level and a non-null list of read records.
	 */
	private OrganizationalEntityDocument getTaskReadByUsers(final HTSTask task, final String strLevel)
            throws HumanTaskServiceException
    {
		List<HTSTaskReadBy> htsTaskReadByList = null;				
		OrganizationalEntityDocument orgEntityDocument = null;
		try {
			orgEntityDocument = OrganizationalEntityDocument.Factory.newInstance();
			orgEntityDocument.addNewOrganizationalEntity();
			if ((task != null) && (strLevel != null) && (!strLevel.equals("")))
			{
				htsTaskReadByList = task.getTaskReadBys();
				if (htsTaskReadByList != null)
				{
					orgEntityDocument.getOrganizationalEntity().addNewUsers();
	    			for (HTSTaskReadBy htsTaskReadBy : htsTaskReadByList) 
	    			{
						// Levels are matched case-insensitively, and read levels are compared by
						// enum ordinal. LOOKED_AT includes anyone who at least looked: readers A
						// at LOOKED_AT and B at ACKNOWLEDGED give A and B for "looked_at", but
						// only B for "ACKNOWLEDGED". Any other level string adds no users.
						if ( (htsTaskReadBy != null) && (strLevel.equalsIgnoreCase("LOOKED_AT")) )
						{
							if ( (htsTaskReadBy.getTaskReadLevel()==HTSTaskReadBy.READ_LEVEL.LOOKED_AT.ordinal()) ||
								(htsTaskReadBy.getTaskReadLevel()==HTSTaskReadBy.READ_LEVEL.ACKNOWLEDGED.ordinal()) )
							{
								orgEntityDocument.getOrganizationalEntity().getUsersArray(0).addUser(htsTaskReadBy.getUser().getUserToken());
							}
						}
						else if ( (htsTaskReadBy != null) && ( strLevel.equalsIgnoreCase("ACKNOWLEDGED") ) )
						{
							if (htsTaskReadBy.getTaskReadLevel()==HTSTaskReadBy.READ_LEVEL.ACKNOWLEDGED.ordinal())
								orgEntityDocument.getOrganizationalEntity().getUsersArray(0).addUser(htsTaskReadBy.getUser().getUserToken());
						}
	    			}
				}		    		
			}
		}
			catch (Exception ex) {
				Utils.throwHumanTaskServiceException(ex);
		}
		return orgEntityDocument;
    } //getTaskReadByUsers  
} // GetTaskReadByUsers

/*
 * Turns an XML node into a DimensionMember by reading each child element of that node as one
 * name/value data item, named by the element's tag and valued by its text. convert walks the
 * children in document order and hands each element to appendDataItem, which either appends a
 * DataItem to a local list or logs a warning and skips it. The list is copied into a fresh
 * DimensionMember only after the walk, so a skipped child leaves no entry.
 */
package com.ibm.norbevia.internal.annotations.convert.deserialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.MessageResourceProvider;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationLoggerProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class DimensionMemberDeserializer implements Deserializer
{	
	private Node selectionDimensionMember;
	private DeserializerFactory factory; 
	
	public DimensionMemberDeserializer(Node selectionDimensionMember, DeserializerFactory factory)
	{
		this.selectionDimensionMember = selectionDimensionMember;
		this.factory = factory;
	}
	/*
	<row>
    <item>
        <Customers>Customers</Customers>
    </item>
    <value>
        <item>
            <Customer_account_manager_key>105</Customer_account_manager_key>
        </item>
    </value>
	</row>
	*/
	public Object convert() throws AnnotationServiceException 
	{
		List<DataItem> dataItemList = new ArrayList<DataItem>();
		
		// A null result is tolerated and yields a member with no data items.
		List dimensionMemberElements = selectionDimensionMember.selectNodes("./*");
		if ( dimensionMemberElements != null ) 
		{
			for(Iterator it = dimensionMemberElements.iterator(); it.hasNext();)
			{
				Node	node = (Node) it.next();
				if ( node instanceof Element ) 
				{
					appendDataItem(dataItemList, node);
				}

			}
		}
		
		DimensionMember dimensionMember = new DimensionMember();
		dimensionMember.getDataItems().addAll(dataItemList);
		return dimensionMember;
	}
	
	private void appendDataItem(List<DataItem> dataItemList, Node node)
	{
		String name = node.getName();		
		String value = node.getText();
		// An empty name, or one starting with "xmlns:", is not stored; the warning message carries
		// the name, nothing is added, and the caller goes on with the next child.
		if ( name == null || name.length() <= 0 || name.startsWith("xmlns:")) 
		{
			AnnotationLoggerProvider logger = AnnotationLogger.getInstance();
			
			MessageResourceProvider mess = MessageResources.getInstance();
			String message = mess.getServerLocaleResMessage(AnnotationI18NCode.EMPTY_DATAITEM_NOT_STORED, new Object[]{name});
			
			logger.logRuntimeWarning(message, null, null, null, null);
			return;
		}
		// For example <Customer_account_manager_key>105</Customer_account_manager_key> becomes a
		// DataItem named Customer_account_manager_key with value "105".
		DataItem dataItem = new DataItem(name, value);
		dataItemList.add(dataItem);
	}

}

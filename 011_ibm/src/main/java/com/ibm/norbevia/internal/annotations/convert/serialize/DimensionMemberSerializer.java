/*
 * Serializes one dimension member. It first serializes the member's dimension through the factory,
 * then adds a value element listing the member's data items inside that dimension element's item
 * child, following the row/item/value layout sketched above convert.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;

import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DimensionMemberSerializer implements Serializer
{	
	private DimensionMember dimensionMember;
	private SerializerFactory factory;
	private SerializerContext context;
	
	public DimensionMemberSerializer(DimensionMember dimensionMember, SerializerContext context, SerializerFactory factory)
	{
		this.dimensionMember = dimensionMember;
		this.factory = factory;
		this.context = context;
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
	public Element convert() throws AnnotationServiceException 
	{
		Document doc = DocumentHelper.createDocument();		
		
		Serializer dim = factory.getSerializer(dimensionMember.getDimension(), context);
		Element dimEle = dim.convert();
		
		Element valueElt = doc.addElement("value");
		Element itemElt = valueElt.addElement("item");
		
		
		for(Iterator<DataItem> iter = dimensionMember.getDataItems().iterator();iter.hasNext();)
		{
			DataItem di = iter.next();
			String _key = di.getName();
			String _value = di.getValue();
			// Each data item becomes a child element named by the item's name with its value as
			// text; a null value leaves the element empty.
			Element keyElt = itemElt.addElement(_key);
			if(_value != null) keyElt.addText(di.getValue());
		}
		// The value element is the root of a throwaway document and must be detached before dom4j
		// allows it under another element.
		valueElt.detach();
		
		Element dimeItemElt = (Element) dimEle.selectSingleNode("./*[local-name()='item']");
		// If the dimension element has no item child, the data items are dropped and the dimension
		// element is returned alone.
		if (dimeItemElt != null) dimeItemElt.add(valueElt);
		return dimEle;
	}
}

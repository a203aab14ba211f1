/*
 * Serializes a dimension into one element built from its metadata items. The element's name comes
 * from the "#local-name()" item, or defaults to row. The "name" item becomes the text of an
 * item/name child, a "#./selectAll" item becomes a selectAll child, and every other item becomes
 * an attribute. Items are kept in a Hashtable keyed by name and removed once used, so each is
 * written in one place only.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;

import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DimensionSerializer implements Serializer {
	private Dimension dimension;
	private SerializerFactory factory;
	private SerializerContext context;
	
	public DimensionSerializer(Dimension dimension, SerializerContext context, SerializerFactory factory){
		this.dimension = dimension;
		this.factory = factory;
		this.context = context;
	}

	public Element convert() throws AnnotationServiceException{
		Document doc = DocumentHelper.createDocument();
		Hashtable<String, MetadataItem> metadataHash = new Hashtable<String, MetadataItem>();
		
		Iterator<MetadataItem> iter = dimension.getMetadataItems().iterator();
		while(iter.hasNext()){
			MetadataItem mi = iter.next();
			// A later item with the same name replaces an earlier one, and Hashtable rejects a
			// null name with a NullPointerException.
			metadataHash.put(mi.getName(), mi);
		}

		String eleName = (metadataHash.containsKey("#local-name()")
				? metadataHash.remove("#local-name()").getValue() 
				: "row"
			);
		Element dimEle = doc.addElement(eleName);
		Element itemElt = dimEle.addElement("item");

		MetadataItem nameItem = metadataHash.remove("name");

		Element nameElt = itemElt.addElement("name");
		// Without a "name" item the literal text "name" is written.
		String nameVal = nameItem == null ? "name" : nameItem.getValue();
		nameElt.addText(nameVal);
		
		if(metadataHash.containsKey("#./selectAll")){
			Element saElt = dimEle.addElement("selectAll");
			saElt.addText(metadataHash.remove("#./selectAll").getValue());
		}
		
		// Hashtable iteration order is unspecified, so the attribute order is too; a null value is
		// written as an empty attribute.
		for(Iterator keyIter = metadataHash.keySet().iterator(); keyIter.hasNext();){
			MetadataItem mi = metadataHash.get(keyIter.next());
			String _key = mi.getName();
			String _value = mi.getValue();
			_value = _value == null ? "" : _value; 
			dimEle.addAttribute(_key, _value);
		}
		
		dimEle.detach();
		return dimEle;
		
		/*
		<row crn.selected="false" dimensionLocation="Datasource" hierarchyIdentifier="[Great Outdoors Company].[Customers]" hierarchyUniqueName="[Great Outdoors Company].[Customers]" hierarchyLocation="Datasource" type="promptDimension">
	    <item>
	        <name>Customers</name>
	    </item>
	    <selectAll/>
		</row>
			*/
	}

}

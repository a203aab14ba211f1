/*
 * Builds a detached dom4j element describing one annotation: identifiers, locale, name and
 * description text, raw timestamps, owner, an optional nested context, timestamps formatted for
 * the requesting user, and optional name/value tags. The nested context is produced through the
 * shared SerializerFactory with the same SerializerContext, so it is handled by whatever
 * serializer the factory maps to the context's class. The SerializerContext also supplies the time
 * zone and content locale used for the user-facing times.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.pojos.AnnotationProperty;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;
import com.ibm.norbevia.internal.hts.util.TimeUtils;

import java.util.Iterator;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AnnotationSerializer implements Serializer {

	private SerializerFactory factory;
	private Annotation annotation;
	/**
	 * Supplies the user time zone and content locale for the formatted times, and is passed
	 * unchanged to nested serializers.
	 */
	private SerializerContext context;

	public AnnotationSerializer(Annotation annotation, SerializerContext context, SerializerFactory factory) 
	{
		this.annotation = annotation;
		this.factory = factory;
		this.context = context;
	}

	/**
	 * Children are appended in a fixed order. The parent id, name, description and owner elements
	 * are always present but left empty when the value is null, while secondary parent id, context
	 * and tags appear only when there is something to put in them.
	 */
	public Element convert() throws AnnotationServiceException 
	{
		Document doc = DocumentHelper.createDocument();
		Element annotationElement = doc.addElement(XMLSOAPHelper.ANNOTATION_ELEMENT);
		
		Element annID = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_ID );
		// The id is turned into text by string concatenation, so it is written in its default
		// string form.
		annID.addText(""+annotation.getId());
		
		Element parentid = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_PARENTID);
		if (annotation.getParentId() != null) 
		{
			parentid.addText(annotation.getParentId());
		}
		
		if (annotation.getSecondaryParentId() != null) 
		{
			Element secondarypid = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_SECONDARY_PARENTID);
			secondarypid.addText(annotation.getSecondaryParentId());
		}
		
		Element locale = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_LOCALE);
		// getLocale, getText, getCreationTime and getLastModificationTime are dereferenced without
		// checks here and below, so an annotation must carry all four.
		locale.addText(annotation.getLocale().toString());
		
		Element name = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_NAME);
		if (annotation.getText().getName() != null) 
		{
			name.addText(annotation.getText().getName());
		}
		
		Element desc = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_DESCRIPTION);
		if (annotation.getText().getDescription() != null) 
		{
			desc.addText(annotation.getText().getDescription());
		}
		
		Element ctime = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_CREATIONTIME);
		// The raw times use the shared format from XMLSOAPHelper, separate from the user-specific
		// formatting further down.
		ctime.addText(XMLSOAPHelper.dateTimeFormat.format(annotation.getCreationTime()));
		
		Element ltime = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_LASTMODTIME);
		ltime.addText(XMLSOAPHelper.dateTimeFormat.format(annotation.getLastModificationTime()));
		
		Element owner = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_OWNER);
		if (annotation.getOwner() != null) 
		{
			owner.addText(annotation.getOwner());
		}

		if (annotation.getContext() != null) 
		{		
			Element contextElement = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_CONTEXT);
			Serializer contextBuilder = factory.getSerializer(annotation.getContext(), this.context);
			contextElement.add(contextBuilder.convert());		
		}
		
		// The whole content locale string is passed as the language of a new Locale, which throws
		// NullPointerException when that preference is null.
		String creationTimeFormatted = TimeUtils.getUserTZFormattedTime(
				Long.valueOf(annotation.getCreationTime().getTime()),  
				this.context.getTimeZone(), 
				new Locale(this.context.getContentLocale()));
		String lastModTimeFormatted = TimeUtils.getUserTZFormattedTime(
				Long.valueOf(annotation.getLastModificationTime().getTime()),  
				this.context.getTimeZone(), 
				new Locale(this.context.getContentLocale()));
		
		Element ctimeFormatted = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_CREATIONTIMEFORMATTED);
		ctimeFormatted.setText(creationTimeFormatted);
		Element ltimeFormatted = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_LASTMODTIMEFORMATTED);
		ltimeFormatted.setText(lastModTimeFormatted);
		
		if(annotation.getProperties() != null && annotation.getProperties().size() > 0)
		{
			Element tagsElt = annotationElement.addElement(XMLSOAPHelper.ANNOTATION_TAGS);
			
			Iterator<AnnotationProperty> propertyIt = annotation.getProperties().iterator();
			while(propertyIt.hasNext())
			{
				AnnotationProperty prop = propertyIt.next();
				Element tagElt = tagsElt.addElement(XMLSOAPHelper.ANNOTATION_TAG);
				Element tagNameElt = tagElt.addElement(XMLSOAPHelper.ANNOTATION_TAG_NAME);
				tagNameElt.setText(prop.getName());
				Element tagValueElt = tagElt.addElement(XMLSOAPHelper.ANNOTATION_TAG_VALUE);
				// Tag values are set as text so markup characters in them are escaped and kept as
				// text rather than parsed.
				tagValueElt.setText(prop.getValue());
			}
			
		}
		
		// detach the root element from its document so it can be added to another one
		annotationElement.detach();
		return annotationElement;
	}
}

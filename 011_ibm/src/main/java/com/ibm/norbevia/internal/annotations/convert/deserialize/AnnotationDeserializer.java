/*
 * Builds an Annotation from an annotation element by looking up each known child element directly
 * under it and copying that child's text into the matching field. Every child is optional. Ids are
 * parsed as longs, and both timestamps go through the shared XMLSOAPHelper date format; a bad
 * timestamp becomes a request-error AnnotationServiceException. The selections element inside the
 * context is handed to the DeserializerFactory, which builds a Context. Parameter values, slider
 * and filter descriptions, and tags all become name/value AnnotationProperty entries. An absent
 * child leaves that part of the Annotation as its constructor set it.
 */
package com.ibm.norbevia.internal.annotations.convert.deserialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.MessageResourceProvider;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.pojos.AnnotationProperty;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationLoggerProvider;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Deserializes (converts from an XML-based element or nodes) an annotation into
 * a Annotation POJO.
 * 
 */
public class AnnotationDeserializer implements Deserializer
{

    /**
     * The element being converted. convert casts it to Element, so it must be one or a
     * ClassCastException follows.
     */
    private Node annotationNode;

    /**
     * Used to find the deserializer for the nested selections element. The factory passes itself
     * in here when it builds this class by reflection through the (Node, DeserializerFactory)
     * constructor.
     */
    private DeserializerFactory factory;

    /**
     * @param annotationNode
     * @param factory
     */
    public AnnotationDeserializer( Node annotationNode,
            DeserializerFactory factory )
    {
        this.annotationNode = annotationNode;
        this.factory = factory;
    }

    @Override
    public Object convert() throws AnnotationServiceException
    {
        Annotation annotation = new Annotation();
        // element(...) returns only the first direct child with the given name, or null. Deeper
        // descendants and repeated children are not seen.
        Node idNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_ID );
        Node createTimeNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_CREATIONTIME );
        Node descriptionNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_DESCRIPTION );
        Node lastModNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_LASTMODTIME );
        Node nameNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_NAME );
        Node ownerNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_OWNER );
        Node parentIdNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_PARENTID );
        Node secondaryParentIdNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_SECONDARY_PARENTID );
        Node localeNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_LOCALE );
        Node contextNode = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_CONTEXT );
        Node parameterValues = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_PARAMETERVALUES );
        Node sliderDescription = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_SLIDERDESCRIPTION );
        Node filterDescription = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_FILTERDESCRIPTION );
        Node tags = ( (Element)annotationNode )
                .element( XMLSOAPHelper.ANNOTATION_TAGS );

        if ( idNode != null )
        {
            // Long.parseLong throws NumberFormatException for text such as an empty id or "12a".
            // That exception reaches the caller as it is, not as an AnnotationServiceException.
            annotation.setId( Long.parseLong( idNode.getText() ) );
        }

        if ( createTimeNode != null )
        {
            try
            {
                // Creation and last-modification times are parsed the same way. The failing text
                // is put into the exception's arguments so the message can show what was rejected.
                annotation.setCreationTime( XMLSOAPHelper.dateTimeFormat
                        .parse( createTimeNode.getText() ) );
            }
            catch ( ParseException e )
            {
                throw new AnnotationServiceException(
                        AnnotationI18NCode.INVALID_CREATION_TIME_FORMAT,
                        new Object[] { createTimeNode.getText() },
                        AnnotationServiceException.FaultType.REQUEST_ERROR );
            }
        }

        if ( descriptionNode != null )
        {
            // Name and description go onto the object returned by getText(), not onto the
            // annotation itself, so getText() must return a non-null object for these calls to
            // work.
            annotation.getText().setDescription( descriptionNode.getText() );
        }
        if ( lastModNode != null )
        {
            try
            {
                annotation.setLastModificationTime( XMLSOAPHelper.dateTimeFormat
                        .parse( lastModNode.getText() ) );
            }
            catch ( ParseException e )
            {
                throw new AnnotationServiceException(
                        AnnotationI18NCode.INVALID_LAST_MOD_TIME_FORMAT,
                        new Object[] { lastModNode.getText() },
                        AnnotationServiceException.FaultType.REQUEST_ERROR );
            }
        }
        if ( nameNode != null )
        {
            annotation.getText().setName( nameNode.getText() );
        }
        if ( ownerNode != null )
        {
            annotation.setOwner( ownerNode.getText() );
        }
        if ( parentIdNode != null )
        {
            annotation.setParentId( parentIdNode.getText() );
        }

        if ( secondaryParentIdNode != null )
        {
            annotation.setSecondaryParentId( secondaryParentIdNode.getText() );
        }

        if ( localeNode != null )
        {
            // The whole text becomes the language argument of new Locale. So "fr" gives French
            // with no country, while "en_US" is not split into a language and a country.
            annotation.setLocale( new Locale( localeNode.getText() ) );
        }

        if ( contextNode != null )
        {
            // Only a direct child named selections is read. The factory maps that name to
            // ContextDeserializer, and the result is cast to Context below.
            Node selectionNode = contextNode.selectSingleNode( "./selections" ); //$NON-NLS-1$
            if ( selectionNode != null )
            {
                Deserializer selectionSpecBuilder = factory
                        .getDeserializer( (Element)selectionNode );
                Context context = (Context)selectionSpecBuilder.convert();
                // A context that ended up with no dimension members is not attached. Instead, a
                // debug message naming the context type is logged, and this method leaves the
                // annotation's context untouched.
                if ( context.getDimensionMembers().size() > 0 )
                {
                    annotation.setContext( context );
                }
                else
                {
                    AnnotationLoggerProvider logger = AnnotationLogger.getInstance();
                    MessageResourceProvider mess = MessageResources
                            .getInstance();
                    logger.logRuntimeDebug( mess.getServerLocaleResMessage(
                            AnnotationI18NCode.IGNORING_EMTPY_ELEMENT,
                            new Object[] { AnnotationI18NCode.CONTEXT_TYPE } ), null, null );
                }
            }
        }
        if ( parameterValues != null )
        {
            // Each of these three elements becomes one property named after the element's local
            // name and holding its text.
            createProperty( annotation, parameterValues );
        }
        if ( sliderDescription != null )
        {
            createProperty( annotation, sliderDescription );
        }
        if ( filterDescription != null )
        {
            createProperty( annotation, filterDescription );
        }
        if ( tags != null )
        {
            // Only direct tag children are visited, in document order. Each one needs both a name
            // child and a value child; a tag missing either is skipped with no log entry.
            Iterator it = ( (Element)tags )
                    .elementIterator( XMLSOAPHelper.ANNOTATION_TAG );
            while ( it.hasNext() )
            {
                // tag
                Element tagElement = (Element)it.next();
                Element nameElement = tagElement
                        .element( XMLSOAPHelper.ANNOTATION_TAG_NAME );
                Element valueElement = tagElement
                        .element( XMLSOAPHelper.ANNOTATION_TAG_VALUE );

                if ( nameElement != null && valueElement != null )
                {
                    createProperty( annotation, nameElement.getText(),
                            valueElement.getText() );
                }
            }
        }

        return annotation;
    }

    private void createProperty( Annotation annotation, Node propertyNode )
    {
        // The name comes from the element's QName, so any namespace prefix is dropped. getText
        // gives the element's own text, not text inside its child elements.
        createProperty( annotation, ( (Element)propertyNode ).getQName()
                .getName(), propertyNode.getText() );
    }

    private void createProperty( Annotation annotation, String name, String value )
    {
        AnnotationProperty paramValuesProperty = new AnnotationProperty();
        paramValuesProperty.setName( name );
        paramValuesProperty.setValue( value );

        // The property is added to the annotation and then pointed back at it, so both sides of
        // the link are set. Code that builds properties elsewhere needs the same two steps.
        annotation.addProperty( paramValuesProperty );

        paramValuesProperty.setAnnotation( annotation );
    }

}

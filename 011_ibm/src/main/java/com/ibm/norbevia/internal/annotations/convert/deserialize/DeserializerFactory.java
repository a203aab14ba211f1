package com.ibm.norbevia.internal.annotations.convert.deserialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * The Factory is used to instantiate a single instance of an Deserializer.
 * Deserializers are used to deserialize (convert an XML-based object) into an POJO object.
 *
 * The deserializer starts off with a list of known deserializers, but others can be added manually with {@code addDeserializer}.
 *
 * The deserializer can also be overridden at runtime, with a deserializer instance added with {@code addDeserializerOverride}.
 *
 */
public class DeserializerFactory
{
    /**
     * Both maps are keyed by the exact QName, so namespace matters: an element in a namespace does
     * not match these unqualified entries.
     */
    Hashtable<QName, Class<? extends Deserializer>> deserializerMap =
    	new Hashtable<QName, Class<? extends Deserializer>>();

    Hashtable<QName, Deserializer> deserializerMapOverrides =
    	new Hashtable<QName, Deserializer>();

    public DeserializerFactory(){
    	deserializerMap.put(XMLSOAPHelper.ANNOTATION_ELEMENT, AnnotationDeserializer.class);
    	deserializerMap.put(new QName("selections"), ContextDeserializer.class);
    	deserializerMap.put(new QName("row"), DimensionDeserializer.class);
    	deserializerMap.put(new QName("column"), DimensionDeserializer.class);
    	deserializerMap.put(new QName("measure"), DimensionDeserializer.class);
    	deserializerMap.put(new QName("section"), DimensionDeserializer.class);
    	deserializerMap.put(new QName("item"), DimensionMemberDeserializer.class);

    }

   /**
    * Retrieves the applicable deserializer with the specified type.
    *
    * @param element
    * @return
    */
    public Deserializer getDeserializer(Element element)throws AnnotationServiceException
    {
    	Deserializer deserializer = null;

    	// Override checked first
    	Deserializer override = deserializerMapOverrides.get( element.getQName() );
        if ( override != null )
        {
        	deserializer = override;
        }
        else
        {
            Class<? extends Deserializer> deserializerClass = deserializerMap.get(element.getQName());
            if ( deserializerClass == null )
            {
                // No entry for the element's QName is an error rather than a silent skip.
                throw new AnnotationServiceException(AnnotationI18NCode.DESERIALIZER_NOT_FOUND, new Object[]{element.getQName().toString()});
            }

            try
            {
                // A registered class must have a public constructor taking exactly (Node,
                // DeserializerFactory). getClass() is the runtime class, so when a subclass of
                // this factory is used the constructor must take that subclass type.
                Constructor<? extends Deserializer> constructor = deserializerClass.getConstructor(Node.class, this.getClass());
                deserializer = constructor.newInstance(element, this);
            }
            catch ( Exception e )
            {
                throw new AnnotationServiceException(AnnotationI18NCode.DESERIALIZER_CONSTRUCTOR_ERROR, new Object[]{element.getQName().toString()}, e);
            }

        }

        return deserializer;
    }

    /**
     * Adds the specified deserializer to the list of known deserializers. This is in addition to the current list.
     *
     * @param elementName
     * @param deserializer
     */
    public void addDeserializer( String elementName, Class<? extends Deserializer> deserializer )
    {
        // Registering an existing name replaces the earlier class.
        deserializerMap.put( new QName(elementName), deserializer );
    }

    /**
     * Adds the specified deserializer to the list of override deserializers.
     * This is used if the overridden deserializer is specifically created and therefore cannot be found dynamically.
     *
     * @param elementName
     * @param deserializer
     */
    public void addDeserializerOverride( String elementName, Deserializer deserializer )
    {
        deserializerMapOverrides.put( new QName(elementName), deserializer );
    }

    public void addDeserializer( QName elementName, Class<? extends Deserializer> deserializer )
    {
        deserializerMap.put( elementName, deserializer );
    }

    /**
     * Adds the specified deserializer to the list of override deserializers.
     * This is used if the overridden deserializer is specifically created and therefore cannot be found dynamically.
     *
     * @param elementName
     * @param deserializer
     */
    public void addDeserializerOverride( QName elementName, Deserializer deserializer )
    {
        deserializerMapOverrides.put( elementName, deserializer );
    }

}

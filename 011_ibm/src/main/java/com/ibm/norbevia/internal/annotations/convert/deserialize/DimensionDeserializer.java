/*
 * Builds a Dimension from one selection axis element, such as a row or a column. Its metadata
 * items are collected in a fixed order: the element's attributes, a selectAll child, the name
 * under its item child, and finally the element's own name. A member, if one is present under
 * item/value/item, is built by the deserializer the DeserializerFactory has for it. That member is
 * then linked to the Dimension in both directions.
 */
package com.ibm.norbevia.internal.annotations.convert.deserialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.MessageResourceProvider;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationLoggerProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Deserializes (converts from an XML-based element or nodes) a dimension element into a Dimension POJO.
 * 
 */
public class DimensionDeserializer implements Deserializer
{

    /**
     * The axis element. All XPath expressions in convert are relative to it and match on
     * local-name().
     */
    private Node selectionDimension;

    /**
     * Supplies the deserializer for the nested member item; the factory maps the name item to
     * DimensionMemberDeserializer.
     */
    private DeserializerFactory factory;

    /**
     * @param selectionDimension
     * @param factory
     */
    public DimensionDeserializer( Node selectionDimension,
            DeserializerFactory factory )
    {
        this.selectionDimension = selectionDimension;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object convert() throws AnnotationServiceException
    {
        List<MetadataItem> metadataItemList = new ArrayList<MetadataItem>();

        // Each attribute becomes a metadata item named after the attribute, so id="r1" gives
        // ("id", "r1"). The name checks in appendMetadataItem still apply.
        List dimensionAttributes = selectionDimension.selectNodes( "./@*" ); //$NON-NLS-1$
        if ( dimensionAttributes != null )
        {
            for ( Iterator it = dimensionAttributes.iterator(); it.hasNext(); )
            {
                Node attNode = (Node)it.next();
                appendMetadataItem( metadataItemList, attNode );
            }
        }
        Node selectAllNode = selectionDimension
                .selectSingleNode( "./*[local-name()='selectAll']" ); //$NON-NLS-1$
        if ( selectAllNode != null )
        {
            // The name is prefixed with "#./", so <selectAll>true</selectAll> gives
            // ("#./selectAll", "true").
            String elementName = "#./" + selectAllNode.getName(); //$NON-NLS-1$
            String elementValue = selectAllNode.getText();
            appendMetadataItem( metadataItemList, elementName, elementValue );
        }

        Node nameElementNode = selectionDimension
                .selectSingleNode( "./*[local-name()='item']/*[local-name()='name']" ); //$NON-NLS-1$ 
        if ( nameElementNode != null )
        {
            // Uses the node form, so <item><name>Year</name></item> gives the metadata item
            // ("name", "Year").
            appendMetadataItem( metadataItemList, nameElementNode );
        }

        String elementName = selectionDimension.getName();
        String elementTypeName = "#local-name()"; //$NON-NLS-1$
        // Always added, as in ("#local-name()", "row"). The metadata list is therefore never
        // empty, and the context's metadata check always passes for these dimensions.
        appendMetadataItem( metadataItemList, elementTypeName, elementName );

        Dimension dimension = new Dimension();
        dimension.getMetadataItems().addAll( metadataItemList );

        // A dimension without a member item under its value gets no member, and the context
        // leaves it out as an empty element.
        Node dimensionMemberNode = selectionDimension
                .selectSingleNode( "./*[local-name()='item']/*[local-name()='value']/*[local-name()='item']" ); //$NON-NLS-1$ 
        if ( dimensionMemberNode != null )
        {
            // Only the first matching nested item is used; any other items under the same value
            // are ignored.
            Deserializer dimensionMemberDeserializer = factory
                    .getDeserializer( (Element)dimensionMemberNode );
            DimensionMember dimensionMember = (DimensionMember)dimensionMemberDeserializer
                    .convert();

            dimension.getDimensionMembers().add( dimensionMember );
            dimensionMember.setDimension( dimension );
        }

        return dimension;
    }

    private void appendMetadataItem( List<MetadataItem> metadataItemList,
            Node attNode )
    {
        String name = attNode.getName();
        String value = attNode.getText();

        // A null or empty name, or one beginning with "xmlns:", is logged as a warning and not
        // stored. An empty value is stored as it is.
        if ( name == null 
                || name.length() <= 0
                || name.startsWith("xmlns:") ) // exclude namespace declarations //$NON-NLS-1$
        {
            AnnotationLoggerProvider logger = AnnotationLogger
                    .getInstance();
            MessageResourceProvider mess = MessageResources
                    .getInstance();
            String message = mess
                    .getServerLocaleResMessage(
                            AnnotationI18NCode.EMPTY_METADATAITEM_NOT_STORED, new Object[] { name } );

            logger.logRuntimeWarning( message, null, null, null, null );
        }
        else
        {
            appendMetadataItem( metadataItemList, name, value );
        }
    }

    private void appendMetadataItem( List<MetadataItem> metadataItemList,
            String name, String value )
    {
        MetadataItem metadataItem = new MetadataItem( name, value );
        metadataItemList.add( metadataItem );
    }

}

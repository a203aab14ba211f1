/*
 * Turns a selections element into a Context holding a flat list of dimension members. The row,
 * column, measure and section elements under query/selection are each built into a Dimension by
 * the deserializer the DeserializerFactory finds for them. At most one member per usable dimension
 * is kept. Two synthetic members follow: one for a non-empty layoutElementId and one for a
 * non-empty name attribute on the query element. All paths match on local-name(), so namespace
 * prefixes in the request do not change which nodes are found.
 */
package com.ibm.norbevia.internal.annotations.convert.deserialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.MessageResourceProvider;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationLoggerProvider;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Deserializes (converts from an XML-based element or nodes) an annotation context into
 * a Context POJO.
 * 
 */
public class ContextDeserializer implements Deserializer
{

    /**
     * The selections element. The XPath expressions in convert are relative to it, so it must be
     * this element and not its parent.
     */
    private Node selections;

    /**
     * Source of deserializers for each row, column, measure and section element. The factory
     * passes itself in when it constructs this class.
     */
    private DeserializerFactory factory;

    public ContextDeserializer( Node selections, DeserializerFactory factory )
    {
        this.selections = selections;
        this.factory = factory;
    }
    
    /**
     * Generates a Context with the metadata retrieved from the selections from a query
     * 
     * @return a Context
     * @throws AnnotationServiceException 
     */
    @Override
    public Object convert() throws AnnotationServiceException
    {
        Context context = new Context();

        // An axis with no matching elements yields no nodes and adds nothing. Several rows give up
        // to one member per row, in document order.
        List rows = selections
                .selectNodes( "./*[local-name()='query']/*[local-name()='selection']/*[local-name()='rows']/*[local-name()='row']" ); //$NON-NLS-1$
        List columns = selections
                .selectNodes( "./*[local-name()='query']/*[local-name()='selection']/*[local-name()='columns']/*[local-name()='column']" ); //$NON-NLS-1$
        List measures = selections
                .selectNodes( "./*[local-name()='query']/*[local-name()='selection']/*[local-name()='measures']/*[local-name()='measure']" ); //$NON-NLS-1$
        List sections = selections
                .selectNodes( "./*[local-name()='query']/*[local-name()='selection']/*[local-name()='sections']/*[local-name()='section']" ); //$NON-NLS-1$

        if ( rows != null )
        {
            // Axis order fixes the order of members in the context: all rows first, then columns,
            // measures and sections, then the layout and query members below.
            addDimensionMembersToContext( rows, context );
        }

        if ( columns != null )
        {
            addDimensionMembersToContext( columns, context );
        }

        if ( measures != null )
        {
            addDimensionMembersToContext( measures, context );
        }

        if ( sections != null )
        {
            addDimensionMembersToContext( sections, context );
        }
        
        // <query><selection><layoutElementId>.....somevalue..</layoutElementId></selection></query>
        Element layoutElementId = (Element)selections
                .selectSingleNode( "./*[local-name()='query']/*[local-name()='selection']/*[local-name()='layoutElementId']" ); //$NON-NLS-1$ 
        // A missing or empty layoutElementId adds nothing. An element with no text gives an empty
        // string, which the length test rejects.
        if ( layoutElementId != null
                && layoutElementId.getText() != null
                && layoutElementId.getText().length() > 0 )
        {
            // For <layoutElementId>chart1</layoutElementId> this gives a data item ("#text()",
            // "chart1") and a metadata item ("#local-name()", "layoutElementId"). The member
            // therefore records both the value and the name of the element it came from.
            DataItem dataItem = new DataItem( "#text()", //$NON-NLS-1$
                    layoutElementId.getText() );
            MetadataItem metadataItem = new MetadataItem( "#local-name()", layoutElementId.getName() ); //$NON-NLS-1$
            Dimension layoutElementDimension = new Dimension();
            layoutElementDimension.getMetadataItems().add( metadataItem );
            DimensionMember layoutElementDimensionMember = new DimensionMember();
            layoutElementDimensionMember.getDataItems().add( dataItem );
            // The dimension and member are linked in both directions before only the member goes
            // into the context. The dimension is reached through the member.
            layoutElementDimensionMember
                    .setDimension( layoutElementDimension );
            layoutElementDimension.getDimensionMembers().add(
                    layoutElementDimensionMember );
            context.getDimensionMembers().add( layoutElementDimensionMember );
        }

        // <query name="...">
        Element queryElement = (Element)selections
                .selectSingleNode( "./*[local-name()='query']" ); //$NON-NLS-1$ 
        if ( queryElement != null
                && queryElement.attribute( "name" ) != null && queryElement.attributeValue("name").length() > 0 ) //$NON-NLS-1$
        {
            DataItem dataItem = new DataItem( "#text()", //$NON-NLS-1$
                    queryElement.attributeValue("name") ); //$NON-NLS-1$
            // For <query name="Sales"> this gives a data item ("#text()", "Sales") and a metadata
            // item ("#@local-name()", "name"). Its metadata name differs from the layout member's
            // only by the @.
            MetadataItem metadataItem = new MetadataItem( "#@local-name()", queryElement.attribute( "name" ).getName() ); //$NON-NLS-1$ //$NON-NLS-2$
            Dimension queryElementDimension = new Dimension();
            queryElementDimension.getMetadataItems().add( metadataItem );
            DimensionMember queryElementDimensionMember = new DimensionMember();
            queryElementDimensionMember.getDataItems().add( dataItem );
            queryElementDimensionMember
                    .setDimension( queryElementDimension );
            queryElementDimension.getDimensionMembers().add(
                    queryElementDimensionMember );
            context.getDimensionMembers().add( queryElementDimensionMember );
        }

        return context;
    }

    /**
     * Add dimension members to context
     * 
     * @param dimensionNodes
     *            List of dim nodes
     * @param context
     *            The context to which the dim members are added
     * @throws AnnotationServiceException
     */
    @SuppressWarnings("unchecked")
    private void addDimensionMembersToContext( List dimensionNodes,
            Context context ) throws AnnotationServiceException
    {
        // Each node is cast to Element for the factory lookup. The XPath selects only elements, so
        // the cast holds for the lists built in convert.
        for ( Iterator it = dimensionNodes.iterator(); it.hasNext(); )
        {
            Node dimensionNode = (Node)it.next();
            Deserializer dimensionDeserializer = factory
                    .getDeserializer( (Element)dimensionNode );
            // The result is cast to Dimension, so any deserializer registered or overridden for
            // these element names must return one.
            Dimension dimension = (Dimension)dimensionDeserializer.convert();
            // A dimension with no members is skipped without any log entry. Only the first member
            // is taken, and DimensionDeserializer never adds more than one.
            if ( dimension.getDimensionMembers().size() > 0 )
            {
                DimensionMember dimensionMember = dimension
                        .getDimensionMembers().get( 0 );
                // With DimensionDeserializer the metadata list always holds at least the
                // element-name item, so in practice the member's data items decide whether it is
                // kept. A rejected member is logged at debug level and dropped.
                if ( dimension.getMetadataItems().size() > 0
                        && dimensionMember.getDataItems().size() > 0 )
                {
                    context.getDimensionMembers().add( dimensionMember );
                }
                else
                {
                    AnnotationLoggerProvider logger = AnnotationLogger.getInstance();
                    MessageResourceProvider mess = MessageResources
                            .getInstance();
                    logger.logRuntimeDebug( mess.getServerLocaleResMessage(
                            AnnotationI18NCode.IGNORING_EMTPY_ELEMENT,
                            new Object[] { AnnotationI18NCode.DIMMEMBER_TYPE } ), null, null );
                }
            }
        }
    }

}

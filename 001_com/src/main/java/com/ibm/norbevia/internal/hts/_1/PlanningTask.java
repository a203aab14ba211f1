/*
 * Models a planning task as an XmlBeans interface over one XML document. It covers text fields,
 * timing limits given both as durations and as absolute times, a read-receipt flag, and many
 * notification and state-change settings that each take a SubscriptionEventState value.
 * Descriptions and people assignments can repeat and are reached by index. The static type field
 * fixes the schema type, and the nested Factory hands that type to the context type loader to
 * create or parse instances.
 */
package com.ibm.norbevia.internal.hts._1;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;
import java.util.Calendar;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.GDuration;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlDuration;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface PlanningTask extends XmlObject
{
    /**
     * Uses the same type-system name as PeopleAssignments, so both types come from one compiled
     * schema set; the handle selects this type within it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader ( PlanningTask.class.getClassLoader (), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle ( "planningtaskbd3dtype" );

    /**
     * Each simple field has a plain pair that works in Java values and an x-prefixed pair that
     * works in XmlBeans typed objects. The x forms keep the schema type, so xset can copy a value
     * taken from another document as it is.
     */
    String getTaskIconPath();

    XmlString xgetTaskIconPath();

    void setTaskIconPath( String taskIconPath );

    void xsetTaskIconPath( XmlString taskIconPath );

    /**
     * Subject, like TaskIconPath, ContextURL, Deadlines and Name, has no isSet or unset method, so
     * through this interface it can be replaced but never removed.
     */
    String getSubject();

    XmlString xgetSubject();

    void setSubject( String subject );

    void xsetSubject( XmlString subject );

    /**
     * Returns all descriptions at once; the array's length matches sizeOfDescriptionArray.
     */
    ManualTaskDescription[] getDescriptionArray();

    /**
     * Index i runs from 0 to sizeOfDescriptionArray() - 1, so with three descriptions the valid
     * indexes are 0, 1 and 2.
     */
    ManualTaskDescription getDescriptionArray( int i );

    int sizeOfDescriptionArray();

    /**
     * The array form replaces the whole set of descriptions, while the indexed form replaces one
     * existing entry.
     */
    void setDescriptionArray( ManualTaskDescription[] descriptionArray );

    void setDescriptionArray( int i, ManualTaskDescription description );

    /**
     * insertNewDescription(i) puts an empty entry at position i and shifts later ones up, so
     * inserting at 1 into [a, b] gives [a, new, b]. addNewDescription appends at the end instead.
     */
    ManualTaskDescription insertNewDescription( int i );

    ManualTaskDescription addNewDescription();

    /**
     * Removal shifts later entries down, so when deleting several entries by index, remove the
     * highest index first to keep the remaining indexes valid.
     */
    void removeDescription( int i );

    String getContextURL();

    XmlString xgetContextURL();

    void setContextURL( String contextURL );

    void xsetContextURL( XmlString contextURL );

    /**
     * Priority has the schema type nonNegativeInteger, so valid values start at 0. BigInteger is
     * used because that type has no upper bound.
     */
    BigInteger getPriority();

    XmlNonNegativeInteger xgetPriority();

    boolean isSetPriority();

    void setPriority( BigInteger priority );

    void xsetPriority( XmlNonNegativeInteger priority );

    void unsetPriority();

    /**
     * ActivationTime and ExpirationTime are optional absolute times held as Calendar values, and
     * nothing here ties one to the other.
     */
    Calendar getActivationTime();

    XmlDateTime xgetActivationTime();

    boolean isSetActivationTime();

    void setActivationTime( Calendar activationTime );

    void xsetActivationTime( XmlDateTime activationTime );

    void unsetActivationTime();

    Calendar getExpirationTime();

    XmlDateTime xgetExpirationTime();

    boolean isSetExpirationTime();

    void setExpirationTime( Calendar expirationTime );

    void xsetExpirationTime( XmlDateTime expirationTime );

    void unsetExpirationTime();

    /**
     * Same indexed array pattern as the descriptions, over PeopleAssignments children, each of
     * which holds optional Submitters and Reviewers.
     */
    PeopleAssignments[] getPeopleAssignmentsArray();

    PeopleAssignments getPeopleAssignmentsArray( int i );

    int sizeOfPeopleAssignmentsArray();

    void setPeopleAssignmentsArray( PeopleAssignments[] peopleAssignmentsArray );

    void setPeopleAssignmentsArray( int i, PeopleAssignments peopleAssignments );

    PeopleAssignments insertNewPeopleAssignments( int i );

    PeopleAssignments addNewPeopleAssignments();

    void removePeopleAssignments( int i );

    String getApplication();

    XmlString xgetApplication();

    boolean isSetApplication();

    void setApplication( String application );

    void xsetApplication( XmlString application );

    void unsetApplication();

    /**
     * Deadlines is a plain string with no isSet or unset pair, separate from the typed
     * CompleteFor, CompleteUntil, StartFor and StartUntil limits below.
     */
    String getDeadlines();

    XmlString xgetDeadlines();

    void setDeadlines( String deadlines );

    void xsetDeadlines( XmlString deadlines );

    /**
     * CompleteFor is a relative span held as a GDuration, such as P2D for two days, while
     * CompleteUntil is an absolute Calendar time. The interface lets both be set at once.
     */
    GDuration getCompleteFor();

    XmlDuration xgetCompleteFor();

    boolean isSetCompleteFor();

    void setCompleteFor( GDuration completeFor );

    void xsetCompleteFor( XmlDuration completeFor );

    void unsetCompleteFor();

    Calendar getCompleteUntil();

    XmlDateTime xgetCompleteUntil();

    boolean isSetCompleteUntil();

    void setCompleteUntil( Calendar completeUntil );

    void xsetCompleteUntil( XmlDateTime completeUntil );

    void unsetCompleteUntil();

    /**
     * StartFor and StartUntil mirror CompleteFor and CompleteUntil: a span and an absolute time
     * for starting the task.
     */
    GDuration getStartFor();

    XmlDuration xgetStartFor();

    boolean isSetStartFor();

    void setStartFor( GDuration startFor );

    void xsetStartFor( XmlDuration startFor );

    void unsetStartFor();

    Calendar getStartUntil();

    XmlDateTime xgetStartUntil();

    boolean isSetStartUntil();

    void setStartUntil( Calendar startUntil );

    void xsetStartUntil( XmlDateTime startUntil );

    void unsetStartUntil();

    /**
     * Returns a primitive boolean, which cannot express absence, so call isSetRecordReadReceipt
     * first to tell a missing flag from an explicit false.
     */
    boolean getRecordReadReceipt();

    XmlBoolean xgetRecordReadReceipt();

    boolean isSetRecordReadReceipt();

    void setRecordReadReceipt( boolean recordReadReceipt );

    void xsetRecordReadReceipt( XmlBoolean recordReadReceipt );

    void unsetRecordReadReceipt();

    /**
     * Each notification or state-change getter returns a constant from
     * SubscriptionEventState.Enum's fixed list, while the x form returns the typed schema object.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyOnCreation();

    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyOnCreation();

    boolean isSetNotifyOnCreation();

    /**
     * The Enum parameter limits callers to values from SubscriptionEventState's list.
     */
    void setNotifyOnCreation( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyOnCreation );

    void xsetNotifyOnCreation( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyOnCreation );

    void unsetNotifyOnCreation();

    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotCompleted();

    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotCompleted();

    boolean isSetNotifyNotCompleted();

    void setNotifyNotCompleted( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotCompleted );

    void xsetNotifyNotCompleted( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotCompleted );

    void unsetNotifyNotCompleted();

    /**
     * From here on the same settings use the imported short name SubscriptionEventState, which is
     * the same type as the fully qualified name above.
     */
    SubscriptionEventState.Enum getNotifyNotStarted();

    SubscriptionEventState xgetNotifyNotStarted();

    boolean isSetNotifyNotStarted();

    void setNotifyNotStarted( SubscriptionEventState.Enum notifyNotStarted );

    void xsetNotifyNotStarted( SubscriptionEventState notifyNotStarted );

    void unsetNotifyNotStarted();

    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeStarted();

    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeStarted();

    boolean isSetStateChangeStarted();

    void setStateChangeStarted( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeStarted );

    void xsetStateChangeStarted( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeStarted );

    void unsetStateChangeStarted();

    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeOwner();

    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeOwner();

    boolean isSetStateChangeOwner();

    void setStateChangeOwner( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeOwner );

    void xsetStateChangeOwner( com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeOwner );

    void unsetStateChangeOwner();

    SubscriptionEventState.Enum getStateChangeSuspended();

    SubscriptionEventState xgetStateChangeSuspended();

    boolean isSetStateChangeSuspended();

    void setStateChangeSuspended( SubscriptionEventState.Enum stateChangeSuspended );

    void xsetStateChangeSuspended( SubscriptionEventState stateChangeSuspended );

    void unsetStateChangeSuspended();

    SubscriptionEventState.Enum getStateChangeCompleted();

    SubscriptionEventState xgetStateChangeCompleted();

    boolean isSetStateChangeCompleted();

    void setStateChangeCompleted( SubscriptionEventState.Enum stateChangeCompleted );

    void xsetStateChangeCompleted( SubscriptionEventState stateChangeCompleted );

    void unsetStateChangeCompleted();

    SubscriptionEventState.Enum getStateChangeFailed();

    SubscriptionEventState xgetStateChangeFailed();

    boolean isSetStateChangeFailed();

    void setStateChangeFailed( SubscriptionEventState.Enum stateChangeFailed );

    void xsetStateChangeFailed( SubscriptionEventState stateChangeFailed );

    void unsetStateChangeFailed();

    SubscriptionEventState.Enum getStateChangeCancelled();

    SubscriptionEventState xgetStateChangeCancelled();

    boolean isSetStateChangeCancelled();

    void setStateChangeCancelled( SubscriptionEventState.Enum stateChangeCancelled );

    void xsetStateChangeCancelled( SubscriptionEventState stateChangeCancelled );

    void unsetStateChangeCancelled();

    /**
     * Comments also takes a SubscriptionEventState value like the state-change settings, not text.
     */
    SubscriptionEventState.Enum getComments();

    SubscriptionEventState xgetComments();

    boolean isSetComments();

    void setComments( SubscriptionEventState.Enum comments );

    void xsetComments( SubscriptionEventState comments );

    void unsetComments();

    /**
     * Name is an XML NCName: it has no colon and no leading digit, so approveOrder fits while
     * ns:approve and 1task do not.
     */
    String getName();

    XmlNCName xgetName();

    void setName( String name );

    void xsetName( XmlNCName name );

    /**
     * Id is an optional plain string, unlike Name, so it carries no NCName restriction.
     */
    String getId();

    XmlString xgetId();

    boolean isSetId();

    void setId( String id );

    void xsetId( XmlString id );

    void unsetId();

    /**
     * Same shape as PeopleAssignments.Factory, bound to PlanningTask.type, with the context type
     * loader looked up at each call.
     */
    public static final class Factory
    {

        /**
         * Builds an empty task; null options mean default settings.
         */
        public static PlanningTask newInstance()
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().newInstance ( PlanningTask.type, null );
        }

        public static PlanningTask newInstance( XmlOptions options )
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().newInstance ( PlanningTask.type, options );
        }

        /**
         * Parses a whole document as PlanningTask.type and throws XmlException on malformed XML.
         * The two-argument forms pass the caller's options instead of null.
         */
        public static PlanningTask parse( String xmlAsString ) throws XmlException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( xmlAsString, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( xmlAsString, PlanningTask.type, options );
        }

        /**
         * File, URL, InputStream and Reader sources also throw IOException when reading fails.
         */
        public static PlanningTask parse( File file ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( file, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( file, PlanningTask.type, options );
        }

        public static PlanningTask parse( URL u ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( u, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( u, PlanningTask.type, options );
        }

        public static PlanningTask parse( InputStream is ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( is, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( is, PlanningTask.type, options );
        }

        public static PlanningTask parse( Reader r ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( r, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( r, PlanningTask.type, options );
        }

        /**
         * XMLStreamReader and DOM Node inputs are already parsed, so only XmlException is
         * declared.
         */
        public static PlanningTask parse( XMLStreamReader sr ) throws XmlException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( sr, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( sr, PlanningTask.type, options );
        }

        public static PlanningTask parse( Node node ) throws XmlException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( node, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( Node node, XmlOptions options ) throws XmlException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( node, PlanningTask.type, options );
        }

        /**
         * Reads through the older XmlBeans XMLInputStream API, which reports stream errors as
         * XMLStreamException.
         */
        public static PlanningTask parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( xis, PlanningTask.type, (XmlOptions) null );
        }

        public static PlanningTask parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return (PlanningTask) XmlBeans.getContextTypeLoader().parse ( xis, PlanningTask.type, options );
        }

        /**
         * Returns a wrapper that checks stream events against PlanningTask.type as they pass,
         * without building a task object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream ( xis, PlanningTask.type, (XmlOptions) null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream ( xis, PlanningTask.type, options );
        }

        /**
         * Private, so the class holds only static methods.
         */
        private Factory()
        {
        }
    }
}

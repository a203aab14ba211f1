/*
 * Binds a single query root element onto typed Java accessors kept in the XmlBeans store. The
 * outer document class finds or adds that root. The nested QueryImpl reads and writes its five
 * child elements through four private helpers, which share one sequence: take monitor(), call
 * check_orphaned, then look up the first child carrying the given QName. Absent children read back
 * as null or 0, setters create a child on first use and overwrite it afterwards, and the isSet
 * methods report presence by counting children.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.QueryDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper that holds one "query" root element in the WS-HT api namespace. All store
 * access goes through the shared monitor.
 */
public class QueryDocumentImpl extends XmlComplexContentImpl implements QueryDocument
{
    private static final long serialVersionUID = 1L;

    public QueryDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Store lookups match both the namespace and the local name, so a query element in any other
     * namespace is not found.
     */
    private static final QName QUERY$0 = new QName("http://www.example.org/WS-HT/api/xsd", "query");

    /**
     * Gets the "query" element, or null when the document has none.
     */
    public QueryDocument.Query getQuery()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Index 0 takes the first matching child; when none exists the store returns null,
            // which passes through the cast.
            return (QueryDocument.Query) get_store().find_element_user(QUERY$0, 0);
        }
    }

    /**
     * Appends a new "query" element and returns it.
     */
    public QueryDocument.Query addNewQuery()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Adds a child without first looking for an existing query element, unlike setText in
            // QueryImpl, which reuses one.
            return (QueryDocument.Query) get_store().add_element_user(QUERY$0);
        }
    }

    /**
     * An XML query(@http://www.example.org/WS-HT/api/xsd).
     */
    public static class QueryImpl extends XmlComplexContentImpl implements QueryDocument.Query
    {
        private static final long serialVersionUID = 1L;

        public QueryImpl(SchemaType sType)
        {
            super(sType);
        }

        private static final QName SELECTCLAUSE$0 = new QName("http://www.example.org/WS-HT/api/xsd", "selectClause");
        private static final QName WHERECLAUSE$2 = new QName("http://www.example.org/WS-HT/api/xsd", "whereClause");
        private static final QName ORDERBYCLAUSE$4 = new QName("http://www.example.org/WS-HT/api/xsd", "orderByClause");
        private static final QName MAXTASKS$6 = new QName("http://www.example.org/WS-HT/api/xsd", "maxTasks");
        private static final QName TASKINDEXOFFSET$8 = new QName("http://www.example.org/WS-HT/api/xsd", "taskIndexOffset");

        private SimpleValue find(QName name)
        {
            // Takes no lock and makes no orphan check itself; text, number and setText call it
            // only inside their synchronized blocks after check_orphaned, and any new caller needs
            // the same order.
            return (SimpleValue) get_store().find_element_user(name, 0);
        }

        private String text(QName name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = find(name);
                // Null signals a missing element; an empty string means present but empty.
                return target == null ? null : target.getStringValue();
            }
        }

        /**
         * A missing number reads as 0; check isSet first where 0 is meaningful.
         */
        private int number(QName name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = find(name);
                // Example: with no maxTasks child, getMaxTasks returns 0 and isSetMaxTasks returns
                // false; with a maxTasks child holding 0, getMaxTasks also returns 0 but
                // isSetMaxTasks returns true.
                return target == null ? 0 : target.getIntValue();
            }
        }

        /**
         * Sets the element's text, adding the element when there is none.
         */
        private void setText(QName name, String value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = find(name);
                // Example: setWhereClause("a") with no whereClause adds one holding a; a later
                // setWhereClause("b") finds that element at index 0 and overwrites it, so only one
                // whereClause remains.
                if (target == null)
                    target = (SimpleValue) get_store().add_element_user(name);
                target.setStringValue(value);
            }
        }

        private boolean isSet(QName name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence only: an empty whereClause child still counts, so isSetWhereClause
                // returns true while getWhereClause returns an empty string.
                return get_store().count_elements(name) != 0;
            }
        }

        public String getSelectClause()
        {
            return text(SELECTCLAUSE$0);
        }

        public String getWhereClause()
        {
            return text(WHERECLAUSE$2);
        }

        public boolean isSetWhereClause()
        {
            return isSet(WHERECLAUSE$2);
        }

        public void setWhereClause(String whereClause)
        {
            setText(WHERECLAUSE$2, whereClause);
        }

        public String getOrderByClause()
        {
            return text(ORDERBYCLAUSE$4);
        }

        public boolean isSetOrderByClause()
        {
            return isSet(ORDERBYCLAUSE$4);
        }

        public void setOrderByClause(String orderByClause)
        {
            setText(ORDERBYCLAUSE$4, orderByClause);
        }

        public int getMaxTasks()
        {
            return number(MAXTASKS$6);
        }

        public boolean isSetMaxTasks()
        {
            return isSet(MAXTASKS$6);
        }

        public int getTaskIndexOffset()
        {
            return number(TASKINDEXOFFSET$8);
        }

        public boolean isSetTaskIndexOffset()
        {
            return isSet(TASKINDEXOFFSET$8);
        }
    }
}

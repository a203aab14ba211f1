package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * An XML tPeopleAssignments.
 *
 * This is a complex type.
 */
public interface TPeopleAssignments extends TExtensibleElements {
  /**
   * The type is resolved once from the same bundled type system as the other types in this
   * package, so all of them share one set of schema definitions.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
      TPeopleAssignments.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
      .resolveHandle("tpeopleassignments4a39type");

  /**
   * Gets array of all "potentialOwners" elements
   */
  TGenericHumanRole[] getPotentialOwnersArray();

  /**
   * Gets ith "potentialOwners" element
   */
  TGenericHumanRole getPotentialOwnersArray(int i);

  /**
   * Returns number of "potentialOwners" element
   */
  int sizeOfPotentialOwnersArray();

  /**
   * Sets array of all "potentialOwners" element
   */
  void setPotentialOwnersArray(TGenericHumanRole[] potentialOwners);

  /**
   * Sets ith "potentialOwners" element
   */
  void setPotentialOwnersArray(int i,
                               TGenericHumanRole potentialOwners);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "potentialOwners" element
   */
  TGenericHumanRole insertNewPotentialOwners(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "potentialOwners" element
   */
  TGenericHumanRole addNewPotentialOwners();

  /**
   * Removes the ith "potentialOwners" element
   */
  void removePotentialOwners(int i);

  /**
   * Gets array of all "excludedOwners" elements
   */
  TGenericHumanRole[] getExcludedOwnersArray();

  /**
   * Gets ith "excludedOwners" element
   */
  TGenericHumanRole getExcludedOwnersArray(int i);

  /**
   * Returns number of "excludedOwners" element
   */
  int sizeOfExcludedOwnersArray();

  /**
   * Sets array of all "excludedOwners" element
   */
  void setExcludedOwnersArray(TGenericHumanRole[] excludedOwners);

  /**
   * Sets ith "excludedOwners" element
   */
  void setExcludedOwnersArray(int i,
                              TGenericHumanRole excludedOwners);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "excludedOwners" element
   */
  TGenericHumanRole insertNewExcludedOwners(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "excludedOwners" element
   */
  TGenericHumanRole addNewExcludedOwners();

  /**
   * Removes the ith "excludedOwners" element
   */
  void removeExcludedOwners(int i);

  /**
   * Gets array of all "taskInitiator" elements
   */
  TGenericHumanRole[] getTaskInitiatorArray();

  /**
   * Gets ith "taskInitiator" element
   */
  TGenericHumanRole getTaskInitiatorArray(int i);

  /**
   * Returns number of "taskInitiator" element
   */
  int sizeOfTaskInitiatorArray();

  /**
   * Sets array of all "taskInitiator" element
   */
  void setTaskInitiatorArray(TGenericHumanRole[] taskInitiator);

  /**
   * Sets ith "taskInitiator" element
   */
  void setTaskInitiatorArray(int i,
                             TGenericHumanRole taskInitiator);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "taskInitiator" element
   */
  TGenericHumanRole insertNewTaskInitiator(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "taskInitiator" element
   */
  TGenericHumanRole addNewTaskInitiator();

  /**
   * Removes the ith "taskInitiator" element
   */
  void removeTaskInitiator(int i);

  /**
   * Gets array of all "taskStakeholders" elements
   */
  TGenericHumanRole[] getTaskStakeholdersArray();

  /**
   * Gets ith "taskStakeholders" element
   */
  TGenericHumanRole getTaskStakeholdersArray(int i);

  /**
   * Returns number of "taskStakeholders" element
   */
  int sizeOfTaskStakeholdersArray();

  /**
   * Sets array of all "taskStakeholders" element
   */
  void setTaskStakeholdersArray(TGenericHumanRole[] taskStakeholders);

  /**
   * Sets ith "taskStakeholders" element
   */
  void setTaskStakeholdersArray(int i,
                                TGenericHumanRole taskStakeholders);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "taskStakeholders" element
   */
  TGenericHumanRole insertNewTaskStakeholders(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "taskStakeholders" element
   */
  TGenericHumanRole addNewTaskStakeholders();

  /**
   * Removes the ith "taskStakeholders" element
   */
  void removeTaskStakeholders(int i);

  /**
   * Gets array of all "businessAdministrators" elements
   */
  TGenericHumanRole[] getBusinessAdministratorsArray();

  /**
   * Gets ith "businessAdministrators" element
   */
  TGenericHumanRole getBusinessAdministratorsArray(int i);

  /**
   * Returns number of "businessAdministrators" element
   */
  int sizeOfBusinessAdministratorsArray();

  /**
   * Sets array of all "businessAdministrators" element
   */
  void setBusinessAdministratorsArray(TGenericHumanRole[] businessAdministrators);

  /**
   * Sets ith "businessAdministrators" element
   */
  void setBusinessAdministratorsArray(int i,
                                      TGenericHumanRole businessAdministrators);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "businessAdministrators" element
   */
  TGenericHumanRole insertNewBusinessAdministrators(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "businessAdministrators" element
   */
  TGenericHumanRole addNewBusinessAdministrators();

  /**
   * Removes the ith "businessAdministrators" element
   */
  void removeBusinessAdministrators(int i);

  /**
   * Gets array of all "recipients" elements
   */
  TGenericHumanRole[] getRecipientsArray();

  /**
   * Gets ith "recipients" element
   */
  TGenericHumanRole getRecipientsArray(int i);

  /**
   * Returns number of "recipients" element
   */
  int sizeOfRecipientsArray();

  /**
   * Sets array of all "recipients" element
   */
  void setRecipientsArray(TGenericHumanRole[] recipients);

  /**
   * Sets ith "recipients" element
   */
  void setRecipientsArray(int i,
                          TGenericHumanRole recipients);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "recipients" element
   */
  TGenericHumanRole insertNewRecipients(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "recipients" element
   */
  TGenericHumanRole addNewRecipients();

  /**
   * Removes the ith "recipients" element
   */
  void removeRecipients(int i);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    public static TPeopleAssignments newInstance() {
      // A new instance has no owner elements; each repeating group starts with size zero.
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().newInstance(TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments newInstance(final XmlOptions options) {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().newInstance(TPeopleAssignments.type, options);
    }

    /** @param xmlAsString the string value to parse */
    public static TPeopleAssignments parse(final java.lang.String xmlAsString) throws XmlException {
      // Each of the six role groups, from potential owners through recipients, is read in the
      // order the schema sets; content that breaks that order fails validation, though it may
      // still parse.
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(xmlAsString, TPeopleAssignments.type, null);
    }

    /**
     * Options passed here apply only to this parse call.
     */
    public static TPeopleAssignments parse(final java.lang.String xmlAsString,
                                           final XmlOptions options) throws XmlException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(xmlAsString, TPeopleAssignments.type, options);
    }

    /** @param file the file from which to load an xml document */
    public static TPeopleAssignments parse(final java.io.File file) throws XmlException, IOException {
      // A file that cannot be read raises IOException; content that does not match raises
      // XmlException.
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(file, TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments parse(final java.io.File file,
                                           final XmlOptions options) throws XmlException, IOException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(file, TPeopleAssignments.type, options);
    }

    /**
     * The URL is opened and read in full by the loader before the bean is returned.
     */
    public static TPeopleAssignments parse(final java.net.URL url) throws XmlException, IOException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(url, TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments parse(final java.net.URL url,
                                           final XmlOptions options) throws XmlException, IOException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(url, TPeopleAssignments.type, options);
    }

    /**
     * The caller keeps ownership of the stream and must close it.
     */
    public static TPeopleAssignments parse(final java.io.InputStream is) throws XmlException, IOException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(is, TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments parse(final java.io.InputStream is,
                                           final XmlOptions options) throws XmlException, IOException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(is, TPeopleAssignments.type, options);
    }

    /**
     * The characters from the Reader are taken as already decoded, so no byte-level encoding
     * detection happens.
     */
    public static TPeopleAssignments parse(final java.io.Reader r) throws XmlException, IOException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(r, TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments parse(final java.io.Reader r,
                                           final XmlOptions options) throws XmlException, IOException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(r, TPeopleAssignments.type, options);
    }

    /**
     * Reading begins at the reader's current event, so the caller must place it before the element
     * to be read.
     */
    public static TPeopleAssignments parse(final javax.xml.stream.XMLStreamReader sr) throws XmlException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(sr, TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments parse(final javax.xml.stream.XMLStreamReader sr,
                                           final XmlOptions options) throws XmlException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(sr, TPeopleAssignments.type, options);
    }

    /**
     * Builds a separate bean from the DOM content; later changes to the node do not reach the
     * bean.
     */
    public static TPeopleAssignments parse(final org.w3c.dom.Node node) throws XmlException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(node, TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments parse(final org.w3c.dom.Node node,
                                           final XmlOptions options) throws XmlException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(node, TPeopleAssignments.type, options);
    }

    /**
     * This overload belongs to the older XmlBeans stream API and is kept next to the StAX
     * overload.
     */
    public static TPeopleAssignments parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(xis, TPeopleAssignments.type, null);
    }

    public static TPeopleAssignments parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                           final XmlOptions options) throws XmlException, XMLStreamException {
      return (TPeopleAssignments) XmlBeans.getContextTypeLoader().parse(xis, TPeopleAssignments.type, options);
    }

    /**
     * Validation against this type happens as events are pulled, so errors show up while the
     * stream is read, not when this method is called.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TPeopleAssignments.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                           final XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TPeopleAssignments.type, options);
    }

    /**
     * Private so the factory can never be created; all of its members are static.
     */
    private Factory() { } // No instance of this class allowed
  }
}

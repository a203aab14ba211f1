/*
 * Binds the root element feedback, which wraps one Data element that holds a list of validation
 * messages. setData hands the Data to adopt before storing it, and Data does the same for each
 * message added through its add methods. The message list is created lazily, so Data read from XML
 * without messages leaves basicGetValidationMessage returning null.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Feedback" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"data"})
@XmlRootElement(name = "feedback")
public class Feedback
    extends MoserObject
{

    // Null when the data element is absent; nothing creates it on demand, unlike the message list
    // inside it.
    @XmlElement(name = "data")
    protected Feedback.Data data;

    public Feedback.Data getData() {
        return data;
    }

    public void setData(Feedback.Data value) {
        adopt(value);
        this.data = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"validationMessage"})
    public static class Data
        extends MoserObject
    {

        @XmlElement(name = "validationMessage")
        protected List<ValidationMessage> validationMessage;

        // The first call stores an empty list, so a caller that only reads still allocates it.
        // Messages added straight to this list skip adopt.
        public List<ValidationMessage> getValidationMessage() {
            if (validationMessage == null) {
                validationMessage = new ArrayList<ValidationMessage>();
            }
            return this.validationMessage;
        }

        /** The list as it stands, <code>null</code> while nothing was added. */
        public List<ValidationMessage> basicGetValidationMessage() {
            return validationMessage;
        }

        public void addValidationMessage(ValidationMessage value) {
            adopt(value);
            getValidationMessage().add(value);
        }

        public void addValidationMessageAt(int index, ValidationMessage value) {
            // index must lie between 0 and the list size. With three messages, index 3 appends and
            // index 4 throws IndexOutOfBoundsException after adopt has run.
            adopt(value);
            getValidationMessage().add(index, value);
        }

        public boolean removeValidationMessage(ValidationMessage value) {
            // Returns false without allocating when no list exists; otherwise removes only the
            // first equal message.
            return validationMessage != null && validationMessage.remove(value);
        }

        public ValidationMessage removeValidationMessageAt(int index) {
            return getValidationMessage().remove(index);
        }

    }

}

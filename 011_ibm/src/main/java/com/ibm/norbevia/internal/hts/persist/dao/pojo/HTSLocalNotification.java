/*
 * Maps a local notification row onto a JPA entity that implements the OpenJPA PersistenceCapable
 * contract itself; the row holds its text, a priority expression and two join-table collections of
 * escalation human roles and escalation to-parts. Public getters and setters go through private
 * static pcGet/pcSet helpers. These read or write the field directly while no StateManager is
 * attached, and otherwise report each access or change to the attached manager. The manager in
 * turn reads and writes fields by index through pcProvideField and pcReplaceField, using the
 * positions registered with PCRegistry in the static block. Equality and hash code rest on a
 * signature built from the id plus the ids of both child lists, and removing a child also deletes
 * it through a DAO.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * Entity implementation class for Entity: HTSLocalNotification
 */
@Entity
@Table(name = "HTS_LOCAL_NOTIFICATION")
public class HTSLocalNotification implements PersistenceCapable {
    private static final long serialVersionUID = 70009003L;

    /**
     * The primary key. pcNewObjectIdInstance wraps it in a StringId and
     * pcCopyKeyFieldsFromObjectId unwraps it, so key handling depends on it staying a String.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "localNotificationId", nullable = false, length = 50)
    private String id;
    @Basic
    @Column(name = "localNotification", length = 250)
    private String localNotification;
    @Basic
    @Column(name = "priorityExpression", length = 250)
    private String priorityExpression;
    /**
     * Loaded eagerly with the owner, and with cascade ALL every JPA operation on this entity also
     * applies to the roles. Rows link through the join table's escalationId and
     * escalationHumanRolesId columns.
     */
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JoinTable(name = "HTS_L_LOCNOTE_ESCHUMANROLES", inverseJoinColumns = { @JoinColumn(name = "escalationHumanRolesId") }, joinColumns = { @JoinColumn(name = "escalationId") })
    private List<HTSEscalationHumanRole> htsEscalationHumanRoles = new ArrayList<HTSEscalationHumanRole>();
    /**
     * Loaded lazily, so the getter's accessingField call gives the state manager its chance to
     * fill this list. Cascade ALL also applies here, with links kept in the localNotificationId
     * and toPartId columns.
     */
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY)
    @JoinTable(name = "HTS_L_LOCNOTE_ESCTOPARTS", inverseJoinColumns = { @JoinColumn(name = "toPartId") }, joinColumns = { @JoinColumn(name = "localNotificationId") })
    private List<HTSEscalationToPart> htsEscalationToParts = new ArrayList<HTSEscalationToPart>();

    // Metadata registered with the OpenJPA runtime; field indices follow the order of pcFieldNames.
    private static int pcInheritedFieldCount;
    /**
     * Positions here are the field indices: htsEscalationHumanRoles 0, htsEscalationToParts 1, id
     * 2, localNotification 3, priorityExpression 4. Every switch and pcGet/pcSet helper hard-codes
     * these numbers, so reordering this array means changing all of them together.
     */
    private static String[] pcFieldNames = { "htsEscalationHumanRoles", "htsEscalationToParts", "id",
            "localNotification", "priorityExpression" };
    /**
     * Types line up one-to-one with pcFieldNames, and both lists are registered only as List.
     */
    private static Class[] pcFieldTypes = { List.class, List.class, String.class, String.class, String.class };
    /**
     * One flag per field in the same order as pcFieldNames, handed to PCRegistry unchanged.
     */
    private static byte[] pcFieldFlags = { 10, 5, 26, 26, 26 };
    /**
     * Never assigned, so null is registered as the persistent superclass and pcInheritedFieldCount
     * stays at its default of 0.
     */
    private static Class pcPCSuperclass;
    /**
     * Null while the instance is unmanaged. Every pc helper tests it first and falls back to plain
     * field access or a fixed default.
     */
    protected transient StateManager pcStateManager;
    /**
     * Read by pcIsDetached only when no state manager is attached.
     */
    private transient Object pcDetachedState;

    static {
        // Runs after the metadata arrays above are assigned, since static initializers execute in
        // text order; moving it above them would register null arrays. The prototype passed last
        // is built by the normal constructor, so its lists start as empty ArrayLists.
        PCRegistry.register(HTSLocalNotification.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass,
                "HTSLocalNotification", new HTSLocalNotification());
    }

    /**
     * @return the id
     */
    public String getId() {
        // Goes through pcGetid so a managed instance reports the read to its state manager before
        // the value is returned.
        return pcGetid(this);
    }

    /**
     * @param localNotificationId
     *            the id to set
     */
    public void setId(String localNotificationId) {
        // An unmanaged instance stores the value at once; a managed one hands the old and new
        // values to the state manager, which then carries out the write.
        pcSetid(this, localNotificationId);
    }

    /**
     * @return the localNotification
     */
    public String getLocalNotification() {
        return pcGetlocalNotification(this);
    }

    /**
     * @param localNotification
     *            the localNotification to set
     */
    public void setLocalNotification(String localNotification) {
        pcSetlocalNotification(this, localNotification);
    }

    /**
     * @return the priorityExpression
     */
    public String getPriorityExpression() {
        return pcGetpriorityExpression(this);
    }

    /**
     * @param priorityExpression
     *            the priorityExpression to set
     */
    public void setPriorityExpression(String priorityExpression) {
        pcSetpriorityExpression(this, priorityExpression);
    }

    /**
     * @return the htsEscalationToParts
     */
    public List<HTSEscalationToPart> getHtsEscalationToParts() {
        // On a managed instance this first calls accessingField for the lazily fetched list, so
        // the list may be loaded during this call.
        return pcGethtsEscalationToParts(this);
    }

    /**
     * @param htsEscalationToParts
     *            the htsEscalationToParts to set
     */
    public void setHtsEscalationToParts(List<HTSEscalationToPart> htsEscalationToParts) {
        // A null list is stored like any other value. Afterwards equals and hashCode would throw
        // NullPointerException, because getIdSignature iterates this list directly.
        pcSethtsEscalationToParts(this, htsEscalationToParts);
        if (htsEscalationToParts == null) {
            return;
        }
    }

    /**
     * @param htsEscalationToPart
     *            The htsEscalationToPart to add.
     */
    public void addHTSEscalationToPart(HTSEscalationToPart htsEscalationToPart) {
        // Appends to the list the getter returns, so a managed instance sees the access first. No
        // check for duplicates or null is made.
        getHtsEscalationToParts().add(htsEscalationToPart);
    }

    /**
     * @param htsEscalationToPart
     *            The htsEscalationToPart to remove.
     */
    public void removeHTSEscalationToPart(HTSEscalationToPart htsEscalationToPart) {
        // The part leaves the list before the DAO delete. The delete runs even when the part was
        // not in the list, since the boolean from remove is ignored.
        getHtsEscalationToParts().remove(htsEscalationToPart);
        // Builds a DAO from DAOFactory.getFactory() on every call and deletes the part through it.
        DAOFactory.getFactory().buildEscalationToPartDAO().delete(htsEscalationToPart);
    }

    /**
     * @return the htsEscalationHumanRoles
     */
    public List<HTSEscalationHumanRole> getHtsEscalationHumanRoles() {
        return pcGethtsEscalationHumanRoles(this);
    }

    /**
     * @param htsEscalationHumanRoles
     *            the htsEscalationHumanRoles to set
     */
    public void setHtsEscalationHumanRoles(List<HTSEscalationHumanRole> htsEscalationHumanRoles) {
        // A null list is stored as given, and then equals and hashCode would throw
        // NullPointerException when getIdSignature iterates it.
        pcSethtsEscalationHumanRoles(this, htsEscalationHumanRoles);
        if (htsEscalationHumanRoles == null) {
            return;
        }
    }

    /**
     * @param htsEscalationHumanRole
     *            The htsEscalationHumanRole to add.
     */
    public void addHTSEscalationHumanRole(HTSEscalationHumanRole htsEscalationHumanRole) {
        getHtsEscalationHumanRoles().add(htsEscalationHumanRole);
    }

    /**
     * @param htsEscalationHumanRole
     *            The htsEscalationHumanRole to remove.
     */
    public void removeHTSEscalationHumanRole(HTSEscalationHumanRole htsEscalationHumanRole) {
        // As with to-parts, the role is removed from the list first and deleted through the DAO
        // whether or not it was present.
        getHtsEscalationHumanRoles().remove(htsEscalationHumanRole);
        DAOFactory.getFactory().buildEscalationHuamnRoleDAO().delete(htsEscalationHumanRole);
    }


    /**
     * Two notifications are equal only when both are HTSLocalNotification instances whose id
     * signatures match as strings; null or any other type gives false.
     */
    public boolean equals(Object o) {
        boolean equals;
        equals = o instanceof HTSLocalNotification;
        if (!equals) {
            return false;
        }
        HTSLocalNotification otherStateChange = (HTSLocalNotification) o;
        // The comparison is plain string equality of the signatures. A null id is appended as
        // "null", so two instances with null ids and empty lists both give "null" and compare
        // equal.
        equals = this.getIdSignature() != null && this.getIdSignature().equals(otherStateChange.getIdSignature());
        return equals;
    }

    /**
     * Concatenates the id, then each to-part id in list order, then each human role id, with no
     * separator. For example, id "N1" with parts "T1" and "T2" and one role "R1" gives "N1T1T2R1".
     * List order matters, so the same children in another order give a different signature.
     */
    private String getIdSignature() {
        StringBuffer idSignature;
        idSignature = new StringBuffer();
        idSignature.append(this.getId());
        // Reads go through the getters, so on a managed instance the state manager is told of each
        // list access and may load the lazy to-parts list here.
        for (HTSEscalationToPart toPart : this.getHtsEscalationToParts()) {
            idSignature.append(toPart.getId());
        }
        for (HTSEscalationHumanRole humanRole : this.getHtsEscalationHumanRoles()) {
            idSignature.append(humanRole.getId());
        }

        return idSignature.toString();
    }

    /**
     * The hash follows the same signature as equals, so equal instances hash alike. Adding or
     * removing children changes the hash, which matters for instances held in hash-based
     * collections.
     */
    public int hashCode() {
        return this.getIdSignature().hashCode();
    }

    /**
     * A fixed value reported to the OpenJPA runtime when it checks this class.
     */
    public int pcGetEnhancementContractVersion() {
        return 1674154;
    }

    /**
     * Nulls all five managed fields, lists included. Instances built with clearFields true
     * therefore start with null lists rather than the empty ArrayLists from the initializers.
     */
    protected void pcClearFields() {
        this.htsEscalationHumanRoles = null;
        this.htsEscalationToParts = null;
        this.id = null;
        this.localNotification = null;
        this.priorityExpression = null;
    }

    /**
     * Creates a fresh instance bound to the given manager and fills in only the key from objectId.
     * objectId must be a StringId, or the cast in pcCopyKeyFieldsFromObjectId fails.
     */
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, Object objectId, boolean clearFields) {
        HTSLocalNotification notification = new HTSLocalNotification();
        if (clearFields) {
            notification.pcClearFields();
        }
        // Assigned directly rather than through pcReplaceStateManager, because the new instance
        // has no earlier manager to hand over from.
        notification.pcStateManager = pcStateManager;
        notification.pcCopyKeyFieldsFromObjectId(objectId);
        return notification;
    }

    public PersistenceCapable pcNewInstance(StateManager pcStateManager, boolean clearFields) {
        HTSLocalNotification notification = new HTSLocalNotification();
        if (clearFields) {
            notification.pcClearFields();
        }
        notification.pcStateManager = pcStateManager;
        return notification;
    }

    /**
     * Matches the five entries of pcFieldNames.
     */
    protected static int pcGetManagedFieldCount() {
        return 5;
    }

    /**
     * Pulls a new value for one field from the state manager. Indices are absolute, and
     * subtracting the inherited count (0 here) gives the position in pcFieldNames: 3 sets
     * localNotification. Negative indices and anything above 4 throw IllegalArgumentException.
     */
    public void pcReplaceField(int fieldIndex) {
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        if (relativeIndex < 0) {
            throw new IllegalArgumentException();
        }
        switch (relativeIndex) {
            case 0:
                this.htsEscalationHumanRoles = (List) this.pcStateManager.replaceObjectField(this, fieldIndex);
                return;
            case 1:
                this.htsEscalationToParts = (List) this.pcStateManager.replaceObjectField(this, fieldIndex);
                return;
            case 2:
                this.id = this.pcStateManager.replaceStringField(this, fieldIndex);
                return;
            case 3:
                this.localNotification = this.pcStateManager.replaceStringField(this, fieldIndex);
                return;
            case 4:
                this.priorityExpression = this.pcStateManager.replaceStringField(this, fieldIndex);
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Processes indices in array order. An invalid index throws midway, and fields replaced before
     * it keep their new values.
     */
    public void pcReplaceFields(int[] fieldIndices) {
        for (int i = 0; i < fieldIndices.length; i++) {
            pcReplaceField(fieldIndices[i]);
        }
    }

    /**
     * The reverse of pcReplaceField: it hands the current value of one field to the state manager,
     * using the same index mapping and rejecting the same out-of-range indices.
     */
    public void pcProvideField(int fieldIndex) {
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        if (relativeIndex < 0) {
            throw new IllegalArgumentException();
        }
        switch (relativeIndex) {
            case 0:
                this.pcStateManager.providedObjectField(this, fieldIndex, this.htsEscalationHumanRoles);
                return;
            case 1:
                this.pcStateManager.providedObjectField(this, fieldIndex, this.htsEscalationToParts);
                return;
            case 2:
                this.pcStateManager.providedStringField(this, fieldIndex, this.id);
                return;
            case 3:
                this.pcStateManager.providedStringField(this, fieldIndex, this.localNotification);
                return;
            case 4:
                this.pcStateManager.providedStringField(this, fieldIndex, this.priorityExpression);
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] fieldIndices) {
        for (int i = 0; i < fieldIndices.length; i++) {
            pcProvideField(fieldIndices[i]);
        }
    }

    /**
     * Copies a field reference from another instance. Lists are shared rather than duplicated, so
     * afterwards both instances hold the same list object.
     */
    protected void pcCopyField(HTSLocalNotification notification, int fieldIndex) {
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        if (relativeIndex < 0) {
            throw new IllegalArgumentException();
        }
        switch (relativeIndex) {
            case 0:
                this.htsEscalationHumanRoles = notification.htsEscalationHumanRoles;
                return;
            case 1:
                this.htsEscalationToParts = notification.htsEscalationToParts;
                return;
            case 2:
                this.id = notification.id;
                return;
            case 3:
                this.localNotification = notification.localNotification;
                return;
            case 4:
                this.priorityExpression = notification.priorityExpression;
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must share one non-null state manager. A different manager throws
     * IllegalArgumentException; if both managers are null the first check passes and
     * IllegalStateException follows. A source of another class fails the cast with
     * ClassCastException.
     */
    public void pcCopyFields(Object source, int[] fieldIndices) {
        HTSLocalNotification notification = (HTSLocalNotification) source;
        if (notification.pcStateManager != this.pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (this.pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < fieldIndices.length; i++) {
            pcCopyField(notification, fieldIndices[i]);
        }
    }

    public Object pcGetGenericContext() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isDeleted();
    }

    /**
     * RedefinitionHelper.dirtyCheck runs on the manager before its dirty flag is read.
     */
    public boolean pcIsDirty() {
        if (this.pcStateManager == null) {
            return false;
        }
        StateManager pcStateManager = this.pcStateManager;
        RedefinitionHelper.dirtyCheck(pcStateManager);
        return pcStateManager.isDirty();
    }

    public boolean pcIsNew() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.serializing();
    }

    /**
     * Without a manager this does nothing, so marking fields dirty only has an effect once the
     * instance is managed.
     */
    public void pcDirty(String fieldName) {
        if (this.pcStateManager == null) {
            return;
        }
        this.pcStateManager.dirty(fieldName);
    }

    public StateManager pcGetStateManager() {
        return this.pcStateManager;
    }

    public Object pcGetVersion() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.getVersion();
    }

    /**
     * An existing manager decides the replacement and returns the manager to keep. Only an
     * unmanaged instance takes the argument directly.
     */
    public void pcReplaceStateManager(StateManager pcStateManager) throws SecurityException {
        if (this.pcStateManager != null) {
            this.pcStateManager = this.pcStateManager.replaceStateManager(pcStateManager);
            return;
        }
        this.pcStateManager = pcStateManager;
    }

    /**
     * Both overloads throw InternalException, so key values are only ever copied from an object id
     * into the instance, never the reverse.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object objectId) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object objectId) {
        throw new InternalException();
    }

    /**
     * Passes the key to the consumer at index 2 plus the inherited count, which is id's position.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object objectId) {
        StringId stringId = (StringId) objectId;
        consumer.storeStringField(2 + pcInheritedFieldCount, stringId.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object objectId) {
        this.id = ((StringId) objectId).getId();
    }

    /**
     * The key must be a String; any other type throws ClassCastException.
     */
    public Object pcNewObjectIdInstance(Object key) {
        return new StringId(HTSLocalNotification.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new StringId(HTSLocalNotification.class, this.id);
    }

    /**
     * All ten pcGet/pcSet helpers follow the same pattern as this getter. Without a manager the
     * field is read directly; with one, accessingField is called with the field's index first and
     * then the field is returned.
     */
    private static final List pcGethtsEscalationHumanRoles(HTSLocalNotification notification) {
        if (notification.pcStateManager == null) {
            return notification.htsEscalationHumanRoles;
        }
        int fieldIndex = pcInheritedFieldCount + 0;
        notification.pcStateManager.accessingField(fieldIndex);
        return notification.htsEscalationHumanRoles;
    }

    /**
     * With a manager the field is not assigned here. The manager receives the old and new lists
     * with index 0 and carries out the write.
     */
    private static final void pcSethtsEscalationHumanRoles(HTSLocalNotification notification,
            List htsEscalationHumanRoles) {
        if (notification.pcStateManager == null) {
            notification.htsEscalationHumanRoles = htsEscalationHumanRoles;
            return;
        }
        notification.pcStateManager.settingObjectField(notification, pcInheritedFieldCount + 0,
                notification.htsEscalationHumanRoles, htsEscalationHumanRoles, 0);
    }

    private static final List pcGethtsEscalationToParts(HTSLocalNotification notification) {
        if (notification.pcStateManager == null) {
            return notification.htsEscalationToParts;
        }
        int fieldIndex = pcInheritedFieldCount + 1;
        notification.pcStateManager.accessingField(fieldIndex);
        return notification.htsEscalationToParts;
    }

    private static final void pcSethtsEscalationToParts(HTSLocalNotification notification, List htsEscalationToParts) {
        if (notification.pcStateManager == null) {
            notification.htsEscalationToParts = htsEscalationToParts;
            return;
        }
        notification.pcStateManager.settingObjectField(notification, pcInheritedFieldCount + 1,
                notification.htsEscalationToParts, htsEscalationToParts, 0);
    }

    private static final String pcGetid(HTSLocalNotification notification) {
        if (notification.pcStateManager == null) {
            return notification.id;
        }
        int fieldIndex = pcInheritedFieldCount + 2;
        notification.pcStateManager.accessingField(fieldIndex);
        return notification.id;
    }

    private static final void pcSetid(HTSLocalNotification notification, String id) {
        if (notification.pcStateManager == null) {
            notification.id = id;
            return;
        }
        notification.pcStateManager.settingStringField(notification, pcInheritedFieldCount + 2, notification.id, id, 0);
    }

    private static final String pcGetlocalNotification(HTSLocalNotification notification) {
        if (notification.pcStateManager == null) {
            return notification.localNotification;
        }
        int fieldIndex = pcInheritedFieldCount + 3;
        notification.pcStateManager.accessingField(fieldIndex);
        return notification.localNotification;
    }

    private static final void pcSetlocalNotification(HTSLocalNotification notification, String localNotification) {
        if (notification.pcStateManager == null) {
            notification.localNotification = localNotification;
            return;
        }
        notification.pcStateManager.settingStringField(notification, pcInheritedFieldCount + 3,
                notification.localNotification, localNotification, 0);
    }

    private static final String pcGetpriorityExpression(HTSLocalNotification notification) {
        if (notification.pcStateManager == null) {
            return notification.priorityExpression;
        }
        int fieldIndex = pcInheritedFieldCount + 4;
        notification.pcStateManager.accessingField(fieldIndex);
        return notification.priorityExpression;
    }

    private static final void pcSetpriorityExpression(HTSLocalNotification notification, String priorityExpression) {
        if (notification.pcStateManager == null) {
            notification.priorityExpression = priorityExpression;
            return;
        }
        notification.pcStateManager.settingStringField(notification, pcInheritedFieldCount + 4,
                notification.priorityExpression, priorityExpression, 0);
    }

    /**
     * Three-valued. An attached manager answers directly. Without one, any detached state other
     * than DESERIALIZED means TRUE; otherwise the result is null, since
     * pcisDetachedStateDefinitive returns false.
     */
    public Boolean pcIsDetached() {
        if (this.pcStateManager != null) {
            if (this.pcStateManager.isDetached()) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        if (!pcisDetachedStateDefinitive()) {
            return null;
        }
        return Boolean.FALSE;
    }

    /**
     * Returning false makes pcIsDetached report null rather than FALSE when no detached state is
     * set.
     */
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    public Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(Object pcDetachedState) {
        this.pcDetachedState = pcDetachedState;
    }
}

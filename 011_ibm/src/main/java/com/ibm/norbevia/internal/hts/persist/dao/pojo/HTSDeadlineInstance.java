/*
 * Maps one row of HTS_DEADLINE_INSTANCE, a timed deadline tied to an HTSTask, and lets a JPA state
 * manager track its four persistent fields. Each public getter and setter calls a static
 * pcGet/pcSet helper. With no StateManager attached, the helper reads or writes the field
 * directly; otherwise it reports the access or change to the manager. The manager moves values in
 * and out through pcReplaceField and pcProvideField by index: 0 is deadlineSignature, 1 htsTask, 2
 * id and 3 timeout, the same order as pcFieldNames and pcFieldTypes. The static block registers
 * this metadata with PCRegistry when the class is initialized.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

@Entity
@Table(name="HTS_DEADLINE_INSTANCE")
public class HTSDeadlineInstance  implements PersistenceCapable {
@Basic(optional=false)@Id
@Column(name="deadlineInstanceId", nullable=false, length=50)private String id;
public String getId() {
    return pcGetid(this);
}
public void setId(String deadlineInstanceId) {
    pcSetid(this, deadlineInstanceId);
}
    
/**
 * Links this instance to one deadline definition of its task's task class; getHtsDeadline matches
 * on this value.
 */
@Basic(optional=false)@Column(length=250)private String deadlineSignature;
/**
 * Owning task, loaded eagerly and joined through the non-null taskId column; getHtsDeadline walks
 * from here to the candidate definitions.
 */
@JoinColumn(name="taskId", nullable=false)@ManyToOne(fetch=FetchType.EAGER)@Column(length=50)private HTSTask htsTask;
public HTSTask getHtsTask() {
    return pcGethtsTask(this);
}
public void setHtsTask(HTSTask htsTask) {
    pcSethtsTask(this, htsTask);
}

/**
 * Scheduled time in milliseconds since the epoch, as toString reads it; may be null because the
 * column is nullable.
 */
@Basic@Column(name="timeout")private Long timeout;
public Long getTimeout() {
    return pcGettimeout(this);
}
public void setTimeout(Long timeout) {
    pcSettimeout(this, timeout);
}

/** Rather returns scheduled time as an easy representation*/
public String toString() {
    // Builds a Date from the timeout, so an instance with timeout 0 prints as the epoch in the
    // default time zone.
    return new Date(this.getTimeout().longValue()).toString();
}
	
/**
 * Goes task, then task class, then its deadline list, and scans it linearly; each getter on the
 * way goes through its managed accessor, so an attached instance reports each field read.
 */
public HTSDeadline getHtsDeadline() {
    List<HTSDeadline> deads = this.getHtsTask().getHtsTaskclass().getHtsDeadlines();
    Iterator<HTSDeadline> devDeadli = deads.iterator();
    while(devDeadli.hasNext()) {
        HTSDeadline deadline = devDeadli.next();
        // equals is called on the definition's signature, and the first match in list order wins,
        // so duplicate signatures resolve to the earlier definition.
        if(deadline.getDeadlineSignature().equals(this.getDeadlineSignature())) {
             return deadline;
        }
    }
    // Reached when the list is empty or no signature matches.
    return null;
}

/** Which deadline definiton (deadlineSignature in taskclass) is the origin */
	
public String getDeadlineSignature() {
    return pcGetdeadlineSignature(this);
}
public void setDeadlineSignature(String htsDeadlineSignature) {
    pcSetdeadlineSignature(this, htsDeadlineSignature);
}


        /** {@inheritDoc} */
        public int pcGetEnhancementContractVersion() {
            return 1674154;
        }

        static Class stringClass;

        static Class htsTaskClass;

        static Class longClass;

        static Class htsDeadlineInstanceClass;

        /**
         * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError,
         * keeping the message.
         */
        static Class loadClass(String s) {
            try {
                return Class.forName(s);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        /**
         * Resets all four fields to null; pcNewInstance calls it when asked for a clear instance.
         */
        protected void pcClearFields() {
            this.deadlineSignature = null;
            this.htsTask = null;
            this.id = null;
            this.timeout = null;
        }
        /**
         * Null while the object is unmanaged; every pc accessor checks it first and falls back to
         * plain field access.
         */
        protected transient StateManager pcStateManager;

        /**
         * Creates a fresh instance bound to sm and fills its key from oid, which must be a
         * StringId, or the cast in pcCopyKeyFieldsFromObjectId fails.
         */
        public PersistenceCapable pcNewInstance(StateManager sm,
            Object oid, boolean clear) {
            HTSDeadlineInstance result = new HTSDeadlineInstance();
            if (clear) result.pcClearFields();
            result.pcStateManager = sm;
            result.pcCopyKeyFieldsFromObjectId(oid);
            return result;
        }
        public PersistenceCapable pcNewInstance(StateManager sm,
            boolean clear) {
            HTSDeadlineInstance result = new HTSDeadlineInstance();
            if (clear) result.pcClearFields();
            result.pcStateManager = sm;
            return result;
        }
        /**
         * Four managed fields, matching the length of pcFieldNames, pcFieldTypes and pcFieldFlags.
         */
        protected static int pcGetManagedFieldCount() {
            return 4;
        }
        private static byte[] pcFieldFlags = { 26, 10, 26, 26 };

        /**
         * Takes the absolute field index, subtracts the inherited count (0 here) and asks the
         * manager for the new value. For example, index 2 becomes local 2 and replaces id.
         * Negative or out-of-range indices throw IllegalArgumentException.
         */
        public void pcReplaceField(int index) {
            index -= pcInheritedFieldCount;
            if (index < 0)
                throw new IllegalArgumentException ();
            switch (index) {
                case 0:
                    this.deadlineSignature = this.pcStateManager.replaceStringField(
                        this, pcInheritedFieldCount + index);
                    break;
                case 1:
                    this.htsTask = (HTSTask) this.pcStateManager.replaceObjectField(
                        this, pcInheritedFieldCount + index);
                    break;
                case 2:
                    this.id = this.pcStateManager.replaceStringField(
                        this, pcInheritedFieldCount + index);
                    break;
                case 3:
                    this.timeout = (Long) this.pcStateManager.replaceObjectField(
                        this, pcInheritedFieldCount + index);
                    break;
                default:
                    throw new IllegalArgumentException ();
                }
        }

        /**
         * Replaces the fields in the order given; a bad index aborts the loop partway, leaving
         * earlier fields already replaced.
         */
        public void pcReplaceFields(int[] fields) {
            for (int i = 0; i < fields.length; i++)
            pcReplaceField(fields[i]);
        }
        /**
         * The reverse of pcReplaceField: it hands the current value of the indexed field to the
         * manager, using the same index mapping and errors.
         */
        public void pcProvideField(int index) {
            index -= pcInheritedFieldCount;
            if (index < 0)
                throw new IllegalArgumentException ();
            switch (index) {
                case 0:
                    this.pcStateManager.providedStringField(this,
                        index + pcInheritedFieldCount, this.deadlineSignature);
                    break;
                case 1:
                    this.pcStateManager.providedObjectField(this,
                        index + pcInheritedFieldCount, this.htsTask);
                    break;
                case 2:
                    this.pcStateManager.providedStringField(this,
                        index + pcInheritedFieldCount, this.id);
                    break;
                case 3:
                    this.pcStateManager.providedObjectField(this,
                        index + pcInheritedFieldCount, this.timeout);
                    break;
                default:
                    throw new IllegalArgumentException ();
                }
        }
        public void pcProvideFields(int[] fields) {
            for (int i = 0; i < fields.length; i++)
            pcProvideField(fields[i]);
        }
        /**
         * Copies one field straight from obj with no manager notification; callers go through
         * pcCopyFields, which checks the managers first.
         */
        protected void pcCopyField(HTSDeadlineInstance obj, int index) {
            index -= pcInheritedFieldCount;
            if (index < 0)
                throw new IllegalArgumentException ();
            switch (index) {
                case 0:
                    this.deadlineSignature = obj.deadlineSignature;
                    break;
                case 1:
                    this.htsTask = obj.htsTask;
                    break;
                case 2:
                    this.id = obj.id;
                    break;
                case 3:
                    this.timeout = obj.timeout;
                    break;
                default:
                    throw new IllegalArgumentException ();
                }
        }
        public void pcCopyFields(Object obj, int[] fieldIndices) {
            HTSDeadlineInstance other = (HTSDeadlineInstance) obj;
            // Both objects must share the same manager; if both have none, this check passes and
            // the next one throws IllegalStateException instead.
            if (other.pcStateManager != this.pcStateManager)
                throw new IllegalArgumentException();
            if (this.pcStateManager == null)
                throw new IllegalStateException();
            for (int i = 0; i < fieldIndices.length; i++)
                pcCopyField(other, fieldIndices[i]);
        }
        public Object pcGetGenericContext() {
            if (this.pcStateManager == null) return null;
            return this.pcStateManager.getGenericContext();
        }
        public Object pcFetchObjectId() {
            if (this.pcStateManager == null) return null;
            return this.pcStateManager.fetchObjectId();
        }
        public boolean pcIsDeleted() {
            if (this.pcStateManager == null) return false;
            return this.pcStateManager.isDeleted();
        }
        public boolean pcIsDirty() {
            if (this.pcStateManager == null) return false;
            // Runs RedefinitionHelper's dirty check before asking the manager, so isDirty sees any
            // pending field changes.
            RedefinitionHelper.dirtyCheck(this.pcStateManager);
            return this.pcStateManager.isDirty();
        }
        public boolean pcIsNew() {
            if (this.pcStateManager == null) return false;
            return this.pcStateManager.isNew();
        }
        public boolean pcIsPersistent() {
            if (this.pcStateManager == null) return false;
            return this.pcStateManager.isPersistent();
        }
        public boolean pcIsTransactional() {
            if (this.pcStateManager == null) return false;
            return this.pcStateManager.isTransactional();
        }
        public boolean pcSerializing() {
            if (this.pcStateManager == null) return false;
            return this.pcStateManager.serializing();
        }
        public void pcDirty(String fieldName) {
            if (this.pcStateManager == null) return;
            this.pcStateManager.dirty(fieldName);
        }
        public StateManager pcGetStateManager() {
            return this.pcStateManager;
        }
        public Object pcGetVersion() {
            if (this.pcStateManager == null) return null;
            return this.pcStateManager.getVersion();
        }
        private static Class pcPCSuperclass;
        /**
         * An existing manager decides its replacement and returns the one to keep; only an
         * unmanaged instance takes sm directly.
         */
        public void pcReplaceStateManager(StateManager sm)
        throws SecurityException {
            if (this.pcStateManager != null)
                this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
            else this.pcStateManager = sm;
        }
        /**
         * Both variants throw InternalException on every call, so key values only flow from an id
         * into this object, never the other way.
         */
        public void pcCopyKeyFieldsToObjectId(FieldSupplier fs,
            Object oid) {
            throw new InternalException();
        }
        public void pcCopyKeyFieldsToObjectId(Object oid) {
            throw new InternalException();
        }
        public void pcCopyKeyFieldsFromObjectId(
            FieldConsumer fc, Object oid) {
            StringId o = (StringId) oid;
            // Stores the StringId's value into field index 2, the id, through the consumer rather
            // than the field itself.
            fc.storeStringField(2 + pcInheritedFieldCount, o.getId());
        }
        /**
         * Sets id directly from a StringId; any other id type causes a ClassCastException.
         */
        public void pcCopyKeyFieldsFromObjectId(Object oid) {
            StringId o = (StringId) oid;
            this.id = o.getId();
        }
        /**
         * Builds a StringId for this class from oid, which must be a String. The Class object is
         * loaded once and cached in htsDeadlineInstanceClass.
         */
        public Object pcNewObjectIdInstance(Object oid) {
            return new StringId(htsDeadlineInstanceClass !=
                null ? htsDeadlineInstanceClass :
                (htsDeadlineInstanceClass = loadClass(
                "com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance")),
                (String) oid);
        }
        /**
         * Same as above, but uses this object's current id, read from the field directly without
         * notifying the manager.
         */
        public Object pcNewObjectIdInstance() {
            return new StringId(htsDeadlineInstanceClass !=
                null ? htsDeadlineInstanceClass :
                (htsDeadlineInstanceClass = loadClass(
                "com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance")),
                this.id);
        }
        private final static String pcGetdeadlineSignature(
            HTSDeadlineInstance inst) {
            if (inst.pcStateManager == null)
                return inst.deadlineSignature;
            // Tells the manager that field 0 is being read, which lets it load the value first;
            // the field is read only after that call returns.
            inst.pcStateManager.accessingField(0 + pcInheritedFieldCount);
            return inst.deadlineSignature;
        }
        private final static void pcSetdeadlineSignature(
            HTSDeadlineInstance inst, String field) {
            if (inst.pcStateManager == null) {
                inst.deadlineSignature = field;
                return;
            }
            // When managed, the field is not assigned here; the manager receives the old and new
            // values, and the new value reaches the field only through pcReplaceField.
            inst.pcStateManager.settingStringField(inst,
                0 + pcInheritedFieldCount, inst.deadlineSignature,
                field, 0);
        }
        private final static HTSTask pcGethtsTask(
            HTSDeadlineInstance inst) {
            if (inst.pcStateManager == null) return inst.htsTask;
            inst.pcStateManager.accessingField(1 + pcInheritedFieldCount);
            return inst.htsTask;
        }
        private final static void pcSethtsTask(
            HTSDeadlineInstance inst, HTSTask field) {
            if (inst.pcStateManager == null) {
                inst.htsTask = field;
                return;
            }
            // Same pattern as the other setters, for field index 1, passing the old and new task
            // to the manager.
            inst.pcStateManager.settingObjectField(inst,
                1 + pcInheritedFieldCount, inst.htsTask, field, 0);
        }
        private final static String pcGetid(HTSDeadlineInstance inst) {
            if (inst.pcStateManager == null) return inst.id;
            inst.pcStateManager.accessingField(2 + pcInheritedFieldCount);
            return inst.id;
        }
        private final static void pcSetid(HTSDeadlineInstance inst,
            String field) {
            if (inst.pcStateManager == null) {
                inst.id = field;
                return;
            }
            inst.pcStateManager.settingStringField(inst,
                2 + pcInheritedFieldCount, inst.id, field, 0);
        }
        private final static Long pcGettimeout(
            HTSDeadlineInstance inst) {
            if (inst.pcStateManager == null) return inst.timeout;
            inst.pcStateManager.accessingField(3 + pcInheritedFieldCount);
            return inst.timeout;
        }
        private final static void pcSettimeout(HTSDeadlineInstance inst,
            Long field) {
            if (inst.pcStateManager == null) {
                inst.timeout = field;
                return;
            }
            inst.pcStateManager.settingObjectField(inst,
                3 + pcInheritedFieldCount, inst.timeout, field, 0);
        }
        private transient java.lang.Object pcDetachedState;
        /**
         * Always false, so pcIsDetached can never give a definite FALSE for an unmanaged instance.
         */
        private boolean pcisDetachedStateDefinitive() {
            return false;
        }
        /**
         * Returns a three-way answer. With a manager, it returns its isDetached result. Without
         * one, it returns TRUE for stored detached state other than DESERIALIZED, and otherwise
         * null for unknown.
         */
        public Boolean pcIsDetached() {
            if (this.pcStateManager != null)
            {if (this.pcStateManager.isDetached())
                return Boolean.TRUE;
            return Boolean.FALSE;
            }
            if (pcGetDetachedState() != null && pcGetDetachedState() !=
            PersistenceCapable.DESERIALIZED)
                return Boolean.TRUE;
            if (pcisDetachedStateDefinitive())
                return Boolean.FALSE;
            return null;
        }
        public java.lang.Object pcGetDetachedState() {
            return pcDetachedState;
        }
        public void pcSetDetachedState(java.lang.Object state) {
            pcDetachedState = state;
        }
        /**
         * Names in field-index order; pcFieldTypes and pcFieldFlags must stay aligned with this
         * order and with the switch cases.
         */
        private static String[] pcFieldNames = { "deadlineSignature",
            "htsTask", "id", "timeout" };
        /**
         * Each entry loads its class on first use and caches it in the matching static; String
         * appears twice because index 0 and index 2 are both strings.
         */
        private static Class[] pcFieldTypes = { stringClass !=
            null ? stringClass : (stringClass = loadClass("java.lang.String")),
            htsTaskClass != null ? htsTaskClass : (htsTaskClass = loadClass(
            "com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask")), stringClass !=
            null ? stringClass : (stringClass = loadClass("java.lang.String")),
            longClass != null ? longClass : (longClass = loadClass("java.lang.Long")) };
        /**
         * Zero because pcPCSuperclass is never assigned, so absolute and local field indices are
         * equal.
         */
        private static int pcInheritedFieldCount;
        static {
        pcInheritedFieldCount = 0;
        // Runs after the static initializers above it in the source, so the names, types and flags
        // arrays are already filled. It also registers a sample instance built with the
        // no-argument constructor, and passes the class name as the alias.
        PCRegistry.register(htsDeadlineInstanceClass != null ?
                    htsDeadlineInstanceClass : (htsDeadlineInstanceClass = loadClass(
                        "com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance")),
                pcFieldNames,
                pcFieldTypes,
                pcFieldFlags,
                pcPCSuperclass,
                "HTSDeadlineInstance",
                new HTSDeadlineInstance());
        }		
}

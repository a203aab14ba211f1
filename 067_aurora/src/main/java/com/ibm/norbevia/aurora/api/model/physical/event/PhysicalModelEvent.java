package com.ibm.norbevia.aurora.api.model.physical.event;

import com.ibm.norbevia.aurora.api.model.physical.IPhysicalMetadata;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Event reported by instances of {@link IPhysicalModelWatcher} related to
 * changes to the underlying model. This class is immutable and so should be
 * thread-safe.
 */
public class PhysicalModelEvent {

	/**
	 * If not null, the model that the event was placed against.
	 */
	private final IPhysicalModel mModel;

	/** The type of event */
	private final EPhysicalModelEventType mEventType;

	/**
	 * The metadata affected by this event, if not null.
	 */
	private final IPhysicalMetadata mContext;

	/**
	 * Create a new event. All internal data are final, so the event object is
	 * effectively immutable.
	 * @param model The model on which the event applies.
	 * @param eventType The type of the event
	 * @param context The context of the event; may be null.
	 */
	public PhysicalModelEvent(IPhysicalModel model, EPhysicalModelEventType eventType, IPhysicalMetadata context) {
		// Fields are final and assigned once, but the referenced model and metadata objects are
		// shared, not copied, so immutability covers only the references.
		mModel = model;
		mEventType = eventType;
		mContext = context;
	}

	/**
	 * 
	 * @return The model on which the event occurred.
	 */
	public IPhysicalModel getModel() {
		return mModel;
	}

	/** @return The type of event */
	public EPhysicalModelEventType getEventType() {
		return mEventType;
	}

	/**
	 * Get the context of the event, that is the metadata the event applies to.
	 * 
	 * @return {@code null} or the context of the event
	 */
	public IPhysicalMetadata getContext() {
		return mContext;
	}

	/**
	 * Return the PhysicalModelEvent as a String
	 */
	@Override
	public String toString() {
		// The output relies on the toString of the model and metadata, so its detail depends on
		// those classes.
		ToStringBuilder tsb = new ToStringBuilder(this);
		tsb.append("model", mModel);
		tsb.append("eventType", mEventType);
		tsb.append("context", mContext);
		return tsb.toString();
	}
}

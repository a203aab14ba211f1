/*
 * Holds a fixed pairing of a model with the kind of change reported for it, in the form passed to
 * IModelEventListener.onEvent.
 */
package com.ibm.norbevia.aurora.api.model.event;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ModelEvent
{
  private final IAssociativeModel mModel;
  private final EModelEventType mEventType;
  
  public ModelEvent(IAssociativeModel model, EModelEventType eventType)
  {
    mModel = model;
    mEventType = eventType;
  }
  
  public IAssociativeModel getModel()
  {
    return mModel;
  }
  
  public EModelEventType getEventType()
  {
    return mEventType;
  }
  
  @Override
  public String toString()
  {
    // Uses the commons-lang ToStringBuilder, so the text includes the model's own toString and the
    // event type name.
    return new ToStringBuilder(this).append("model", mModel).append("eventType", mEventType).toString();
  }
}

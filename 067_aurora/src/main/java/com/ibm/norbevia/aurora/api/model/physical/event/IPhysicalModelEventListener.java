package com.ibm.norbevia.aurora.api.model.physical.event;

/**
 * Listener for events interesting to {@link IPhysicalModelWatcher}s. 
 * @see PhysicalModelEvent
 */
public interface IPhysicalModelEventListener {

	/**
	 * Is called when the watcher is associated with this listener.
	 * @param watcher The watcher that is being connected to the listener.
	 */
	public void onConnect(IPhysicalModelWatcher watcher);
	
	/**
	 * Is called when the watcher is disconnected from this listener. This typically is only done
	 * upon disposal of the watcher itself.
	 * @param watcher The watcher that is being disconnected from the listener.
	 */
	public void onDisconnect(IPhysicalModelWatcher watcher);
	
	/**
	 * Is called whenever an event interesting to physical model watchers is
	 * returned by the physical model. {@link PhysicalModelEvent}s are not 
	 * generated if the event would not be reported by the watcher. 
	 * @param event The event
	 */
	public void onEvent(PhysicalModelEvent event);
}

package com.ibm.norbevia.internal.hts.util.perf;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetPerfDataResponseDocument;

import java.util.Collection;
import java.util.Stack;

/**
 * This class contains record of an operation (it's top level operation timing)
 * and a stack which allows for cascaded timings. With this stack child timings
 * need not be explicitly related to the parent timing.
 * 
 * OperationTimings and Timing classes make up a tree.
 * 
 */
public class OperationTimings {

	/**
	 * timing object for the complete operation
	 */
	private Timing operationTiming;

	/**
	 * the stack of timings along with this global operation timing
	 */
	private Stack<Timing> timings = new Stack<Timing>();

	/**
	 * The operation timing starts the stack, so startChildTiming always has a parent to attach its
	 * first child to.
	 */
	public OperationTimings(String id) {

		operationTiming = new Timing(id);

		timings.push(getOperationTiming());
	}

	/**
	 * stop the child timing on top of the stack. The top timing is popped and
	 * finished even if its name does not match the given id.
	 * 
	 * @param id
	 */
	public void stopChildTiming(String id) {

		// An empty stack is ignored. The top entry is popped even when the id does not match, so a
		// mismatched id still closes whatever is open.
		if (!timings.isEmpty()) {
			if (!timings.peek().getName().equals(id) && HtsPerfData.verbose) {
				System.out.println("WARNING: stop child timing with wrong id " + id + " should be + "
						+ timings.peek().getName());
			}

			Timing timing = timings.pop();

			timing.finish();

		}
		if (HtsPerfData.verbose) {
			System.out.println("stop child timing with id " + id);
		}

	}

	/**
	 * start a child timing of the timing on top of the stack and push it onto
	 * the stack.
	 * 
	 * @param id
	 * @return the started child timing
	 */
	public Timing startChildTiming(String id) {

		// peek() throws EmptyStackException when the stack is empty. That happens after
		// stopChildTiming has popped the operation timing itself.
		Timing currentTiming = timings.peek();
		Timing child = currentTiming.startChildTiming(id);

		timings.push(child);

		if (HtsPerfData.verbose) {
			System.out.println("start child timing with id " + id);
		}

		return child;
	}

	/**
	 * add a timing which is intended to be stacked with a child. Add the timing
	 * as a child to the top of the stack instead of the parent object.
	 * 
	 * End timing of current item and start a timing for a child
	 * 
	 * Do not do this from parallel threads as it will hamper recording.
	 * 
	 * @param id
	 */
	public void startChildStackTiming(String id) {
		// Closes the current top entry before opening the new child, so the child is pushed at the
		// level of the entry it replaced. The operation timing at the bottom of the stack is kept.
		if (timings.size() > 1 && timings.peek() != null) {
			if (HtsPerfData.verbose) {
				System.out.println("stop child timing with id " + timings.peek().getName());
			}

			Timing timing = timings.pop();

			timing.finish();
		}
		startChildTiming(id);
	}

	public void stopTiming() {
		operationTiming.finish();

	}

	public void stopTimingChildren() {
		operationTiming.finishChildren();
	}

	public void restart() {
		operationTiming.restart();

	}

	/**
	 * A total of 0 is passed, so no percentages are written into the response.
	 */
	public void getChildSummaries(GetPerfDataResponseDocument.GetPerfDataResponse perfDataresponse) {

		operationTiming.getSummary(perfDataresponse, 0);

	}

	/**
	 * Removes the parent and its whole subtree from orphans, going depth first through the
	 * children.
	 */
	void removeChildren(Collection<Timing> orphans, Timing parent) {

		orphans.remove(parent);

		Collection<Timing> children = parent.getChildren();
		for (Timing timing : children) {
			removeChildren(orphans, timing);
		}

	}

	public Timing getOperationTiming() {
		return operationTiming;
	}

	public void setOperationTiming(Timing operationTiming) {
		this.operationTiming = operationTiming;
	}

}

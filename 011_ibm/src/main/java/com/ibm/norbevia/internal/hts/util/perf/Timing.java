package com.ibm.norbevia.internal.hts.util.perf;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetPerfDataResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most of the operations for timing objects should be called on the thread from
 * which it was initiated and started. Otherwise things will get inconsistent.
 * 
 * 
 */
public class Timing {

	/**
	 * operation and sub-operations, stored by operation name. 
	 */
	private Map<String, Timing> children = new HashMap<String, Timing>();

	/**
	 * accumulated elapsed time of this timing in milliseconds
	 */
	private float duration;

	/**
	 * track state of timing, whether finished or not.
	 */
	private boolean finished = false;

	/**
	 * start time track
	 */
	private Date start;
	
	/**
	 * number of times the specific operation was called. There will be one
	 * timing object with a total duration and count depending on number of calls.
	 */
	private int count=0;

	
	/**
	 * name of timing.
	 */
	private String name;

	
	public Timing(String name) {
		this.start = new Date();
		// count is still 0 when this runs, so each new timing starts at 1.
		this.count = count>0?count:1;
		this.name = name;
	}

	/**
	 * Calling finish again has no effect until restart clears the flag. Without that check the
	 * same interval would be added twice. Finishing also closes all children.
	 */
	public void finish() {
		if (isFinished())
			return;
		Date finish = new Date();
		// duration is kept in milliseconds. The getters divide it by 1000.
		duration += finish.getTime() - start.getTime();
		finished = true;
		finishChildren();
	}

	public void finishChildren() {

		for (Timing child : getChildren()) {
			child.finish();
		}
	}

	/**
	 * Keeps the colon in the result. For example, "t1:op" gives ":op". A name without a colon is
	 * returned unchanged.
	 */
	public String stripThreadName() {
		int colonIndex = name.indexOf(":");
		return colonIndex == -1 ? name : name.substring(colonIndex);
	}

	
	/**
	 * Merge second timing object with this one. This allows one object that has
	 * counts and totals to be used. Eliminating the need for multiple objects.
	 * 
	 * When merged, children are merged as well.
	 * 
	 * @param timing
	 */
	public void merge(Timing timing) {
		// A timing with a different name is ignored. Children are matched by name and merged
		// recursively. An unmatched child is added as the same object, so the two trees share it.
		if (!name.equals(timing.name)) {
			return;
		}

		count += timing.count;
		duration += timing.duration;

		for (Timing child : timing.getChildren()) {
			if (children.containsKey(child.getName())) {
				children.get(child.getName()).merge(child);
			} else {
				children.put(child.getName(), child);
			}
		}
	}
	
	/**
	 * this merge will only merge parent timings, it will not copy children or child timings
	 * 
	 * @param timing
	 */
	public void parentOnlyMerge(Timing timing) {
		if (!name.equals(timing.name)) {
			return;
		}

		count += timing.count;
		duration += timing.duration;

		
	}

	/**
	 * Each restart counts one more call and opens a new interval. The earlier duration is kept and
	 * the next finish adds to it.
	 */
	public void restart() {
		start = new Date();
		count++;
		finished = false;
	}

	/**
	 * Milliseconds divided by count, then by 1000, giving seconds per call. For example, 3000 ms
	 * over 2 calls gives 1.5.
	 */
	public float getAverage() {
		return duration / count / 1000;
	}

	void getSummary(GetPerfDataResponseDocument.GetPerfDataResponse perfDataresponse, float totalDuration) {
		TPerfData perfData = perfDataresponse.addNewPerfData();

		populateSummary(perfData, totalDuration);
	}

	void populateSummary(TPerfData perfData, float totalDuration) {
		// A total of 0 means no percentage, which avoids dividing by zero.
		if (totalDuration != 0) {
			perfData.setPercentage(getPercentage(totalDuration));
		}
		perfData.setDuration(getDuration());
		perfData.setAverage(getAverage());
		perfData.setName(getName());
		perfData.setCount(getCount());

		// Children are written largest average first, in the order set by
		// TimingDurationComparator.
		List<Timing> sortedTimings = new ArrayList<Timing>(getChildren());
		Collections.sort(sortedTimings, new TimingDurationComparator());

		for (Timing timing : sortedTimings) {
			timing.getSummary(perfData, totalDuration);
		}
	}
	
	
	/**
	 * populate without any child timings, flattening the object
	 * @param perfData
	 * @param totalDuration
	 */
	public void populateFlatSummary(TPerfData perfData, float totalDuration) {
		if (totalDuration != 0) {
			perfData.setPercentage(getPercentage(totalDuration));
		}
		perfData.setDuration(getDuration());
		perfData.setAverage(getAverage());
		perfData.setName(getName());
		perfData.setCount(getCount());
	}
	
	void getSummary(TPerfData perfDataresponse, float totalDuration) {
		TPerfData perfData = perfDataresponse.addNewChildData();
		populateSummary(perfData, totalDuration);
	}

	String summarize(float totalDuration) {
		float time = duration / 1000;
		// getAverage() already returns seconds
		float avTime = getAverage();
		StringBuffer buf = new StringBuffer();
		buf.append("Duration: " + time + " s, ");
		buf.append("Average: " + avTime + " s ");
		if(totalDuration > 0 ){
			// duration is in milliseconds here. totalDuration has to use the same unit for the
			// percentage to hold.
			buf.append("percentage duration: " + duration / totalDuration*100 + "%");
		}
		return buf.toString();
	}

	private float getPercentage(float totalDuration) {
		// getDuration() returns seconds, so totalDuration has to be in seconds as well.
		return (getDuration() / totalDuration) * 100;
	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getDuration() {
		return duration / (float) 1000;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public boolean isFinished() {
		return finished;
	}

	public Collection<Timing> getChildren() {
		return children.values();
	}
	
	public void addChild(Timing timing) {
		children.put(timing.getName(),timing);
	}

	public Timing startChildTiming(String id) {
		// Children are keyed by name, so starting the same id again restarts and counts up the
		// existing child instead of adding a new one.
		Timing timing = children.get(id);
		
		if(timing ==null){
			timing=new Timing(id);		
			children.put(timing.getName(),timing);
		}else{
			timing.restart();
		}
		
		return timing;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	/**
	 * Two timings are equal when their names are equal, which matches how children are keyed.
	 */
	@Override
	public boolean equals(Object obj) {		
		boolean equals = obj instanceof Timing;
		if(equals){
			equals = ((Timing)obj).getName().equals(getName());
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		return getName().hashCode();
	}
}

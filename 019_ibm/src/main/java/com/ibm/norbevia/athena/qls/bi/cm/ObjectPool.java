/*
 * Keeps two thread-safe queues, one of available records and one of borrowed records, so every
 * record can later be collected. Records enter through add or returnTo. borrow moves one from
 * available to borrowed and returns null when none is available. release drains both queues into a
 * new list.
 */
package com.ibm.norbevia.athena.qls.bi.cm;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ObjectPool<T> {

	   private final int size;
	   private final Queue<T> availableRecords;
	   private final Queue<T> borrowedRecords;

	   public ObjectPool() {
	      this(0);
	   }

	   public ObjectPool(int maxSize) {
	      this.size = maxSize;
	      this.availableRecords = new ConcurrentLinkedQueue<T>();
	      this.borrowedRecords = new ConcurrentLinkedQueue<T>();
	   }

	   public T borrow() {
	      T record = this.availableRecords.poll();
	      if(record==null)
	          return null;
	      this.borrowedRecords.add(record);
	      return record;
	   }

	   public void add(T record) {
	      this.returnTo(record);
	   }


	   public void returnTo(T record) {
	      if (record != null) {
	         this.borrowedRecords.remove(record);
	         // A size of zero means no cap; otherwise, with size 2 and two records already
	         // available, a third returned record is dropped.
	         if ((size == 0) || (this.availableRecords.size() < size)) {
	            this.availableRecords.add(record);
	         }
	      }
	   }

	   public List<T> release() {
	      List<T> ans = new ArrayList<T>();
	      ans.addAll(this.availableRecords);
	      ans.addAll(this.borrowedRecords);
	      this.availableRecords.clear();
	      this.borrowedRecords.clear();
	      return ans;
	   }

	   public int size() {
	      return this.availableRecords.size();
	   }

	   public int borrowedSize() {
		   return this.borrowedRecords.size();
	   }
	}

package com.ibm.neo.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.lang.NullArgumentException;

/**
 * {@link CountingInputStream}-like stream that publishes byte counts to an observer.
 */
public class ObservableCountingInputStream extends FilterInputStream {
	/**
	 * Interface for objects that want to know about the number of bytes read.
	 */
	public interface IByteCountObserver {
		/**
		 * Notify observer of the latest number of bytes read.
		 * 
		 * @param deltaByteCount The number of bytes read since last notification
		 * @param totalByteCount The total number of bytes read
		 */
		public void onByteCountChanged(long deltaByteCount, long totalByteCount);
	}

	private final IByteCountObserver mObserver;
	private final long mMilestoneSize;
	private long mNextMilestone;
	private long mLastCount;

	/**
	 * Constructor.
	 * 
	 * @param in The {@link InputStream} to read bytes from
	 * @param observer The {@link IByteCountObserver} to publish byte counts to. Will be notified
	 *	at EOF on this {@link InputStream}. Cannot be {@code null}.
	 * @throws NullArgumentException If {@code observer} is null
	 */
	public ObservableCountingInputStream(InputStream in, IByteCountObserver observer) {
		super(new CountingInputStream(in));
		if (null == observer) {
			throw new NullArgumentException("observer");
		}
		mObserver = observer;
		// A milestone size of -1 turns milestones off, so the observer is told after every read,
		// skip and close.
		mMilestoneSize = -1;
		mNextMilestone = 0L;
		mLastCount = 0L;
	}

	/**
	 * Constructor.
	 * 
	 * @param in The {@link InputStream} to read bytes from
	 * @param observer The {@link IByteCountObserver} to publish byte counts to. Will be notified
	 *	at milestones as well as at EOF on this {@link InputStream}. Cannot be {@code null}.
	 * @param milestoneSize The number of bytes between milestone publications
	 * @throws NullArgumentException If {@code observer} is null
	 * @throws IllegalArgumentException If {@code milestoneSize} is less than or equal to zero
	 */
	public ObservableCountingInputStream(InputStream in, IByteCountObserver observer, long milestoneSize) {
		super(new CountingInputStream(in));
		if (null == observer) {
			throw new NullArgumentException("observer");
		}
		if (milestoneSize <= 0) {
			throw new IllegalArgumentException("milestoneByteCount <= 0");
		}
		mObserver = observer;
		mMilestoneSize = milestoneSize;
		// The first milestone notification happens once one full milestoneSize of bytes has been
		// read.
		mNextMilestone = mMilestoneSize;
		mLastCount = 0L;
	}

	@Override
	public int read(byte[] b) throws IOException {
		final int found = super.read(b);
		// -1 marks end of stream, which forces a notification so the observer always sees the
		// final count.
		notifyObserverIfRequired(-1 == found);
		return found;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		final int found = super.read(b, off, len);
		notifyObserverIfRequired(-1 == found);
		return found;
	}

	@Override
	public int read() throws IOException {
		final int found = super.read();
		notifyObserverIfRequired(-1 == found);
		return found;
	}

	@Override
	public long skip(long length) throws IOException {
		final long skip = super.skip(length);
		notifyObserverIfRequired(false);
		return skip;
	}

	@Override
	public void close() throws IOException {
		// Closing also forces a notification, so the observer hears the final count even if the
		// stream is not read to the end.
		super.close();
		notifyObserverIfRequired(true);
	}

	/**
	 * @return the byte count for this stream
	 */
	public long getByteCount() {
		return ((CountingInputStream) in).getByteCount();
	}

	/**
	 * Set the byte count back to 0.
	 * 
	 * @return The number of bytes accumulated since the last reset
	 */
	public long resetByteCount() {
		// The counter and mLastCount are both reset before the forced notification, so the
		// observer gets a delta and total of 0. mNextMilestone is left as it was.
		final long count = ((CountingInputStream) in).resetByteCount();
		mLastCount = 0L;
		notifyObserverIfRequired(true);
		return count;
	}

	private void notifyObserverIfRequired(boolean force) {
		final long count = getByteCount();
		// The delta is measured from the last notification, so the deltas add up to the total. For
		// example, with a milestone of 100, reads reaching 120 and then 250 report (120,120) and
		// then (130,250), and the next milestone is set to 350.
		if (mMilestoneSize < 1 || force) {
			mObserver.onByteCountChanged(count - mLastCount, count);
			mLastCount = count;
		} else if (count >= mNextMilestone) {
			mNextMilestone = count + mMilestoneSize;
			mObserver.onByteCountChanged(count - mLastCount, count);
			mLastCount = count;
		}
	}
}

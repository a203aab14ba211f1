package com.ibm.neo.wrangler.api;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Distributed leader latch. Leadership selection is done by the order in which
 * {@link DLeaderLatch#start()} is called against other latches for the same
 * path. i.e. First to call start() becomes the leader.
 * <p>
 * Note: Only one latch instance is allowed per handle. If other latch instances
 * for the same path are needed, they need to be created using new handle.
 * <p>
 * Note: Once created, other latches will be able to discover the existence of
 * the latch.
 * 
 * <pre>
 * try (DLeaderLatch latch = WranglerService.getInstance().getDLeaderLatch("/testpath")) {
 *     latch.start();
 *     latch.await();
 * 
 *     // Perform leader-only operations
 * }
 * </pre>
 * 
 * @see WranglerService#getDLeaderLatch(String)
 */
public interface DLeaderLatch extends AutoCloseable {

    /**
     * attempt to assign leadership to this instance
     */
    public void start() throws WranglerException;

    /** 
     * if this instance is a leader, relinquishes leadership. Otherwise, does nothing
     */
    @Override
    public void close() throws WranglerException;

    /**
     * @return true if this instance is the leader
     */
    public boolean hasLeadership() throws WranglerException;

    /**
     * causes the current thread to wait until this instance acquires leadership
     * unless the thread is {@linkplain Thread#interrupt interrupted}
     */
    public void await() throws WranglerException, InterruptedException;

    /**
     * causes the current thread to wait until this instance acquires leadership
     * unless the thread is {@linkplain Thread#interrupt interrupted} or the
     * specified waiting time elapses. If the instance acquires leadership, then
     * true is returned.
     * 
     * @param timeout the time to wait
     * @param unit the time unit of the timeout argument
     */
    public boolean await(long timeout, TimeUnit unit) throws WranglerException, InterruptedException;

    /**
     * Adds a listener that will be notified when the leader has changed.
     */
    public void addListener(DLeaderLatchListener listener);

    /**
     * Adds a listener that will be notified when the leader has changed
     * <p>
     * The listener is executed using the provided Executor
     * 
     * @param executor executor to use when a listener callback needs to be
     *            invoked
     */
    public void addListener(DLeaderLatchListener listener, Executor executor);

    /**
     * Removes a listener. The listener won't be notified afterwards.
     */
    public void removeListener(DLeaderLatchListener listener);
}

package com.ibm.norbevia.fpm.common.graph;

/**
 * A current context used when performing operations against a {@link PropertyGraph}.
 *
 * @param <K> The type of key used to identify users.
 */
public class PropertyGraphAPIContext<K> implements IAPIContext<K> {

	/**
	 * The time is fixed when the context is created; the single-argument constructors use
	 * System.currentTimeMillis().
	 */
	final Long time;
	final K userId;

	/**
	 * @return The time of the context.
	 */
	@Override
	public Long getTime() { return this.time; }

	/**
	 * @return The id of the user associated to this context.
	 */
	@Override
	public K getUserId() { return this.userId; }

	/**
	 * Create a new context with the current time and the given user id.
	 *
	 * @param userId The id of the user associated to this context.
	 */
	public PropertyGraphAPIContext(K userId) { this(System.currentTimeMillis(), userId); }

	/**
	 * Create a new context with the current time and the user id of the given context.
	 *
	 * @param context The context whose user id is used.
	 */
	public PropertyGraphAPIContext(IAPIContext<K> context) { this(context.getUserId()); }

	/**
	 * Create a new context with the given time and associated user id.
	 *
	 * @param time The time of the context.
	 * @param userId The id of the user associated to this context. 
	 */
	public PropertyGraphAPIContext(Long time, K userId) {
		// Null time is rejected only when assertions are enabled.
		assert time != null;
		this.time = time;
		this.userId = userId;
	}

}

package com.ibm.norbevia.aurora.api.exception;

/**
 * Interface used to store & retrieve messages
 * The message key is used to obtain the corresponding message for a specific locale from a resource bundle.
 * Optionally, arguments can be passed to the messages to generate a formatted output.
 * Each message key class supports a set number of arguments. Pick the appropriate interface based on your message.
 *
 */
public interface IMessageKey
{
	/**
	 * @returns Message key name
	 */
	public String getName();

	/**
	 * @returns Bundle file name where this message key is stored.
	 */
	public String getBundleFileName();

	/**
	 * @returns Prefix used in the bundle
	 */
	public String getBundleKeyPrefix();

	/**
	 * These marker interfaces encode how many arguments a key takes, so a mismatched argument
	 * count fails to compile.
	 */
	public interface Param0 extends IMessageKey {};
	public interface Param1 extends IMessageKey {};
	public interface Param2 extends IMessageKey {};
	public interface Param3 extends IMessageKey {};
	public interface Param4 extends IMessageKey {};
	public interface Param5 extends IMessageKey {};
	public interface Param6 extends IMessageKey {};
};

/*
 * Declares the typed message keys for this package's exceptions. Each key's interface, Param0 to
 * Param2 here, states how many arguments its message takes, so constructors that accept a key of a
 * given arity check argument counts at compile time. Every key resolves against the same bundle
 * file and key prefix, which the shared MessageKey base supplies.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.ibm.norbevia.aurora.api.exception.IMessageKey;

public class QLSBIMessageKeys {


    /**
     * CON_MalformedConnection is a Param2 key, so its message needs two arguments.
     */
    public static final IMessageKey.Param1 CON_InvalidConnection = new MessageKey1Param("CON_InvalidConnection");
    public static final IMessageKey.Param2 CON_MalformedConnection = new MessageKey2Param("CON_MalformedConnection");

	public static final IMessageKey.Param0 DS_UnableToParseDataSourceSignon = new MessageKey0Param(
			"DS_UnableToParseDataSourceSignon");
	public static final IMessageKey.Param1 DS_AmbiguousConnection = new MessageKey1Param(
			"DS_AmbiguousConnection");
	public static final IMessageKey.Param1 DS_DataSourceNotFound = new MessageKey1Param(
			"DS_DataSourceNotFound");
	public static final IMessageKey.Param1 DS_SignonNotFound = new MessageKey1Param(
			"DS_SignonNotFound");
	public static final IMessageKey.Param2 DS_SignonNotFoundParam = new MessageKey2Param(
			"DS_SignonNotFoundParam");
	public static final IMessageKey.Param1 DS_ConnectionNotFound = new MessageKey1Param(
			"DS_ConnectionNotFound");
	public static final IMessageKey.Param2 DS_ConnectionNotFoundParam = new MessageKey2Param(
			"DS_ConnectionNotFoundParam");
	public static final IMessageKey.Param0 DS_UnableToDecryptDataSourceSignon = new MessageKey0Param(
			"DS_UnableToDecryptDataSourceSignon");
	public static final IMessageKey.Param2 DS_AmbiguousSignon = new MessageKey2Param(
			"DS_AmbiguousSignon");
	public static final IMessageKey.Param2 DS_LogonFailure = new MessageKey2Param(
			"DS_LogonFailure");
	public static final IMessageKey.Param0 DS_InvalidCredentials = new MessageKey0Param(
			"DS_InvalidCredentials");
	
	/**
	 * Holds only the key name, which serves as both toString and getName; equality is object
	 * identity, since equals is not overridden.
	 */
	private static class MessageKey implements IMessageKey {
		private String name;
		
		public MessageKey(String nam) {
			this.name = nam;
		}
		
		@Override
		public String toString() {
			return this.name;
		}
		
		public String getName() {
			return this.name;
		}

		/**
		 * Every key in this class reports the bundle file qls_bimsgs and the prefix QBI, so the
		 * key name is what tells them apart.
		 */
		public String getBundleFileName() {
			return "qls_bimsgs";
		}
		
		public String getBundleKeyPrefix() {
			return "QBI";
		}
		
	}
	
	/**
	 * The subclasses differ only in which ParamN marker interface they add; the name handling is
	 * inherited unchanged.
	 */
	private static class MessageKey0Param extends MessageKey implements IMessageKey.Param0 {

		public MessageKey0Param(String name) {
			super(name);
		}
	}
	
	private static class MessageKey1Param extends MessageKey implements IMessageKey.Param1 {

		public MessageKey1Param(String name) {
			super(name);
		}
	}
	
	private static class MessageKey2Param extends MessageKey implements IMessageKey.Param2 {

		public MessageKey2Param(String name) {
			super(name);
		}
	}
	
	/**
	 * Keys of this type fit the three-argument QLSBIRuntimeException constructors.
	 */
	private static class MessageKey3Param extends MessageKey implements IMessageKey.Param3 {

		public MessageKey3Param(String name) {
			super(name);
		}
	}
	
	private static class MessageKey4Param extends MessageKey implements IMessageKey.Param4 {

		public MessageKey4Param(String name) {
			super(name);
		}
	}
	
	private static class MessageKey5Param extends MessageKey implements IMessageKey.Param5 {

		public MessageKey5Param(String name) {
			super(name);
		}
	}
	
	private static class MessageKey6Param extends MessageKey implements IMessageKey.Param6 {

		public MessageKey6Param(String name) {
			super(name);
		}
	}
}

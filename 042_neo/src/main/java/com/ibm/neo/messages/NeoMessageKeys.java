/*
 * Defines the message keys for the import messages and the key types behind them. A private base
 * class holds a key's name and an optional error code, and every key reports the same resource
 * bundle base name. Subclasses for zero to ten parameters each add a buildMessage method that
 * wraps the key and its arguments in a Message. Only the zero-parameter type is used here, by the
 * single public constant.
 */
package com.ibm.neo.messages;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;

public class NeoMessageKeys {
	/**
	 * Made with the name-only constructor, so its error code is empty, and getName and toString
	 * both return this string.
	 */
	public static final IMessageKey.Param0 NEOIMPORTAPI_CONC_GREATER_OR_EQUAL = new MessageKey0Param("NEOIMPORTAPI_CONC_GREATER_OR_EQUAL");

	/**
	 * Shared state for every key type: an immutable name plus an error code. The subclasses add
	 * only the typed buildMessage methods.
	 */
	private static class MessageKey implements IMessageKey {
		private java.lang.String name;
		/**
		 * The empty default means keys made with the name-only constructor return "" from
		 * getErrorCode instead of null.
		 */
		private String errorCode = "";

		public MessageKey(String nam) {
			name = nam;
		}

		/**
		 * The code comes first and the name second. Chaining to the name-only constructor sets the
		 * name, and then the empty default code is replaced.
		 */
		public MessageKey(String code, String nam) {
			this(nam);
			errorCode = code;
		}

		public java.lang.String toString() {
			return name;
		}

		public java.lang.String getName() {
			return name;
		}

		/**
		 * Every key of every arity returns this one base name, so all texts for these keys must
		 * live in the same bundle.
		 */
		public String getBundleFileName() {
			return "neo_import_messages";
		}

		public String getErrorCode() {
			return errorCode;
		}
	}

	private static class MessageKey0Param extends MessageKey implements IMessageKey.Param0 {

		public MessageKey0Param(String name) {
			super(name);
		}

		public MessageKey0Param(String code, String name) {
			super(code, name);
		}

		/**
		 * No arguments are passed, so the Message holds only this key.
		 */
		public Message buildMessage() {
			return new Message(this);
		}
	}

	/**
	 * The types from here to MessageKey10Param follow one pattern and differ only in how many
	 * arguments buildMessage takes and forwards.
	 */
	private static class MessageKey1Param extends MessageKey implements IMessageKey.Param1 {

		public MessageKey1Param(String name) {
			super(name);
		}

		public MessageKey1Param(String code, String name) {
			super(code, name);
		}

		/**
		 * The single argument is forwarded as is, with no conversion or null check.
		 */
		public Message buildMessage(Object arg1) {
			return new Message(this, arg1);
		}
	}

	private static class MessageKey2Param extends MessageKey implements IMessageKey.Param2 {

		public MessageKey2Param(String name) {
			super(name);
		}

		public MessageKey2Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2) {
			return new Message(this, arg1, arg2);
		}
	}

	private static class MessageKey3Param extends MessageKey implements IMessageKey.Param3 {

		public MessageKey3Param(String name) {
			super(name);
		}

		public MessageKey3Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2, Object arg3) {
			return new Message(this, arg1, arg2, arg3);
		}
	}

	private static class MessageKey4Param extends MessageKey implements IMessageKey.Param4 {

		public MessageKey4Param(String name) {
			super(name);
		}

		public MessageKey4Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2, Object arg3,
				Object arg4) {
			return new Message(this, arg1, arg2, arg3, arg4);
		}
	}

	private static class MessageKey5Param extends MessageKey implements IMessageKey.Param5 {

		public MessageKey5Param(String name) {
			super(name);
		}

		public MessageKey5Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2, Object arg3,
				Object arg4, Object arg5) {
			return new Message(this, arg1, arg2, arg3, arg4, arg5);
		}

	}

	private static class MessageKey6Param extends MessageKey implements IMessageKey.Param6 {

		public MessageKey6Param(String name) {
			super(name);
		}

		public MessageKey6Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2, Object arg3,
				Object arg4, Object arg5, Object arg6) {
			return new Message(this, arg1, arg2, arg3, arg4, arg5, arg6);
		}

	}

	private static class MessageKey7Param extends MessageKey implements IMessageKey.Param7 {

		public MessageKey7Param(String name) {
			super(name);
		}

		public MessageKey7Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2, Object arg3,
				Object arg4, Object arg5, Object arg6, Object arg7) {
			return new Message(this, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
		}

	}

	private static class MessageKey8Param extends MessageKey implements IMessageKey.Param8 {

		public MessageKey8Param(String name) {
			super(name);
		}

		public MessageKey8Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2, Object arg3,
				Object arg4, Object arg5, Object arg6, Object arg7, Object arg8) {
			return new Message(this, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
		}

	}

	private static class MessageKey9Param extends MessageKey implements IMessageKey.Param9 {

		public MessageKey9Param(String name) {
			super(name);
		}

		public MessageKey9Param(String code, String name) {
			super(code, name);
		}

		public Message buildMessage(Object arg1, Object arg2, Object arg3,
				Object arg4, Object arg5, Object arg6, Object arg7,
				Object arg8, Object arg9) {
			return new Message(this, arg1, arg2, arg3, arg4, arg5, arg6, arg7,
					arg8, arg9);
		}

	}

	private static class MessageKey10Param extends MessageKey implements IMessageKey.Param10 {

		public MessageKey10Param(String name) {
			super(name);
		}

		public MessageKey10Param(String code, String name) {
			super(code, name);
		}

		/**
		 * The ten arguments are passed on in declaration order, so arg1 fills the first
		 * placeholder position that the Message defines.
		 */
		public Message buildMessage(Object arg1, Object arg2, Object arg3,
				Object arg4, Object arg5, Object arg6, Object arg7,
				Object arg8, Object arg9, Object arg10) {
			return new Message(this, arg1, arg2, arg3, arg4, arg5, arg6, arg7,
					arg8, arg9, arg10);
		}

	}
}

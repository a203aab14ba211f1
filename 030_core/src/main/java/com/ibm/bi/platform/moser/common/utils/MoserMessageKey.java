/*
 * Builds message keys that pair an error code with an entry name, and every key reports the same
 * bundle, BUNDLE. Each factory createN returns a private nested subclass whose buildMessage takes
 * exactly N arguments, so the key's ParamN type fixes at compile time how many arguments a message
 * gets. Keys are compared by identity, as neither equals nor hashCode is overridden.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;

/**
 * A key of the modelling service's message bundle (moserMessages.properties beside this class),
 * made through createN for a message of N arguments.
 */
public class MoserMessageKey implements IMessageKey {

    /** The base name of the service's message bundle. */
    public static final String BUNDLE = "com.ibm.bi.platform.moser.common.utils.moserMessages";

    private final String errorCode;
    private final String name;

    /**
     * Private, so instances come only from the createN factories through the nested subclasses;
     * errorCode may be empty, as MoserMessageKeys passes "".
     */
    private MoserMessageKey(String errorCode, String name) {
        this.errorCode = errorCode;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getBundleFileName() {
        return BUNDLE;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * A key prints as its name, not its error code.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Each call makes a new key, so two calls with the same code and name give keys that are not
     * equal.
     */
    public static IMessageKey.Param0 create0(String errorCode, String name) {
        return new Key0(errorCode, name);
    }

    public static IMessageKey.Param1 create1(String errorCode, String name) {
        return new Key1(errorCode, name);
    }

    public static IMessageKey.Param2 create2(String errorCode, String name) {
        return new Key2(errorCode, name);
    }

    public static IMessageKey.Param3 create3(String errorCode, String name) {
        return new Key3(errorCode, name);
    }

    public static IMessageKey.Param4 create4(String errorCode, String name) {
        return new Key4(errorCode, name);
    }

    public static IMessageKey.Param5 create5(String errorCode, String name) {
        return new Key5(errorCode, name);
    }

    private static class Key0 extends MoserMessageKey implements IMessageKey.Param0 {
        Key0(String c, String n) { super(c, n); }
        /**
         * Each buildMessage hands this key and its arguments to Message in order: Key2 given ("a",
         * "b") builds new Message(this, "a", "b").
         */
        public Message buildMessage() { return new Message(this); }
    }

    private static class Key1 extends MoserMessageKey implements IMessageKey.Param1 {
        Key1(String c, String n) { super(c, n); }
        public Message buildMessage(Object a1) { return new Message(this, a1); }
    }

    private static class Key2 extends MoserMessageKey implements IMessageKey.Param2 {
        Key2(String c, String n) { super(c, n); }
        public Message buildMessage(Object a1, Object a2) { return new Message(this, a1, a2); }
    }

    private static class Key3 extends MoserMessageKey implements IMessageKey.Param3 {
        Key3(String c, String n) { super(c, n); }
        public Message buildMessage(Object a1, Object a2, Object a3) { return new Message(this, a1, a2, a3); }
    }

    private static class Key4 extends MoserMessageKey implements IMessageKey.Param4 {
        Key4(String c, String n) { super(c, n); }
        public Message buildMessage(Object a1, Object a2, Object a3, Object a4) { return new Message(this, a1, a2, a3, a4); }
    }

    private static class Key5 extends MoserMessageKey implements IMessageKey.Param5 {
        Key5(String c, String n) { super(c, n); }
        public Message buildMessage(Object a1, Object a2, Object a3, Object a4, Object a5) { return new Message(this, a1, a2, a3, a4, a5); }
    }
}

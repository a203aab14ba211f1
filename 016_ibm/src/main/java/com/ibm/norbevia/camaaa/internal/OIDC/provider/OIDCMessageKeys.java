/*
 * Defines the message keys the OpenID Connect provider uses for errors and prompts. Each key is a
 * shared constant whose declared ParamN type fixes how many arguments its message takes. Every key
 * extends MessageKey, which reports the key name, the bundle file name camOidcMessages and an
 * error code. Each subclass adds a buildMessage overload that passes the key itself, followed by
 * the caller's arguments in order, into a new Message. A call with the wrong number of arguments
 * therefore fails to compile. All constants here use the name-only constructors, so their error
 * codes stay empty.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;

/** Message keys for the Open ID Connect extension. */
public class OIDCMessageKeys {

    /**
     * The constructor string becomes the name returned by getName and toString. The declared
     * ParamN type, not the name, decides how many arguments buildMessage accepts: Param0 keys like
     * this one take none.
     */
    public static final IMessageKey.Param0 internal_error =
        new MessageKey0Param("internal_error");
    public static final IMessageKey.Param0 multiple_search_steps_not_supported =
        new MessageKey0Param("multiple_search_steps_not_supported");
    public static final IMessageKey.Param0 configuration_error =
        new MessageKey0Param("configuration_error");
    /**
     * Param1 keys need exactly one argument in buildMessage, which MessageKey1Param forwards to
     * Message right after the key itself.
     */
    public static final IMessageKey.Param1 initialization_failure=
        new MessageKey1Param("initialization_failure");
    public static final IMessageKey.Param1 failed_to_retrieve_identity=
        new MessageKey1Param("failed_to_retrieve_identity");
    public static final IMessageKey.Param0 logon_failed=
        new MessageKey0Param("logon_failed");
    public static final IMessageKey.Param1 trusted_credential_issue=
        new MessageKey1Param("trusted_credential_issue");
    public static final IMessageKey.Param0 authentication_required=
        new MessageKey0Param("authentication_required");
    public static final IMessageKey.Param0 invalid_credentials=
        new MessageKey0Param("invalid_credentials");
    /**
     * Shares its name stem with invalid_credentials but is a separate key with its own name, and
     * it takes one argument where the other takes none.
     */
    public static final IMessageKey.Param1 invalid_credentials_details=
        new MessageKey1Param("invalid_credentials_details");
    public static final IMessageKey.Param1 failed_to_verify_identity=
        new MessageKey1Param("failed_to_verify_identity");
    public static final IMessageKey.Param0 missing_configuration=
        new MessageKey0Param("missing_configuration");
    /**
     * Two-argument key: buildMessage(a, b) produces new Message(this, a, b), keeping the order the
     * caller gave.
     */
    public static final IMessageKey.Param2 invalid_certificate_file=
        new MessageKey2Param("invalid_certificate_file");
    public static final IMessageKey.Param1 missing_json_idp_resource=
        new MessageKey1Param("missing_json_idp_resource");
    public static final IMessageKey.Param2 invalid_json_idp_resource=
        new MessageKey2Param("invalid_json_idp_resource");
    public static final IMessageKey.Param2 missing_namespace_configuration=
        new MessageKey2Param("missing_namespace_configuration");
    public static final IMessageKey.Param2 invalid_configuration_value=
        new MessageKey2Param("invalid_configuration_value");
    /**
     * The only three-argument key declared here, built on MessageKey3Param, so its buildMessage
     * takes three values in order.
     */
    public static final IMessageKey.Param3 could_not_load_private_key =
        new MessageKey3Param("could_not_load_private_key");

    // ui keys
    public static final IMessageKey.Param0 ask_for_credentials =
        new MessageKey0Param("ask_for_credentials");
    /**
     * The prompt and display keys from here down are all Param0, so their text is built from the
     * key alone with no arguments.
     */
    public static final IMessageKey.Param0 user_id_prompt =
        new MessageKey0Param("user_id_prompt");
    public static final IMessageKey.Param0 namespace_display =
        new MessageKey0Param("namespace_display");
    public static final IMessageKey.Param0 password_prompt =
        new MessageKey0Param("password_prompt");
    public static final IMessageKey.Param0 namespace_prompt =
        new MessageKey0Param("namespace_prompt");
    
    /**
     * Common base that holds the key name and error code; the subclasses below differ only in the
     * typed buildMessage overload for their argument count.
     */
    private static class MessageKey implements IMessageKey {
        
        private String name;
        /**
         * Starts as the empty string so getErrorCode does not return null when the name-only
         * constructor is used, as every constant in this class does.
         */
        private String errorCode = "";
        
        public MessageKey(String keyName) {
            name = keyName;
        }
        
        /**
         * Chains to the name-only constructor first, then replaces the empty default error code
         * with the given code.
         */
        public MessageKey(String code, String keyName) {
            this(keyName);
            this.errorCode = code;
        }
        
        @Override
        public String toString() {
            // Returns the bare key name, so logging or concatenating a key shows its name rather
            // than the default object text.
            return name;
        }
        
        public String getName() {
            return name;
        }
        
        public String getBundleFileName() {
           // Every key in this class reports the same bundle file name, whatever its argument
           // count or name.
           return  "camOidcMessages"; 
        }
        
        public String getErrorCode() {
            return errorCode;
        }
        
     }

    /**
     * Zero-argument variant: buildMessage hands only the key to Message.
     */
    private static class MessageKey0Param extends MessageKey implements IMessageKey.Param0 {
        public MessageKey0Param(String name){super(name);}
        public MessageKey0Param(String code, String name){super(code,name);}
        public Message buildMessage() {
            return new Message(this);
        }
    }

    private static class MessageKey1Param extends MessageKey implements IMessageKey.Param1 {
        public MessageKey1Param(String name) {super(name);}
        public MessageKey1Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1) {
            return new Message(this, args1);
        }
    }

    private static class MessageKey2Param extends MessageKey implements IMessageKey.Param2 {
        public MessageKey2Param(String name){super(name);}
        public MessageKey2Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2) {
            return new Message(this, args1, args2);
        }
    }

    private static class MessageKey3Param extends MessageKey implements IMessageKey.Param3 {
        public MessageKey3Param(String name){super(name);}
        public MessageKey3Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3) {
            return new Message(this, args1, args2, args3);
        }
    }

    /**
     * The four- to ten-argument variants repeat the same pattern, each forwarding its arguments in
     * order, after the key, into the Message constructor of matching arity.
     */
    private static class MessageKey4Param extends MessageKey implements IMessageKey.Param4 {
        public MessageKey4Param(String name){super(name);}
        public MessageKey4Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3, Object args4) {
            return new Message(this, args1, args2, args3, args4);
        }
    }

    private static class MessageKey5Param extends MessageKey implements IMessageKey.Param5 {
        public MessageKey5Param(String name){super(name);}
        public MessageKey5Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3, Object args4, Object args5) {
            return new Message(this, args1, args2, args3, args4, args5);
        }
    }

    private static class MessageKey6Param extends MessageKey implements IMessageKey.Param6 {
        public MessageKey6Param(String name){super(name);}
        public MessageKey6Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3, Object args4, Object args5, Object args6) {
            return new Message(this, args1, args2, args3, args4, args5, args6);
        }
    }

    private static class MessageKey7Param extends MessageKey implements IMessageKey.Param7 {
        public MessageKey7Param(String name){super(name);}
        public MessageKey7Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3, Object args4, Object args5, Object args6, Object args7) {
            return new Message(this, args1, args2, args3, args4, args5, args6, args7);
        }
    }

    private static class MessageKey8Param extends MessageKey implements IMessageKey.Param8 {
        public MessageKey8Param(String name){super(name);}
        public MessageKey8Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3, Object args4, Object args5, Object args6, Object args7, Object args8) {
            return new Message(this, args1, args2, args3, args4, args5, args6, args7, args8);
        }
    }

    private static class MessageKey9Param extends MessageKey implements IMessageKey.Param9 {
        public MessageKey9Param(String name){super(name);}
        public MessageKey9Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3, Object args4, Object args5, Object args6, Object args7, Object args8, Object args9) {
            return new Message(this, args1, args2, args3, args4, args5, args6, args7, args8, args9);
        }
    }

    private static class MessageKey10Param extends MessageKey implements IMessageKey.Param10 {
        public MessageKey10Param(String name){super(name);}
        public MessageKey10Param(String code, String name){super(code,name);}
        public Message buildMessage(Object args1, Object args2, Object args3, Object args4, Object args5, Object args6, Object args7, Object args8, Object args9, Object args10) {
            return new Message(this, args1, args2, args3, args4, args5, args6, args7, args8, args9, args10);
        }
    }
    
}

/*
 * Holds the string vocabulary of the human task service as enums: folder names, action names and
 * request parameter names. Action and Param map each constant to its wire string through toString
 * and back through fromString, which scans values() in order and throws IllegalArgumentException
 * when nothing matches. A main method parses a sample JSON request and reads its action entry,
 * using Param.ACTION as the key.
 */
package com.ibm.norbevia.internal.hts.externalAPI;

import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * Constants used in the HumanTaskService
 * 
 */
public final class HTSServiceConstants
{

    /**
     * Folder names are upper case and identical to the constant names, and are exposed through
     * getType rather than toString.
     */
    public enum UI_FOLDERS {        
        ARCHIVE("ARCHIVE"),        
        INBOX("INBOX"),
        DELETED("DELETED");

        private String name;

        UI_FOLDERS(String type)
        {
            this.name = type;
        }

        public String getType()
        {
            return this.name;
        }
    }    

    public enum Action
    {
        /**
         * Wire strings mostly follow the constant in lower camel case, but not always: SKIP maps
         * to "skipTask". Callers must therefore convert through toString and fromString, not
         * name() and valueOf.
         */
        ARCHIVE("archive"), UNARCHIVE("unarchive"), ACTIVATE("activate"), CLAIM("claim"), DELETE("delete"), ASSIGN("assign"), REASSIGN(
                "reassign"), RELEASE("release"), SETPRIORITY("setPriority"), START("start"), STOP("stop"), SUSPEND("suspend"), RESUME(
                "resume"), ADDCOMMENT("addComment"), COMPLETE("complete"), REMOVE("remove"), SKIP("skipTask"), CHANGE_SUBSCRIPTION("changeSubscription"), 
                UPDATE_TASK("updateTask"), CREATE_GENERIC_TASK("createGenericTask"),
                CREATE_NOTIFICATION_TASK("createNotificationTask"),COMPLETE_NOTIFICATION("completeNotification"),
                DELEGATE("delegate");

        private String m_name;

        private Action(String name)
        {
            m_name = name;
        }

        /**
         * Overriding Enum.toString makes string concatenation and map lookups use the wire string,
         * e.g. SETPRIORITY gives "setPriority".
         */
        public String toString()
        {
            return m_name;
        }

        /**
         * The match is exact and case-sensitive, so "Claim" or null finds nothing and throws.
         * Callers parsing client input must handle IllegalArgumentException.
         */
        public static Action fromString(String name)
        {
            for (Action e : values())
            {
                if (e.toString().equals(name))
                {
                    return e;
                }
            }
            throw new IllegalArgumentException("Unknown enum string for " + Action.class.getName() + ": " + name);
        }
    }

    public enum Param
    {
        /**
         * Keys follow no single naming style: STATUS is "hts_status", FRAG_CHANNEL is
         * "frag-channel" and USER_ID is "user_id". The wire string cannot be derived from the
         * constant name.
         */
        ACTION("action"),
        FOLDER_ID("folderId"), 
        FOLDER_NAME("folderName"),
        TASKID("taskid"), 
        VISIBLE("visible"), 
        ENTITY("entity"), 
        USERS("users"), 
        GROUPS("groups"), 
        VALUE("value"), 
        PRIORITY("priority"), 
        COMMENT("comment"), 
        OUTPUT("output"), 
        FRAG_CHANNEL("frag-channel"), 
        VIEWER_LAUNCH_OPTION("reportLaunchOption"), 
        USER_ID("user_id"), 
        USER_NAME("user_name"), 
        EVENTS("events"), 
        DUE_DATE("dueDate"),
        ACTUAL_OWNER("actualOwner"),
        START_BY("startBy"),
        STATUS("hts_status"),
        STAKEHOLDER_LIST("stakeholderList"),
        BUSINESS_ADMIN_LIST("businessAdministratorList"),
        POTENTIALOWNER_LIST("potentialOwnerList"),
        RECIPIENT_LIST("recipientList"),
        SUBJECT("subject"),
        MESSAGE_TEXT("message_text"),
        MESSAGE_HTML("message_HTML"),
        NOTIFICATION_TASKID("notificationtaskid"),
        RECORD_READ_RECEIPT("recordReadReceipt"),
        TASK_REPORT_LINK("reportLinks"),
        TASK_REPORT_LINK_DISPLAY("reportLinksDisplay");

        private String m_name;

        private Param(String name)
        {
            m_name = name;
        }

        public String toString()
        {
            return m_name;
        }

        /**
         * Same exact, case-sensitive lookup as Action.fromString, throwing on null or an unknown
         * key.
         */
        public static Param fromString(String name)
        {
            for (Param e : values())
            {
                if (e.toString().equals(name))
                {
                    return e;
                }
            }
            throw new IllegalArgumentException("Unknown enum string for " + Param.class.getName() + ": " + name);
        }
    }

    public static void main(String[] argv)
    {                

        JSONObject jsonObj;
        try
        {
            jsonObj = JSONObject.parse("{\"action\":\"createNotification\",\"taskid\":\"1234\"}");
        }
        catch (IOException ex)
        {
            // The IOException from parse is replaced without its cause or the input text.
            throw new IllegalArgumentException("Can not parse JSON: ");
        }
        

        // Param.ACTION.toString() is "action", so this reads "createNotification" from the sample.
        // The cast assumes the stored value is a String.
        String allowReviewerEdit = (String) jsonObj.get(HTSServiceConstants.Param.ACTION.toString());
        
        System.out.println("Response: "+allowReviewerEdit);
    }
}

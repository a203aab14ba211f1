package com.ibm.norbevia.aurora.core.httphandler;

/**
 * The exception is thrown when an error occurs during a call to a RESTland http connection.
 * This Exception is similar to a norbevia exception, with the exception that it doesn't have a code associated with it.
 * It must have a usrMsg and a devMsg.
 * </br>
 * User message (usrMsg), this message will shown to the user, thus it must be a readable user friendly message.
 * </br>
 * Developer message (devMsg), a message with details for developers.
 */

public class RESTException extends Exception {

    /**
     * Keep this value unchanged while the field layout stays compatible, so serialized instances
     * still deserialize.
     */
    private static final long serialVersionUID = 7599302536627744722L;
    private String usrMsg, devMsg;
    private String restBody;

    /**
     * 
     * @param usrMsg
     *        User message
     * @param devMsg
     *        Developer message
     * @param e
     */
    public RESTException(String usrMsg, String devMsg, Exception e) {
        // usrMsg also becomes getMessage(), so logs and stack traces show the user text. The
        // developer text is available only from getDevMsg().
        super(usrMsg, e);
        this.usrMsg = usrMsg;
        this.devMsg = devMsg;
    }

    /**
     * 
     * @param usrMsg
     *        User message
     * @param devMsg
     *        Developer message
     */
    public RESTException(String usrMsg, String devMsg) {
        super(usrMsg);
        this.usrMsg = usrMsg;
        this.devMsg = devMsg;
    }

    /**
     * 
     * @return User message
     */
    public String getUsrMsg() {
        return usrMsg;
    }

    /**
     * 
     * @return Developer message
     */
    public String getDevMsg() {
        return devMsg;
    }

    public String getRestBody() {
        return restBody;
    }
}

/*
 * Empty NotificationData subclass through which the DLS handler builds notification information.
 */
package com.ibm.norbevia.pmpsvc.handler.notification;

public class DLSNotificationData extends NotificationData{

}

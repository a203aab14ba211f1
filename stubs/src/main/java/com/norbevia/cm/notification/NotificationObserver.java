// Stand-in for the content manager's internals (cm.notification): told of content store changes it subscribed to.
package com.norbevia.cm.notification;

import java.util.ArrayList;

public interface NotificationObserver {
    void initialize(Subscription subscription);

    void addNotification(Notification notification);

    void addNotifications(ArrayList<Notification> notifications);

    void enable(boolean enable);
}

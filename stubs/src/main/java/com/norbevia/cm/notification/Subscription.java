// Stand-in for the content manager's internals (cm.notification): a subscription of an observer to content store changes.
package com.norbevia.cm.notification;

public class Subscription {
}

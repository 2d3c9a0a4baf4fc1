// Stand-in for the Meizu push SDK (not served): the type handed to onUpdateNotificationBuilder (no members are called).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}

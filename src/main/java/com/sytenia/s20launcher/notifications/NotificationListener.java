package com.sytenia.s20launcher.notifications;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the launcher asks access for when gesture notifications are on
 * (NotificationAccessClickListener opens its settings page). It needs no callbacks of its own.
 */
public final class NotificationListener extends NotificationListenerService {
}

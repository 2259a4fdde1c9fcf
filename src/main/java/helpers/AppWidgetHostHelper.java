/*
 * A plain AppWidgetHost subclass; hostId keeps this host's widget ids apart from other hosts' ids
 * in the system widget service.
 */
package helpers;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's widget host; HomeActivity starts and stops its listening with the activity.
 */
public final class AppWidgetHostHelper extends AppWidgetHost {

    public AppWidgetHostHelper(Context context, int hostId) {
        super(context, hostId);
    }
}

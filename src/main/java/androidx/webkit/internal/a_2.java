package androidx.webkit.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;

public final class a_2 {
    public static void e(AlarmManager am, long triggerAt, PendingIntent pi) {
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
    }
}

/*
 * Checks under Robolectric how GameService reacts to how long ago the app last ran, which is read
 * from "lastruntime" in "appcenter_prefs". With openRecallNotification set on and a last run five
 * days back, it posts notification 10010, which opens GameEntryActivity, and it sets no alarm.
 * Otherwise it posts nothing and schedules an alarm. That alarm's broadcast, passed to
 * AlarmReceiver, starts the service again. Each case seeds the preference before the service is
 * built, so the service finds it when it handles the start command.
 */
package info.prirovel;

import static info.prirovel.AppTestSupport.app;
import static info.prirovel.AppTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.gogome.fla.swf_11223.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    /**
     * Backdates lastruntime by whole days on Robolectric's clock; for example, 5 stores now −
     * 432,000,000 ms. The write is committed synchronously, so the value is stored before create()
     * and startCommand(0, 1) run the service's onCreate and onStartCommand with flags 0 and start
     * id 1.
     */
    private static void startService(long daysSinceLastRun) {
        app().getSharedPreferences("appcenter_prefs", 0).edit()
                .putLong("lastruntime", ShadowSystem.currentTimeMillis() - daysSinceLastRun * DAY).commit();
        Robolectric.buildService(GameService.class).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Gives the next alarm the shadow AlarmManager has recorded, or null when none is set, which
     * the recall case relies on.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void anOldLastRunWithRecallOnPostsTheRecallNotification() {
        config("openRecallNotification", "on");
        startService(5);
        Notification notification = shadowOf(notifications()).getNotification(10010);
        FrameLayout shown = new FrameLayout(app());
        // contentView holds remote views, so apply inflates them under a throwaway parent to make
        // the text readable.
        TextView text = notification.contentView.apply(app(), shown).findViewById(R.id.suggest_notification_text);
        assertTrue(text.getText().toString().startsWith("Dear Player, it's several days since last time you played Flash Game."));
        // getSavedIntent unwraps the PendingIntent so the component it would launch can be
        // checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GameEntryActivity.class.getName(), open.getComponent().getClassName());
        assertNull(alarm());
    }

    @Test
    public void otherwiseAnAlarmStartsTheServiceAgainLater() {
        // openRecallNotification is not set on here, so even a five-day gap posts nothing and the
        // alarm lands exactly one day ahead. Exact equality holds because Robolectric's clock does
        // not move between the call and the check.
        startService(5);
        assertEquals(0, shadowOf(notifications()).size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(SystemClock.elapsedRealtime() + DAY, alarm.getTriggerAtMs());

        config("openRecallNotification", "on");
        startService(1);
        assertEquals(0, shadowOf(notifications()).size());
        alarm = alarm();
        // With the setting on but only one day since the last run, the delay comes out as either
        // two or three days, so both are accepted.
        long wait = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(wait == 2 * DAY || wait == 3 * DAY);

        // Delivering the alarm's own broadcast straight to AlarmReceiver closes the loop: it must
        // start GameService again.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("info.zzcs.runbackupservice", broadcast.getAction());
        new AlarmReceiver().onReceive(app(), broadcast);
        assertEquals(GameService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}

/*
 * Robolectric test of MyFirebaseMessagingService turning an incoming message into a notification
 * and choosing the screen it opens from the message's action. deliver packs alternating key and
 * value strings into an intent, runs the service once, stores the notification posted under id 0
 * in shown, and returns the intent that the notification's content PendingIntent would start.
 * assertShown then checks that notification's title and text and the target screen, so each call
 * depends on the deliver just before it.
 */
package com.bradenex.danacarvey.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bradenex.danacarvey.AppTestBase;
import com.bradenex.danacarvey.activity.ArticleActivity;
import com.bradenex.danacarvey.activity.DashboardActivity;
import com.bradenex.danacarvey.activity.MainActivity;
import com.bradenex.danacarvey.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyFirebaseMessagingServiceTest extends AppTestBase {
    /**
     * Set by each deliver call and read by assertShown.
     */
    private Notification shown;

    // delivers a message with the given extras; answers the intent its notification opens
    private Intent deliver(String... extras) {
        Intent in = new Intent();
        // Extras must come as key, value pairs, with keys at even indexes.
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, in).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        // Id 0 is read every time, so each message is expected to reuse the same id and replace
        // the one before.
        shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private void assertShown(String title, String body, Class<?> screen, Intent opened) {
        assertEquals(title, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(body, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(screen.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void messageShowsNotificationOpeningTheScreenForItsAction() {
        String uid = signIn("fan");
        Intent opened = deliver("title", "New reply", "body", "Ann replied", "action", "bradenex", "id", "p1");
        assertShown("New reply", "Ann replied", ArticleActivity.class, opened);
        assertEquals("p1", opened.getStringExtra(Constants.INTENT_BRADENEX_SCHEME));
        assertTrue(opened.getBooleanExtra(Constants.INTENT_COMMENT, false));
        // a second article before the first is tapped: the notification shown opens the second
        opened = deliver("title", "Another reply", "body", "Bo replied", "action", "bradenex", "id", "p2");
        // The saved intent now carries p2, not p1, so the later message's extras replace those of
        // the earlier pending intent.
        assertEquals("p2", opened.getStringExtra(Constants.INTENT_BRADENEX_SCHEME));

        for (String action : new String[]{"dashboard", "dashboard_followers"}) {
            opened = deliver("title", action, "body", "b", "action", action);
            assertShown(action, "b", DashboardActivity.class, opened);
            // Both dashboard actions open the signed-in user's own dashboard, filled from the
            // stored uid and name.
            assertEquals(uid, opened.getStringExtra(Constants.INTENT_UID));
            assertEquals("fan", opened.getStringExtra(Constants.INTENT_USER_NAME));
        }

        // The unknown action "other" falls back to MainActivity, and the gcm.notification title
        // and body take precedence over the plain title and body extras.
        opened = deliver("title", "data", "body", "data body", "action", "other",
                "gcm.notification.title", "Hello", "gcm.notification.body", "World");
        assertShown("Hello", "World", MainActivity.class, opened);
    }
}

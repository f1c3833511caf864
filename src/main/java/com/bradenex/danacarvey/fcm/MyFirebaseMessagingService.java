package com.bradenex.danacarvey.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.ArticleActivity;
import com.bradenex.danacarvey.activity.DashboardActivity;
import com.bradenex.danacarvey.activity.MainActivity;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.bradenex.danacarvey.utility.LogUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logged at error level, though it only records the sender.
        LogUtil.e(TAG, "From: " + remoteMessage.getFrom());

        // Empty defaults stay only when neither payload sets a value; a missing data key yields
        // null, not "".
        String title = "";
        String message = "";
        String action = "";
        String id = "";

        if (remoteMessage.getData().size() > 0) {
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("body");
            action = remoteMessage.getData().get("action");
            id = remoteMessage.getData().get("id");
        }

        // Notification payload overrides the data payload's title and body
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }

        // Null is mapped to "" because switching on a null String throws NullPointerException.
        switch (action != null ? action : "") {
            case "bradenex":
                Intent bradenex = new Intent(this, ArticleActivity.class);
                // The bradenex id goes in as the scheme extra; the comment flag asks
                // ArticleActivity for its comment view.
                bradenex.putExtra(Constants.INTENT_BRADENEX_SCHEME, id);
                bradenex.putExtra(Constants.INTENT_COMMENT, true);
                sendNotification(title, message, getPendingIntent(bradenex));
                break;

            case "dashboard":
            // Both actions open the signed-in user's own dashboard.
            case "dashboard_followers":
                sendNotification(title, message, getPendingIntent(openDashboard()));
                break;

            default:
                Intent main = new Intent(this, MainActivity.class);
                // Clears activities above an existing MainActivity so the tap does not stack a
                // second copy.
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sendNotification(title, message, getPendingIntent(main));
                break;
        }
    }

    private PendingIntent getPendingIntent(Intent intent) {
        // Request code 0 with FLAG_ONE_SHOT: the intent can fire only once; a newer notification
        // replaces the shown one, so its extras replace the earlier PendingIntent's too.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent openDashboard() {

        // The service can run without any activity having started, so preferences are initialized
        // here before reading.
        CustomPreferences.init(this);
        Intent intent = new Intent(this, DashboardActivity.class);
        // Empty strings when no user has signed in.
        String userId = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        String userName = CustomPreferences.getPreferences(Constants.PREF_USERNAME, "");
        intent.putExtra(Constants.INTENT_UID, userId);
        intent.putExtra(Constants.INTENT_USER_NAME, userName);
        return intent;
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title   FCM title received.
     * @param message FCM message body received.
     */
    private void sendNotification(String title, String message, PendingIntent pendingIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_noti_logo)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 0 makes each new message replace the one already shown instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}

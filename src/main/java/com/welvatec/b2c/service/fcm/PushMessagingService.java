package com.welvatec.b2c.service.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.splash.SplashActivity;

import java.util.Map;

/**
 * Receives the chat pushes. A screen in front gets them as the local broadcast "new_notification";
 * with none in front they are posted as a notification that opens SplashActivity.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "messages";

    /**
     * Set by ConversationWithAssistantActivity in onResume and cleared in onPause.
     */
    public static boolean isChatForeground;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        Intent intent = new Intent("new_notification");
        intent.putExtra("message", data.get("message"));
        intent.putExtra("conversationId", data.get("conversationId"));
        intent.putExtra("totalUnreadMessage", data.get("totalUnreadMessage"));
        intent.putExtra("isChatForeground", isChatForeground);

        // Every BaseActivity registers for this broadcast from onResume to onPause, so a delivered
        // broadcast means a screen is in front.
        if (!LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent))
            showNotification(data.get("message"), data.get("totalUnreadMessage"));
    }

    public final void showNotification(String message, String totalUnreadMessage) {
        // "notification" must be a boolean: SplashActivity reads it with getBooleanExtra.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification", true);
        intent.putExtra("totalUnreadMessage", totalUnreadMessage);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(0, builder.build());
    }
}

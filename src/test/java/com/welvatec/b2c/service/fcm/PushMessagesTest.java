/*
 * Delivers push messages to the app's messaging service as Firebase does, and checks where each
 * one ends up, depending on which screen is in front. Both tests open the chat from a short link.
 * The first test makes the agent answer through REST calls to the backend whose URL TestApp stored
 * in b2c.siteUrl. Each push runs the service on the test thread and then idles the main looper, so
 * its effects on the UI can be checked as soon as push returns. Activity controllers pause and
 * stop the screens to move the app between the chat, another screen and no screen at all.
 */
package com.welvatec.b2c.service.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.hotel.data.UserSession;
import app.storage.SecurePreferencesStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.about.SupportActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.history.ConversationHistoryActivity;
import com.welvatec.b2c.activity.splash.SplashActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.enums.EnumRightMenu;
import com.welvatec.b2c.testing.TestApp;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A push through the app's FirebaseMessagingService: to the chat, to another screen, or as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Each test starts like a new process, without the session singletons and broadcast receivers
     * of earlier tests.
     */
    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    /** Delivers a push the way Firebase does: the data values as extras of a MESSAGING_EVENT. */
    private static void push(String message, String conversationId, String unread) {
        // Every data value goes in as a String extra, the unread count included, and a null
        // argument becomes a null extra.
        Intent data = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message)
                .putExtra("conversationId", conversationId).putExtra("totalUnreadMessage", unread);
        // Idling the main looper after startCommand runs the UI work the service posted, such as a
        // reload, badge or snackbar.
        Robolectric.buildService(PushMessagingService.class, data).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The agent answers in the device's open conversation (through the backend, as the agency's client does). */
    private static String agentWrites(String authCode, String text) throws Exception {
        // The conversation is looked up by the device's auth code, so the agent writes into the
        // conversation the chat screen shows.
        JsonObject active = post("/rest/chat/active/conversation/" + authCode, "{}");
        String id = active.getAsJsonObject("result").getAsJsonObject("conversation").get("conversationId").getAsString();
        // The text is pasted into the JSON unescaped, so it must contain no quotes or backslashes;
        // the id goes in unquoted as a number.
        post("/rest/chat/send/message/" + authCode, "{\"conversationId\":" + id + ",\"senderUserType\":\"A\",\"contentText\":\"" + text + "\"}");
        return id;
    }

    private static JsonObject post(String path, String body) throws Exception {
        // setDoOutput turns the request into a POST; the base URL exists only after TestApp has
        // started the server.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("b2c.siteUrl") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a failed backend call fails
        // the test.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Empties the start-request queue, so the next nextIntent sees only what happens after this
     * point.
     */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // earlier requests
    }

    private static String badge(BaseActivity screen) {
        // String.valueOf turns a missing badge into "null", so an unset badge fails the string
        // comparison instead of throwing.
        return String.valueOf(((SecondaryDrawerItem) screen.slidingMenu.getDrawerItem(EnumRightMenu.MESSAGES)).getBadge());
    }

    @Test
    public void pushReachesTheChatAnotherScreenOrTheNotificationArea() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://r.shortlink.example/11"));
        Intent toChat = TestApp.nextIntent(TestApp.start(SplashActivity.class, link), ConversationWithAssistantActivity.class);
        ActivityController<ConversationWithAssistantActivity> chat = Robolectric.buildActivity(ConversationWithAssistantActivity.class, toChat).setup();
        // The greeting shows that the conversation has loaded and that registration has stored the
        // AUTHCODE read next.
        TestApp.waitFor(() -> TestApp.texts(chat.get()).contains("How can I help you?"));

        // The chat in front reloads and shows the agent's answer.
        String conversation = agentWrites(new SecurePreferencesStore(chat.get()).getString("AUTHCODE"), "Your tickets are ready.");
        // The agent's message is not shown before the push, so when it appears, it is the push
        // that made the chat reload.
        assertFalse(TestApp.texts(chat.get()).contains("Your tickets are ready."));
        push("Your tickets are ready.", conversation, "1");
        TestApp.waitFor(() -> TestApp.texts(chat.get()).contains("Your tickets are ready."));

        // Another screen: the unread badge and a snackbar whose Open goes to the conversation.
        drain();
        UserSession.openConversationHistory(chat.get());
        Intent toHistory = TestApp.nextIntent(chat.get(), ConversationHistoryActivity.class);
        // Stopping the chat takes it out of the foreground, so the next push is handled by the
        // history screen.
        chat.pause().stop();
        ActivityController<ConversationHistoryActivity> history = Robolectric.buildActivity(ConversationHistoryActivity.class, toHistory).setup();
        push("See you at the airport.", conversation, "3");
        // No waiting is needed, because push already idled the main looper; the badge takes the
        // pushed count, 3.
        assertEquals("3", badge(history.get()));
        // texts puts each visible text on its own line, so the snackbar's title and the message
        // come out as consecutive lines.
        assertTrue(TestApp.texts(history.get()).contains(history.get().getString(R.string.register_charge_failed_retry_soon_g) + "\nSee you at the airport."));
        history.get().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent open = TestApp.nextIntent(history.get(), ConversationWithAssistantActivity.class);
        // The Open action passes the id as an int, parsed here from the string the backend
        // returned.
        assertEquals(Integer.parseInt(conversation), open.getIntExtra("conversationId", 0));

        // Without a conversation: a warning.
        push("The office is closed today.", null, null);
        // The latest dialog's standard message view holds the pushed text.
        TextView warning = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The office is closed today.", warning.getText().toString());

        // No screen open: a notification that opens the launch screen with the unread count.
        history.pause().stop();
        // No screen is running now, so a notification is posted. It is at index 0, which means the
        // earlier pushes over open screens posted none.
        push("Are you there?", conversation, "5");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Are you there?", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("notification", false));

        drain();
        // Dropping the in-memory session state means the 5 checked below is not left over from the
        // earlier screens' session.
        TestApp.newProcess(); // the app was closed meanwhile
        SplashActivity splash = TestApp.start(SplashActivity.class, tap);
        assertEquals("5", badge(TestApp.next(splash, ConversationWithAssistantActivity.class)));
    }

    @Test
    public void aPushOverAScreenWithoutTheMenuCountsOnTheNextMenu() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://r.shortlink.example/11"));
        Intent toChat = TestApp.nextIntent(TestApp.start(SplashActivity.class, link), ConversationWithAssistantActivity.class);
        ActivityController<ConversationWithAssistantActivity> chat = Robolectric.buildActivity(ConversationWithAssistantActivity.class, toChat).setup();
        // Waits until the progress bar is gone, so the conversation has loaded before the chat
        // stops.
        TestApp.idle(chat.get());
        chat.pause().stop();

        // Built with no intent, the support screen is the one in front when the push arrives.
        ActivityController<SupportActivity> support = Robolectric.buildActivity(SupportActivity.class).setup();
        push("See you at the airport.", "7", "2");
        assertTrue(TestApp.texts(support.get()).contains("See you at the airport."));
        support.pause().stop();

        drain();
        UserSession.openConversationHistory(support.get());
        Intent toHistory = TestApp.nextIntent(support.get(), ConversationHistoryActivity.class);
        // The count of 2 from the push that arrived over the support screen shows on the badge of
        // the next menu.
        assertEquals("2", badge(Robolectric.buildActivity(ConversationHistoryActivity.class, toHistory).setup().get()));
    }
}

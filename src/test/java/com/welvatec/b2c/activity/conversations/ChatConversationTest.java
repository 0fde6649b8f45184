/*
 * Robolectric tests for the chat screen, with and without a chosen assistant: greeting, sending,
 * quick requests, flight and hotel options, calling and sharing the location. chatWith starts the
 * chat for a given agency user and idles it; reload reopens it from the menu's Home entry, so a
 * check after reload reads what the conversation holds rather than what the first screen drew
 * locally. Permission flows are driven by hand: the test reads the last requested permission,
 * grants it on the application shadow and then calls onRequestPermissionsResult with the same
 * request code. The qualifier gives the screen a height of 2000dp.
 */
package com.welvatec.b2c.activity.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.agentlist.NearbyAgentListActivity;
import com.welvatec.b2c.activity.flight.FlightMainActivity;
import com.welvatec.b2c.activity.hotel.HotelMainActivity;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The chat screen: active conversation, sending, quick requests, searches, calling, location. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatConversationTest {

    /**
     * Idling after launch lets the assistant and conversation loads finish before the test looks
     * at the screen.
     */
    static ConversationWithAssistantActivity chatWith(int agencyUserId) {
        ConversationWithAssistantActivity chat = TestApp.launchWithAssistant(agencyUserId);
        TestApp.idle(chat);
        return chat;
    }

    /** The chat again, as the menu's Home entry opens it. */
    static ConversationWithAssistantActivity reload(ConversationWithAssistantActivity chat) {
        // Finds the Home entry by its string resource, so the label follows the app's own text;
        // the new chat instance is idled like the first.
        TestApp.menu(chat, chat.getString(R.string.home_g));
        ConversationWithAssistantActivity again = TestApp.next(chat, ConversationWithAssistantActivity.class);
        TestApp.idle(again);
        return again;
    }

    @Test
    public void withoutAssistantTheChatWelcomesAndLeadsToTheAgencies() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        TestApp.idle(chat);
        assertTrue(TestApp.texts(chat).contains(chat.getString(R.string.msg_first_welcome)));
        // Without an assistant both the action buttons and the assistant card stay hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.actionButtons).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.agentContainer).getVisibility());

        EditText input = chat.findViewById(R.id.message);
        input.setText("Hello?");
        chat.findViewById(R.id.sendButton).performClick();
        TestApp.idle(chat);
        // Sending without an assistant only shows a toast; the typed text stays in the box, so
        // nothing the user wrote is lost.
        assertEquals("Please choose an assistant first.", ShadowToast.getTextOfLatestToast());
        assertEquals("Hello?", input.getText().toString());

        chat.findViewById(R.id.endChatButton).performClick();
        // The end-chat button leads to the agency list with "rootActivity" set to true; false is
        // the default read, so a missing extra fails.
        assertTrue(TestApp.nextIntent(chat, NearbyAgentListActivity.class).getBooleanExtra("rootActivity", false));
    }

    @Test
    public void opensOnTheAssistantsActiveConversation() {
        ConversationWithAssistantActivity chat = chatWith(11);
        String shown = TestApp.texts(chat);
        // The assistant's contact block shows name, phone and e-mail on three lines joined by
        // newlines.
        assertTrue(shown, shown.contains("Ayse Yilmaz\n+90 216 555 0111\nayse@bosphorus-travel.example"));
        assertTrue(shown, shown.contains("Hello, I am Ayse from Bosphorus Travel. How can I help you?"));
        // The profile image view keeps its URL in the private field "mUrl"; the path ends with the
        // assistant's user id, 11.
        String photo = ReflectionHelpers.getField(chat.findViewById(R.id.chatProfile), "mUrl");
        assertTrue(photo, photo.endsWith("/img/user-11.png"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.actionButtons).getVisibility());
        AssistantUserModel saved = new SecurePreferencesStore(chat).getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");
        // The chosen assistant is persisted under "ASSISTANTMODEL", so it can be read back from
        // storage.
        assertEquals(11, saved.getAgencyUser().getUserId());

        // A conversation that is not the user's: the server's message in a dialog.
        UserSession.openConversation(chat, 987654);
        // Conversation 987654 is not the user's, so the new chat instance's load fails and the
        // server's message shows in the latest dialog.
        ConversationWithAssistantActivity other = TestApp.next(chat, ConversationWithAssistantActivity.class);
        TestApp.idle(other);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This conversation could not be found.", message.getText().toString());
    }

    @Test
    public void sentTextShowsAtOnceAndAgainOnReload() {
        ConversationWithAssistantActivity chat = chatWith(11);
        EditText input = chat.findViewById(R.id.message);
        View send = chat.findViewById(R.id.sendButton);
        input.setText("   ");
        // Input that is only spaces keeps the send button disabled.
        assertFalse(send.isEnabled());
        input.setText("  Two seats to Rome, please  ");
        send.performClick();
        // Idling only the main looper shows the message at once; matching the line with its
        // surrounding newlines proves the leading and trailing spaces were trimmed.
        shadowOf(chat.getMainLooper()).idle();
        assertTrue(TestApp.texts(chat).contains("\nTwo seats to Rome, please\n"));
        TestApp.idle(chat);
        // The input is empty only after the full idle, once the send has been processed.
        assertEquals("", input.getText().toString());

        // The trimmed message appears again in the reloaded conversation, so it was stored, not
        // just drawn.
        assertTrue(TestApp.texts(reload(chat)).contains("\nTwo seats to Rome, please\n"));
    }

    @Test
    public void quickRequestsGoToTheAssistantWhoAnswers() {
        ConversationWithAssistantActivity chat = chatWith(12);
        // The two arrays run in parallel: the option at each index sends the request text at the
        // same index.
        int[] options = {R.id.weatherOption, R.id.questionOption, R.id.suggestionOption, R.id.callOption, R.id.emailOption};
        int[] texts = {R.string.msg_hava_nasil, R.string.msg_question_request, R.string.msg_suggestion_request,
                R.string.msg_arayabilir, R.string.msg_tum_oneriler_e_posta};
        for (int option : options) {
            chat.findViewById(option).performClick();
            // Idling after each tap lets each request finish before the next, keeping the five in
            // order.
            TestApp.idle(chat);
        }
        String shown = TestApp.texts(reload(chat));
        for (int text : texts) {
            // The assistant answers each request by quoting its text in this sentence; checking
            // after reload covers the stored conversation.
            assertTrue(shown, shown.contains("Mehmet from Bosphorus Travel: I have received your request \""
                    + chat.getString(text) + "\" and will get back to you shortly."));
        }
    }

    @Test
    public void flightAndHotelOptionsOpenTheSearchWithItsType() {
        ConversationWithAssistantActivity chat = chatWith(31);
        SecurePreferencesStore store = new SecurePreferencesStore(chat);
        chat.findViewById(R.id.flightOption).performClick();
        TestApp.nextIntent(chat, FlightMainActivity.class);
        // Each option raises the session count by one and stores its menu type under "CMENU": 1
        // for flights, then 2 for hotels.
        assertEquals(1, UserSession.getInstance().getSessionCount());
        assertEquals(1, store.getInt("CMENU"));
        chat.findViewById(R.id.hotelOption).performClick();
        TestApp.nextIntent(chat, HotelMainActivity.class);
        assertEquals(2, UserSession.getInstance().getSessionCount());
        assertEquals(2, store.getInt("CMENU"));
    }

    @Test
    public void callsTheAssistantAndSharesTheLocation() {
        ConversationWithAssistantActivity chat = chatWith(21);
        // Two grant results, one per permission in the location request; the same array is passed
        // again for the call request.
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

        // Location: asked for on the first chat; once granted, the last location is stored and sent.
        PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        // The location request uses request code 2; the call request below uses 4.
        assertEquals(2, asked.requestCode);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9208);
        here.setLongitude(32.8541);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = chat.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Set before the result is delivered, so the position is already there when the chat
        // reacts to the grant.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(chat.getApplication()).grantPermissions(asked.requestedPermissions);
        chat.onRequestPermissionsResult(2, asked.requestedPermissions, granted);
        SecurePreferencesStore store = new SecurePreferencesStore(chat);
        // The position is stored asynchronously, so the test waits for the user model to appear.
        TestApp.waitFor(() -> store.getObject(ModelTypes.userType, "UMODEL") != null);
        // The stored latitude is text, kept as given without padding.
        assertEquals("39.9208", ((UserModel) store.getObject(ModelTypes.userType, "UMODEL")).getLatitude());
        chat.findViewById(R.id.locationOption).performClick();
        TestApp.idle(chat);
        // The shared position message prints both coordinates with five decimals: 39.9208 becomes
        // 39.92080 and 32.8541 becomes 32.85410.
        assertTrue(TestApp.texts(reload(chat)).contains("Your position: 39.92080, 32.85410"));

        // Call: the first tap asks for CALL_PHONE; a refusal places no call, a grant dials.
        chat.findViewById(R.id.agentPhone).performClick();
        asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals(4, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        chat.onRequestPermissionsResult(4, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The loop drains every started intent and checks that none of them is a call, so a
        // refusal places no call.
        for (Intent next; (next = shadowOf(chat).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(next.getAction()));
        }
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same request code makes the chat dial at once with ACTION_CALL and
        // a tel: URI built from the assistant's number.
        chat.onRequestPermissionsResult(4, asked.requestedPermissions, granted);
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+903125550221", dial.getDataString());
    }
}

package com.welvatec.b2c.activity.agentlist;

import static com.welvatec.b2c.activity.agentlist.AgenciesNearbyTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.login.LoginActivity;
import com.welvatec.b2c.models.user.UserSettingsModel;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Agency detail: the agency, its users and comments; choosing an assistant; rating. */
@RunWith(RobolectricTestRunner.class)
public class AgenciesDetailTest {

    /** Opens the agency the way the drawer header does and waits for its answer. */
    static AgentDetailInfoActivity detail(Activity from, int agencyId) {
        UserSession.openAgentDetail(from, agencyId);
        // next starts the screen from the intent the activity sent. The wait ends on either a
        // loaded agency or an alert, so one helper serves both the found and the not-found cases.
        // waitFor fails the test after 400 rounds of idling and 25 ms sleeps.
        AgentDetailInfoActivity adi = TestApp.next(from, AgentDetailInfoActivity.class);
        TestApp.waitFor(() -> adi.agency != null || alert() != null);
        return adi;
    }

    /**
     * The screen has two lists: the agency's users and its comments. Rows are found by the start
     * of a text they show.
     */
    static RecyclerView users(Activity a) {
        return a.findViewById(R.id.rv_commentListAgentscommentRv);
    }

    static RecyclerView comments(Activity a) {
        return a.findViewById(R.id.rv_commentListCommentRv);
    }

    static String message(DialogInterface dialog) {
        // This only works on an AlertDialog that shows a plain message, read from the platform
        // message view.
        return ((TextView) ((AlertDialog) dialog).findViewById(android.R.id.message)).getText().toString();
    }

    static AssistantUserModel assistant(Activity a) {
        // Reads the assistant the app stored under ASSISTANTMODEL. The tests expect null while
        // none has been chosen.
        return (AssistantUserModel) new SecurePreferencesStore(a).getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");
    }

    @Test
    public void detailShowsTheAgencyItsUsersAndComments_unknownAgencyClosesWithTheServerMessage() {
        ConversationWithAssistantActivity chat = AgenciesNearbyTest.launch();
        AgentDetailInfoActivity adi = detail(chat, 3);
        String shown = TestApp.texts(adi);
        assertTrue(shown, shown.contains("Riviera Holidays\nIsiklar Cad. 7, Muratpasa, Antalya\nBeach resorts of the Turkish Riviera."));
        assertTrue(shown, shown.contains("Can Ozturk\nResorts and transfers"));
        assertTrue(shown, shown.contains("Elif Sahin\nFamily holidays"));
        assertEquals(5f, ((RatingBar) adi.findViewById(R.id.rb_commentListRatings)).getRating(), 0.01); // 4.8 in half stars
        // Agency 3 has no comments, so the comment adapter is empty.
        assertEquals(0, comments(adi).getAdapter().getItemCount());

        // The test expects the server not to know 999. detail returns once the error alert shows,
        // with the agency still null.
        AgentDetailInfoActivity none = detail(chat, 999);
        AlertDialog dialog = alert();
        assertEquals("This agency could not be found.", message(dialog));
        // Pressing OK on the error finishes the screen. waitFor keeps idling the looper until
        // isFinishing turns true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(none::isFinishing);
    }

    @Test
    public void choosingAUserMakesItTheAssistantAndOpensTheChatWithIt_aServerErrorKeepsTheScreen() {
        AgentDetailInfoActivity adi = detail(AgenciesNearbyTest.launch(), 3);
        SecurePreferencesStore store = new SecurePreferencesStore(adi);
        // A stale auth code makes the next server call fail with the session-expired message.
        store.saveString("expired", "AUTHCODE");
        View select = TestApp.row(users(adi), "Elif Sahin").findViewById(R.id.txtv_commentListAgentuserSelect);
        select.performClick();
        TestApp.waitFor(() -> alert() != null);
        assertEquals("Your session has expired. Please try again.", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> alert() == null);
        // After OK the dialog is gone, but the detail screen stays and no assistant has been
        // stored.
        assertFalse(adi.isFinishing());
        assertNull(assistant(adi));

        TestApp.waitFor(() -> !store.getString("AUTHCODE").equals("expired")); // the app registers anew
        // With the new auth code, the same select view now works: the chat opens and the detail
        // screen finishes.
        select.performClick();
        ConversationWithAssistantActivity chat = TestApp.next(adi, ConversationWithAssistantActivity.class);
        assertTrue(adi.isFinishing());
        // 32 is the user id the test expects for Elif Sahin. Her settings carry EUR, and the chat
        // greets from her.
        assertEquals(32, assistant(chat).getAgencyUser().getUserId());
        UserSettingsModel settings = new SecurePreferencesStore(chat).getObject(ModelTypes.userSettingsType, "USERSETTINGSMODEL");
        assertEquals("EUR", settings.getCurrency());
        TestApp.waitFor(() -> TestApp.texts(chat).contains("Hello, I am Elif from Riviera Holidays."));
    }

    @Test
    public void theSameAssistantOpensTheChatAtOnceAnotherOneIsConfirmedFirst() {
        AgentDetailInfoActivity adi = detail(AgenciesNearbyTest.launch(), 3);
        TestApp.row(users(adi), "Elif Sahin").findViewById(R.id.txtv_commentListAgentuserSelect).performClick();
        ConversationWithAssistantActivity chat = TestApp.next(adi, ConversationWithAssistantActivity.class);

        AgentDetailInfoActivity again = detail(chat, 3);
        TestApp.row(users(again), "Elif Sahin").findViewById(R.id.txtv_commentListAgentuserSelect).performClick();
        // Choosing the assistant already in use goes straight to the chat, with no dialog.
        // nextIntent only checks the intent and does not start the screen.
        TestApp.nextIntent(again, ConversationWithAssistantActivity.class);
        assertNull(alert());

        AgentDetailInfoActivity third = detail(chat, 3);
        TestApp.row(users(third), "Can Ozturk").findViewById(R.id.txtv_commentListAgentuserSelect).performClick();
        // Choosing a different user brings a confirm dialog first. Until it is accepted, the
        // stored assistant stays 32; afterwards it is 31, the id expected for Can Ozturk.
        AlertDialog confirm = alert();
        assertEquals(32, assistant(third).getAgencyUser().getUserId());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.nextIntent(third, ConversationWithAssistantActivity.class);
        assertEquals(31, assistant(third).getAgencyUser().getUserId());
    }

    @Test
    public void ratingNeedsALoginThenIsStoredAndShownOnTheNextLoadTenAtFirst() {
        AgentDetailInfoActivity adi = detail(AgenciesNearbyTest.launch(), 2);
        // Rating while anonymous sends the user to the login screen.
        adi.findViewById(R.id.iv_commentListAddBtn).performClick();
        LoginActivity login = TestApp.next(adi, LoginActivity.class);

        // The e-mail is made unique with nanoTime, so reruns against the same server are not
        // refused as already registered. The password is longer than the four characters the
        // server requires.
        login.findViewById(R.id.registerTextView).performClick();
        ((TextView) login.findViewById(R.id.firstNameInput)).setText("Rita");
        ((TextView) login.findViewById(R.id.lastNameInput)).setText("Rater");
        ((TextView) login.findViewById(R.id.registerEmailInput)).setText("rita" + System.nanoTime() + "@example.com");
        ((TextView) login.findViewById(R.id.newPasswordInput)).setText("secret1");
        ((TextView) login.findViewById(R.id.confirmPasswordInput)).setText("secret1");
        login.findViewById(R.id.submitButton).performClick();
        // After registering, the app opens the nearby agency list rather than the detail screen.
        // The list is filtered to ankara until one row is left, then tapped with touch events.
        NearbyAgentListActivity nal = TestApp.next(login, NearbyAgentListActivity.class);
        RecyclerView list = AgenciesNearbyTest.list(nal);
        TestApp.waitFor(() -> list.getChildCount() > 0);
        ((TextView) nal.findViewById(R.id.etContent)).setText("ankara");
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TestApp.tap(list, "Anatolia Tours");
        AgentDetailInfoActivity rated = TestApp.next(nal, AgentDetailInfoActivity.class);
        TestApp.waitFor(() -> rated.agency != null);

        rated.findViewById(R.id.iv_commentListAddBtn).performClick();
        TestApp.waitFor(() -> alert() != null); // its OK button is wired once shown
        AlertDialog rating = alert();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // no star yet
        // The warning arrives as a second dialog while the rating dialog stays open.
        assertEquals("Please choose a rating first.", message(alert()));
        alert().dismiss();
        assertTrue(rating.isShowing());
        rating.dismiss();

        // Eleven ratings go in: visits 1 to 10 get 3 stars and visit 11 gets 2. Each comment reads
        // Visit n.
        for (int n = 1; n <= 11; n++) {
            rated.findViewById(R.id.iv_commentListAddBtn).performClick();
            TestApp.waitFor(() -> alert() != null);
            AlertDialog dialog = alert();
            ((RatingBar) dialog.findViewById(R.id.dr_ratingBar)).setRating(n == 11 ? 2 : 3);
            ((TextView) dialog.findViewById(R.id.dr_commentText)).setText("Visit " + n);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each send brings up a new thank-you dialog, told apart from the rating dialog by
            // identity.
            TestApp.waitFor(() -> alert() != null && alert() != dialog);
            assertEquals("Thank you, your rating has been sent.", message(alert()));
            alert().dismiss();
        }

        AgentDetailInfoActivity next = detail(rated, 2);
        // A fresh load of agency 2 first shows 10 comments, with the latest one (Visit 11, 2
        // stars, by Rita Rater) among them. The update button brings the count to 11.
        assertEquals(10, comments(next).getAdapter().getItemCount());
        assertTrue(TestApp.texts(next).contains("Rita Rater\nVisit 11"));
        assertEquals(2f, ((RatingBar) TestApp.row(comments(next), "Visit 11").findViewById(R.id.rb_commentListCommentatorRatings)).getRating(), 0.01);
        next.findViewById(R.id.btn_commentListUpdateBtn).performClick();
        assertEquals(11, comments(next).getAdapter().getItemCount());
    }
}

/*
 * Robolectric tests for login, sign-up and a new password, reached through the side menu. Helpers
 * type into fields by id and submit. Checks done on the form show up as toasts with no
 * AlertDialog, while server refusals and successes come back as an alert, read through alert().
 * Outcomes are checked in SecurePreferencesStore under AUTHCODE, ASSISTANTMODEL and UMODEL, and in
 * the names of the drawer menu items.
 */
package com.welvatec.b2c.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.agentlist.NearbyAgentListActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.mylocation.AccountMyLocationTest;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.autenticate.AuthenticationResponseModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, sign-up and a new password, from the chat's right menu against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void newProcess() {
        // Each test starts from TestApp.newProcess rather than from state left by the previous
        // test.
        TestApp.newProcess();
    }

    private static LoginActivity openLogin(BaseActivity from) {
        TestApp.menu(from, "Login");
        return TestApp.next(from, LoginActivity.class);
    }

    public static void type(BaseActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The message of the alert now showing (after Volley has answered). */
    public static String alert() {
        // Waits until the newest dialog is a showing AlertDialog, then reads its standard message
        // view.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Sign-up of a new user from the menu; returns the screen it leads to. */
    public static NearbyAgentListActivity signUp(BaseActivity from, String email) {
        LoginActivity login = openLogin(from);
        // Both password fields get the same value, so the form's match check passes and the
        // request reaches the server.
        fillSignUp(login, email, "secret1", "secret1");
        return TestApp.next(login, NearbyAgentListActivity.class);
    }

    private static void fillSignUp(LoginActivity login, String email, String password, String again) {
        // Switches to the register form only while in login mode. A second call on the same screen
        // therefore does not toggle back to login.
        if (login.loginMode) {
            login.findViewById(R.id.registerTextView).performClick();
        }
        type(login, R.id.firstNameInput, "Ayse");
        type(login, R.id.lastNameInput, "Yilmaz");
        type(login, R.id.registerEmailInput, email);
        type(login, R.id.newPasswordInput, password);
        type(login, R.id.confirmPasswordInput, again);
        login.findViewById(R.id.submitButton).performClick();
    }

    private static String menuTexts(BaseActivity screen) {
        StringBuilder out = new StringBuilder();
        for (IDrawerItem item : screen.slidingMenu.getDrawerItems()) {
            // Each name is followed by '|', so "|Profile|" matches only an item named exactly
            // Profile that comes after another item.
            out.append(((Nameable<?>) item).getName().getText()).append('|');
        }
        return out.toString();
    }

    @Test
    public void loginStoresTheSessionAndTheMenuOffersLogoutAndProfile() {
        LoginActivity login = openLogin(AccountMyLocationTest.launchAt(41.0, 29.0));
        SecurePreferencesStore store = new SecurePreferencesStore(login);
        // Read before login to show that a successful login replaces the stored code.
        String deviceCode = store.getString("AUTHCODE");
        assertFalse(menuTexts(login).contains("Profile"));
        type(login, R.id.emailInput, "demo@example.com");
        type(login, R.id.passwordInput, "demo1234");
        login.findViewById(R.id.submitButton).performClick();
        NearbyAgentListActivity next = TestApp.next(login, NearbyAgentListActivity.class);

        assertTrue(login.isFinishing());
        // After login, AUTHCODE holds 32 lowercase hex characters and differs from the code read
        // before.
        assertTrue(store.getString("AUTHCODE").matches("[0-9a-f]{32}"));
        assertNotEquals(deviceCode, store.getString("AUTHCODE"));
        assertEquals("DEMO", ((AssistantUserModel) store.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL")).getName());
        assertEquals("demo@example.com", ((UserModel) store.getObject(ModelTypes.userType, "UMODEL")).getEmailAddress());
        String menu = menuTexts(next);
        // The logout item's name carries the user's e-mail on a second line.
        assertTrue(menu, menu.contains("Logout\n(demo@example.com)|") && menu.contains("|Profile|"));
    }

    @Test
    public void aLoginAnswerWithoutAUserStillSignsInAUserWithAStoredModel() {
        LoginActivity login = openLogin(AccountMyLocationTest.launchAt(41.0, 29.0));
        AuthenticationResponseModel answer = new AuthenticationResponseModel();
        answer.setAuthCode("0123456789abcdef0123456789abcdef");
        // An answer with only an auth code still completes login: the code is stored, no assistant
        // model is saved, and the screen closes.
        login.completeLogin(answer);
        TestApp.next(login, NearbyAgentListActivity.class);
        SecurePreferencesStore store = new SecurePreferencesStore(login);
        assertEquals("0123456789abcdef0123456789abcdef", store.getString("AUTHCODE"));
        assertEquals(null, store.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndAMalformedEmailIsCaughtByTheForm() {
        LoginActivity login = openLogin(TestApp.launch());
        // An address without a dot in the domain part fails the form's check, so only a toast
        // appears and no request is made.
        type(login, R.id.emailInput, "demo@example");
        type(login, R.id.passwordInput, "x");
        login.findViewById(R.id.submitButton).performClick();
        assertEquals(login.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        type(login, R.id.emailInput, "demo@example.com");
        // A well-formed e-mail with a wrong password reaches the server, which answers with an
        // alert while the login stays open.
        login.findViewById(R.id.submitButton).performClick();
        assertEquals("E-mail or password is incorrect.", alert());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpOnADeviceWithAnAssistantLogsInAndReturnsToTheChat() {
        // nanoTime makes the address unique, so repeated runs are not refused as already
        // registered.
        String email = "ayse" + System.nanoTime() + "@example.com";
        LoginActivity login = openLogin(TestApp.launchWithAssistant(11));
        fillSignUp(login, email, "secret1", "secret1");
        ConversationWithAssistantActivity chat = TestApp.next(login, ConversationWithAssistantActivity.class);
        SecurePreferencesStore store = new SecurePreferencesStore(chat);
        AssistantUserModel user = (AssistantUserModel) store.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");
        assertEquals(email, user.getEmail());
        assertEquals("Ayse", user.getName());
        // The new user is linked to agency user 11, the id passed to launchWithAssistant.
        assertEquals(11, user.getAgencyUser().getUserId());
        assertEquals("Bosphorus Travel", UserSession.getInstance().getAgencyName());
        assertTrue(store.getString("AUTHCODE").matches("[0-9a-f]{32}"));
        assertTrue(menuTexts(chat).contains("|Profile|"));
    }

    @Test
    public void signUpChecksThePasswordsAndShowsTheServerRefusal() {
        LoginActivity login = openLogin(TestApp.launch());
        fillSignUp(login, "new@example.com", "secret1", "secret2");
        // Mismatched passwords stop at the form with a toast.
        assertEquals(login.getString(R.string.error_password_not_match), ShadowToast.getTextOfLatestToast());

        // An address already registered gets the server's refusal alert, and the login stays open.
        fillSignUp(login, "demo@example.com", "secret1", "secret1");
        assertEquals("This e-mail address is already registered.", alert());
        assertFalse(login.isFinishing());

    }

    @Test
    public void forgotPasswordSendsForAValidEmailAndStaysOpenForAnInvalidOne() {
        String email = "pw" + System.nanoTime() + "@example.com";
        NearbyAgentListActivity agencies = signUp(AccountMyLocationTest.launchAt(41.0, 29.0), email);
        TestApp.menu(agencies, "Logout");
        LoginActivity login = TestApp.next(agencies, LoginActivity.class);
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the looper lets the dialog finish showing before its buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.title_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        ((TextView) dialog.findViewById(R.id.email)).setText("pw@example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An invalid address keeps the dialog open and shows the e-mail toast.
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.email)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A valid address closes the dialog, and the server's success shows as an alert.
        assertFalse(dialog.isShowing());
        assertEquals(login.getString(R.string.success_new_password), alert());
    }
}

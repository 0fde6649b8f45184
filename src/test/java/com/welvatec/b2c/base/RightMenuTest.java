/*
 * Drives the right drawer menu of a running chat screen under Robolectric, and each test starts
 * from a fresh process state. Clicks go through TestApp.menu. The screen each click asks for is
 * read back with TestApp.nextIntent, which waits for the next start request that names a component
 * and checks its class. Requests queued by earlier steps are drained first, so each check sees the
 * request the last click made. The logout test compares the secure preference store before and
 * after, and the back test installs a SecurityManager to catch the process exit.
 */
package com.welvatec.b2c.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.about.SupportActivity;
import com.welvatec.b2c.activity.agentlist.AgentDetailInfoActivity;
import com.welvatec.b2c.activity.agentlist.NearbyAgentListActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.favoritepassengers.FavoritePassengerListActivity;
import com.welvatec.b2c.activity.history.ConversationHistoryActivity;
import com.welvatec.b2c.activity.login.LoginActivity;
import com.welvatec.b2c.activity.mylocation.AccountMyLocationTest;
import com.welvatec.b2c.activity.mylocation.MyLocationActivity;
import com.welvatec.b2c.activity.orders.OrdersMainActivity;
import com.welvatec.b2c.activity.profile.MyProfileActivity;
import com.welvatec.b2c.activity.settings.SettingsActivity;
import com.welvatec.b2c.models.enums.EnumRightMenu;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.testing.TestApp;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The right menu every drawer screen shares: its entries, its header, logout; and back on the root chat. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

    /**
     * Drops the session singletons and local broadcast receivers of earlier tests, so a login or
     * assistant set in one test cannot change another test's menu or header.
     */
    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    /**
     * Pops start requests until the shadow's queue is empty; otherwise nextIntent could return a
     * request left by an earlier step on this screen.
     */
    private static void drain(BaseActivity from) {
        while (shadowOf(from).getNextStartedActivity() != null) ; // earlier requests
    }

    /** Clicks the menu entry and returns the screen request it made. */
    private static Intent open(BaseActivity from, int label, Class<?> screen) {
        drain(from);
        // The row is found by the start of its text, so a label that is a prefix of another
        // entry's text clicks whichever of those rows is found first.
        TestApp.menu(from, from.getString(label));
        return TestApp.nextIntent(from, screen);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        // With -1 as the default, a missing extra fails the check: the home entry must pass
        // conversation id 0 explicitly.
        assertEquals(0, open(chat, R.string.home_g, ConversationWithAssistantActivity.class).getIntExtra("conversationId", -1));
        assertTrue(open(chat, R.string.nearby_agencies_g, NearbyAgentListActivity.class).hasExtra("rootActivity"));
        open(chat, R.string.my_location_g, MyLocationActivity.class);
        open(chat, R.string.contact_iati_g, SupportActivity.class);
        open(chat, R.string.settings_g, SettingsActivity.class);
        Intent login = open(chat, R.string.login_g, LoginActivity.class);
        // The defaults here and for isSelection are the opposite of the expected value, so an
        // absent extra fails instead of passing on the default.
        assertFalse(login.getBooleanExtra("rootActivity", true));
        assertFalse(open(chat, R.string.favorites_g, FavoritePassengerListActivity.class).getBooleanExtra("isSelection", true));
        open(chat, R.string.my_tickets_g, OrdersMainActivity.class);
        open(chat, R.string.messages_g, ConversationHistoryActivity.class);
        // After a plain launch no one is logged in, so no drawer item may carry the PROFILE tag;
        // the logout test finds the profile entry only after login.
        for (IDrawerItem item : chat.slidingMenu.getDrawerItems()) {
            assertNotEquals(EnumRightMenu.PROFILE, item.getTag()); // only when logged in
        }
    }

    @Test
    public void headerShowsTheChosenAssistantOrThePromptToChooseOne() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        drain(chat);
        View header = chat.slidingMenu.getHeader();
        // Without a chosen assistant the assistant block is hidden, and clicking the prompt text
        // opens the agency list as a non-root screen.
        assertEquals(View.GONE, header.findViewById(R.id.layoutAssistant).getVisibility());
        header.findViewById(R.id.txtLoginUser).performClick();
        assertFalse(TestApp.nextIntent(chat, NearbyAgentListActivity.class).getBooleanExtra("rootActivity", true));

        // The deep link names agency user 12; the detail screen then receives agency id 1, not 12.
        chat = TestApp.launchWithAssistant(12);
        drain(chat);
        header = chat.slidingMenu.getHeader();
        assertEquals(View.GONE, header.findViewById(R.id.txtLoginUser).getVisibility());
        assertEquals("Mehmet Demir", ((TextView) header.findViewById(R.id.txtAgentName)).getText().toString());
        header.findViewById(R.id.layoutAssistant).performClick();
        assertEquals(1, TestApp.nextIntent(chat, AgentDetailInfoActivity.class).getIntExtra("agencyId", 0));
    }

    @Test
    public void logoutRegistersAgainClearsTheUserAndOpensLogin() {
        ConversationWithAssistantActivity chat = AccountMyLocationTest.launchAt(41.0, 29.0);
        LoginActivity login = TestApp.start(LoginActivity.class, open(chat, R.string.login_g, LoginActivity.class));
        ((TextView) login.findViewById(R.id.emailInput)).setText("demo@example.com");
        ((TextView) login.findViewById(R.id.passwordInput)).setText("demo1234");
        // These credentials log in and lead to the agency list, whose menu now has a profile entry
        // that opens MyProfileActivity.
        login.findViewById(R.id.submitButton).performClick();
        NearbyAgentListActivity agencies = TestApp.next(login, NearbyAgentListActivity.class);
        open(agencies, R.string.profile_g, MyProfileActivity.class);
        SecurePreferencesStore store = new SecurePreferencesStore(agencies);
        // The codes of the logged-in registration are kept to compare with the ones stored after
        // logout.
        String authCode = store.getString("AUTHCODE"), hash = store.getString("APPHASH");

        // Logout opens login as the root screen, unlike the menu's login entry, which passes
        // rootActivity false.
        Intent next = open(agencies, R.string.logout_g, LoginActivity.class);
        assertTrue(next.getBooleanExtra("rootActivity", false));
        // The new registration is answered asynchronously, so the test idles until APPHASH changes
        // before checking the rest.
        TestApp.waitFor(() -> !hash.equals(store.getString("APPHASH")));
        assertNotEquals(authCode, store.getString("AUTHCODE"));
        // The assistant is removed, while the stored user model stays but with an empty email; the
        // in-memory session agrees.
        assertNull(store.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL"));
        assertEquals("", ((UserModel) store.getObject(ModelTypes.userType, "UMODEL")).getEmailAddress());
        assertFalse(UserSession.getInstance().isEmailSet());
    }

    @Test
    public void backOnTheRootChatWarnsThenClosesTheApp() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        // Resetting the static last-press time makes this press count as a first one, even if
        // another test pressed back moments before.
        BaseActivity.lastBackPressTime = 0;
        chat.onBackPressed();
        assertEquals(chat.getString(R.string.please_press_back_button_again_to_exit_iati_g), ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());

        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so the app, the test and the restore in finally carry
            // on; only exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the status, so the test JVM
                // keeps running and the status can be checked.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            chat.onBackPressed();
            // Reached only when the second press never calls System.exit.
            fail("the app stayed open");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // finish was called before the exit, because the exception stopped onBackPressed at
        // System.exit.
        assertTrue(chat.isFinishing());
    }
}

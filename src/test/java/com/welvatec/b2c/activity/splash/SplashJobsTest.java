/*
 * Tests the launch screen's start-up decisions. An app that is already registered goes to the chat
 * after splashDelayMs with its stored codes unchanged, while a failed registration or a missing
 * network ends in an error dialog whose buttons kill the process. A deep link or an install
 * referrer chooses the agency user who becomes the chat's assistant. Each test runs in a new
 * process, and results are read from SecurePreferencesStore under the keys the app writes.
 */
package com.welvatec.b2c.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.testing.TestApp;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Core jobs of the launch screen: later launch, refused registration, no network, deep link, install referrer. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the application context, so it reads the same values the app writes.
     */
    private final SecurePreferencesStore store = new SecurePreferencesStore(app);

    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private AssistantUserModel assistant() {
        // Null until the app stores an assistant, which is why the referrer test waits on it.
        return store.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");
    }

    private AlertDialog dialog(String message) {
        // Checks that the latest dialog carries the error title and this message, and returns it
        // for clicking.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_label), ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Button handlers may post work, so the looper is drained before their effects are
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void laterLaunchSkipsRegistrationAndOpensTheChatAfterItsDelay() {
        // The first launch registers and opens the chat, and the loop below drains its started
        // activities so that nextIntent sees only the second launch's.
        TestApp.launch();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the chat's own requests
        String authCode = store.getString("AUTHCODE"), hash = store.getString("APPHASH");

        // The second launch must not register again: the auth code and the app hash stay as they
        // were, and the chat starts only after splashDelayMs.
        long start = System.currentTimeMillis();
        SplashActivity splash = TestApp.start(SplashActivity.class, launcher());
        TestApp.nextIntent(splash, ConversationWithAssistantActivity.class);
        assertTrue(System.currentTimeMillis() - start >= SplashActivity.splashDelayMs);
        assertEquals(authCode, store.getString("AUTHCODE"));
        assertEquals(hash, store.getString("APPHASH"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registrationRefusedTwiceShowsRegistrationFailed() throws Exception {
        // The stored site does not answer: both attempts fail.
        int closed;
        // Opening and closing a server socket on port 0 gives a local port with nothing listening,
        // so any connection to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Points the stored site at that port, so both registration attempts fail before an app
        // hash is saved.
        store.saveString("http://127.0.0.1:" + closed, "SITEURL");
        TestApp.start(SplashActivity.class, launcher());
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog d = dialog(app.getString(R.string.registration_failed));
        assertEquals("", store.getString("APPHASH"));
        click(d, DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog kills the app's process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutNetworkTheDialogOpensSettingsOrCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the splash shows the no-internet dialog and registers
        // nothing, so the hash stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = TestApp.start(SplashActivity.class, launcher());
        AlertDialog d = dialog(app.getString(R.string.nointernet_msg));
        assertEquals("", store.getString("APPHASH"));
        click(d, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the Wi-Fi settings and then kills the process.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Clears Robolectric's record of killed processes, so the second half can assert the kill
        // again.
        ShadowProcess.clearKilledProcesses();
        splash = TestApp.start(SplashActivity.class, launcher());
        d = dialog(app.getString(R.string.nointernet_msg));
        assertEquals(app.getString(R.string.close_label), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button, labelled Close, kills the process without starting anything.
        click(d, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deepLinkMakesThatAgencyUserTheAssistant() {
        // The link's last path segment names the agency user, and this one resolves to a known
        // user and agency.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://r.shortlink.example/12"));
        TestApp.nextIntent(TestApp.start(SplashActivity.class, link), ConversationWithAssistantActivity.class);
        assertEquals("Mehmet", assistant().getAgencyUser().getName());
        assertEquals("Bosphorus Travel", UserSession.getInstance().getAgencyName());

        // An unknown agency user: the toast, and the chat still opens.
        link.setData(Uri.parse("https://r.shortlink.example/999"));
        // An unknown user shows the link error toast, keeps the assistant stored before, and still
        // opens the chat.
        TestApp.nextIntent(TestApp.start(SplashActivity.class, link), ConversationWithAssistantActivity.class);
        assertEquals(app.getString(R.string.assistant_link_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Mehmet", assistant().getAgencyUser().getName());
    }

    @Test
    public void installReferrerUidBecomesTheChatsAssistant() {
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
        // The referrer value is URL-encoded, and without a uid parameter nothing is stored, so the
        // key reads as empty.
        app.sendBroadcast(install.putExtra("referrer", "utm_source%3Dplay"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", store.getString("ASSISTANTID"));
        // With uid=11 the value stays under ASSISTANTID until the next launch.
        app.sendBroadcast(install.putExtra("referrer", "uid%3D11"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", store.getString("ASSISTANTID"));

        // Launching consumes the stored uid: the assistant becomes agency user 11, and the key is
        // emptied.
        TestApp.launch();
        TestApp.waitFor(() -> assistant() != null);
        assertEquals(11, assistant().getAgencyUser().getUserId());
        assertEquals("", store.getString("ASSISTANTID"));
    }

    @Test
    public void installReferrerUidFollowedByOtherParametersIsStoredAlone() {
        // Decoded, this referrer is uid=11 followed by &utm_source=play, and only the uid's value
        // is stored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "uid%3D11%26utm_source%3Dplay"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", store.getString("ASSISTANTID"));
    }
}

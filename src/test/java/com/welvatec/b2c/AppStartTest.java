package com.welvatec.b2c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import app.storage.SecurePreferencesStore;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.splash.SplashActivity;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: SplashActivity from its launcher intent, printing each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    @Test
    public void firstLaunchRegistersAndOpensTheChatWithItsMenu() {
        SplashActivity splash = TestApp.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        print(splash);
        ConversationWithAssistantActivity chat = TestApp.next(splash, ConversationWithAssistantActivity.class);
        TestApp.waitFor(() -> !TestApp.texts(chat).isEmpty());
        print(chat);

        SecurePreferencesStore store = new SecurePreferencesStore(chat);
        assertFalse(store.getString("AUTHCODE").isEmpty());
        assertFalse(store.getString("APPHASH").isEmpty());
        // The push token reached /rest/gcm/register/ under this device's hash.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        TestApp.waitFor(() -> token.equals(TestApp.server.pushTokens.get(store.getString("APPHASH"))));
        assertNotNull(chat.findViewById(R.id.menu));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + TestApp.texts(screen));
    }
}

package com.welvatec.b2c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: SplashActivity from its launcher intent, printing each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchRegistersAndOpensTheChatWithItsMenu() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        TestApp.waitFor(() -> !TestApp.texts(chat).isEmpty());
        System.out.println("== " + chat.getClass().getSimpleName() + "\n" + TestApp.texts(chat));

        SecurePreferencesStore store = new SecurePreferencesStore(chat);
        assertFalse(store.getString("AUTHCODE").isEmpty());
        assertFalse(store.getString("APPHASH").isEmpty());
        assertNotNull(chat.findViewById(R.id.menu));
    }
}

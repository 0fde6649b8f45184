/*
 * Tests the About and Contact screens on the agency data the server sends. The app starts from an
 * agent's deep link. About is opened from the chat's info button and the test waits for its
 * heading and text. Contact is opened from the right menu and checked for the agency's name,
 * phone, e-mail and address in display order.
 */
package com.welvatec.b2c.activity.about;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About (the chat's info button) and Contact (the right menu) show the app data of /rest/constant/appData. */
@RunWith(RobolectricTestRunner.class)
public class AboutSupportTest {

    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    @Test
    public void aboutShowsTheAboutTextAndContactTheAgencysData() {
        // The deep link carries agency user id 11, so the app stores that assistant before it
        // opens the chat.
        ConversationWithAssistantActivity chat = TestApp.launchWithAssistant(11);
        while (shadowOf(chat).getNextStartedActivity() != null) ; // the chat's own requests
        // The loop above empties the queue of started activities, so TestApp.next sees the About
        // intent and not an earlier one.
        chat.findViewById(R.id.infoButton).performClick();
        AboutActivity about = TestApp.next(chat, AboutActivity.class);
        TestApp.waitFor(() -> TestApp.texts(about).contains("About us\nA network of travel agencies"));

        TestApp.menu(chat, chat.getString(R.string.contact_iati_g));
        SupportActivity contact = TestApp.next(chat, SupportActivity.class);
        String shown = TestApp.texts(contact);
        // texts joins every visible text with a newline, so each label must sit right next to its
        // value. The whole screen text is the failure message.
        assertTrue(shown, shown.contains("Bosphorus Travel\nPhone\n+90 216 555 0101\nE-mail\ninfo@bosphorus-travel.example\nAddress\nModa Cad. 12"));
    }
}

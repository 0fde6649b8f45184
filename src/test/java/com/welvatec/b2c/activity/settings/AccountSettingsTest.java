/*
 * Checks the language list under Settings: picking a row stores the language and locale, sets them
 * on the session and on the base request, applies the locale to the screen's context and restarts
 * Settings. Translated labels are compared with the strings the resources hold for each language,
 * read through in, so the test holds no fixed translations except the English logout label. The
 * JVM default locale is saved before each test and restored after it, so a language picked here
 * cannot reach later tests through Locale.getDefault.
 */
package com.welvatec.b2c.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ListView;
import android.widget.TextView;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.models.user.UserSettingsModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Settings from the chat's right menu: the language list. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Captured when the test instance is created, before the test changes anything.
     */
    private final Locale before = Locale.getDefault();

    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    private static TextView row(SettingsActivity settings, int i) {
        ListView list = settings.findViewById(R.id.setting_list);
        // Waits until all three language rows are laid out, because getChildAt returns only rows
        // that exist.
        TestApp.waitFor(() -> list.getChildCount() == 3);
        return list.getChildAt(i).findViewById(R.id.title);
    }

    @Test
    public void pickingALanguageStoresItAppliesTheLocaleAndRestartsTheScreen() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        TestApp.menu(chat, "Settings");
        SettingsActivity settings = TestApp.next(chat, SettingsActivity.class);
        assertEquals("English", row(settings, 0).getText().toString());
        assertEquals("Русский", row(settings, 2).getText().toString());
        // The right-hand compound drawable marks the current language, and at first only English
        // has it.
        assertNotNull(row(settings, 0).getCompoundDrawables()[2]);
        assertNull(row(settings, 1).getCompoundDrawables()[2]);

        ((android.view.View) row(settings, 1).getParent()).performClick();
        // Clicking the row's parent, the list item itself, picks Turkish, and the choice is stored
        // under USERSETTINGSMODEL.
        UserSettingsModel saved = (UserSettingsModel) new SecurePreferencesStore(settings)
                .getObject(ModelTypes.userSettingsType, "USERSETTINGSMODEL");
        assertEquals("TR", saved.getLanguage());
        assertEquals("tr_TR", saved.getLocale());
        assertEquals("TR", SessionData.getInstance().getBaseRequest().getLanguage());
        assertEquals(new Locale("tr", "TR"), UserSession.getInstance().getLocale());
        assertEquals(new Locale("tr", "TR"), settings.getBaseContext().getResources().getConfiguration().getLocales().get(0));
        // The screen finishes and starts itself again so that its views are rebuilt in the new
        // language.
        assertTrue(settings.isFinishing());

        SettingsActivity again = TestApp.next(settings, SettingsActivity.class);
        assertEquals("Türkçe", row(again, 1).getText().toString());
        assertNotNull(row(again, 1).getCompoundDrawables()[2]);
        assertNull(row(again, 0).getCompoundDrawables()[2]);

        // The labels follow the language: the restarted screen's, and those of the chat that Back opens.
        assertEquals(in("tr", R.string.chat_logout), ((TextView) again.findViewById(R.id.logout_btn)).getText().toString());
        assertTrue(TestApp.texts(again).contains(in("tr", R.string.settings_label)));
        // Back from the restarted Settings opens the chat, which must show Turkish text too.
        again.onBackPressed();
        ConversationWithAssistantActivity home = TestApp.next(again, ConversationWithAssistantActivity.class);
        assertTrue(TestApp.texts(home).contains(in("tr", R.string.chat_end)));

        // The menu item is found by its Turkish label, which shows that the menu itself was
        // translated.
        TestApp.menu(home, in("tr", R.string.settings_g));
        SettingsActivity fromMenu = TestApp.next(home, SettingsActivity.class);
        ((android.view.View) row(fromMenu, 2).getParent()).performClick();
        // Each pick restarts the screen again: Russian first, then English, whose logout label is
        // checked as plain text.
        SettingsActivity russian = TestApp.next(fromMenu, SettingsActivity.class);
        assertEquals(in("ru", R.string.chat_logout), ((TextView) russian.findViewById(R.id.logout_btn)).getText().toString());
        ((android.view.View) row(russian, 0).getParent()).performClick();
        SettingsActivity english = TestApp.next(russian, SettingsActivity.class);
        assertEquals("Log out", ((TextView) english.findViewById(R.id.logout_btn)).getText().toString());
    }

    /** The string in that language as the resources hold it; it must differ from the English one. */
    private static String in(String language, int id) {
        // Reads the string once in English and once in the requested language through new
        // configuration contexts, leaving the application's own configuration untouched.
        Context app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(Locale.ENGLISH);
        String english = app.createConfigurationContext(config).getString(id);
        config.setLocale(new Locale(language));
        String text = app.createConfigurationContext(config).getString(id);
        // If a translation were missing, the English text would come back, and the checks that use
        // this string would then prove nothing.
        assertNotEquals(english, text);
        return text;
    }
}

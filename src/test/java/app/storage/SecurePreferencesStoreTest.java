package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;



import com.welvatec.b2c.models.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesSurviveANewStoreAndAreNotStoredInPlainText() throws Exception {
        SecurePreferencesStore store = new SecurePreferencesStore(context);
        store.saveString("auth-code-123", "AUTHCODE");
        store.saveInt(7, "CMENU");
        UserModel user = new UserModel();
        user.setEmailAddress("ada@example.com");
        store.saveObject(user, "UMODEL");

        SecurePreferencesStore again = new SecurePreferencesStore(context);
        assertEquals("auth-code-123", again.getString("AUTHCODE"));
        assertEquals(7, again.getInt("CMENU"));
        assertEquals("ada@example.com", again.<UserModel>getObject(UserModel.class, "UMODEL").getEmailAddress());

        File file = new File(context.getApplicationInfo().dataDir, "shared_prefs/iatiAssistant.xml");
        String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertFalse(stored.contains("auth-code-123"));
        assertFalse(stored.contains("AUTHCODE"));
        assertFalse(stored.contains("ada@example.com"));
    }

    @Test
    public void missingKeysReadAsEmptyMinusOneAndNull() {
        SecurePreferencesStore store = new SecurePreferencesStore(context);
        assertEquals("", store.getString("NOPE"));
        assertEquals(-1, store.getInt("NOPE"));
        assertNull(store.getObject(UserModel.class, "NOPE"));
        store.saveObject("", "EMPTY");
        assertNull(store.getObject(UserModel.class, "EMPTY"));
    }
}

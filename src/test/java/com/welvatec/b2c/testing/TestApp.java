package com.welvatec.b2c.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.splash.SplashActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.util.device.DeviceUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in backend: the server is started once (on the
 * port the build reserved, which b2c.siteUrl names), Volley's answers are awaited by idling the
 * main looper, and screens are started the way the app starts them.
 */
public final class TestApp {

    public static final StubServer server = startServer();

    private TestApp() {
    }

    private static StubServer startServer() {
        try {
            StubServer s = StubServer.start(Integer.getInteger("stub.port", 0));
            System.setProperty("b2c.siteUrl", "http://127.0.0.1:" + s.port());
            return s;
        } catch (BindException alreadyRunning) {
            return null; // another Robolectric sandbox of this run serves the port already
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds (Volley answers on worker threads). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Starts the activity an intent names, as the system would. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity's next startActivity call and checks which screen it opens. */
    public static Intent nextIntent(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        // Permission requests also go through startActivity; they name no screen and are passed over.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the screen the activity opened next. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(expected, nextIntent(from, expected));
    }

    /** First launch from the launcher: registration, then the chat screen. */
    public static ConversationWithAssistantActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = start(SplashActivity.class, launcher);
        ConversationWithAssistantActivity chat = next(splash, ConversationWithAssistantActivity.class);
        assertNotNull(chat);
        return chat;
    }

    /** Opens the screen's right menu and clicks the entry whose text starts with the label. */
    public static void menu(BaseActivity activity, String label) {
        activity.findViewById(R.id.menu).performClick();
        RecyclerView rows = activity.slidingMenu.getRecyclerView();
        waitFor(() -> {
            if (row(rows, label) != null) {
                return true;
            }
            rows.scrollBy(0, 100);
            return false;
        });
        row(rows, label).performClick();
    }

    /** A finger tap on the row showing the text (start) in a list that reacts to touches. */
    public static void tap(RecyclerView list, String text) {
        waitFor(() -> row(list, text) != null);
        View row = row(list, text);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row (or nested view) of the list that shows a text starting with the text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        return view instanceof ViewGroup && row((ViewGroup) view, text) != null;
    }

    /** Waits until the chat's conversation has loaded. */
    public static void idle(ConversationWithAssistantActivity chat) {
        waitFor(() -> chat.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** A private field's value: the stand-ins' state that the app has no getter for. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** First launch from an agent's deep link: the app stores that assistant, then opens the chat. */
    public static ConversationWithAssistantActivity launchWithAssistant(int agencyUserId) {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://r.shortlink.example/a/" + agencyUserId));
        return next(start(SplashActivity.class, link), ConversationWithAssistantActivity.class);
    }

    /**
     * State of a new app process: the session singletons (and DeviceUtils' handle on the session)
     * and the local broadcast receivers of earlier tests' screens are dropped.
     */
    public static void newProcess() {
        UserSession.instance = null;
        SessionData.dataStore = null;
        DeviceUtils.controller = UserSession.getInstance();
        try {
            Field receivers = LocalBroadcastManager.class.getDeclaredField("mInstance");
            receivers.setAccessible(true);
            receivers.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a screen shows, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

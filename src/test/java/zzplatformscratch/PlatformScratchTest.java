package zzplatformscratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.welvatec.b2c.service.fcm.PushMessagingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformScratchTest {
    @Test
    public void all() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final String[] tok = new String[1];
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(a, new OnSuccessListener<InstanceIdResult>() {
            public void onSuccess(InstanceIdResult r) { tok[0] = r.getToken(); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tok[0]);

        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER); l.setLatitude(41); l.setLongitude(29); l.setTime(5);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
        final Location[] got = new Location[1];
        LocationServices.getFusedLocationProviderClient(a).getLastLocation().addOnSuccessListener(a, new OnSuccessListener<Location>() {
            public void onSuccess(Location x) { got[0] = x; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41, got[0].getLatitude(), 0.001);

        SupportMapFragment f = new SupportMapFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        final GoogleMap[] m = new GoogleMap[1];
        f.getMapAsync(new OnMapReadyCallback() { public void onMapReady(GoogleMap g) { m[0] = g; } });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(m[0]);

        PushMessagingService s = Robolectric.buildService(PushMessagingService.class).create().get();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.putExtra("message", "hi"); push.putExtra("conversationId", "7"); push.putExtra("totalUnreadMessage", "3");
        s.onStartCommand(push, 0, 1);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("notification", false));
        assertEquals("3", open.getStringExtra("totalUnreadMessage"));

        final Intent[] rec = new Intent[1];
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { rec[0] = i; }
        }, new IntentFilter("new_notification"));
        PushMessagingService.isChatForeground = true;
        s.onStartCommand(push, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", rec[0].getStringExtra("conversationId"));
        assertTrue(rec[0].getBooleanExtra("isChatForeground", false));
        assertEquals(1, shadowOf(nm).size());
    }
}

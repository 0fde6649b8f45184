/*
 * Runs the launch checks behind the splash screen. On each resume it initializes the user session,
 * takes an unread count from notification intents and a path segment from deep links on one host,
 * then either shows a no-network dialog or checks app registration. An unregistered app starts a
 * registration web service, and onRegistrationResult moves on or shows a fatal dialog; a
 * registered app waits splashDelayMs on a background thread. Both paths reach routeToNextScreen,
 * which either updates the selected assistant from the deep-link segment, with onAssistantResult
 * finishing the launch, or calls completeLaunch directly.
 */
package com.welvatec.b2c.activity.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.storage.SecurePreferencesStore;
import app.hotel.data.UserSession;

import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.webservices.WSGetAppRegister;
import com.welvatec.b2c.service.webservices.WSUpdateSelectedAssistant;
import com.welvatec.b2c.util.device.DeviceUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Delay in milliseconds before routing an already registered app; it is public static and not
     * final, so other code can change it.
     */
    public static int splashDelayMs = 1500;

    public SecurePreferencesStore preferences;

    /**
     * Set only when the intent's host matches; later resumes do not clear it, so a segment once
     * read stays in effect for this instance.
     */
    public String deepLinkSegment;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // These steps run on every resume, not only on creation, so coming back to this screen
        // repeats the session reset and the network and registration checks.
        preferences = new SecurePreferencesStore(getApplicationContext());
        UserSession.getInstance().initialize(this);
        UserSession.getInstance().clearCachedSelections(getApplicationContext());

        boolean fromNotification = getIntent().getBooleanExtra("notification",false);
        if(fromNotification)
        {
            String totalUnreadMessage = getIntent().getStringExtra("totalUnreadMessage");
            // Integer.parseInt throws NumberFormatException if the extra is not a plain integer;
            // "3" sets a count of 3.
            if(!StringUtils.isNullOrEmpty(totalUnreadMessage))
            {
                UserSession.getInstance().getUser().setTotalUnreadMessage(Integer.parseInt(totalUnreadMessage));
            }
        }

        Uri data = getIntent().getData();
        if(data!=null && "r.shortlink.example".equalsIgnoreCase(data.getHost()))
        {
          deepLinkSegment = data.getLastPathSegment();
        }

        if(!DeviceUtils.isNetworkConnected(getApplicationContext()))
        {
            showNoNetworkDialog();
        }
        else
        {
            checkRegistration();
        }
    }

    /**
     * When reached through waitThenProceed this runs on that background thread, not the main
     * thread.
     */
    public final void routeToNextScreen()
    {
        if(!StringUtils.isNullOrEmpty(deepLinkSegment))
        {
            updateAssistantSelection();
        }
        else
        {
            completeLaunch();
        }
    }

    public final void checkRegistration()
    {
        if(!isAppRegistered())
        {
            new WSGetAppRegister(SplashActivity.this,true,false, SplashActivity.this).getHashCode();
        }
        else
        {
            waitThenProceed();
        }
    }

    /**
     * The app counts as registered once a non-empty hash is stored under APPHASH.
     */
    public final boolean isAppRegistered()
    {
        String appHash = preferences.getString("APPHASH");
        return !appHash.equals("");
    }

    public final void openWifiSettings()
    {
         startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public final void completeLaunch()
    {
        DeviceUtils.setDeviceToken(this);
        UserSession.openConversation(SplashActivity.this, 0);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    public final void updateAssistantSelection()
    {
        String authCode = preferences.getString("AUTHCODE");
        // The stored auth code and the deep-link segment are sent together to update the selected
        // assistant.
        new WSUpdateSelectedAssistant(getApplicationContext(), this).runWebService(authCode, deepLinkSegment);
    }

    public final void showNoNetworkDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error_label));
        builder.setMessage(R.string.nointernet_msg);
        // Back and outside touches cannot dismiss the dialog; both buttons end the process, the
        // positive one after opening Wi-Fi settings.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.open_settings_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                openWifiSettings();
                Process.killProcess(Process.myPid());
            }
        });
        builder.setNegativeButton(getString(R.string.close_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                Process.killProcess(Process.myPid());
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public final void waitThenProceed()
    {
        // The thread waits on its own monitor, which is why the synchronized block is needed, and
        // the finally block routes onward even if the wait is interrupted.
        new Thread(){
            public void run() {
                try {
                    synchronized(this) {
                        wait(splashDelayMs);
                    }
                }
                catch(InterruptedException ex){
                    Crashlytics.logException(ex);
                }
                finally {
                    routeToNextScreen();
                }
            }
        }.start();
    }

    /**
     * Success applies the base request URL and routes on without the splash delay; failure builds
     * a fatal dialog that is shown only if the activity is not already finishing.
     */
    public void onRegistrationResult(boolean isSuccessful)
    {
        if(isSuccessful)
        {
            UserSession.applyBaseRequestUrl(getApplicationContext());
            routeToNextScreen();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.error_label));
            builder.setMessage(R.string.registration_failed);
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.close_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                    Process.killProcess(Process.myPid());
                }
            });
            AlertDialog alertDialog = builder.create();
            if(!isFinishing())
            {
                alertDialog.show();
            }
        }
    }

    /**
     * A successful call saves the assistant; the site URL is stored only if non-empty, while the
     * agency name is set whenever an agency user exists. The launch completes either way, with
     * only a short toast on failure.
     */
    public void onAssistantResult(boolean isSuccessful, AssistantUserModel assistant)
    {
        if(isSuccessful)
        {
            preferences.saveObject(assistant, "ASSISTANTMODEL");

            if(assistant.getAgencyUser()!=null)
            {
                String siteUrl = assistant.getAgencyUser().getSiteUrl();
                if(!StringUtils.isNullOrEmpty(siteUrl))
                {
                    preferences.saveString(siteUrl, "SITEURL");
                    UserSession.getInstance().setSiteUrl(siteUrl);
                }
                UserSession.getInstance().setAgencyName(assistant.getAgencyUser().getAgencyName());
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), getString(R.string.assistant_link_error),Toast.LENGTH_SHORT).show();
        }
        completeLaunch();
    }
}

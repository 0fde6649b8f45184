/*
 * Shows the about-us title and content. onCreate uses the copy held by SessionData when there is
 * one. Otherwise it shows a cancelable progress and starts WSGetConstantData with the stored
 * AUTHCODE, and the answer comes back through onConstantDataResult. A successful answer is stored
 * in SessionData and then shown. A failed one is passed to showDialogWithFinish.
 */
package com.welvatec.b2c.activity.about;

import android.os.Bundle;
import android.widget.TextView;

import app.hotel.data.SessionData;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.models.constant.ConstantAboutUsModel;
import com.welvatec.b2c.service.models.constant.ConstantDataResponse;
import com.welvatec.b2c.service.webservices.WSGetConstantData;

/**
 * Shows the about-us text of the app data. The data is loaded once and kept in SessionData, which
 * a language or user change clears.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndSubtitle(getString(R.string.about_screen_title));

        ConstantDataResponse constantData = SessionData.getInstance().getConstantData();
        if (constantData != null) {
            showAboutUs(constantData);
        } else {
            showCancelableProgress("getConstantData", true);
            // The auth code is read from dataCache under the key "AUTHCODE".
            new WSGetConstantData(getApplicationContext(), this).runWebService(dataCache.getString("AUTHCODE"));
        }
    }

    /**
     * data is null when isSuccess is false.
     */
    public void onConstantDataResult(boolean isSuccess, String errorMessage, ConstantDataResponse data) {
        // The progress is dismissed first, on success and on failure alike.
        dismissProgress();
        if (isSuccess) {
            // Stored before it is shown, so a later AboutActivity or SupportActivity finds it and
            // sends no request.
            SessionData.getInstance().setConstantData(data);
            showAboutUs(data);
        } else {
            showDialogWithFinish(errorMessage, true);
        }
    }

    /**
     * data must not be null. It is only called with the cached copy or a successful answer.
     */
    public final void showAboutUs(ConstantDataResponse data) {
        ConstantAboutUsModel aboutUs = data.getAboutUs();
        // The payload may have no aboutUs; then both text views keep whatever the layout gave
        // them.
        if (aboutUs != null) {
            ((TextView) findViewById(R.id.aboutTitle)).setText(aboutUs.getTitle());
            ((TextView) findViewById(R.id.aboutContent)).setText(aboutUs.getContent());
        }
    }
}

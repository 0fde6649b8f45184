/*
 * Shows the contact name, phone, email and address. onCreate uses the copy held by SessionData
 * when there is one. Otherwise it shows a cancelable progress and starts WSGetConstantData with
 * the stored AUTHCODE, and the answer arrives through onConstantDataResult. On success the data is
 * kept in SessionData and then shown. On failure the error message goes to showDialogWithFinish.
 */
package com.welvatec.b2c.activity.about;

import android.os.Bundle;
import android.widget.TextView;

import app.hotel.data.SessionData;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.models.constant.ConstantContactInfoModel;
import com.welvatec.b2c.service.models.constant.ConstantDataResponse;
import com.welvatec.b2c.service.webservices.WSGetConstantData;

/**
 * Shows the contact data of the app data. The data is loaded once and kept in SessionData, which
 * a language or user change clears.
 */
public class SupportActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_support;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndSubtitle(getString(R.string.support_screen_title));

        ConstantDataResponse constantData = SessionData.getInstance().getConstantData();
        if (constantData != null) {
            showContactInfo(constantData);
        } else {
            showCancelableProgress("getConstantData", true);
            // The auth code is read from dataCache under the key "AUTHCODE". The same
            // WSGetConstantData request is used by AboutActivity.
            new WSGetConstantData(getApplicationContext(), this).runWebService(dataCache.getString("AUTHCODE"));
        }
    }

    /**
     * data is null when isSuccess is false.
     */
    public void onConstantDataResult(boolean isSuccess, String errorMessage, ConstantDataResponse data) {
        // The progress is dismissed before either branch, so it never stays on screen after an
        // answer.
        dismissProgress();
        if (isSuccess) {
            // Storing it first lets AboutActivity and later visits to this screen skip the
            // request.
            SessionData.getInstance().setConstantData(data);
            showContactInfo(data);
        } else {
            showDialogWithFinish(errorMessage, true);
        }
    }

    /**
     * data must not be null; only the cached copy or a successful answer reaches here.
     */
    public final void showContactInfo(ConstantDataResponse data) {
        ConstantContactInfoModel contactInfo = data.getContactInfo();
        // With no contactInfo in the payload, all four text views keep their layout text.
        if (contactInfo != null) {
            ((TextView) findViewById(R.id.supportName)).setText(contactInfo.getName());
            ((TextView) findViewById(R.id.supportPhone)).setText(contactInfo.getPhone());
            ((TextView) findViewById(R.id.supportEmail)).setText(contactInfo.getEmail());
            ((TextView) findViewById(R.id.supportAddress)).setText(contactInfo.getAddress());
        }
    }
}

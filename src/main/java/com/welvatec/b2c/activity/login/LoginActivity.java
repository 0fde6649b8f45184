/*
 * Runs one screen that switches between signing in and creating an account, and offers a dialog to
 * request a new password. The loginMode flag decides what the shared submit button does and which
 * input layout is visible; onClick flips it through showLoginView and showRegisterView. Login,
 * register and password reset each validate input, show a progress tagged with a request name, and
 * send a request through WebServices. Each response callback dismisses the progress, hands any
 * secure check to SessionData, then branches into success, server message or generic error. A
 * successful sign-in or registration ends in completeLogin, which stores session data and opens
 * the next screen before finishing.
 */
package com.welvatec.b2c.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.autenticate.AuthenticationRequestModel;
import com.welvatec.b2c.service.models.autenticate.AuthenticationResponseModel;
import com.welvatec.b2c.service.models.autenticate.GetNewPasswordRequestModel;
import com.welvatec.b2c.service.models.autenticate.RegisterRequestModel;
import com.welvatec.b2c.service.models.base.SuccessResponseModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;
import com.welvatec.b2c.util.validators.VerificationUtils;

/**
 * Holds both forms on one screen, so view references for login and register inputs coexist and the
 * visible one is chosen by loginMode.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True means the login layout is shown and submit calls login(); false means the register
     * layout is shown and submit calls register(). Only showLoginView and showRegisterView change
     * it.
     */
    public boolean loginMode = true;
    /**
     * Loaded from dataCache under "UMODEL" in initViews and null when nothing was saved there; it
     * pre-fills the login email and is updated in completeLogin.
     */
    public UserModel userModel;

    public LinearLayout loginLayout;
    public LinearLayout registerLayout;

    public Button submitButton;
    public TextView titleView;
    public TextView subtitleView;

    //login input
    public TextInputEditText emailInput;
    public TextInputEditText passwordInput;

    //register input
    public TextInputEditText firstNameInput;
    public TextInputEditText lastNameInput;
    public TextInputEditText registerEmailInput;
    public TextInputEditText newPasswordInput;
    public TextInputEditText confirmPasswordInput;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    /**
     * Mirror of showRegisterView: resets the flag, texts and layout visibility so the
     * register-toggle text now offers to switch to signing up.
     */
    private void showLoginView() {
        loginMode = true;
        setTitleAndSubtitle(getString(R.string.header_login));
        submitButton.setText(getString(R.string.title_login));
        titleView.setText(getString(R.string.label_new_to_travel));
        subtitleView.setText(getString(R.string.label_booking_trips));
        loginLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast. The password
     * is only checked for being empty, untrimmed: "   " passes here, and login() then sends it
     * trimmed to "".
     */
    public final boolean validateLoginFields() {
        if (!validateEmail(emailInput.getText().toString())) {
            return false;
        }
        else if (passwordInput.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.error_password_required));
            return false;
        }
        return true;
    }

    /**
     * Only the first failing check reports. Example: first name "" and email "abc" shows the
     * fields-required toast, not the invalid-email one, because emptiness of names and email is
     * tested before the email format.
     */
    public final boolean validateRegisterFields() {
        if (firstNameInput.getText().toString().equals("") || lastNameInput.getText().toString().equals("")
                || registerEmailInput.getText().toString().equals("")) {
            showToast(getString(R.string.error_fields_required));
            return false;
        }
        else if (!validateEmail(registerEmailInput.getText().toString())) {
            return false;
        }
        else if (newPasswordInput.getText().toString().equals("") || confirmPasswordInput.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.error_password_required));
            return false;
        }
        else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            showToast(getString(R.string.error_password_not_match));
            return false;
        }
        return true;
    }

    /**
     * Must run before any handler or validator, since every view field stays null until here;
     * onCreate calls it before touching passwordInput.
     */
    public final void initViews() {
        setTitleAndSubtitle(getString(R.string.header_login));

        // doubleBackToExit is read from the intent in onCreate just before this call, so a root
        // screen hides its back icon.
        findViewById(R.id.backIcon).setVisibility(doubleBackToExit ? View.GONE : View.VISIBLE);

        // The cached model is read before the views are bound, and is only used after emailInput
        // is found below.
        userModel = dataCache.getObject(ModelTypes.userType, "UMODEL");

        loginLayout = findViewById(R.id.loginLayout);
        registerLayout = findViewById(R.id.registerLayout);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        titleView = findViewById(R.id.titleView);
        subtitleView = findViewById(R.id.subtitleView);

        /** login view */
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        /** available when register view is shown **/
        firstNameInput = findViewById(R.id.firstNameInput);
        lastNameInput = findViewById(R.id.lastNameInput);
        registerEmailInput = findViewById(R.id.registerEmailInput);
        newPasswordInput = findViewById(R.id.newPasswordInput);
        confirmPasswordInput = findViewById(R.id.confirmPasswordInput);

        // Pre-fills the sign-in email from the previously stored user model, when one exists.
        if (userModel != null) {
            emailInput.setText(userModel.getEmailAddress());
        }

        // Touching the scroll area uses the shared hideKeyboardListener from the base activity.
        findViewById(R.id.scrollView).setOnTouchListener(hideKeyboardListener);

        // The same text view both opens and leaves the register form; onClick decides by
        // loginMode.
        findViewById(R.id.registerTextView).setOnClickListener(this);
        findViewById(R.id.forgotPasswordTextView).setOnClickListener(this);

    }

    /**
     * Registration mirrors login(): validate, show progress, build the request from trimmed
     * fields, then branch on the answer.
     */
    public final void register() {
        if (!validateRegisterFields()) {
            return;
        }
        showCancelableProgress("userAuthenticate", false);
        RegisterRequestModel registerRequestModel = new RegisterRequestModel();
        registerRequestModel.setName(firstNameInput.getText().toString().trim());
        registerRequestModel.setSurname(lastNameInput.getText().toString().trim());
        registerRequestModel.setEmail(registerEmailInput.getText().toString().trim());
        registerRequestModel.setPassword(newPasswordInput.getText().toString().trim());

        // Sends the stored AUTHCODE value along with the registration; completeLogin is what
        // writes that key.
        String authcode = dataCache.getString("AUTHCODE");
        WebServices webServices = new WebServices(getApplicationContext());
        webServices.userRegister(authcode, registerRequestModel, new Response.Listener<AuthenticationResponseModel.Response>() {
            @Override
            public void onResponse(AuthenticationResponseModel.Response response) {
                // Progress is dismissed first so every branch below, success or error, leaves no
                // spinner behind.
                dismissProgressOnRegisterResponse(LoginActivity.this);
                // The secure check is passed on whenever a response object exists, even if it
                // carries an error.
                if (response != null) {
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }
                // Registration counts as success only with a non-empty auth code, while login()
                // accepts any non-null code; an auth code of "" is a success for login but falls
                // to the error branches here.
                if (response != null && response.getResult() != null  && !StringUtils.isNullOrEmpty(response.getResult().getAuthCode())) {
                    LoginActivity.onAuthSuccess(LoginActivity.this, response.getResult());
                }
                else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                    showRegisterServerError(LoginActivity.this, response.getError().getUserMessage(), false);
                }
                else {
                    // Reached when the response is null, or when it has neither a usable result
                    // nor an error with a user message.
                    showRegisterGenericError(LoginActivity.this, getResources().getString(R.string.error_generic), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network-level failures take this path instead of onResponse; the message text
                // comes from VolleyErrorHelper.
                dismissProgressOnRegisterError(LoginActivity.this);
                showRegisterVolleyError(LoginActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()), false);
            }
        });
    }

    /**
     * Also triggered by the keyboard's done action on the password field through
     * loginFromEditorAction.
     */
    public final void login() {
        if (!validateLoginFields()) {
            return;
        }
        showCancelableProgress("userAuthenticate", false);
        AuthenticationRequestModel authenticationRequestModel = new AuthenticationRequestModel();
        authenticationRequestModel.setEmail(emailInput.getText().toString().trim());
        authenticationRequestModel.setPassword(passwordInput.getText().toString().trim());

        WebServices webServices = new WebServices(getApplicationContext());
        webServices.userAuthenticate(authenticationRequestModel, new Response.Listener<AuthenticationResponseModel.Response>() {
            @Override
            public void onResponse(AuthenticationResponseModel.Response response) {
                dismissProgressOnAuthResponse(LoginActivity.this);
                if (response != null) {
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }
                // Success needs a result with a non-null auth code; otherwise a server message is
                // preferred over the generic error.
                if (response != null && response.getResult() != null && response.getResult().getAuthCode() != null) {
                    LoginActivity.onAuthSuccess(LoginActivity.this, response.getResult());
                }
                else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                    showAuthServerError(LoginActivity.this, response.getError().getUserMessage(), false);
                }
                else {
                    showAuthGenericError(LoginActivity.this, getResources().getString(R.string.error_generic), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressOnAuthError(LoginActivity.this);
                showAuthVolleyError(LoginActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()), false);
            }
        });
    }

    /**
     * The dialog's OK button validates the typed email and only closes the dialog when it is
     * valid.
     */
    public final void showForgotPasswordDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = this.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_forgot_password_layout, null);
        alertDialogBuilder.setView(dialogView);
        // Read inside the positive-button listener, so the reference must be final.
        final TextInputEditText input = dialogView.findViewById(R.id.email);

        alertDialogBuilder.setTitle(getString(R.string.forget_password_question));
        alertDialogBuilder.setMessage(getString(R.string.title_send));

        // No listener is given here because the default handling would close the dialog; the real
        // handler is attached in onShow once the button exists.
        alertDialogBuilder.setPositiveButton(getString(R.string.title_ok), null);
        alertDialogBuilder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // replaces the default positive-button handling so the dialog stays open on invalid input
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String email = input.getText().toString();
                        if (checkEmail(LoginActivity.this, email)) {
                            // The dialog closes before the request starts, so its progress and
                            // result dialogs appear over the login screen.
                            dialog.dismiss();
                            LoginActivity.requestPasswordReset(LoginActivity.this, email.toLowerCase().trim());
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Switches the shared title, button and toggle texts to sign-up wording and swaps which input
     * layout is visible.
     */
    public final void showRegisterView() {
        loginMode = false;
        setTitleAndSubtitle(getString(R.string.title_signup));
        submitButton.setText(getString(R.string.title_signup));
        titleView.setText(getString(R.string.label_have_account));
        subtitleView.setText(getString(R.string.label_sign_in_here));
        loginLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);
    }

    /** click handler **/
    @Override
    public void onClick(View view) {
        // Three clickable views share this handler; any other id does nothing.
        switch (view.getId()) {
            case R.id.submitButton:
                if (loginMode) {
                    login();
                }
                else {
                    register();
                }
                break;
            case R.id.registerTextView:
                if (loginMode) {
                    showRegisterView();
                }
                else {
                    showLoginView();
                }
                break;
            case R.id.forgotPasswordTextView:
                showForgotPasswordDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry extras, or getExtras() is null here; a missing
        // "rootActivity" key reads as false.
        doubleBackToExit = getIntent().getExtras().getBoolean("rootActivity");
        initViews();
        // Attached after initViews because passwordInput is only bound there.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginFromEditorAction(LoginActivity.this);
                }
                // Returns false so the default editor-action handling still runs after login is
                // started.
                return false;
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any progress still showing from a request that did not answer.
        dismissProgress();
        // Cancels by each tag the screen uses for its requests: sign-in, registration and password
        // creation.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("userAuthenticate");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("userRegister");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("userCreatePassword");
    }

    /**
     * Shows the invalid-email toast itself, so callers only return on false without their own
     * message.
     */
    public final boolean validateEmail(final String email) {
        if (!VerificationUtils.isValidEmailAddress(email)) {
            showToast(getResources().getString(R.string.email_not_valid));
            return false;
        }
        return true;
    }

    /**
     * Unlike the other requests, the progress here is started with true as its second argument.
     */
    public final void requestNewPassword(final String email) {
        showCancelableProgress("userCreatePassword", true);
        WebServices webServices = new WebServices(getApplicationContext());
        GetNewPasswordRequestModel getNewPasswordRequestModel = new GetNewPasswordRequestModel();
        getNewPasswordRequestModel.setEmail(email);

        webServices.userCreatePassword(getNewPasswordRequestModel, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                dismissProgressOnPasswordResponse(LoginActivity.this);
                if (response != null) {
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }
                // Success depends on the result's success flag, not on an auth code, and the
                // confirmation uses the same dialog helper as the errors.
                if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                    showPasswordSuccess(LoginActivity.this, getString(R.string.success_new_password), false);
                }
                else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                    showPasswordServerError(LoginActivity.this, response.getError().getUserMessage(), false);
                }
                else {
                    showPasswordGenericError(LoginActivity.this, getResources().getString(R.string.error_generic), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressOnPasswordError(LoginActivity.this);
                showPasswordVolleyError(LoginActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()), false);
            }
        });
    }

    /**
     * Called after a successful sign-in or registration with the response's result; it stores
     * session state and then leaves this screen.
     */
    public final void completeLogin(final AuthenticationResponseModel response) {
        // Clears the session's constant data before the new user's data is stored.
        SessionData.getInstance().setConstantData(null);
        AssistantUserModel assistantUserModel = response.getUser();

        // An existing stored model only gets its email updated, from the answer's user when it
        // carries one. When none was saved under "UMODEL", no new one is created.
        if (userModel != null && assistantUserModel != null) {    //store data
            userModel.setEmailAddress(assistantUserModel.getEmail());
            dataCache.saveObject(userModel, "UMODEL");
        }

        // This stored code is what register() later reads back as AUTHCODE.
        dataCache.saveString(response.getAuthCode(), "AUTHCODE");
        // Stores an empty string under ASSISTANTMODEL when the response has no user, instead of
        // skipping the save.
        dataCache.saveObject(assistantUserModel != null ? assistantUserModel : "", "ASSISTANTMODEL");
        appSession.setEmailSet(true);
        // Clears the cached menu items so they are not carried over from the previous session.
        appSession.setMenuItems(null);    //clear

        // The presence of agency data decides the next screen: agency users go to the conversation
        // screen, all others to nearby agents; both paths finish this activity.
        if (assistantUserModel != null && assistantUserModel.getAgencyUser() != null) {   // agency user: store agency data and the site url if present
            appSession.saveCurrency(getApplicationContext(), assistantUserModel.getAgencyUser().getAgencyCurrency());
            appSession.setAgencyName(assistantUserModel.getAgencyUser().getAgencyName());
            String site = assistantUserModel.getAgencyUser().getSiteUrl();
            // The site URL is saved to the cache and the user session only when it is non-empty,
            // so an earlier stored value stays otherwise.
            if (!StringUtils.isNullOrEmpty(site)) {
                dataCache.saveString(site, "SITEURL");
                UserSession.getInstance().setSiteUrl(site);
            }
            UserSession.openConversation(LoginActivity.this, 0);
            finish();
        }
        else {
            UserSession.openNearbyAgents(LoginActivity.this, true);
            finish();
        }
    }

    /**
     * Each static helper below just forwards to the given activity instance; all message helpers
     * end in showDialogWithFinish, and every call site here passes false for goBack.
     */
    public static void showAuthServerError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    /**
     * Lets the password field's editor listener start the same flow as the submit button,
     * including validation.
     */
    public static void loginFromEditorAction(LoginActivity context) {
        context.login();
    }

    public static void dismissProgressOnAuthResponse(LoginActivity context) {
        context.dismissProgress();
    }

    /**
     * Shared by login() and register(), so both successes go through completeLogin.
     */
    public static void onAuthSuccess(LoginActivity context, final AuthenticationResponseModel response) {
        context.completeLogin(response);
    }

    public static void showAuthGenericError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    public static void dismissProgressOnAuthError(LoginActivity context) {
        context.dismissProgress();
    }

    public static void showAuthVolleyError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    /**
     * Used by the forgot-password dialog; a false result already showed the invalid-email toast.
     */
    public static boolean checkEmail(LoginActivity context, final String email) {
        return context.validateEmail(email);
    }

    /**
     * Called with the email already lowercased and trimmed by the dialog.
     */
    public static void requestPasswordReset(LoginActivity context, final String email) {
        context.requestNewPassword(email);
    }

    public static void dismissProgressOnPasswordResponse(LoginActivity context) {
        context.dismissProgress();
    }

    public static void showPasswordServerError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    public static void showPasswordGenericError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    public static void dismissProgressOnPasswordError(LoginActivity context) {
        context.dismissProgress();
    }

    public static void showPasswordVolleyError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    public static void dismissProgressOnRegisterResponse(LoginActivity context) {
        context.dismissProgress();
    }

    public static void showRegisterServerError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    public static void showRegisterGenericError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    public static void dismissProgressOnRegisterError(LoginActivity context) {
        context.dismissProgress();
    }

    public static void showRegisterVolleyError(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }

    /**
     * The success message goes through the same dialog helper as the error messages, with goBack
     * false.
     */
    public static void showPasswordSuccess(LoginActivity context, String message, boolean goBack) {
        context.showDialogWithFinish(message, goBack);
    }
}

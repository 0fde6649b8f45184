/*
 * Runs the bank's 3D Secure step in a WebView and hands its outcome back to the caller. onCreate
 * passes the HTML in the "form" extra to setupWebView, which loads it inline. The first finished
 * page submits the element 'frmForward', and later pages are shown to the user. The page reports
 * back by calling Android.postback with a JSON string. handlePostback turns its guid, parameters
 * and headers into one string, which finishWithParams returns under "paramList" with result code
 * 3. Back presses are ignored, so the screen ends only through the postback or the error dialog.
 */
package com.welvatec.b2c.activity.payment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.client.core.data.ParamUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.util.general.LiveWebView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDSecureDialogActivity extends BaseActivity {
    public LiveWebView webView;
    public LinearLayout loadingLayout;

    /**
     * False until the forward form's submit script has been issued; it tells the first page apart
     * from later ones.
     */
    public boolean formSubmitted = false;
    /**
     * Built by handlePostback as "guid=<value>&" followed by ParamUtils' text for parameters and
     * headers.
     */
    public String postbackParams = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be present, and "form" holds the complete HTML page.
        String form = getIntent().getExtras().getString("form");

        findViewById(R.id.header_layout).setVisibility(View.GONE);
        setTitleAndSubtitle(getString(R.string.lorry));

        loadingLayout = findViewById(R.id.loading);
        webView = findViewById(R.id.web_view);

        setupWebView(form);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_3d_secure;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void setupWebView(String form) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the scripted form submit and for the page to call the
        // bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Overview mode together with a wide viewport fits the bank page to the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new ThreeDSecureWebViewClient());
        webView.setWebChromeClient(new ThreeDSecureChromeClient());

        // The form is loaded as inline HTML with no base URL, Base64-encoded so that '#' and '%'
        // in it are not read as URL syntax.
        webView.loadData(Base64.encodeToString(form.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                "text/html; charset=utf-8", "base64");

        // Pages call the bridge as Android.postback.
        webView.addJavascriptInterface(new JsBridge(), "Android");

        // Web contents debugging is turned on only for debuggable builds on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public final void finishWithParams() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("paramList", postbackParams);
        // Result code 3 together with request code 3 is the pair PaymentInfoActivity checks before
        // forwarding.
        setResult(3, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // NO OP
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is released here because the activity holds it until destruction.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        }
    }

    public final void evaluateScript(final WebView webView, final String script) {
        if (webView == null) {
            return;
        }

        // Posting runs the script on the view's thread. API 19 and up uses evaluateJavascript and
        // ignores the result; older versions load a javascript: URL.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // NO OP
                        }
                    });
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    public class JsBridge {
        @JavascriptInterface
        public void postback(final String params) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The loading view replaces the page while the postback is turned into
                    // parameters.
                    webView.setVisibility(View.GONE);

                    handlePostback(params);
                }
            });
        }
    }

    public final void showPostbackError() {
        showDialogWithFinish(getString(R.string.no_internet), true);
    }

    public final void handlePostback(String postbackResponse) {
        // Example: {"guid":"g1"} gives "guid=g1&". "parameters" and "headers" may be JSON text or
        // nested objects, since getString turns either into text for Gson to read as string maps.
        if (postbackResponse != null) {
            try {
                JSONObject jsonResponse = new JSONObject(postbackResponse);

                if (jsonResponse.has("guid")) {
                    postbackParams = "guid=" + jsonResponse.getString("guid") + "&";
                }

                if (jsonResponse.has("parameters")) {
                    String params = jsonResponse.getString("parameters");
                    Map<String, String> requestParamMap = new Gson().fromJson(params, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    postbackParams += ParamUtils.parametersToString(requestParamMap);
                }

                if (jsonResponse.has("headers")) {
                    String headers = jsonResponse.getString("headers");
                    Map<String, String> headersMap = new Gson().fromJson(headers, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    postbackParams += ParamUtils.headersToString(headersMap);
                }

                finishWithParams();
            } catch (JSONException | JsonSyntaxException e) {
                // Malformed JSON, also in the nested parameters or headers, ends the screen through
                // the error dialog, and nothing is returned to the caller.
                showPostbackError();
                Crashlytics.logException(e);
            }
        } else {
            showPostbackError();
            Crashlytics.log("3D Secure postback response is null");
        }
    }

    public class ThreeDSecureWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The first loaded page is the forward form, which is submitted once
            if (!formSubmitted) {
                formSubmitted = true;
                // The flag is set before the script runs, so the page that loads after the submit
                // counts as a later page and is shown.
                evaluateScript(view, "document.getElementById('frmForward').submit();");
            } else {
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every navigation hides the page behind the loading view until onPageFinished runs.
            loadingLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    public class ThreeDSecureChromeClient extends WebChromeClient {
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
                                        JsResult result) {
            // Confirming beforeunload prompts lets the page navigate without a dialog the user
            // would have to answer.
            result.confirm();
            return true;
        }
    }
}

/*
 * Sends the chosen assistant id for a guid to the agency-user update service and reports the
 * outcome to the screen that created this object. A non-null response refreshes the app key. Then
 * the result, the server's user message or a fixed failure string goes to showCurrentScreen. That
 * method first saves the agency currency whenever the returned assistant carries an agency user.
 * It then notifies the first live screen among the detail, conversation and splash activities.
 */
package com.welvatec.b2c.service.webservices;

import android.app.Activity;
import android.content.Context;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.agentlist.AgentDetailInfoActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.splash.SplashActivity;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.nearbyagency.UpdateAgencyUserResponseModel;

public class WSUpdateSelectedAssistant {

    public AgentDetailInfoActivity agentDetailInfoActivity;
    public Context context;
    public ConversationWithAssistantActivity conversationWithAssistantActivity;
    /**
     * Only the field matching the constructor used is non-null; the other two stay null.
     */
    public SplashActivity splashActivity;

    public WSUpdateSelectedAssistant(Context context, AgentDetailInfoActivity agentDetailInfoActivity){
        this.context = context;
        this.agentDetailInfoActivity = agentDetailInfoActivity;
    }

    public WSUpdateSelectedAssistant(Context context, ConversationWithAssistantActivity conversationWithAssistantActivity){
        this.context = context;
        this.conversationWithAssistantActivity = conversationWithAssistantActivity;
    }

    public WSUpdateSelectedAssistant(Context context, SplashActivity splashActivity){
        this.context = context;
        this.splashActivity = splashActivity;
    }

    public void runWebService(String guid,String assistantId){
        new WebServices(context).updateAgencyUser(guid,assistantId,new Response.Listener<UpdateAgencyUserResponseModel>() {
            @Override
            public void onResponse(UpdateAgencyUserResponseModel response) {
                if (response != null)
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());

                // A result wins over an error, so a response carrying both is reported as success.
                if (response != null && response.getResult() != null) {
                    showCurrentScreen(true, "", response.getResult());
                } else if (response != null && response.getError() != null) {
                    showCurrentScreen(false, response.getError().getUserMessage(),null);
                } else {
                    // A null response, or one with neither a result nor an error, uses the
                    // update_selected_assistant_failed string.
                    showCurrentScreen(false, context.getString(R.string.update_selected_assistant_failed), null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures become a readable message through VolleyErrorHelper, with no
                // assistant.
                showCurrentScreen(false, VolleyErrorHelper.getMessage(error,context),null);
            }
        });
    }

    private void showCurrentScreen(final boolean result, String info,AssistantUserModel assistantUserModel) {
        // The currency is saved before the screen check, so it is stored even when no screen is
        // left to notify.
        if (assistantUserModel != null && assistantUserModel.getAgencyUser() != null){
            // store the selected agency's currency
            UserSession.getInstance().saveCurrency(context, assistantUserModel.getAgencyUser().getAgencyCurrency());
        }

        if (agentDetailInfoActivity != null && !agentDetailInfoActivity.isFinishing()) {
            agentDetailInfoActivity.onAssistantResult(result, info, assistantUserModel);
        } else if (conversationWithAssistantActivity != null
                && !conversationWithAssistantActivity.isFinishing()){
            conversationWithAssistantActivity.onAssistantResult(result, info, assistantUserModel);
        } else if (splashActivity != null
                && !splashActivity.isFinishing()){
            // The splash screen receives no info text, so error messages are not passed to it.
            splashActivity.onAssistantResult(result, assistantUserModel);
        }
    }
}

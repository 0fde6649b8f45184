/*
 * Shows the user's past chat conversations and a contact card for their assistant. onCreate
 * prepares the date format and image loader, starts an asynchronous list request tagged
 * "GET_LIST_DATA", and fills the card from cached data. When the response arrives, the list is
 * stored in a field, an adapter is built over it, and tapping a row opens that conversation.
 * Tapping the phone number runs a runtime CALL_PHONE permission flow that re-enters callPhone
 * through onRequestPermissionsResult, using the number saved in a field. The inner adapter reads
 * the activity's dateFormat and imageLoader, so initialize must run before any row is bound.
 */
package com.welvatec.b2c.activity.history;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.ui.touch.RecyclerTouchListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.customview.CircularNetworkImageView;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.chat.ChatConversationListResponse;
import com.welvatec.b2c.service.models.chat.ChatConversationModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyUserBaseModel;
import com.welvatec.b2c.util.permissions.PermissionUtil;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConversationHistoryActivity extends BaseActivity  {

    /**
     * Built in initialize with the current locale: day/month/year, then 24-hour hours and minutes.
     * The adapter uses it to format each row's last-message date.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Stays null until a list response with a non-null result arrives. The same list object is
     * given to the adapter and read by the row click listener, so positions map to the same items.
     */
    public List<ChatConversationModel> conversations;
    /**
     * Set by bindAssistantInfo and read again after the permission result, because that callback
     * does not carry the number.
     */
    public String phoneNumber;
    /**
     * Shared by the assistant card and every list row.
     */
    public ImageLoader imageLoader;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_conversation_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must come first, because both later calls use imageLoader and the list rows
        // use dateFormat.
        initialize();
        loadConversations();
        bindAssistantInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Uses the same tag that loadConversations passes to showCancelableProgress, so it targets
        // the pending list request.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("GET_LIST_DATA");

    }

    public final void initialize() {
        setTitleAndSubtitle(getString(R.string.conversation_history));
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", currentLocale);
        imageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
    }

    public final void loadConversations() {
        // The progress indicator is dismissed at the start of both the success and the error
        // callback.
        showCancelableProgress("GET_LIST_DATA", true);
        String authCode = dataCache.getString("AUTHCODE");
        WebServices webServices = new WebServices(getApplicationContext());
        webServices.chatListConversations(authCode, new Response.Listener<ChatConversationListResponse>() {

            @Override
            public void onResponse(ChatConversationListResponse response) {
                dismissProgress();
                // The app key is refreshed from every non-null response, including error
                // responses, before the result is checked.
                if(response != null)
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                
                // Three outcomes: a result fills the list; an error with a user message shows that
                // message; anything else, including a null response, shows the generic error.
                if(response != null && response.getResult() != null){
                    conversations = response.getResult();
                    setupConversationList();
                } else if(response != null && response.getError() != null && response.getError().getUserMessage() != null){
                    showDialogWithFinish(response.getError().getUserMessage(), false);
                }  
                else{
                    showDialogWithFinish(getResources().getString(R.string.unknown_error), false);
                }
                    
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                // A null error only dismisses the progress indicator and shows nothing.
                if(error != null)
                    showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()),true);
            }
        });
    }

    public final void bindAssistantInfo() {
        // If the cached model or its agency user is missing, the card keeps whatever the layout
        // shows.
        AssistantUserModel userModel = (AssistantUserModel)dataCache.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");

        if(userModel != null && userModel.getAgencyUser() != null){
            final AgencyUserBaseModel userInfo = userModel.getAgencyUser();
            CircularNetworkImageView assistantProfileImage = findViewById(R.id.avatarImage);
            if(!StringUtils.isNullOrEmpty(userInfo.getAgencyUserImageUrl()))
                assistantProfileImage.setImageUrl(userInfo.getAgencyUserImageUrl(), imageLoader);

            NetworkImageView assistantAgencyImage = findViewById(R.id.agencyImage);
            // With no agency image URL, the background is cleared with resource 0.
            if(!StringUtils.isNullOrEmpty(userInfo.getAgencyImageUrl()))
                assistantAgencyImage.setImageUrl(userInfo.getAgencyImageUrl(),imageLoader);
            else
                assistantAgencyImage.setBackgroundResource(0);

            TextView txtUserNameSurname = findViewById(R.id.txtUserNameSurname);
            // A null name or surname prints as "null" in the format.
            txtUserNameSurname.setText(String.format("%s %s", userInfo.getName(),userInfo.getSurname()));

            TextView txtUserPhone = findViewById(R.id.txtUserPhone);
            // The number is stored in the field so that both the click listener and the
            // permission-result path read it. An empty number gets no click listener.
            if(!StringUtils.isNullOrEmpty(userInfo.getPhoneNumber())){
                phoneNumber = userInfo.getPhoneNumber();
                txtUserPhone.setText(phoneNumber);
                txtUserPhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callPhone(phoneNumber);
                    }
                });
            }
            else{
                phoneNumber = "";
                txtUserPhone.setText(phoneNumber);
            }

            TextView txtUserEmail = findViewById(R.id.txtUserEmail);
            if(!StringUtils.isNullOrEmpty(userInfo.getEmail())){
                txtUserEmail.setText(userInfo.getEmail());
                // The listener captures userInfo and reads the email again when clicked.
                txtUserEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEmail(userInfo.getEmail());

                    }
                });
            }
            else
                txtUserEmail.setText("");
        }
    }

    public final void setupConversationList(){
        // The adapter holds a reference to the conversations field, not a copy.
        final ConversationListAdapter adapter = new ConversationListAdapter(conversations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        RecyclerView recyclerView = findViewById(R.id.messagesRecyclerView);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),new RecyclerTouchListener.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the same list the adapter shows, so the tapped row's
                // conversation id is opened.
                UserSession.openConversation(ConversationHistoryActivity.this,conversations.get(position).getConversationId());
            }
        }));

    }

    public final void callPhone(String phoneNumber){
        // If the permission is granted, the call starts at once. If it is not granted there are
        // three paths: the rationale flag is true after an earlier denial, so the code asks again;
        // on the first attempt the stored flag is set, so the code marks it and asks; otherwise
        // the user is sent to settings. Example: a first tap sees rationale false and flag true,
        // so it asks. After a permanent denial both are false, so the settings dialog appears.
        if (ContextCompat.checkSelfPermission(ConversationHistoryActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ConversationHistoryActivity.this,
                    Manifest.permission.CALL_PHONE)) {
                // We've been denied once before, so ask again.
                ActivityCompat.requestPermissions(ConversationHistoryActivity.this,new String[]{Manifest.permission.CALL_PHONE},
                        2);
            }
            else if (PermissionUtil.isFirstTimeAskingPermission(this, Manifest.permission.CALL_PHONE)) {
                // Records that the first request happened, so a later false rationale is treated
                // as a lasting denial.
                PermissionUtil.firstTimeAskingPermission(this, Manifest.permission.CALL_PHONE, false);
                ActivityCompat.requestPermissions(ConversationHistoryActivity.this,new String[]{Manifest.permission.CALL_PHONE},
                        2);
            }else {
                // Permission can no longer be requested here; offer the app's system settings page.
                showPermissionSettingsDialog(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details page so the user can grant the
                        // permission by hand. Nothing tracks the return, so the user must tap the
                        // number again.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Spaces are removed before building the URI, for example "12 34 56" becomes
            // "tel:123456".
            intent.setData(Uri.parse("tel:" + phoneNumber.replace(" ", "")));
            startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the request code used for the call permission
        if (requestCode == 2) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                callPhone(phoneNumber);
            }
        }
    }

    public final void showPermissionSettingsDialog(DialogInterface.OnClickListener onClickListener){
        // Avoids showing a dialog for an activity that is already going away.
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.before_you_can_continue));
            builder.setPositiveButton(getString(R.string.settings), onClickListener);
            // A null listener means Cancel only closes the dialog.
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create().show();
        }
    }

    public final void sendEmail(String mailAddress){
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The email MIME type limits the chooser to apps that accept email-style sends. The
        // subject is left empty.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mailAddress });
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        try {
            startActivity(Intent.createChooser(intent, ""));
        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app can handle the send. The inherited builder field is
            // replaced and the dialog is shown with resource strings.
            alertDialogBuilder = new AlertDialog.Builder(ConversationHistoryActivity.this);
            alertDialogBuilder.setTitle(getString(R.string.no_available_application));
            alertDialogBuilder.setMessage(getString(R.string.ok));
            alertDialogBuilder.show();
        }
    }

    /**
     * A non-static inner class, so it can use the activity's dateFormat and imageLoader.
     */
    public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder>{

        public List<ChatConversationModel> conversations;

        public ConversationListAdapter(List<ChatConversationModel> conversationSet){
            conversations = conversationSet;
        }

        @Override
        public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.iconversations_row,parent,false);
            return new ConversationViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(ConversationViewHolder holder, int position) {
            // Rows are recycled, so each branch sets the views it touches, and values from a
            // previous row do not leak into this one.
            ChatConversationModel conversationModel = conversations.get(position);
            AgencyUserBaseModel agencyUserBaseModel = conversationModel.getAgencyUser();
            if(agencyUserBaseModel != null){
                if(!StringUtils.isNullOrEmpty(agencyUserBaseModel.getAgencyUserImageUrl())){
                    holder.avatarImage.setImageUrl(agencyUserBaseModel.getAgencyUserImageUrl(),imageLoader);
                }
                else
                    holder.avatarImage.setImageUrl(null,imageLoader);
                if(!StringUtils.isNullOrEmpty(agencyUserBaseModel.getAgencyImageUrl())){
                    holder.agencyImage.setImageUrl(agencyUserBaseModel.getAgencyImageUrl(),imageLoader);
                }
                else
                    holder.agencyImage.setBackgroundResource(0);

                holder.agencyNameText.setText(agencyUserBaseModel.getAgencyName());
                holder.userNameText.setText(agencyUserBaseModel.getName());
            }
            else{
                holder.agencyImage.setBackgroundResource(0);
                holder.agencyNameText.setText("");
                holder.userNameText.setText("");
            }

            // The badge appears only for counts above zero. For example, 3 shows "3"; 0 hides the
            // badge with GONE so it takes no space.
            if(conversationModel.getNumOfUnreadMessage() > 0){
                holder.unreadCountText.setText(String.valueOf(conversationModel.getNumOfUnreadMessage()));
                holder.unreadCountText.setVisibility(View.VISIBLE);
            }else
                holder.unreadCountText.setVisibility(View.GONE);

            // A missing last message, or a missing creation date, leaves the date text blank
            // instead of keeping stale text.
            if(conversationModel.getLastMessage() != null){
                if(conversationModel.getLastMessage().getCreationDate() != null)
                    holder.dateText.setText(dateFormat.format(conversationModel.getLastMessage().getCreationDate()));
                else
                    holder.dateText.setText("");

                holder.lastMessageText.setText(conversationModel.getLastMessage().getContentText());
            }
            else{
                holder.dateText.setText("");
                holder.lastMessageText.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // The list is non-null here, because setupConversationList runs only after a non-null
            // result.
            return conversations.size();
        }

        public class ConversationViewHolder extends RecyclerView.ViewHolder{

            public TextView lastMessageText;
            public TextView dateText;
            public TextView agencyNameText;
            public TextView userNameText;
            public TextView unreadCountText;
            public CircularNetworkImageView avatarImage;
            public NetworkImageView agencyImage;

            /**
             * Finds the row's views once per holder, so binding does no lookups. The user name
             * comes from the row layout's txtUserNameSurname id.
             */
            public ConversationViewHolder(View itemView) {
                super(itemView);
                avatarImage = itemView.findViewById(R.id.avatarImage);
                agencyImage = itemView.findViewById(R.id.agencyImage);
                agencyNameText = itemView.findViewById(R.id.agencyNameText);
                dateText = itemView.findViewById(R.id.dateText);
                userNameText = itemView.findViewById(R.id.txtUserNameSurname);
                lastMessageText = itemView.findViewById(R.id.lastMessageText);
                unreadCountText = itemView.findViewById(R.id.unreadCountText);
            }
        }
    }
}

/*
 * Runs a chat screen between the user and an agency assistant. On open it loads a given
 * conversation, or first assigns a pending assistant, or else fetches the user's active chat. The
 * server's messages are shown through the inner MessageAdapter. Both load requests pass a
 * successful result to handleConversation, which records the server's conversation id and agency
 * user, fills the agent card and sets the avatar fields that the adapter's view holders read.
 * Outgoing messages are added to the list before the send request goes out. While the screen is
 * resumed, a local broadcast receiver either reloads the open conversation or shows a snackbar for
 * a different one. Location and call permissions run through chains of dialogs that come back
 * through onRequestPermissionsResult and onActivityResult.
 */
package com.welvatec.b2c.activity.conversations;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.ui.widgets.KeyboardVisibilityDetector;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.snackbar.Snackbar;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.flight.FlightMainActivity;
import com.welvatec.b2c.activity.hotel.HotelMainActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.customview.CircularNetworkImageView;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.fcm.PushMessagingService;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.base.SuccessResponseModel;
import com.welvatec.b2c.service.models.chat.ActiveChatConversationResponse;
import com.welvatec.b2c.service.models.chat.ChatConversationModel;
import com.welvatec.b2c.service.models.chat.ChatMessageModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyUserBaseModel;
import com.welvatec.b2c.service.webservices.WSUpdateSelectedAssistant;
import com.welvatec.b2c.util.permissions.PermissionUtil;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener for the send button, the option buttons, the info and
 * end-chat buttons and the transfer link, and onClick routes each one by view id.
 */
public class ConversationWithAssistantActivity extends BaseActivity implements
    View.OnClickListener {

  /**
   * The four request codes are distinct. Codes 2 and 4 are checked in onRequestPermissionsResult,
   * and codes 3 and 5 are checked in onActivityResult, so each reply reaches the flow that started
   * it.
   */
  private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
  private static final int PERMISSION_SETTINGS_REQUEST_CODE = 3;
  private static final int CALL_PERMISSION_REQUEST_CODE = 4;
  private static final int NOTIFICATION_SETTINGS_REQUEST_CODE = 5;

  private ProgressBar progressBar;
  private ImageLoader imageLoader;
  private UserModel userModel;
  private MessageAdapter adapter;
  private AppCompatEditText messageInput;
  private ImageView sendButton;
  private LinearLayout actionButtons, contentContainer, agentContainer;
  private TextView endChatButton;
  private RelativeLayout inputLayout;
  private RecyclerView messageList;
  /**
   * conversationId comes from the launch intent, and 0 means none was given. newConversationId is
   * learned from the server in handleConversation when the screen opened without an id. Messages
   * are sent to whichever of the two applies. otherUserId holds the user id of an assistant who is
   * holding the conversation, used by the transfer button.
   */
  private int otherUserId, newConversationId, conversationId;
  /**
   * Only userInitial has an initializer, so the other strings start as null until they are
   * assigned.
   */
  private String avatarUrl, agentInitial, authCode, phoneNumber, pendingMessage, userInitial = "";
  private FusedLocationProviderClient locationClient;
  private String assistantId;
  /**
   * hasAssistant gates the quick options in onClick. locationDenied is set once the location
   * permission has been refused for good, so the rationale dialog goes to app settings instead of
   * asking again.
   */
  private boolean hasAssistant, locationDenied = false;
  private AssistantUserModel assistantUser;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_conversation;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The launch intent must carry extras, because getExtras is dereferenced at once. A missing
    // "conversationId" reads as 0, and "sendMessage" is an optional text that is sent after the
    // first load.
    Bundle bundle = getIntent().getExtras();
    conversationId = bundle.getInt("conversationId");
    pendingMessage = bundle.getString("sendMessage");

    // Views are built before any loading because loadConversation and the network callbacks use
    // progressBar, the adapter and the containers. initViews also reads conversationId, which is
    // why the extras are read first.
    initViews();
    checkNotificationsEnabled();
    imageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext())
        .getImageLoader();
    locationClient = LocationServices.getFusedLocationProviderClient(this);
    assistantId = dataCache.getString("ASSISTANTID");
    authCode = dataCache.getString("AUTHCODE");
    userModel = (UserModel) dataCache.getObject(ModelTypes.userType, "UMODEL");
    assistantUser = (AssistantUserModel) dataCache.getObject(ModelTypes.assistantUserType,
        "ASSISTANTMODEL");
    // The cached assistant gives the user's bubble initial (the first character of the name). A
    // cached agency user also means an assistant is already assigned, which unlocks the quick
    // options.
    if (assistantUser != null) {
      if (!StringUtils.isNullOrEmpty(assistantUser.getName())) {
        userInitial = assistantUser.getName().substring(0, 1);
      }
      if (assistantUser.getAgencyUser() != null) {
        hasAssistant = true;
      }
    }
    updateContactOptions();
    loadConversation();
    // Location is asked for only when no user model is cached. Choosing cancel in the rationale
    // dialog caches a model, so later launches skip this step.
    if (userModel == null) {
      requestLocationPermission();
    }
  }

  /**
   * Asks for location in four steps. If either permission is already granted, it reads the
   * location. If the system wants a rationale, it asks again. On the very first ask, it records
   * that the ask happened and then asks. Otherwise it treats the permission as refused for good
   * and shows the rationale dialog.
   */
  private void requestLocationPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      fetchLastLocation();
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
      ActivityCompat.requestPermissions(this,
          new String[]{
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_COARSE_LOCATION
          }, LOCATION_PERMISSION_REQUEST_CODE);
    } else {
      // The first-time flag is stored through PermissionUtil before requesting. A later call with
      // no rationale therefore falls into the refused branch instead of asking again.
      if (PermissionUtil.isFirstTimeAskingPermission(this,
          Manifest.permission.ACCESS_FINE_LOCATION)) {
        PermissionUtil.firstTimeAskingPermission(ConversationWithAssistantActivity.this,
            Manifest.permission.ACCESS_FINE_LOCATION, false);
        ActivityCompat.requestPermissions(this,
            new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            }, LOCATION_PERMISSION_REQUEST_CODE);
      } else {
        locationDenied = true;
        showLocationRationaleDialog();
      }
    }
  }

  /**
   * Reads the last known location. This returns early unless fine or coarse location is granted,
   * so getLastLocation is called only with permission.
   */
  private void fetchLastLocation() {
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
      @Override
      public void onSuccess(Location location) {
        // When a location exists, it is stored as strings on the user model, creating the model if
        // there is none. The model is placed in the session and saved to the cache under "UMODEL",
        // and then the base request URL is reapplied. A null location shows the rationale dialog
        // again.
        if (location != null) {
          if (userModel == null) {
            userModel = new UserModel();
          }
          userModel.setLatitude(Double.toString(location.getLatitude()));
          userModel.setLongitude(Double.toString(location.getLongitude()));
          UserSession.getInstance().setUser(userModel);
          dataCache.saveObject(userModel, "UMODEL");
          UserSession.applyBaseRequestUrl(getApplicationContext());
        } else {
          showLocationRationaleDialog();
        }
      }
    });
  }

  /**
   * Chooses what to load. An explicit conversation id fetches that conversation's messages. A
   * pending assistant id from the cache is selected first, and its result runs loadConversation
   * again. With neither, it fetches the active chat.
   */
  private void loadConversation() {
    progressBar.setVisibility(View.VISIBLE);
    if (conversationId != 0) {
      fetchChatMessages();
    } else if (!StringUtils.isNullOrEmpty(assistantId)) {
      selectAssistant(assistantId);
      // The pending assistant id is cleared in memory and in the cache before the result comes
      // back. The second loadConversation call, made from onAssistantResult, then goes to
      // fetchActiveChat instead of selecting again.
      assistantId = "";
      dataCache.saveObject(assistantId, "ASSISTANTID");
    } else {
      fetchActiveChat();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initViews() {
    // Double-back-to-exit is turned on only when the screen opened without a conversation id.
    doubleBackToExit = (conversationId == 0);

    findViewById(R.id.infoButton).setOnClickListener(this);

    final TextView toolbarTitle = findViewById(R.id.toolbarTitle);
    if (!StringUtils.isNullOrEmpty(appSession.getAgencyName())) {
      toolbarTitle.setText(appSession.getAgencyName());
    }

    progressBar = findViewById(R.id.progressBar);
    progressBar.setVisibility(View.GONE);

    sendButton = findViewById(R.id.sendButton);
    sendButton.setOnClickListener(this);
    sendButton.setEnabled(false);

    messageInput = findViewById(R.id.message);
    messageInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The send button is enabled and selected only while the trimmed text is non-empty, so the
        // send path never sees blank input from the button.
        if (charSequence.toString().trim().equals("")) {
          sendButton.setEnabled(false);
          sendButton.setSelected(false);
        } else {
          sendButton.setSelected(true);
          sendButton.setEnabled(true);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    inputLayout = findViewById(R.id.inputLayout);
    // The input row is hidden while the keyboard is shown and shown again when it hides.
    KeyboardVisibilityDetector keyboardVisibilityDetector = new KeyboardVisibilityDetector(
        inputLayout, false);
    keyboardVisibilityDetector.addListener(new KeyboardVisibilityDetector.KeyboardListener() {
      @Override
      public void onKeyboardShown(int keyboardHeight) {
        inputLayout.setVisibility(View.GONE);
      }

      @Override
      public void onKeyboardHidden() {
        inputLayout.setVisibility(View.VISIBLE);
      }
    });

    contentContainer = findViewById(R.id.content);
    actionButtons = findViewById(R.id.actionButtons);
    actionButtons.setVisibility(View.GONE);
    agentContainer = findViewById(R.id.agentContainer);
    agentContainer.setVisibility(View.GONE);

    messageList = findViewById(R.id.messageList);
    messageList.setOnTouchListener(hideKeyboardListener);
    LinearLayoutManager messageListManager = new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL, false);
    // Stacking from the end keeps a short message list aligned to the bottom, next to the input.
    messageListManager.setStackFromEnd(true);
    adapter = new MessageAdapter();

    messageList.setHasFixedSize(true);
    messageList.setAdapter(adapter);
    messageList.setLayoutManager(messageListManager);

    endChatButton = findViewById(R.id.endChatButton);
    endChatButton.setVisibility(View.GONE);
    endChatButton.setOnClickListener(this);

    findViewById(R.id.flightOption).setOnClickListener(this);
    findViewById(R.id.hotelOption).setOnClickListener(this);
    findViewById(R.id.questionOption).setOnClickListener(this);
    findViewById(R.id.suggestionOption).setOnClickListener(this);
    findViewById(R.id.locationOption).setOnClickListener(this);
    findViewById(R.id.weatherOption).setOnClickListener(this);
  }

  /**
   * Fetches the user's active conversation. The response handling matches fetchChatMessages: any
   * response refreshes the app key, a result goes to handleConversation, a server error message or
   * a generic one is shown in a dialog, and a network error is shown through VolleyErrorHelper.
   */
  private void fetchActiveChat() {
    new WebServices(getApplicationContext()).chatActiveConversation(authCode,
        new Response.Listener<ActiveChatConversationResponse.Response>() {
          @Override
          public void onResponse(ActiveChatConversationResponse.Response resp) {
            progressBar.setVisibility(View.GONE);
            // The app key is refreshed from every non-null response, even one that carries only an
            // error.
            if (resp != null) {
              SessionData.getInstance()
                  .initAppKey(getApplicationContext(),
                      resp.getSecureCheck());
            }
            if (resp != null && resp.getResult() != null) {
              handleConversation(resp.getResult());
            } else if (resp != null && resp.getError() != null
                && resp.getError().getUserMessage() != null) {
              showDialogWithFinish(resp.getError().getUserMessage(), false);
            } else {
              showDialogWithFinish(getResources().getString(R.string.msg_unexpected_error), false);
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            if (error != null) {
              showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()),
                  false);
            }
          }
        });
  }

  /**
   * Loads the messages of conversationId. The snackbar's Open action sets that field before
   * calling here, so the fetch targets the tapped conversation.
   */
  private void fetchChatMessages() {
    new WebServices(getApplicationContext()).chatListMessages(authCode,
        String.valueOf(conversationId),
        new Response.Listener<ActiveChatConversationResponse.Response>() {
          @Override
          public void onResponse(ActiveChatConversationResponse.Response resp) {
            progressBar.setVisibility(View.GONE);
            if (resp != null) {
              SessionData.getInstance()
                  .initAppKey(getApplicationContext(),
                                        resp.getSecureCheck());
            }
            if (resp != null && resp.getResult() != null) {
              handleConversation(resp.getResult());
            } else if (resp != null && resp.getError() != null
                && resp.getError().getUserMessage() != null) {
              showDialogWithFinish(resp.getError().getUserMessage(), false);
            } else {
              showDialogWithFinish(getResources().getString(R.string.msg_unexpected_error), false);
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            if (error != null) {
              showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()),
                  false);
            }
          }
        });
  }

  /**
   * Flight and hotel searches store 1 or 2 both as the session count and as "CMENU" in the cache
   * before opening their screens.
   */
  private void openFlightSearch() {
    UserSession.getInstance().setSessionCount(1);
    dataCache.saveInt(1, "CMENU");
    startActivity(new Intent(this, FlightMainActivity.class));
  }

  private void openHotelSearch() {
    UserSession.getInstance().setSessionCount(2);
    dataCache.saveInt(2, "CMENU");
    startActivity(new Intent(this, HotelMainActivity.class));
  }

  /**
   * Marks an assistant as assigned, saves it to the cache, and refreshes the contact options and
   * agency name from its agency user. It then rebuilds the sliding menu header. It is used after a
   * selection request and when the server reports a new assistant.
   */
  private void onAssistantAssigned() {
    hasAssistant = true;
    dataCache.saveObject(assistantUser, "ASSISTANTMODEL");
    if (assistantUser.getAgencyUser() != null) {
      updateContactOptions();
      appSession.setAgencyName(assistantUser.getAgencyUser().getAgencyName());
    }
    slidingMenu.setHeader(buildAssistantHeader());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A granted location reads it at once. A refusal shows the rationale dialog again.
    if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
      if (PermissionUtil.verifyPermissions(grantResults)) {
        fetchLastLocation();
      } else {
        showLocationRationaleDialog();
      }
    } else if (requestCode == CALL_PERMISSION_REQUEST_CODE) {
      // A granted call permission places the call to the phoneNumber field, which
      // handleConversation set from the agent's details. A refusal does nothing.
      if (PermissionUtil.verifyPermissions(grantResults)) {
        makeCall(phoneNumber);
      }
    }
  }

  @Override
  public void onPause() {
    // The chat receiver is registered only between onResume and onPause. The static flag tells
    // PushMessagingService whether this screen is in front while the receiver is listening.
    PushMessagingService.isChatForeground = false;
    LocalBroadcastManager.getInstance(getApplicationContext())
        .unregisterReceiver(chatReceiver);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    PushMessagingService.isChatForeground = true;
    LocalBroadcastManager.getInstance(getApplicationContext())
        .registerReceiver(chatReceiver, new IntentFilter("chat_notification"));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dismissProgress();
    // Cancels any selection request that is still running, using the same "updateAgencyUser" tag
    // that selectAssistant gives its progress.
    VolleyHelper.getInstance(getApplicationContext())
        .cancelRequestQueue("updateAgencyUser");
  }


  /**
   * If notifications are off for the app, it shows a dialog that leads to the app's settings
   * screen. onActivityResult then reloads the conversation on return.
   */
  private void checkNotificationsEnabled() {
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
    if (!notificationManager.areNotificationsEnabled()) {
      showNotificationSettingsDialog();
    }
  }

  /**
   * Shows a single local agent-typed welcome bubble when the server returns no conversation with
   * an agency user. Clearing avatarUrl makes the agent bubble skip the network image.
   */
  private void showWelcomeMessage() {
    List<ChatMessageModel> messages = new ArrayList<>();
    ChatMessageModel welcomeMessage = new ChatMessageModel();
    welcomeMessage.setCreationDate(new Date());
    welcomeMessage.setContentText(getString(R.string.msg_first_welcome));
    welcomeMessage.setSenderUserType("A");
    messages.add(welcomeMessage);
    avatarUrl = "";
    adapter.setMessages(messages);
    contentContainer.setVisibility(View.VISIBLE);
    endChatButton.setVisibility(View.VISIBLE);
  }

  /**
   * The dialog cannot be cancelled, so the settings button is its only way out.
   */
  private void showNotificationSettingsDialog() {
    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
    dlgBuilder.setTitle(getString(R.string.dlg_title));
    dlgBuilder.setMessage(R.string.msg_gps_info);
    dlgBuilder.setCancelable(false);
    dlgBuilder.setPositiveButton(getString(R.string.dlg_settings),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, NOTIFICATION_SETTINGS_REQUEST_CODE);
          }
        });
    dlgBuilder.create().show();
  }

  /**
   * The rationale dialog has three outcomes. OK either asks again, or goes to the settings dialog
   * once the permission is refused for good. The negative button opens manual location entry.
   * Cancel saves a user model marked to continue without location.
   */
  private void showLocationRationaleDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
        ConversationWithAssistantActivity.this);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setTitle(getString(R.string.dlg_title));
    dialogBuilder.setMessage(getString(R.string.msg_permission_location));
    dialogBuilder.setPositiveButton(getString(R.string.dlg_ok),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog,
              int which) {
            if (locationDenied) {
              showPermissionSettingsDialog();
            } else {
              requestLocationPermission();
            }
          }
        });
    dialogBuilder.setNegativeButton(getString(R.string.dlg_manuel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog,
              int which) {
            UserSession.openMyLocation(ConversationWithAssistantActivity.this);
          }
        });
    dialogBuilder.setNeutralButton(getString(R.string.dlg_cancel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog,
              int which) {
            dialog.cancel();
            // Caching this fresh model as "UMODEL" replaces any cached user model. It also makes
            // onCreate skip the location request on later launches.
            UserModel model = new UserModel();
            model.setContinueWithoutLocation(true);
            dataCache.saveObject(model, "UMODEL");
          }
        });

    dialogBuilder.show();
  }

  /**
   * Sends the user to the app's settings screen with PERMISSION_SETTINGS_REQUEST_CODE, so
   * returning runs requestLocationPermission again. Close goes back to the rationale dialog, which
   * keeps the user in the loop until they pick manual entry or cancel.
   */
  private void showPermissionSettingsDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
        ConversationWithAssistantActivity.this);
    dialogBuilder.setMessage(getString(R.string.msg_permission_settings));
    dialogBuilder.setPositiveButton(getString(R.string.dlg_settings),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog,
              int which) {
            Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, PERMISSION_SETTINGS_REQUEST_CODE);
          }
        });
    dialogBuilder.setNegativeButton(getString(R.string.dlg_close),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog,
              int which) {
            showLocationRationaleDialog();
          }
        });

    dialogBuilder.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode is ignored. Coming back from the app settings screen re-runs the permission flow
    // (from the settings dialog) or reloads the conversation (from the notifications dialog).
    if (requestCode == PERMISSION_SETTINGS_REQUEST_CODE) {
      requestLocationPermission();
    } else if (requestCode == NOTIFICATION_SETTINGS_REQUEST_CODE) {
      loadConversation();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.sendButton:
        // The trimmed input is sent as a user message. Whitespace-only text cannot get here
        // because the text watcher keeps the button disabled.
        sendMessage(false, messageInput.getText().toString().trim());
        break;
      case R.id.weatherOption:
        // Each quick option sends a fixed string resource as an agent-typed message once an
        // assistant is assigned. Before that, it only adds a local agent bubble that asks the user
        // to choose an assistant first, and nothing is sent to the server.
        if (hasAssistant) {
          sendMessage(true, getString(R.string.msg_hava_nasil));
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_weather));
        }
        break;
      case R.id.locationOption:
        if (hasAssistant) {
          sendMessage(true, getString(R.string.msg_neredeyim));
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_location));
        }
        break;
      case R.id.flightOption:
        if (hasAssistant) {
          openFlightSearch();
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_flight));
        }
        break;
      case R.id.hotelOption:
        if (hasAssistant) {
          openHotelSearch();
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_hotel));
        }
        break;
      case R.id.transferToOtherAgent:
        // Selects the assistant who holds the conversation, using the id stored in
        // handleConversation when the transfer row was shown.
        selectAssistant(String.valueOf(otherUserId));
        break;
      case R.id.infoButton:
        UserSession.openAbout(this);
        break;
      case R.id.endChatButton:
        UserSession.openNearbyAgents(this, true);
        break;
      case R.id.callOption:
        if (hasAssistant) {
          sendMessage(true, getString(R.string.msg_arayabilir));
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_call));
        }
        break;
      case R.id.emailOption:
        if (hasAssistant) {
          sendMessage(true, getString(R.string.msg_tum_oneriler_e_posta));
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_email));
        }
        break;
      case R.id.suggestionOption:
        if (hasAssistant) {
          sendMessage(true, getString(R.string.msg_suggestion_request));
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_suggestion));
        }
        break;
      case R.id.questionOption:
        if (hasAssistant) {
          sendMessage(true, getString(R.string.msg_question_request));
        } else {
          appendAgentMessage(getString(R.string.msg_assistant_first_question));
        }
        break;
    }
  }

  /**
   * Adds a local agent-typed bubble stamped with the current time. It is not sent to the server,
   * so the next full load replaces it.
   */
  private void appendAgentMessage(String message) {
    ChatMessageModel agentMessage = new ChatMessageModel();
    agentMessage.setCreationDate(new Date());
    agentMessage.setContentText(message);
    agentMessage.setSenderUserType("A");
    adapter.addMessage(agentMessage);
    // adapter.getItemCount() is the message count, so this index is the position of the newly added message.
    messageList.scrollToPosition(adapter.getItemCount() - 1);
  }

  /**
   * Starts the selection request with a cancelable progress tagged "updateAgencyUser". The request
   * object receives this activity, and its outcome arrives through onAssistantResult.
   */
  private void selectAssistant(String userId) {
    showCancelableProgress("updateAgencyUser", false);
    new WSUpdateSelectedAssistant(getApplicationContext(), this).runWebService(authCode,
        userId);
  }

  /**
   * On success it stores the assistant and reloads. Because the pending assistant id was already
   * cleared, the reload fetches the chat instead of selecting again. On failure it shows the
   * message in a dialog.
   */
  public void onAssistantResult(boolean success, String message, AssistantUserModel assistant) {
    dismissProgress();
    if (success) {
      setAssistant(assistant);
      loadConversation();
    } else {
      showDialogWithFinish(message, false);
    }
  }

  /**
   * Shows the action buttons, hides the transfer row and records the assistant. The assistant must
   * carry an agency user, because its site URL is read without a null check. A non-empty site URL
   * is saved to the cache and to the session.
   */
  private void setAssistant(AssistantUserModel assistant) {
    actionButtons.setVisibility(View.VISIBLE);
    findViewById(R.id.assistantTransfer).setVisibility(View.GONE);
    assistantUser = assistant;
    onAssistantAssigned();
    String siteurl = assistantUser.getAgencyUser().getSiteUrl();
    if (!StringUtils.isNullOrEmpty(siteurl)) {
      dataCache.saveString(siteurl, "SITEURL");
      UserSession.getInstance().setSiteUrl(siteurl);
    }
  }

  /**
   * Sends a text to the current conversation. It adds the bubble locally first, so it appears at
   * once and stays even if the send fails. The input is cleared only after the server confirms
   * success. Failures show a toast and leave the typed text in place.
   */
  private void sendMessage(boolean isFromAgent, String message) {
    progressBar.setVisibility(View.VISIBLE);
    ChatMessageModel messageModel = new ChatMessageModel();
    // When no conversation id was given, the id learned from the server is used instead. Before
    // the first load completes, that id is still 0.
    messageModel.setConversationId(conversationId == 0 ? newConversationId : conversationId);
    messageModel
        .setSenderUserType(isFromAgent ? "A" : "U");
    messageModel.setContentType(0);
    messageModel.setContentText(message);

    addMessage(message, messageModel.getSenderUserType());

    new WebServices(getApplicationContext()).chatSendMessage(isFromAgent, authCode, messageModel,
        new Response.Listener<SuccessResponseModel.Response>() {
          @Override
          public void onResponse(SuccessResponseModel.Response resp) {
            progressBar.setVisibility(View.GONE);
            if (resp != null) {
              SessionData.getInstance()
                  .initAppKey(getApplicationContext(),
                      resp.getSecureCheck());
            }
            if (resp != null && resp.getResult() != null && resp.getResult().isSuccess()) {
              messageInput.setText("");
            } else if (resp != null && resp.getError() != null
                && resp.getError().getUserMessage() != null) {
              showToast(resp.getError().getUserMessage());
            } else {
              showToast(getResources().getString(R.string.msg_service_not_responding));
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            if (error != null) {
              showToast(VolleyErrorHelper.getMessage(error, getApplicationContext()));
            }
          }
        });
  }

  // Call and e-mail options are hidden for agencies with country code "RU"
  private void updateContactOptions() {
    if (assistantUser != null && assistantUser.getAgencyUser() != null
        && assistantUser.getAgencyUser().getCountryCode() != null
        && assistantUser.getAgencyUser().getCountryCode().equalsIgnoreCase("RU")) {
      findViewById(R.id.callOption).setVisibility(View.GONE);
      findViewById(R.id.emailOption).setVisibility(View.GONE);
    } else {
      findViewById(R.id.callOption).setOnClickListener(this);
      findViewById(R.id.emailOption).setOnClickListener(this);
    }
  }

  /**
   * Builds the local copy of an outgoing message with the current time, adds it to the list and
   * scrolls to it, then hides the soft keyboard.
   */
  private void addMessage(String message, String type) {
    ChatMessageModel messageModel = new ChatMessageModel();
    messageModel.setCreationDate(new Date());
    messageModel
        .setConversationId(conversationId == 0 ? newConversationId : conversationId);
    messageModel.setSenderUserType(type);
    messageModel.setContentType(0);
    messageModel.setContentText(message);
    adapter.addMessage(messageModel);
    messageList.scrollToPosition(adapter.getItemCount() - 1);
    // The input service can come back null, so the keyboard is hidden only when it exists.
    InputMethodManager imm = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }
  }

  /**
   * Places a phone call, or walks the CALL_PHONE permission flow when the permission is missing:
   * ask with a rationale, ask on the first time, otherwise offer app settings. That settings
   * launch has no request code, so returning does not retry the call.
   */
  @SuppressLint("MissingPermission")
  private void makeCall(String number) {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
            CALL_PERMISSION_REQUEST_CODE);
      } else {
        if (PermissionUtil.isFirstTimeAskingPermission(this, Manifest.permission.CALL_PHONE)) {
          PermissionUtil.firstTimeAskingPermission(this, Manifest.permission.CALL_PHONE,
              false);
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
              CALL_PERMISSION_REQUEST_CODE);
        } else {
          showSettingsDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.fromParts("package", getPackageName(), null);
              intent.setData(uri);
              startActivity(intent);
            }
          });
        }
      }
    } else {
      final Intent intent = new Intent(Intent.ACTION_CALL);
      // Spaces are removed before building the tel: URI. For example, "212 555 01" becomes
      // "tel:21255501".
      intent.setData(Uri.parse("tel:" + number.replace(" ", "")));
      startActivity(intent);
    }
  }

  /**
   * The dialog is skipped if the activity is finishing, so it is never shown on a window that is
   * going away. Close has no listener and only dismisses it.
   */
  private void showSettingsDialog(DialogInterface.OnClickListener settingsListener) {
    if (!isFinishing()) {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      dialogBuilder.setMessage(getString(R.string.msg_permission_call_settings));
      dialogBuilder.setPositiveButton(getString(R.string.dlg_settings), settingsListener);
      dialogBuilder.setNegativeButton(getString(R.string.dlg_close), null);
      dialogBuilder.create().show();
    }
  }

  /**
   * Opens a chooser for an e-mail to the given address with an empty subject. If no app can handle
   * it, an info dialog is shown instead.
   */
  private void sendEmail(String address) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("message/rfc822");
    intent.putExtra(Intent.EXTRA_EMAIL,
        new String[]{address});
    intent.putExtra(Intent.EXTRA_SUBJECT, "");
    try {
      startActivity(Intent.createChooser(intent, ""));
    } catch (ActivityNotFoundException ex) {
      alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder.setTitle(getString(R.string.dlg_title));
      alertDialogBuilder.setMessage(getString(R.string.msg_no_supported_application));
      alertDialogBuilder.show();
    }
  }

  /**
   * Handles "chat_notification" broadcasts while the screen is resumed. A message for the open
   * conversation, matched against either id, reloads it. A message for any other conversation
   * shows a snackbar with the unread count.
   */
  private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String messageText = intent.getStringExtra("message");
      String unreadNumber = intent.getStringExtra("totalUnreadMessage");
      // The extras "conversationId" and "totalUnreadMessage" must hold integer strings.
      // Integer.parseInt throws NumberFormatException on null or non-numeric text, here and in
      // showMessageSnackbar.
      int convId = Integer.parseInt(intent.getStringExtra("conversationId"));
      boolean notOpened =
          convId != newConversationId && convId != conversationId;
      if (notOpened) {
        showMessageSnackbar(messageText, convId, unreadNumber);
      } else {
        loadConversation();
      }
    }
  };

  private void showMessageSnackbar(String message, final int convId, String unreadNumber) {
    // The unread count from the broadcast sets the badge before the snackbar is shown.
    int number = Integer.parseInt(unreadNumber);
    updateUnreadBadge(number);
    String resultMessage = getString(R.string.msg_message_group) + "\n" + message;
    Snackbar snackbar = Snackbar
        .make(findViewById(android.R.id.content), resultMessage, Snackbar.LENGTH_LONG);
    // Open switches this screen to the tapped conversation by replacing conversationId and
    // fetching its messages. Because conversationId is then non-zero, handleConversation no longer
    // updates newConversationId or the assistant.
    snackbar.setAction(getString(R.string.dlg_open), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        progressBar.setVisibility(View.VISIBLE);
        conversationId = convId;
        fetchChatMessages();
      }
    });
    snackbar.show();
  }

  /**
   * Takes a load result and applies it to the screen. A conversation with an agency user fills the
   * agent card and avatar fields and sets which action rows are visible. A result without one
   * shows the welcome bubble. The server messages, when present, then replace the list, and any
   * pending launch message is sent once.
   */
  private void handleConversation(ActiveChatConversationResponse chatResponse) {
    ChatConversationModel conversation = chatResponse.getConversation();
    if (conversation != null && conversation.getAgencyUser() != null) {
      AgencyUserBaseModel agencyUser = conversation.getAgencyUser();
      // Only a screen opened without an id adopts the server's conversation id and assistant. If
      // the cached assistant's agency user has a different user id, that agency user is replaced.
      // If there is no cached assistant, a new one is built around the agency user.
      if (conversationId == 0) {
        newConversationId = conversation.getConversationId();
        if (agencyUser != null && assistantUser != null && assistantUser.getAgencyUser() != null
            && agencyUser.getUserId() != assistantUser.getAgencyUser().getUserId()) {
          assistantUser.setAgencyUser(agencyUser);
          onAssistantAssigned();
        } else if (assistantUser == null) {
          assistantUser = new AssistantUserModel();
          assistantUser.setAgencyUser(agencyUser);
          onAssistantAssigned();
        }
      }
      // The badge drops by this conversation's unread count, because those messages are now on
      // screen. For example, a total of 7 with 3 unread here shows 4. A total of 0 or less shows
      // 0.
      if (conversation.getNumOfUnreadMessage() != 0) {
        int number = appSession.getUser().getTotalUnreadMessage();
        updateUnreadBadge(number > 0 ? number - conversation
            .getNumOfUnreadMessage() : 0);
      }
      // Both avatar fields are reset before being filled, so a previous agent's image or initial
      // never carries over. They must be set before adapter.setMessages below, because the agent
      // bubbles read them while binding.
      avatarUrl = "";
      agentInitial = "";
      agentContainer.setVisibility(View.VISIBLE);

      if (agencyUser != null) {
        CircularNetworkImageView chatProfile = findViewById(R.id.chatProfile);
        if (!StringUtils.isNullOrEmpty(agencyUser.getAgencyUserImageUrl())) {
          chatProfile.setImageUrl(agencyUser.getAgencyUserImageUrl(), imageLoader);
          avatarUrl = agencyUser.getAgencyUserImageUrl();
        } else {
          chatProfile.setImageResource(R.drawable.assitant);
          if (!StringUtils.isNullOrEmpty(agencyUser.getName())) {
            agentInitial = agencyUser.getName().substring(0, 1).toUpperCase();
          }
        }

        NetworkImageView agencyLogo = findViewById(R.id.agencyLogo);
        if (!StringUtils.isNullOrEmpty(agencyUser.getAgencyImageUrl())) {
          agencyLogo.setImageUrl(agencyUser.getAgencyImageUrl(), imageLoader);
        } else {
          agencyLogo.setBackgroundResource(0);
        }

        TextView agentName = findViewById(R.id.agentName);
        agentName.setText(String.format("%s %s", agencyUser.getName(), agencyUser.getSurname()));
        TextView agentPhone = findViewById(R.id.agentPhone);
        if (!StringUtils.isNullOrEmpty(agencyUser.getPhoneNumber())) {
          // The number is kept in a field so the call permission result can dial it after the
          // grant.
          phoneNumber = agencyUser.getPhoneNumber();
          agentPhone.setText(phoneNumber);
          agentPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              makeCall(phoneNumber);
            }
          });
        } else {
          phoneNumber = "";
          agentPhone.setText(phoneNumber);
        }
        TextView agentEmail = findViewById(R.id.agentEmail);
        if (!StringUtils.isNullOrEmpty(agencyUser.getEmail())) {
          agentEmail.setText(agencyUser.getEmail());
          agentEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              sendEmail(agencyUser.getEmail());
            }
          });
        } else {
          agentEmail.setText("");
        }

        // Status 3 shows the no-assistant notice and hides the actions. A screen opened without an
        // id, or a conversation held by the cached assistant, shows the actions and hides
        // end-chat. Any other case offers a transfer to the holding assistant.
        if (conversation.getStatus() == 3) {
          findViewById(R.id.noAssistant).setVisibility(View.VISIBLE);
          actionButtons.setVisibility(View.GONE);
        } else if (conversationId == 0) {
          actionButtons.setVisibility(View.VISIBLE);
          endChatButton.setVisibility(View.GONE);
        } else if (assistantUser == null || assistantUser.getAgencyUser() == null
            || agencyUser.getUserId() == assistantUser.getAgencyUser().getUserId()) {
          actionButtons.setVisibility(View.VISIBLE);
          endChatButton.setVisibility(View.GONE);
        } else {
          // The conversation is held by another assistant: offer to switch to them
          otherUserId = agencyUser.getUserId();
          findViewById(R.id.assistantTransfer).setVisibility(View.VISIBLE);
          findViewById(R.id.transferToOtherAgent).setOnClickListener(this);
        }
        contentContainer.setVisibility(View.VISIBLE);
      }
    } else {
      showWelcomeMessage();
    }

    // A non-null message list replaces everything shown, including a welcome bubble or locally
    // added messages.
    if (chatResponse.getMessages() != null) {
      adapter.setMessages(chatResponse.getMessages());
      messageList.scrollToPosition(adapter.getItemCount() - 1);
    }
    // The launch message is sent only after the first load, so newConversationId is already known.
    // Clearing it afterwards stops later reloads from sending it again.
    if (!StringUtils.isNullOrEmpty(pendingMessage)) {
      sendMessage(false, pendingMessage);
      pendingMessage = "";
    }
  }

  /**
   * Holds the displayed messages and draws agent or user bubbles. It reads the activity's avatar
   * fields, userInitial and locale, and it uses the activity's adapter field to find the last
   * position.
   */
  class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private List<ChatMessageModel> messages = new ArrayList<>();
    /**
     * Times are formatted as hours and minutes, and day labels as day, full month name and year,
     * both in the activity's locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", currentLocale),
        dateFormat = new SimpleDateFormat("dd MMMM yyyy", currentLocale);

    /**
     * Copies the given messages into the adapter's own list, so later changes to the caller's list
     * do not change what is shown. The whole list is redrawn.
     */
    void setMessages(List<ChatMessageModel> messageList) {
      messages.clear();
      messages.addAll(messageList);
      notifyDataSetChanged();
    }

    void addMessage(ChatMessageModel messageModel) {
      messages.add(messageModel);
      notifyDataSetChanged();
    }

    /**
     * Every message must have a non-null sender type, because equals is called on it. "A" gives
     * view type 1 (agent bubble), and anything else gives type 2 (user bubble).
     */
    @Override
    public int getItemViewType(int position) {
      if (messages.get(position).getSenderUserType().equals("A")) {
        return 1;
      } else {
        return 2;
      }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(viewType == 1 ? R.layout.partial_agent_chat_bubble
              : R.layout.partial_consumer_chat_bubble, parent, false);
      return viewType == 1 ? new AgentViewHolder(
          view) : new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
      ChatMessageModel message = messages.get(position);
      holder.bind(message, position);
    }

    @Override
    public int getItemCount() {
      return messages.size();
    }

    /**
     * The base holder's bind does nothing. Both concrete holders override it to fill their own
     * views.
     */
    private abstract class MessageViewHolder extends RecyclerView.ViewHolder {

      MessageViewHolder(View itemView) {
        super(itemView);
      }

      void bind(ChatMessageModel message, int position) {

      }
    }

    private class AgentViewHolder extends MessageViewHolder {

      private final TextView nameView, contentView, timeView, dateView;
      private CircularNetworkImageView avatarView;

      AgentViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.chatProfile);
        nameView = itemView.findViewById(R.id.chatProfileId);
        contentView = itemView.findViewById(R.id.edSendMessageTextId);
        timeView = itemView.findViewById(R.id.sendTimeTextId);
        dateView = itemView.findViewById(R.id.sendDateTextId);
      }

      @Override
      void bind(ChatMessageModel message, int position) {
        // The agent avatar follows a fixed order. A network image from avatarUrl comes first, then
        // the agent's initial letter, and otherwise a default message icon.
        if (!StringUtils.isNullOrEmpty(avatarUrl)) {
          nameView.setVisibility(View.GONE);
          avatarView.setImageUrl(avatarUrl, imageLoader);
          avatarView.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isNullOrEmpty(agentInitial)) {
          avatarView.setVisibility(View.GONE);
          nameView.setText(agentInitial);
          nameView.setVisibility(View.VISIBLE);
        } else {
          avatarView.setImageResource(R.drawable.message);
          nameView.setVisibility(View.GONE);
          avatarView.setVisibility(View.VISIBLE);
        }
        contentView.setText(message.getContentText());
        // Messages without a creation date keep whatever time and day text the recycled view
        // already holds.
        if (message.getCreationDate() != null) {
          timeView.setText(timeFormat.format(message.getCreationDate()));
          setTimeLabel(dateView, message.getCreationDate(), position);
        }
      }
    }

    private class UserViewHolder extends MessageViewHolder {

      private final TextView contentView, timeView, dateView, initialView;

      UserViewHolder(View itemView) {
        super(itemView);
        initialView = itemView.findViewById(R.id.chatInitial);
        contentView = itemView.findViewById(R.id.edSendMessageTextId);
        timeView = itemView.findViewById(R.id.sendTimeTextId);
        dateView = itemView.findViewById(R.id.sendDateTextId);
      }

      @Override
      void bind(ChatMessageModel message, int position) {
        // Every user bubble shows the same initial, taken from the cached assistant model's name
        // in onCreate, or "" when there is none.
        initialView.setText(userInitial);
        contentView.setText(message.getContentText());
        if (message.getCreationDate() != null) {
          timeView.setText(timeFormat.format(message.getCreationDate()));
          setTimeLabel(dateView, message.getCreationDate(), position);
        }
      }
    }

    /**
     * An empty label hides the view and clears its text, so a recycled view never shows a stale
     * day.
     */
    private void setTimeLabel(TextView label, Date date, int position) {
      String message = formatTimeLabel(date, position);
      if (StringUtils.isNullOrEmpty(message)) {
        label.setVisibility(View.GONE);
        label.setText("");
      } else {
        label.setVisibility(View.VISIBLE);
        label.setText(message);
      }
    }

    // The date is shown on every third message and on the last one
    private String formatTimeLabel(Date date, int position) {
      String result = "";
      // With five messages, positions 0, 3 and 4 get a day label: 0 and 3 because they are
      // multiples of 3, and 4 because it is last. When the date falls on the current day, the
      // label shows the "today" string instead of the formatted date.
      if (position % 3 == 0 || position == 0 || position == adapter.getItemCount() - 1) {
        result = dateFormat.format(date);
        if (DateUtils.isToday(date.getTime())) {
          result = getString(R.string.lbl_today);
        }
      }
      return result;
    }
  }

}

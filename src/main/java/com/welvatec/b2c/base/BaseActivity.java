/*
 * Shared base for the app's screens: it applies the saved locale, inflates the layout a subclass
 * names, and, unless the subclass opts out, builds a right-side navigation drawer whose items are
 * cached in the UserSession singleton. While a screen is in the foreground it listens for local
 * "new_notification" broadcasts. It either forwards them to an open chat, updates the
 * unread-messages badge and shows a snackbar, or shows a warning dialog. User, settings and
 * assistant data are read from and written to a SecurePreferencesStore under fixed keys ("UMODEL",
 * "USERSETTINGSMODEL", "ASSISTANTMODEL", "CMENU"). The same stored state feeds the drawer header,
 * the login item and the badge. It also supplies common helpers for progress dialogs, alerts,
 * toasts, keyboard hiding and double-back-to-exit.
 */
package com.welvatec.b2c.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.snackbar.Snackbar;
import com.welvatec.b2c.R;
import com.welvatec.b2c.models.enums.EnumRightMenu;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.models.user.UserSettingsModel;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.models.autenticate.AssistantUserModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyUserBaseModel;
import com.welvatec.b2c.util.device.DeviceUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Stays null until setupRightMenu runs, so screens whose hasRightMenu returns false never get
     * one; updateUnreadBadge and onBackPressed check for null before using it.
     */
    public Drawer slidingMenu;
    public AlertDialog.Builder alertDialogBuilder;
    /**
     * Static, so the time of the last back press is shared by every screen rather than kept per
     * activity.
     */
    public static long lastBackPressTime = 0;
    /**
     * When true, back must be pressed twice within two seconds to leave the app; when false,
     * onBackPressed falls through to the default behaviour.
     */
    public boolean doubleBackToExit = false;
    public ProgressDialog progressDialog;
    public UserSession appSession;
    public SecurePreferencesStore dataCache;
    public Locale currentLocale;

    /**
     * Returns false so the touch is not consumed and the touched view still gets its normal click
     * or focus handling after the keyboard is hidden.
     */
    public final View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideKeyboard(v);
            return false;
        }
    };

    /**
     * Registered only between onResume and onPause, so only the foreground screen reacts to
     * "new_notification" broadcasts.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String message = bundle.getString("message");
                String conversationId = bundle.getString("conversationId");
                String totalUnreadMessage = bundle.getString("totalUnreadMessage");

                // A conversation id marks a chat message; without one the text is treated as a
                // general notice and shown in a blocking warning dialog.
                if (!StringUtils.isNullOrEmpty(conversationId)) {
                    boolean isChatForeground = bundle.getBoolean("isChatForeground");

                    // When the chat screen is already visible it gets the message directly under
                    // the "chat_notification" action; otherwise this screen updates the badge and
                    // offers a snackbar that opens the conversation.
                    if (isChatForeground) {
                        // Forward the notification to the open chat screen
                        Intent messageIntent = new Intent("chat_notification");
                        messageIntent.putExtra("conversationId", conversationId);
                        messageIntent.putExtra("totalUnreadMessage", totalUnreadMessage);
                        messageIntent.putExtra("message", message);

                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(messageIntent);
                    } else {
                        // The unread total arrives as a string; an empty or missing value leaves
                        // the badge and stored count unchanged.
                        if (!StringUtils.isNullOrEmpty(totalUnreadMessage))
                            updateUnreadBadge(Integer.parseInt(totalUnreadMessage));

                        showNewMessageSnackbarFor(BaseActivity.this, message, conversationId);
                    }
                } else {
                    showAlertDialog(BaseActivity.this, message);
                }
            }
        }
    };

    /**
     * Static entry points that only delegate to the instance methods on the given activity, so
     * callers holding a BaseActivity reference can trigger them.
     */
    public static void showNewMessageSnackbarFor(BaseActivity baseActivity, final String message, final String conversationId) {
        baseActivity.showNewMessageSnackbar(message, conversationId);
    }

    public static void showAlertDialog(BaseActivity baseActivity, String message) {
        baseActivity.buildAlertDialog(message);
    }

    public static void performLogout(BaseActivity baseActivity) {
        baseActivity.logout();
    }

    /**
     * Safe to call when nothing is showing; it dismisses only a dialog that exists and is visible.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Centres the toast vertically; it is skipped while the activity is finishing.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        if (!isFinishing())
            toast.show();
    }

    /**
     * Stores the new unread count on the session user and persists that user under "UMODEL", the
     * same key restoreSession and the login label read. It then refreshes the Messages badge if
     * this screen has a drawer.
     */
    public void updateUnreadBadge(final int totalUnread) {
        int unreadCount = totalUnread;

        // Negative totals are clamped to 0, which then clears the badge below.
        if (unreadCount < 0)
            unreadCount = 0;

        appSession.getUser().setTotalUnreadMessage(unreadCount);
        dataCache.saveObject(appSession.getUser(), "UMODEL");

        // A screen without the menu drops the cached menu list, so the next screen with the menu
        // builds it with the new count.
        if (slidingMenu == null) {
            appSession.setMenuItems(null);
            return;
        }

        // Finds the item by its EnumRightMenu tag; the cast holds because the Messages entry is
        // built with createBadgeMenuItem, which returns a SecondaryDrawerItem.
        AbstractBadgeableDrawerItem msgMenuItem = (SecondaryDrawerItem) slidingMenu.getDrawerItem(EnumRightMenu.MESSAGES);
        // A count of 0 gives an empty badge string, hiding the number; 5 gives "5".
        msgMenuItem.withBadge(unreadCount <= 0 ? "" : String.valueOf(unreadCount));

        slidingMenu.updateItem(msgMenuItem);
        // The adapter is told to redraw so the badge change shows without waiting for onResume.
        slidingMenu.getAdapter().notifyAdapterDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority: back closes it and goes no further.
        if (slidingMenu != null && slidingMenu.isDrawerOpen())
            slidingMenu.closeDrawer();
        else if (!doubleBackToExit)
            super.onBackPressed();
        else if (BaseActivity.lastBackPressTime + 2000 > System.currentTimeMillis()) {
            // Second back press within two seconds closes the app
            finishAffinity();
            System.exit(0);
        } else
            showToast(getString(R.string.please_press_back_button_again_to_exit_iati_g));

        // Recorded after every branch, including closing the drawer, so any back press starts a
        // new two-second window.
        BaseActivity.lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout is inflated with strings for
        // that locale.
        setLocale(UserSession.getInstance().getLocale());
        setContentView(getLayoutResId());

        // Phones are locked to portrait on screens with the drawer; tablets keep free rotation.
        if (!DeviceUtils.isTablet(getApplicationContext()) && hasRightMenu())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        progressDialog = new ProgressDialog(this);
        appSession = UserSession.getInstance();
        // appSession and dataCache must be set before initLocale, restoreSession and
        // setupRightMenu below, all of which read them.
        dataCache = new SecurePreferencesStore(getApplicationContext());
        currentLocale = appSession.getLocale();

        // Only the first screen of a process normally finds no locale in the session; later
        // screens reuse the one stored by initLocale.
        if (currentLocale == null)
            initLocale();

        // After the activity is recreated from saved state, the email flag and session count are
        // rebuilt from the persisted store.
        if (savedInstanceState != null) {
            restoreSession();
        }

        // A layout that contains an "information" view gets it wired to close the screen; layouts
        // without it are left alone.
        LinearLayout information = findViewById(R.id.information);

        if (information != null) {
            information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if (hasRightMenu()) {
            LinearLayout menu = findViewById(R.id.menu);

            if (menu != null)
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // slidingMenu is built by setupRightMenu just below, before any click can
                        // arrive.
                        slidingMenu.openDrawer();
                    }
                });

            // Only builds the drawer shell and header; its items are filled in onResume through
            // getRightMenuItems.
            setupRightMenu();
        }
    }

    /**
     * Builds the locale from saved user settings: the stored language plus a country resolved by
     * UserSession from the stored locale code and the device configuration. It falls back to en_US
     * when no language is stored.
     */
    public final void initLocale() {
        Configuration configuration = getResources().getConfiguration();

        String languageCode = "";
        String localeCode = "";

        UserSettingsModel userSettingsModel = dataCache.getObject(ModelTypes.userSettingsType, "USERSETTINGSMODEL");

        if (userSettingsModel != null) {
            languageCode = userSettingsModel.getLanguage();
            localeCode = userSettingsModel.getLocale();
        }

        String country = UserSession.getInstance().resolveCountry(localeCode, configuration);

        // An empty language, including the case where no settings are stored, selects the en_US
        // fallback regardless of country.
        if (!"".equals(languageCode))
            currentLocale = new Locale(languageCode, country);
        else
            currentLocale = new Locale("en", "US");

        // Saving it in the session lets later screens skip this method in onCreate.
        appSession.setLocale(currentLocale);
    }

    public final void restoreSession() {
        UserModel userModel = dataCache.getObject(ModelTypes.userType, "UMODEL");

        // The session counts as logged in with an email only when the stored user has a non-empty
        // email address; with no stored user the flag is left as it was.
        if (userModel != null)
            appSession.setEmailSet(!StringUtils.isNullOrEmpty(userModel.getEmailAddress()));

        appSession.setSessionCount(dataCache.getInt("CMENU"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so a background screen neither receives nor
        // handles notifications.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(messageReceiver,
                new IntentFilter("new_notification"));

        // Items are reapplied on every resume so changes made on other screens appear. While the
        // session cache is set the same list is reused; after it is cleared a fresh list is built.
        if (hasRightMenu() && slidingMenu != null)
            slidingMenu.setItems(getRightMenuItems());
    }

    public final void logout() {
        // Clearing the cached menu list makes the next drawer build show the Login item again
        // instead of Logout.
        appSession.setMenuItems(null);
        appSession.clearUserSession(getApplicationContext());
        UserSession.openLogin(this, true);
    }

    /**
     * Back cancels the dialog but touches outside do not. Cancelling drops every queued Volley
     * request with requestTag and, if asked, closes the screen.
     */
    public void showCancelableProgress(final String requestTag, final boolean finishOnCancel) {
        prepareProgressDialog();
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue(requestTag);

                if (finishOnCancel)
                    finish();
            }
        });

        progressDialog.show();
    }

    /**
     * Not cancelable, so it stays up until dismissProgress is called.
     */
    public void showLoadingDialog() {
        prepareProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reuses one dialog per activity: a visible one is dismissed first so it can be reconfigured,
     * then it is set to an indeterminate spinner with the loading text.
     */
    public final void prepareProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        else if (progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading_g));
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setTitleAndSubtitle(String title) {
        TextView titleItem = findViewById(R.id.title);
        titleItem.setText(title);

        TextView subtitle = findViewById(R.id.subtitle);

        // The subtitle keeps its layout text when the session has no agency name.
        if (!StringUtils.isNullOrEmpty(appSession.getAgencyName()))
            subtitle.setText(appSession.getAgencyName());
    }

    /**
     * The builder is kept in alertDialogBuilder. The dialog cannot be dismissed with back or an
     * outside touch, only with OK, and it is not shown while the activity is finishing.
     */
    public final void buildAlertDialog(String message) {
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.warning_g));
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        if (!isFinishing())
            alertDialogBuilder.show();
    }

    /**
     * Message-only dialog whose Close button finishes the screen when finishOnClose is true. When
     * the activity is already finishing nothing is built or shown.
     */
    public void showDialogWithFinish(String message, final boolean finishOnClose) {
        if (!isFinishing()) {
            alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.close_g),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (finishOnClose) finish();
                        }
                    });

            alertDialogBuilder.show();
        }
    }

    /**
     * Subclasses return false to skip the drawer, its menu button and the portrait lock.
     */
    public boolean hasRightMenu() {
        return true;
    }

    public abstract int getLayoutResId();

    /**
     * Builds a drawer that opens from the end edge, with the assistant header, no header divider,
     * no action-bar toggle and dividers between rows. Items are added later in onResume.
     */
    public void setupRightMenu() {
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withTranslucentStatusBar(false);
        drawerBuilder.withHeader(buildAssistantHeader());
        drawerBuilder.withHeaderDivider(false);
        drawerBuilder.withActionBarDrawerToggle(false);
        // Menu width converted from pixels to dp
        drawerBuilder.withDrawerWidthDp((int) (getResources().getDimension(R.dimen.right_menu_width) / getResources().getDisplayMetrics().density));
        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // Every item is tagged with its EnumRightMenu value by createMenuItem or
                // createBadgeMenuItem, which this switch relies on.
                EnumRightMenu menu = (EnumRightMenu) drawerItem.getTag();
                switch (menu) {
                    case MYLOCATION:
                        UserSession.openMyLocation(BaseActivity.this);
                        break;
                    case MAIN:
                        UserSession.openConversation(BaseActivity.this, 0);
                        break;
                    case NEARBYAGENCIES:
                        UserSession.openNearbyAgents(BaseActivity.this, false);
                        break;
                    case MESSAGES:
                        UserSession.openConversationHistory(BaseActivity.this);
                        break;
                    case IATICONTACT:
                        UserSession.openSupportActivity(BaseActivity.this);
                        break;
                    case LOGIN:
                        // The same item means Logout when an email is set and Login otherwise,
                        // matching the label chosen in getRightMenuItems.
                        if (appSession.isEmailSet()) {
                            performLogout(BaseActivity.this);
                            break;
                        }
                        UserSession.openLogin(BaseActivity.this, false);
                        break;
                    case SETTINGS:
                        UserSession.openSettings(BaseActivity.this);
                        break;
                    case FAVORITE:
                        UserSession.openFavoritePassengers(BaseActivity.this, false);
                        break;
                    case PROFILE:
                        UserSession.openProfile(BaseActivity.this);
                        break;
                    case TICKETS:
                        UserSession.openOrders(BaseActivity.this);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the library's default click handling in place.
                return false;
            }
        });
        // Drawer open, close and slide events are not handled
        drawerBuilder.withOnDrawerListener(new Drawer.OnDrawerListener() {
            @Override
            public void onDrawerClosed(View view) {}

            @Override
            public void onDrawerSlide(View view, float slideOffset) {}

            @Override
            public void onDrawerOpened(View view) {}
        });
        drawerBuilder.withDrawerGravity(Gravity.END);
        slidingMenu = drawerBuilder.build();
        DividerItemDecoration divider = new DividerItemDecoration(slidingMenu.getRecyclerView().getContext(), DividerItemDecoration.VERTICAL);
        slidingMenu.getRecyclerView().addItemDecoration(divider);
    }

    /**
     * Returns the list cached in the session when there is one, so every screen shares it until it
     * is cleared by logout or by a badge update on a screen without a drawer.
     */
    public final ArrayList<IDrawerItem> getRightMenuItems() {
        if (appSession.getMenuItems() != null)
            return appSession.getMenuItems();

        ArrayList<IDrawerItem> menuItems = new ArrayList<>();

        // Order of the list is the on-screen order: five primary entries, the login entry, then
        // the secondary entries ending with Messages.
        menuItems.add(createMenuItem(getString(R.string.home_g), R.drawable.ic_home, EnumRightMenu.MAIN));
        menuItems.add(createMenuItem(getString(R.string.nearby_agencies_g), R.drawable.ic_alternative_route_white_24dp, EnumRightMenu.NEARBYAGENCIES));
        menuItems.add(createMenuItem(getString(R.string.my_location_g), R.drawable.ic_my_location_white_24dp, EnumRightMenu.MYLOCATION));
        menuItems.add(createMenuItem(getString(R.string.contact_iati_g), R.drawable.ic_help_white_24dp, EnumRightMenu.IATICONTACT));
        menuItems.add(createMenuItem(getString(R.string.settings_g), R.drawable.ic_settings_white_24dp, EnumRightMenu.SETTINGS));

        String loginLabel;

        if (appSession.isEmailSet()) {
            UserModel userModel = dataCache.getObject(ModelTypes.userType, "UMODEL");
            // With an email set but no stored user the label is empty; otherwise it is the logout
            // text with the email in parentheses on a second line.
            loginLabel = "";

            if (userModel != null)
                loginLabel = String.format("%s\n(%s)", getString(R.string.logout_g), userModel.getEmailAddress());
        } else {
            loginLabel = getString(R.string.login_g);
        }

        menuItems.add(createMenuItem(loginLabel, R.drawable.ic_person_white_24dp, EnumRightMenu.LOGIN));

        menuItems.add(createBadgeMenuItem(getString(R.string.favorites_g), R.drawable.ic_favorite_white_24dp, EnumRightMenu.FAVORITE));

        // Profile appears only for users with an email.
        if (appSession.isEmailSet())
            menuItems.add(createBadgeMenuItem(getString(R.string.profile_g), R.drawable.ic_person_white_24dp, EnumRightMenu.PROFILE));

        menuItems.add(createBadgeMenuItem(getString(R.string.my_tickets_g), R.drawable.ic_tickets_white_24dp, EnumRightMenu.TICKETS));
        AbstractBadgeableDrawerItem msgMenuItem = createBadgeMenuItem(getString(R.string.messages_g), R.drawable.ic_speech_bubble, EnumRightMenu.MESSAGES);

        // A non-zero stored unread count is shown as the initial badge, for example 3 gives "3"; 0
        // or no user leaves the badge empty.
        if (appSession.getUser() != null && appSession.getUser().getTotalUnreadMessage() != 0)
            msgMenuItem.withBadge(String.valueOf(appSession.getUser().getTotalUnreadMessage()));

        menuItems.add(msgMenuItem);
        // Caching here is what the early return above and updateUnreadBadge's reset depend on.
        appSession.setMenuItems(menuItems);

        return menuItems;
    }

    public String getCurrency() {
        String currency = "";
        UserSettingsModel userSettingsModel = dataCache.getObject(ModelTypes.userSettingsType, "USERSETTINGSMODEL");
        if (userSettingsModel != null) currency = userSettingsModel.getCurrency();
        // Missing settings or an empty stored currency both give "TL".
        return currency.equals("") ? "TL" : currency;
    }

    /**
     * Inflates the drawer header in one of two states. With a stored assistant that has an agency
     * user, it shows that agent's name and photo and opens the agent's details on tap. Otherwise
     * it shows a prompt that opens the nearby-agents screen.
     */
    public ViewGroup buildAssistantHeader() {
        ViewGroup layoutAssistant = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_nearby_assistant_info, null, false);

        TextView txtSendRequest = layoutAssistant.findViewById(R.id.txtLoginUser);
        LinearLayout linearInfo = layoutAssistant.findViewById(R.id.layoutAssistant);

        AssistantUserModel assistantModel = dataCache.getObject(ModelTypes.assistantUserType, "ASSISTANTMODEL");

        if (assistantModel != null && assistantModel.getAgencyUser() != null) {
            final AgencyUserBaseModel agencyUser = assistantModel.getAgencyUser();
            txtSendRequest.setVisibility(View.GONE);
            linearInfo.setVisibility(View.VISIBLE);
            TextView txtAgentName = layoutAssistant.findViewById(R.id.txtAgentName);
            txtAgentName.setText(String.format("%s %s", agencyUser.getName(), agencyUser.getSurname()));
            NetworkImageView imageViewAgent = layoutAssistant.findViewById(R.id.imgAgent);

            // The photo is requested through the shared Volley image loader only when a URL
            // exists; otherwise the view keeps its layout default.
            if (!StringUtils.isNullOrEmpty(agencyUser.getAgencyUserImageUrl())) {
                ImageLoader imageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
                imageViewAgent.setImageUrl(agencyUser.getAgencyUserImageUrl(), imageLoader);
            }

            linearInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserSession.openAgentDetail(BaseActivity.this, agencyUser.getAgencyId());
                }
            });
        } else {
            txtSendRequest.setVisibility(View.VISIBLE);
            linearInfo.setVisibility(View.GONE);
            txtSendRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserSession.openNearbyAgents(BaseActivity.this, false);
                }
            });
        }
        return layoutAssistant;
    }

    /**
     * Level 2 indents the secondary items under the primary ones; the Messages item must come from
     * here because updateUnreadBadge casts it to SecondaryDrawerItem.
     */
    public final SecondaryDrawerItem createBadgeMenuItem(String title, int iconResource, EnumRightMenu item) {
        return new SecondaryDrawerItem().withName(title).withLevel(2).withIcon(iconResource).withTag(item);
    }

    public final PrimaryDrawerItem createMenuItem(String title, int iconResource, EnumRightMenu item) {
        return new PrimaryDrawerItem().withName(title).withIcon(iconResource).withTag(item);
    }

    public final void showNewMessageSnackbar(final String message, final String conversationId) {
        // The incoming message is shown below the fixed "New message" text. Open navigates to the
        // conversation with that id.
        String snackbarText = getString(R.string.register_charge_failed_retry_soon_g) + "\n" + message;

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), snackbarText, Snackbar.LENGTH_LONG);

        snackbar.setAction(getString(R.string.open_g), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id string is parsed only when Open is tapped, not when the snackbar is
                // shown.
                UserSession.openConversation(BaseActivity.this, Integer.parseInt(conversationId));
            }
        });

        snackbar.show();
    }

    /**
     * A null locale leaves everything unchanged. Otherwise the JVM default and this activity's
     * resource configuration are both switched, so later getString calls use the new locale.
     */
    public void setLocale(Locale locale) {
        if (locale != null) {
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            UserSession.getInstance().setConfigLocale(config, locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}

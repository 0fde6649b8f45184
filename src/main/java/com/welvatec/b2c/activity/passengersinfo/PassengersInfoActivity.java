/*
 * Collects the passenger and contact details for a booking before payment. onCreate picks a flight
 * or hotel branch from the app session's session count and restores any lost state from the data
 * cache. The flight branch builds the itinerary list, notices and per-passenger requirement flags,
 * then binds one form row per passenger through PassengerAdapter, whose listeners write edits
 * straight back into the session's PassengerModel objects. selectedPassengerIndex is shared state:
 * row clicks set it before a picker or child activity opens, and the date listeners and
 * onActivityResult read it to find the row to update. Continue validates every passenger, copies
 * the contact fields onto all of them, saves checked rows as favorites and opens payment.
 */
package com.welvatec.b2c.activity.passengersinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FavoritePassengerHelper;
import app.hotel.data.FlightSearchState;
import app.hotel.data.HotelSearchState;
import app.hotel.data.SessionData;
import app.hotel.ui.FlightItemsAdapter;
import app.storage.ModelTypes;
import app.ui.widgets.CancellationPolicyDialog;
import app.ui.widgets.FixedDatePickerDialog;
import app.ui.widgets.RatingBarTinter;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.country.CountriesActivity;
import com.welvatec.b2c.activity.favoritepassengers.FavoritePassengerListActivity;
import com.welvatec.b2c.activity.hotel.DialogHotelRoomsandGuestInfo;
import com.welvatec.b2c.activity.payment.PaymentInfoActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.enums.IdentityType;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.models.passengers.CustomPassengerCountModel;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.models.payment.PaymentInfoModel;
import com.welvatec.b2c.models.sections.Item;
import com.welvatec.b2c.models.sections.SectionItemFlight;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerModel;
import com.welvatec.b2c.service.models.flight.FlightLegModel;
import com.welvatec.b2c.service.models.flight.PassengerInfoRequirementModel;
import com.welvatec.b2c.service.models.flight.PriceDetailModel;
import com.welvatec.b2c.service.models.flight.PriceDetailResponseModel;
import com.welvatec.b2c.service.models.hotelpricedetail.HotelPriceDetailModel;
import com.welvatec.b2c.service.models.profile.AssistantUserProfileModel;
import com.welvatec.b2c.util.stringUtils.StringTitleUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;
import com.welvatec.b2c.util.validators.VerificationUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PassengersInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Section headers and flight legs, in display order, that feed FlightItemsAdapter; only
     * loadFlightPriceDetails fills it.
     */
    public ArrayList<Item> sectionItems = new ArrayList<>();
    public PassengerAdapter passengerAdapter;
    /**
     * Row that the last date picker, country picker or favorites request belongs to. Click
     * handlers set it just before opening, so a result lands on the row tapped most recently.
     */
    public int selectedPassengerIndex;
    public TextInputEditText phoneInput, countryCodeInput, emailInput;
    public TextInputLayout phoneLayout;
    public ImageView flagImage;
    public Button continueButton;
    /**
     * dateFormat (dd/MM/yyyy) is the stored form for passport expiry and the departure date;
     * isoDateFormat (yyyy-MM-dd) reads profile dates. Both are created in initViews, which must
     * run before any parse.
     */
    public SimpleDateFormat isoDateFormat, dateFormat;
    public DecimalFormat priceFormat;
    /**
     * Loaded in autoFillFromProfile; fillPassengerFromProfile and the auto-fill dialog dereference
     * it, so it must be loaded before they run.
     */
    public AssistantUserProfileModel assistantProfile;
    public PriceDetailModel priceDetail;
    /**
     * Row positions, kept as strings such as "0" or "2", whose select checkbox is ticked;
     * startPayment passes them to saveFavorites.
     */
    public ArrayList<String> selectedPassengerIds = new ArrayList<>();
    public RecyclerView passengerList;
    /**
     * Copied from the price detail. PASSPORT makes the passport fields both shown and required for
     * every passenger; in the hotel branch it is never set.
     */
    public IdentityType identityType;
    public FlightSearchState flightSearchState;
    /**
     * Read from the intent extras in the flight branch and compared case-insensitively in
     * showNotices.
     */
    public String providerKey;
    /**
     * Set once in onCreate; sendSummaryToAssistant builds its message from whichever one is true.
     */
    public boolean isFlightFlow = false, isHotelFlow = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_passengersinfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first because both branches use the views and date formats it sets up.
        initViews();
        // A count of 1 runs the flight branch and 2 the hotel branch; for any other value only the
        // setup from initViews takes effect.
        if (appSession.getSessionCount() == 1) {
            isFlightFlow = true;
            // Restores the price detail when the activity is being recreated or the singleton has
            // lost it.
            if (savedInstanceState != null || SessionData.getInstance().getPriceDetail() == null) {
                //if activity was destroyed, fetch priceDetail from cache and also passengers from previous pages
                PriceDetailResponseModel detailResponse = dataCache.getObject(ModelTypes.priceDetailType, "FLIGHT_PRICEDETAIL");
                SessionData.getInstance().setPriceDetail(detailResponse);
            }
            // Same rule for the passenger list, so rows bind the passengers entered on earlier
            // screens.
            if (savedInstanceState != null || appSession.getPassengers() == null) {
                List<PassengerModel> summarizedPassengers = dataCache.getObject(ModelTypes.passengerListType, "P_INFORMATIONS");
                appSession.setPassengers(summarizedPassengers);
            }
            // The flight branch expects the intent to carry extras; getExtras() is dereferenced
            // directly.
            providerKey = getIntent().getExtras().getString("providerKey");
            flightSearchState = FlightSearchState.getInstance();
            loadFlightPriceDetails();
        } else if (appSession.getSessionCount() == 2) {
            isHotelFlow = true;
            // A cached value replaces the singleton only when it is present; otherwise
            // setupHotelViews reads whatever the singleton holds.
            if (savedInstanceState != null || HotelSearchState.getInstance().getHotelInfo() == null) {
                HotelInfoModel hotelInfo = dataCache.getObject(ModelTypes.hotelInfoType, "HOTEL_SELECTED_INFO");
                if (hotelInfo != null) {
                    HotelSearchState.getInstance().setHotelInfo(hotelInfo);
                }
            }
            setupHotelViews();
        }
        // pan the window for the focused field and keep the keyboard hidden at start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Auto-fills only when a profile is cached and the first passenger has no name yet, so typed
     * or restored data is not overwritten. It expects the passenger list to have at least one
     * entry. With the profile's auto-fill flag set it fills silently; otherwise it asks first.
     */
    public final void autoFillFromProfile() {
        assistantProfile = dataCache.getObject(ModelTypes.assistantProfileType, "ASSISTANT_USER_PROFILE");
        if (assistantProfile != null && StringUtils.isNullOrEmpty(appSession.getPassengers().get(0).getName())) {
            if (assistantProfile.isAutoFillInfo()) {
                fillPassengerFromProfile();
            } else {
                showAutoFillDialog(getResources().getString(R.string.passenger_autofill_question));
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows a toast and
     * returns false. Per passenger it checks gender, name and surname, birthdate, id number, miles
     * and passport fields. After that it checks duplicate names across passengers, then the email,
     * the phone and the birthdates against the departure date. It reads priceDetail, so it belongs
     * to the flight branch.
     */
    public final boolean validatePassengers() {
        List<PassengerModel> passengers = appSession.getPassengers();
        for (PassengerModel passenger : passengers) {
            if (passenger.getGender() == null) {
                showToast(getString(R.string.please_select_gender));
                return false;
            }
            if (StringUtils.isNullOrEmpty(passenger.getName()) || StringUtils.isNullOrEmpty(passenger.getSurname())) {
                showToast(getString(R.string.fill_required_fields));
                return false;
            }
            // The birthdate may be empty only when the passenger model allows it; the row hint
            // shows the star under the same rule.
            if (!passenger.isAllowEmptyBirthdate() && StringUtils.isNullOrEmpty(passenger.getBirthdate())) {
                showToast(getString(R.string.fill_required_fields));
                return false;
            }
            // The id number is checked only when it is required and the row's not-citizen box is
            // unchecked; validateIdNumber shows its own toast.
            if (passenger.isRequiredTcNo() && !passenger.isNotTcCitizen()) {
                if (!validateIdNumber(passenger.getTcKimlikNo(), passenger.isIrknNo())) {
                    return false;
                }
            }
            // The requirement is met by a non-empty getPersonMiles list, not by the text the miles
            // field stores through setMiles.
            if (passenger.isRequiredMilesNo()) {
                if (passenger.getPersonMiles() == null || passenger.getPersonMiles().size() == 0) {
                    showToast(getString(R.string.fill_miles_no, StringTitleUtils.getPassengerType(passenger.getPersontype(), getBaseContext())));
                    return false;
                }
            }
            // Same condition the adapter uses to show the passport block, so the fields required
            // here are exactly the ones on screen.
            if (identityType == IdentityType.PASSPORT || (passenger.isIrknNo() && passenger.isNotTcCitizen())) {
                if (StringUtils.isNullOrEmpty(passenger.getPassportNo()) ||
                        StringUtils.isNullOrEmpty(passenger.getPassportEndDate()) ||
                        StringUtils.isNullOrEmpty(passenger.getPassportCitizenshipCountryName())) {
                    showToast(getString(passenger.isIrknNo() ? R.string.enter_irkn : R.string.fill_required_fields));
                    return false;
                }
                // The expiry is parsed as dd/MM/yyyy and compared with the current moment, time
                // included, so an expiry of today (midnight) already counts as expired. A parse
                // failure is logged and does not block submission.
                try {
                    Date expDate = dateFormat.parse(passenger.getPassportEndDate());
                    Date currentDate = new Date();
                    if (expDate != null && expDate.before(currentDate)) {
                        showToast(getResources().getString(R.string.passport_expired));
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
        // Builds a name-surname key for each passenger and compares every ordered pair with i !=
        // y. For example, rows 0 and 2 both holding "X-Y" fail at i=0, y=2. The row watchers
        // upper-case names, so a difference only in letter case does not make two names distinct.
        for (int i = 0; i < passengers.size(); i++) {
            PassengerModel first = passengers.get(i);
            String firstName = first.getName() + "-" + first.getSurname();
            for (int y = 0; y < passengers.size(); y++) {
                PassengerModel second = passengers.get(y);
                String secondName = second.getName() + "-" + second.getSurname();
                if (i != y) {
                    if (firstName.equals(secondName)) {
                        showToast(getString(R.string.duplicated_passenger_name_surname));
                        return false;
                    }
                }
            }
        }
        // The email is trimmed before it is checked, but copyContactToPassengers later stores the
        // untrimmed text.
        if (!VerificationUtils.isValidEmailAddress(emailInput.getText().toString().trim())) {
            showToast(getString(R.string.enter_valid_email));
            return false;
        }
        // Phone rules: code plus number may be at most 19 characters, the number needs at least 7,
        // and the code must be present. Code "90" needs a normalized number of exactly 10
        // characters, and codes "7" and "380" allow at most 15. For example, code "90" with
        // "532123" fails at the 7-character minimum before any normalization.
        String phoneCode = getTrimmedText(countryCodeInput);
        String phoneNumber = getTrimmedText(phoneInput);
        if (phoneCode.length() + phoneNumber.length() > 19 || phoneNumber.length() < 7 || StringUtils.isNullOrEmpty(phoneCode) ||
                (phoneCode.equals("90") && appSession.normalizePhone(phoneNumber).length() != 10) ||
                ((phoneCode.equals("7") || phoneCode.equals("380")) && appSession.normalizePhone(phoneNumber).length() > 15)) {
            showToast(getString(R.string.enter_valid_phone));
            return false;
        }

        // Birthdates are checked against the first departure leg's date. If parsing fails,
        // departDate stays null and is passed on as is.
        Date departDate = null;
        String departDateStr = priceDetail.getDepartureLegs().get(0).getDepartureDate();
        try {
            departDate = dateFormat.parse(departDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        if (!validateBirthdates(departDate)) {
            return false;
        }
        return true;
    }

    /**
     * Contact fields are copied only after validation passes, so that payment sees them on every
     * passenger.
     */
    public final void submitIfValid() {
        if (validatePassengers()) {
            copyContactToPassengers();
            startPayment();
        }
    }

    /**
     * Overwrites the first passenger with profile data. Gender 1 maps to MALE and 2 to FEMALE; any
     * other value keeps the existing gender. It needs passengerAdapter to exist, which is why
     * loadFlightPriceDetails calls setupPassengerList before autoFillFromProfile.
     */
    public final void fillPassengerFromProfile() {
        PassengerModel passenger = appSession.getPassengers().get(0);
        passenger.setName(assistantProfile.getName());
        passenger.setSurname(assistantProfile.getSurname());
        passenger.setEmail(assistantProfile.getEmail());
        passenger.setPhone(assistantProfile.getGsm());

        if (assistantProfile.getGender() == 1) {
            passenger.setGender(GenderType.MALE);
        } else if (assistantProfile.getGender() == 2) {
            passenger.setGender(GenderType.FEMALE);
        }
        passenger.setTcKimlikNo(assistantProfile.getTcno());
        // Profile dates arrive as yyyy-MM-dd and are stored as dd/MM/yyyy, e.g. "1990-05-17"
        // becomes "17/05/1990". A parse failure leaves the earlier value in place.
        if (!StringUtils.isNullOrEmpty(assistantProfile.getBirthdate())) {
            try {
                Date birthdate = isoDateFormat.parse(assistantProfile.getBirthdate());
                passenger.setBirthdate(dateFormat.format(birthdate));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        passenger.setPassportNo(assistantProfile.getPassNo());
        if (!StringUtils.isNullOrEmpty(assistantProfile.getPassExpireDate())) {
            try {
                Date expDate = isoDateFormat.parse(assistantProfile.getPassExpireDate());
                passenger.setPassportEndDate(dateFormat.format(expDate));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        if (assistantProfile.getPassCitizenshipCountry() != null) {
            passenger.setPassportCitizenshipCountryName(assistantProfile.getPassCitizenshipCountry().getCountryName());
            passenger.setPassportCitizenshipCountryCode(assistantProfile.getPassCitizenshipCountry().getCountryCode());
        }
        // The profile holds the phone code as a number; the passenger model keeps it as a string
        // such as "90".
        if (assistantProfile.getGsmCountry() != null) {
            passenger.setCountryCode(assistantProfile.getGsmCountry().getCountryCode());
            passenger.setCountryPhoneCode(String.valueOf(assistantProfile.getGsmCountry().getCountryPhoneCode()));
        }
        // Refreshes every row and then the contact fields, which read the first passenger's new
        // email, phone and country.
        passengerAdapter.notifyDataSetChanged();
        fillContactInfo();
    }

    /**
     * Appends "count label" for each non-zero passenger category, in a fixed order, with a leading
     * space on every part after adults. The final trim drops the leading space when there are no
     * adults, so 0 adults and 1 child gives "1 <child label>". It expects FlightSearchState to
     * hold a custom count object.
     */
    public final String buildPassengerCountText() {
        CustomPassengerCountModel passengerCount = FlightSearchState.getInstance().getCustomPassengerCount();
        String passengerCountText = "";
        if (passengerCount.getNewAdultCount() != 0) {
            passengerCountText += String.format("%s %s", String.valueOf(passengerCount.getNewAdultCount()), this.getString(R.string.passenger_type_adult));
        }
        if (passengerCount.getChildCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getChildCount()), this.getString(R.string.chd));
        }
        if (passengerCount.getInfantCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getInfantCount()), this.getString(R.string.inf));
        }
        if (passengerCount.getStudentCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getStudentCount()), this.getString(R.string.stj));
        }
        if (passengerCount.getOlderCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getOlderCount()), this.getString(R.string.sandbox3366));
        }
        if (passengerCount.getYoungCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getYoungCount()), this.getString(R.string.sandbox200));
        }
        if (passengerCount.getTeacherCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getTeacherCount()), this.getString(R.string.sandbox5096));
        }
        if (passengerCount.getMilitaryCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getMilitaryCount()), this.getString(R.string.passenger_type_militery));
        }
        if (passengerCount.getDisabledCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getDisabledCount()), this.getString(R.string.engelli));
        }
        if (passengerCount.getItxpersonCount() != 0) {
            passengerCountText += String.format(" %s %s", String.valueOf(passengerCount.getItxpersonCount()), this.getString(R.string.free_itxid));
        }
        return passengerCountText.trim();
    }

    /**
     * Wires the shared views, click targets and formats once per activity; it does not depend on
     * which flow runs.
     */
    public final void initViews() {
        findViewById(R.id.hotelLoadingView).setVisibility(View.GONE);
        findViewById(R.id.passengerScrollView).setOnTouchListener(hideKeyboardListener);
        findViewById(R.id.summaryButton).setOnClickListener(this);
        TextView headerTitle = findViewById(R.id.passengerHeaderTextView);
        headerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        headerTitle.setText(getString(R.string.passenger_headerText));
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", currentLocale);
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
        // Prints at most two fraction digits and no grouping, e.g. 1250.5 as "1250.5" and 99.999
        // rounded to "100".
        priceFormat = new DecimalFormat("##.##");
        continueButton = findViewById(R.id.continueButton);
        continueButton.setOnClickListener(this);
        phoneLayout = findViewById(R.id.cntctGsmInputLayout);
        phoneInput = findViewById(R.id.cntctGsmInput);
        phoneInput.setOnFocusChangeListener(new SoftInputFocusListener());
        // Reads the first passenger on every change, so the passenger list must exist whenever the
        // phone field changes.
        phoneInput.addTextChangedListener(new EditTextWatcher(phoneInput) {
            @Override
            public void afterTextChanged(Editable editable) {
                PassengerModel passenger = appSession.getPassengers().get(0);
                // With code "90", a lone "0" is cleared as soon as it is typed, so the number
                // cannot start with a trunk zero. The clear fires the watcher again with "", which
                // does not match, so it stops.
                if (passenger != null && passenger.getCountryPhoneCode() != null &&
                        passenger.getCountryPhoneCode().equals("90") &&
                        getTrimmedText(editText).equals("0")) {
                    phoneInput.setText("");
                }
            }
        });
        flagImage = findViewById(R.id.flagImageView);
        countryCodeInput = findViewById(R.id.cntctCodeInput);
        countryCodeInput.setOnClickListener(this);
        emailInput = findViewById(R.id.cntctEmailInput);
        emailInput.addTextChangedListener(new EditTextWatcher(emailInput));
        emailInput.setOnFocusChangeListener(new SoftInputFocusListener());
        TextInputLayout emailLayout = findViewById(R.id.cntctEmailInputLayout);
        // The star marks the email as required, matching the check in validatePassengers.
        emailLayout.setHint(String.format("%s *", getString(R.string.contact_email)));
        passengerList = findViewById(R.id.passenger_list_rcv);
    }

    /**
     * The first passenger serves as the contact person. When no phone code is set, it defaults to
     * "90"/"TR" and writes that back, so the phone watcher and copyContactToPassengers see the
     * same code as the screen.
     */
    public final void fillContactInfo() {
        PassengerModel contactPerson = appSession.getPassengers().get(0);
        if (!StringUtils.isNullOrEmpty(contactPerson.getCountryPhoneCode())) {
            applyCountry(contactPerson.getCountryPhoneCode(), contactPerson.getCountryCode());
        } else {
            applyCountry("90", "TR");
            contactPerson.setCountryPhoneCode("90");
            contactPerson.setCountryCode("TR");
        }
        emailInput.setText(contactPerson.getEmail());
        // Shows the stored phone without prefix or country code, so the separate code field is not
        // repeated.
        phoneInput.setText(normalizePhone(contactPerson.getPhone(), contactPerson.getCountryPhoneCode()));
    }

    /**
     * The adapter writes edits into the list it is given here; validation and
     * copyContactToPassengers read appSession.getPassengers() again, so both must refer to the
     * same list.
     */
    public final void setupPassengerList() {
        passengerAdapter = new PassengerAdapter(appSession.getPassengers());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        passengerList.setLayoutManager(layoutManager);
        // Lets the passenger list scroll with the outer scroll view instead of on its own.
        passengerList.setNestedScrollingEnabled(false);
        passengerList.setAdapter(passengerAdapter);
    }

    /**
     * Builds a plain-text booking summary, opens the assistant conversation with it as the message
     * to send, and clears the task. Flight text covers route, departure, operator and flight
     * number, an optional return, passenger counts and total. Hotel text covers name, room, dates,
     * rooms, guests and total. The total is rounded to a whole number, e.g. 1249.6 becomes "1250".
     * With neither flag set, the message is empty.
     */
    public final void sendSummaryToAssistant() {
        String message = "";
        if (isFlightFlow) {
            FlightUserSelectionModel userSelection = flightSearchState.getUserSelection();
            FlightLegModel departLeg = priceDetail.getDepartureLegs().get(0);
            message += String.format("%s (%s) -> %s (%s)", userSelection.getFromDestination().getCityName(), userSelection.getFromDestination().getCode(), userSelection.getToDestination().getCityName(), userSelection.getToDestination().getCode());
            message += String.format("\n%s: %s %s", getString(R.string.airline_depart), userSelection.getFromDate(), departLeg.getDepartureTime());
            message += String.format("\n%s - %s", departLeg.getOperatorName(), departLeg.getFlightNo());
            // The return leg is added only when the search has a return date; it then expects
            // priceDetail to have at least one return leg.
            if (!StringUtils.isNullOrEmpty(userSelection.getToDate())) {
                FlightLegModel returnLeg = priceDetail.getReturnLegs().get(0);
                message += String.format("\n\n%s: %s %s", getString(R.string.airline_return), userSelection.getToDate(), returnLeg.getDepartureTime());
                message += String.format(" %s - %s", returnLeg.getOperatorName(), returnLeg.getFlightNo());
            }
            message += "\n" + buildPassengerCountText();
            message += String.format("\n\n%s: %s %s", getString(R.string.total_price), String.valueOf((int) Math.round(priceDetail.getTotalPrice())), priceDetail.getCurrency());
        } else if (isHotelFlow) {
            HotelInfoModel hotelInfo = HotelSearchState.getInstance().getHotelInfo();
            message += hotelInfo.getBookingHotelName() + String.format("\n%s", hotelInfo.getBookingRoomName());
            message += String.format("\n%s: %s", getString(R.string.checkin), hotelInfo.getCheckinDate());
            message += String.format("\n%s: %s", getString(R.string.hotel_checkout_date), hotelInfo.getCheckoutDate());
            message += String.format("\n%s %s", String.valueOf(hotelInfo.getRoomCount()), getString(R.string.room));
            message += String.format("\n%s %s", String.valueOf(hotelInfo.getTotalAdultCount()), getString(R.string.passenger_type_adult));
            if (hotelInfo.getTotalChildCount() > 0) {
                message += String.format(" - %s %s", String.valueOf(hotelInfo.getTotalChildCount()), getString(R.string.chd));
            }
            message += String.format("\n%s: %s %s", getString(R.string.total_price), String.valueOf((int) Math.round(hotelInfo.getHotelTotalPrice())), hotelInfo.getCurreny());
        }
        Intent intent = new Intent(PassengersInfoActivity.this, ConversationWithAssistantActivity.class);
        intent.putExtra("conversationId", 0);
        intent.putExtra("sendMessage", message);
        startActivity(intent);
        // Closes this activity and every activity below it in the task, so back does not return to
        // the booking flow.
        finishAffinity();
    }

    public final void openFavoritePassengers() {
        Intent intent = new Intent(getApplicationContext(), FavoritePassengerListActivity.class);
        intent.putExtra("isSelection", true);
        // Request code 2; onActivityResult hands the returned data to applyFavoritePassenger.
        startActivityForResult(intent, 2);
    }

    /**
     * With no cached price detail it shows a dialog and finishes. Otherwise it caches payment
     * info, fills the price, itinerary and notices, and then sets up the passenger rows.
     * applyPassengerRequirements must run before setupPassengerList so rows bind with the right
     * field flags, and setupPassengerList must run before autoFillFromProfile, which notifies the
     * adapter.
     */
    public final void loadFlightPriceDetails() {
        priceDetail = SessionData.getInstance().getPriceDetail() == null ? null : SessionData.getInstance().getPriceDetail().getPriceDetail();
        if (priceDetail == null) {
            showDialogWithFinish(getString(R.string.sessionTimeOutError), true);
        } else {
            if (priceDetail.isItinChanged())
                findViewById(R.id.itneraryChangedTextView).setVisibility(View.VISIBLE);

            double totalFare = priceDetail.getTotalPrice();
            String currency = priceDetail.getCurrency();
            identityType = priceDetail.getIdentityType();

            // startPayment passes no extras, so price, currency, price detail id and identity type
            // travel to payment through this cached object.
            PaymentInfoModel paymentInfo = new PaymentInfoModel();
            paymentInfo.setTotalPrice(totalFare);
            paymentInfo.setCurrency(currency);
            paymentInfo.setPriceDetailId(priceDetail.getId());
            paymentInfo.setIdentityType(identityType);
            dataCache.saveObject(paymentInfo, "PAYMENT_INFO");

            ((TextView) findViewById(R.id.totalPriceTextView)).setText(String.format("%s %s", priceFormat.format(totalFare), currency));
            SectionItemFlight departureSection = new SectionItemFlight(getString(R.string.airline_depart), "ic_flight_departure_white", "colorAccent");
            sectionItems.add(departureSection);
            for (FlightLegModel leg : priceDetail.getDepartureLegs()) {
                // Each leg gets its formatted stop list before the adapter shows it.
                leg.setStopList(flightSearchState.formatStopAirports(leg, priceDetail.getStopAirports()));
                sectionItems.add(leg);
            }
            // The return section header is added only when there are return legs, so one-way trips
            // show a single section.
            if (priceDetail.getReturnLegs() != null && priceDetail.getReturnLegs().size() > 0) {
                SectionItemFlight returnSection = new SectionItemFlight(getString(R.string.airline_return), "ic_flight_return_white", "orange_color");
                sectionItems.add(returnSection);
                for (FlightLegModel leg : priceDetail.getReturnLegs()) {
                    leg.setStopList(flightSearchState.formatStopAirports(leg, priceDetail.getStopAirports()));
                    sectionItems.add(leg);
                }
            }

            showNotices();

            LinearLayout warningsBtn = findViewById(R.id.showWarningsBtn);
            if (priceDetail.getProviderWarnings() != null && priceDetail.getProviderWarnings().size() > 0) {
                warningsBtn.setOnClickListener(this);
                warningsBtn.setVisibility(View.VISIBLE);
            } else {
                warningsBtn.setVisibility(View.GONE);
            }

            // When the price cannot be bought, continue is disabled and turned red, so validation
            // and payment cannot start.
            if (!SessionData.getInstance().getPriceDetail().isCanBuy()) {
                continueButton.setEnabled(false);
                continueButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.fab_red));
            }
            FlightItemsAdapter itemsAdapter = new FlightItemsAdapter(getApplicationContext(), currentLocale, sectionItems);

            RecyclerView itinerariesView = findViewById(R.id.itinerariesView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            itinerariesView.setLayoutManager(linearLayoutManager);
            itinerariesView.setNestedScrollingEnabled(false);
            itinerariesView.setAdapter(itemsAdapter);
            findViewById(R.id.flightInfoLayout).setVisibility(View.VISIBLE);

            applyPassengerRequirements();
            setupPassengerList();
            autoFillFromProfile();
        }
    }

    /**
     * Concatenates the applicable notices, each ending in a blank line, and stores the text in
     * flightSearchState. On screen, the last two characters are cut to drop the trailing blank
     * line. An empty result hides the notices block.
     */
    public final void showNotices() {
        CustomPassengerCountModel customPassengerCount = flightSearchState.getCustomPassengerCount();
        String notice = "";
        // The student notice needs a non-null custom count with at least one student.
        if (customPassengerCount != null && flightSearchState.getCustomPassengerCount().getStudentCount() > 0) {
            notice += getString(R.string.student_discount_notice) + "\n\n";
        }
        if (!priceDetail.isDomestic()) {
            notice += getString(R.string.foreign_passport_notice) + "\n\n";
        }
        if (priceDetail.isNonRefundable()) {
            // Provider keys select extra notices. The non-refundable text has one variant for two
            // keys and a default for all others.
            if ("THY".equalsIgnoreCase(providerKey) || "THY DOM".equalsIgnoreCase(providerKey)) {
                notice += getString(R.string.non_refundable_THY) + "\n\n";
            } else {
                notice += getString(R.string.non_refundable) + "\n\n";
            }
        }
        if ("TravelFusion".equalsIgnoreCase(providerKey))
            notice += getString(R.string.masterofflinetravelfusionnotfound) + "\n\n";
        if ("Charter".equalsIgnoreCase(providerKey))
            notice += getString(R.string.return_notice) + "\n\n";
        // Shows the low-fare warning when any departure or return leg has class code "YE", in any
        // letter case. Each leg is expected to carry a class code.
        if ("AtlasJet".equalsIgnoreCase(providerKey) && priceDetail.getDepartureLegs() != null) {
            boolean isLowFareTariff = false;
            for (FlightLegModel legModel : priceDetail.getDepartureLegs()) {
                if (legModel.getClassCode().equalsIgnoreCase("YE")) {
                    isLowFareTariff = true;
                    break;
                }
            }
            if (priceDetail.getReturnLegs() != null) {
                for (FlightLegModel legModel : priceDetail.getReturnLegs()) {
                    if (legModel.getClassCode().equalsIgnoreCase("YE")) {
                        isLowFareTariff = true;
                        break;
                    }
                }
            }
            if (isLowFareTariff)
                notice += getString(R.string.atlasjetYEClassWarning1) + "\n\n";
        }

        if (StringUtils.isNullOrEmpty(notice)) {
            findViewById(R.id.flightWarningsLayoutV2).setVisibility(View.GONE);
        } else {
            flightSearchState.setFlightNotices(notice);
            findViewById(R.id.flightWarningsLayoutV2).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.flightNoticesTextViewV2)).setText(notice.substring(0, notice.length() - 2));
        }
    }

    /**
     * Fills the hotel summary card. It reads hotel info before it checks the price detail, so
     * HotelSearchState must already hold hotel info. Without a hotel price detail, it shows a
     * dialog and finishes.
     */
    public final void setupHotelViews() {
        HotelInfoModel hotelInfo = HotelSearchState.getInstance().getHotelInfo();

        findViewById(R.id.submitButtonTextView).setOnClickListener(this);
        TextView bookingRoomsTextView = findViewById(R.id.bookingRoomTextView);
        bookingRoomsTextView.setOnClickListener(this);

        bookingRoomsTextView.setText(String.format("%s (%s %s)", getString(R.string.hotel_my_bookings), String.valueOf(hotelInfo.getRoomCount()), getString(R.string.room)));
        ((TextView) findViewById(R.id.bookingDatesTitleTextView)).setText(String.format("%s / %s", getString(R.string.checkin), getString(R.string.hotel_checkout_date)));

        HotelPriceDetailModel hotelPriceDetail = SessionData.getInstance().getHotelPriceDetail();
        if (hotelPriceDetail != null) {
            ((TextView) findViewById(R.id.bookingHotelNameTextView)).setText(hotelPriceDetail.getHotelName());
            ((TextView) findViewById(R.id.hotelTotalPriceTextView)).setText(String.format("%s %s", priceFormat.format(hotelPriceDetail.getTotalAmount()), hotelPriceDetail.getCurrency()));
            // Check-in and check-out are shown as day, short month name, year and short weekday in
            // the current locale.
            SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy EEE", currentLocale);
            ((TextView) findViewById(R.id.bookingDatesTextView)).setText(String.format("%s / %s", displayDateFormat.format(hotelPriceDetail.getCheckin()), displayDateFormat.format(hotelPriceDetail.getCheckout())));
            ((TextView) findViewById(R.id.hotelDistrictNameTextView)).setText(hotelInfo.getHotelDistrictCityName());

            ((TextView) findViewById(R.id.passengerCountTextView)).setText(String.format("%s %s", String.valueOf(hotelInfo.getTotalAdultCount() + hotelInfo.getTotalChildCount()), getString(R.string.passenger5)));
            AppCompatRatingBar starBar = findViewById(R.id.passengerStarInfoBar);
            RatingBarTinter starTinter = new RatingBarTinter(getApplicationContext());
            starBar.setRating(hotelInfo.getStars());
            starTinter.applyTint(starBar);

            findViewById(R.id.passengerHotelInfoLayout).setVisibility(View.VISIBLE);

        } else {
            showDialogWithFinish(getString(R.string.hotel_price_data_not_found), true);
        }
    }

    /**
     * Saves the checked rows as favorites with the cached auth code, then opens payment. This
     * activity is not finished, so back returns to the form.
     */
    public final void startPayment() {
        String authCode = dataCache.getString("AUTHCODE");
        FavoritePassengerHelper.getInstance().saveFavorites(authCode, selectedPassengerIds, getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), PaymentInfoActivity.class);
        startActivity(intent);
    }

    /**
     * For each passenger, applies every requirement whose person type matches. Type 1 shows the
     * miles field, and type 2 shows the id field along with its IRKN flag. isMandatory decides
     * whether the field is required, and other types are ignored. If two matching requirements
     * share a type, the later one wins.
     */
    public final void applyPassengerRequirements() {
        if (priceDetail.getPassengerRequirements() != null && priceDetail.getPassengerRequirements().size() > 0) {
            List<PassengerModel> passengers = appSession.getPassengers();
            for (PassengerModel passenger : passengers) {
                for (PassengerInfoRequirementModel requirement : priceDetail.getPassengerRequirements()) {
                    if (requirement.getPersonType().equals(passenger.getPersontype())) {
                        if (requirement.getRequirementType() == 1) {
                            passenger.setVisibleMileNo(true);
                            passenger.setRequiredMilesNo(requirement.isMandatory());
                        } else if (requirement.getRequirementType() == 2) {
                            passenger.setVisibleTcNo(true);
                            passenger.setRequiredTcNo(requirement.isMandatory());
                            passenger.setIrknNo(requirement.isIrknNo());
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives every passenger the same contact phone and email taken from the contact fields, while
     * keeping each passenger's own country code. Phone is code plus number, e.g. "90" and
     * "5321234567" give "905321234567".
     */
    public final void copyContactToPassengers() {
        for (PassengerModel passenger : appSession.getPassengers()) {
            CountryModel countryModel = new CountryModel();
            countryModel.setCountryCode(passenger.getCountryCode());
            // parseInt needs the code field to hold a plain integer such as "90".
            countryModel.setCountryPhoneCode(Integer.parseInt(countryCodeInput.getText().toString()));

            passenger.setGsmCountryModel(countryModel);
            passenger.setGsm(phoneInput.getText().toString().trim());
            String phone = countryCodeInput.getText().toString() + phoneInput.getText().toString().trim();
            passenger.setPhone(phone);
            passenger.setMobilePhone(phone);
            passenger.setCountryPhoneCode(countryCodeInput.getText().toString());
            // Nationality is taken from the passenger's stored country code, not from the phone
            // code field.
            passenger.setClientNationality(passenger.getCountryCode());
            passenger.setEmail(emailInput.getText().toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 returns a passport country for the row at selectedPassengerIndex, and only
        // that row is refreshed.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            PassengerModel passenger = appSession.getPassengers().get(selectedPassengerIndex);
            passenger.setPassportCitizenshipCountryCode(data.getStringExtra("countryCode"));
            passenger.setPassportCitizenshipCountryName(data.getStringExtra("countryName"));
            passengerAdapter.notifyItemChanged(selectedPassengerIndex);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            PassengerModel passenger = appSession.getPassengers().get(0);
            passenger.setCountryPhoneCode(data.getStringExtra("phoneCode"));
            passenger.setCountryCode(data.getStringExtra("countryCode"));
            applyCountry(passenger.getCountryPhoneCode(), passenger.getCountryCode());
        } else if (requestCode == 2 && data != null) {
            FavoritePassengerModel favoritePassenger = FavoritePassengerHelper.parseFavoritePassenger(data);
            applyFavoritePassenger(favoritePassenger);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.summaryButton:
                sendSummaryToAssistant();
                break;
            case R.id.bookingRoomTextView:
                startActivity(new Intent(this, DialogHotelRoomsandGuestInfo.class));
                break;
            case R.id.cntctCodeInput:
                openCountriesActivity(true, 4);
                break;
            case R.id.continueButton:
                submitIfValid();
                break;
            case R.id.submitButtonTextView:
                // Shows the cancellation policy dialog rather than submitting.
                new CancellationPolicyDialog(this).addPolicyView(2, getString(R.string.v280_ticket_issuer));
                break;
            case R.id.showWarningsBtn:
                startActivity(new Intent(this, DailogProviderWarnings.class));
                break;
            default:
                break;
        }
    }

    /**
     * Puts the phone code in its field and sets the phone length limit: 10 characters with a
     * required hint for "90", and 15 with a plain hint otherwise. setFilters replaces any earlier
     * limit. The flag drawable is looked up as "fl_" plus the lowercased, encoded country code;
     * when no such resource exists, the id is 0 and the flag turns transparent.
     */
    public final void applyCountry(String countryPhoneCode, String countryCode) {
        if (!StringUtils.isNullOrEmpty(countryPhoneCode)) {
            countryCodeInput.setText(countryPhoneCode);
            if (countryPhoneCode.equals("90")) {
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                phoneLayout.setHint(getString(R.string.phone_number) + " *");
            } else {
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                phoneLayout.setHint(getString(R.string.mobile_phone_number));
            }
        }

        if (!StringUtils.isNullOrEmpty(countryCode)) {
            int flagResId = getResources().getIdentifier("fl_" + StringUtils.encodeEnglish(countryCode.toLowerCase(currentLocale), false),
                    "drawable", getPackageName());
            flagImage.setImageResource(flagResId == 0 ? android.R.color.transparent : flagResId);
        }
    }

    public final void showAutoFillDialog(String message) {
        // not cancelable; "yes" fills the first passenger from the profile and remembers the choice, "no" does nothing
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                fillPassengerFromProfile();
                // Saving the profile with the flag set means the next autoFillFromProfile fills
                // without asking.
                assistantProfile.setAutoFillInfo(true);
                dataCache.saveObject(assistantProfile, "ASSISTANT_USER_PROFILE");
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * Empty input is returned as is. Callers pass getText().toString(), so null is never passed.
     */
    public final String trimText(String str) {
        if (str.isEmpty()) {
            return str;
        }
        return str.trim();
    }

    /**
     * Strips a leading "+", then "00", then a single "0", and finally the country code (defaulting
     * to "90"). For example, +905321234567, if it reaches the prefix checks unchanged, loses "+"
     * and then "90", leaving 5321234567. Null or empty input returns "".
     */
    public final String normalizePhone(String phone, String countryCode) {
        if (!StringUtils.isNullOrEmpty(phone)) {
            phone = appSession.normalizePhone(phone);
            if (phone.startsWith("+")) phone = phone.substring(1);
            if (phone.startsWith("00")) phone = phone.substring(2);
            if (phone.startsWith("00 ")) phone = phone.substring(3);
            if (phone.startsWith("0")) phone = phone.substring(1);
            if (StringUtils.isNullOrEmpty(countryCode)) countryCode = "90";
            if (phone.startsWith(countryCode)) phone = phone.substring(countryCode.length());
            phone = phone.trim();
            return phone;
        }
        return "";
    }

    /**
     * The request code tells onActivityResult what to update: 3 for a passport country, 4 for a
     * phone country.
     */
    public final void openCountriesActivity(boolean phoneCodes, int code) {
        Intent intent = new Intent(PassengersInfoActivity.this, CountriesActivity.class);
        intent.putExtra("showPhoneCode", phoneCodes);
        startActivityForResult(intent, code);
    }

    /**
     * Fills the row at selectedPassengerIndex from a chosen favorite. Gender 1 maps to MALE and
     * anything else to FEMALE. Name and surname are upper-cased, trimmed and encoded the same way
     * as the row watchers. Birthdate, id and passport fields are copied only when the row accepts
     * them; otherwise they are cleared or left untouched.
     */
    public final void applyFavoritePassenger(FavoritePassengerModel favoritePassenger) {
        if (favoritePassenger != null) {
            PassengerModel passenger;
            if (appSession.getPassengers().size() > selectedPassengerIndex && appSession.getPassengers().get(selectedPassengerIndex) != null) {
                passenger = appSession.getPassengers().get(selectedPassengerIndex);
            } else {
                passenger = new PassengerModel();
            }
            passenger.setGender(favoritePassenger.getGender() == 1 ? GenderType.MALE : GenderType.FEMALE);
            if (!StringUtils.isNullOrEmpty(favoritePassenger.getName())) {
                passenger.setName(StringUtils.encodeEnglish(favoritePassenger.getName().toUpperCase().trim(), false));
            } else {
                passenger.setName("");
            }
            if (!StringUtils.isNullOrEmpty(favoritePassenger.getSurname())) {
                passenger.setSurname(StringUtils.encodeEnglish(favoritePassenger.getSurname().toUpperCase().trim(), false));
            } else {
                passenger.setSurname("");
            }
            if (!StringUtils.isNullOrEmpty(favoritePassenger.getBirthdate())) {
                // The favorite's birthdate is kept only when it fits this passenger's age bounds;
                // no reference date is passed, unlike validateBirthdates.
                if (appSession.isBirthdateInRange(favoritePassenger.getBirthdate(), passenger.getMinimumAge(), passenger.getMaximumAge(), null)) {
                    passenger.setBirthdate(favoritePassenger.getBirthdate());
                } else {
                    passenger.setBirthdate("");
                }
            } else {
                passenger.setBirthdate("");
            }
            if (passenger.isVisibleTcNo() && !StringUtils.isNullOrEmpty(favoritePassenger.getIdno()))
                passenger.setTcKimlikNo(favoritePassenger.getIdno());
            else passenger.setTcKimlikNo("");
            // Passport data is copied only when the flight needs passports.
            if (identityType == IdentityType.PASSPORT) {
                passenger.setPassportNo(favoritePassenger.getPassNo());
                passenger.setPassportEndDate(favoritePassenger.getPassEndDate());
                if (favoritePassenger.getCitizenshipCountry() != null) {
                    passenger.setPassportCitizenshipCountryCode(favoritePassenger.getCitizenshipCountry().getCountryCode());
                    passenger.setPassportCitizenshipCountryName(favoritePassenger.getCitizenshipCountry().getCountryName());
                }
            }
            // For the first row only, the favorite also supplies contact data. Phone code 0
            // becomes "", so applyCountry keeps the current code but still sets the flag. Phone
            // and email are filled only when their fields are empty.
            if (selectedPassengerIndex == 0) {
                CountryModel gsmCountryModel = favoritePassenger.getGsmCountry();
                if (gsmCountryModel != null) {
                    String phoneCode = gsmCountryModel.getCountryPhoneCode() != 0 ? String.valueOf(gsmCountryModel.getCountryPhoneCode()) : "";
                    applyCountry(phoneCode, gsmCountryModel.getCountryCode());
                }
                if (phoneInput.getText().toString().equals("")) phoneInput.setText(favoritePassenger.getGsm());
                if (emailInput.getText().toString().equals(""))
                    emailInput.setText(favoritePassenger.getEmail());
            }
            // Stores the filled model back into the list and refreshes just that row.
            appSession.getPassengers().set(selectedPassengerIndex, passenger);
            passengerAdapter.notifyItemChanged(selectedPassengerIndex);
        }
    }

    /**
     * Uses the IRKN validator or the TC validator depending on the flag, and shows the matching
     * toast when the number fails.
     */
    public final boolean validateIdNumber(String idNumber, boolean isIrknNumber) {
        if (isIrknNumber) {
            if (VerificationUtils.validIRKNNo(idNumber)) {
                return true;
            }
            showToast(getString(R.string.enter_irkn));
        } else {
            if (VerificationUtils.isValidTcNo(idNumber)) {
                return true;
            }
            showToast(getString(R.string.enter_tc_id));
        }
        return false;
    }

    public final String getTrimmedText(EditText input) {
        return trimText(input.getText().toString());
    }

    /**
     * Checks only non-empty birthdates, against each passenger's min and max age and relative to
     * the departure date. The first failure shows a toast naming the passenger type and bounds.
     */
    public final boolean validateBirthdates(Date flightDate) {
        for (PassengerModel passenger : appSession.getPassengers()) {
            if (!StringUtils.isNullOrEmpty(passenger.getBirthdate())) {
                int minAge = passenger.getMinimumAge(), maxAge = passenger.getMaximumAge();
                if (!appSession.isBirthdateInRange(passenger.getBirthdate(), minAge, maxAge, flightDate)) {
                    showToast(getResources().getString(R.string.passenger_birthdate_not_match,
                            StringTitleUtils.getPassengerType(passenger.getPersontype(), getBaseContext()), String.valueOf(minAge), String.valueOf(maxAge)));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds one form row per passenger. Each input gets setId(position), and listeners look up the
     * passenger by the view's id when the event fires, so a recycled row writes to the passenger
     * it currently shows.
     */
    public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

        public List<PassengerModel> passengers;

        public PassengerAdapter(List<PassengerModel> passengers) {
            this.passengers = passengers;
        }

        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_passenger_form, parent, false);

            return new PassengerViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return passengers.size();
        }

        @Override
        public void onBindViewHolder(final PassengerViewHolder holder, final int position) {

            final PassengerModel passenger = passengers.get(position);

            // Labels rows as position + 1 with the passenger type, e.g. position 0 shows as "1.
            // …".
            holder.passengerLabel.setText(getPassengerLabel(position, passenger.getPersontype()));

            holder.genderGroup.setId(position);
            // The earlier bind's listener is dropped first, so showing this passenger's gender (or
            // clearing it) writes nothing back.
            holder.genderGroup.setOnCheckedChangeListener(null);
            if (passenger.getGender() != null) {
                if (passenger.getGender().equals(GenderType.MALE)) {
                    holder.maleButton.setChecked(true);
                } else {
                    holder.femaleButton.setChecked(true);
                }
            } else {
                holder.genderGroup.clearCheck();
            }
            holder.genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // The male button's id maps to MALE; any other checked id maps to FEMALE.
                    passengers.get(holder.genderGroup.getId()).setGender((checkedId == R.id.maleButton) ? GenderType.MALE : GenderType.FEMALE);
                }
            });

            holder.nameInput.setId(position);
            holder.nameInput.setOnFocusChangeListener(new SoftInputFocusListener());
            holder.nameInput.setText(passenger.getName() != null ? passenger.getName() : "");
            holder.nameLayout.setHint(appendRequiredMarker(true, getString(R.string.passenger_hintName)));
            holder.nameInput.addTextChangedListener(new EditTextWatcher(holder.nameInput) {
                @Override
                public void afterTextChanged(Editable editable) {
                    // The stored name is trimmed, upper-cased and encoded, while the field keeps
                    // showing what was typed.
                    String text = StringUtils.encodeEnglish(getTrimmedText(editText).toUpperCase(), false);
                    passengers.get(holder.nameInput.getId()).setName(text);
                }
            });

            holder.surnameInput.setId(position);
            holder.surnameInput.setOnFocusChangeListener(new SoftInputFocusListener());
            holder.surnameInput.setText(passenger.getSurname() != null ? passenger.getSurname() : "");
            holder.surnameLayout.setHint(appendRequiredMarker(true, getString(R.string.passenger_hintSurname)));
            holder.surnameInput.addTextChangedListener(new EditTextWatcher(holder.surnameInput) {
                @Override
                public void afterTextChanged(Editable editable) {
                    String text = StringUtils.encodeEnglish(getTrimmedText(editText).toUpperCase(), false);
                    passengers.get(holder.surnameInput.getId()).setSurname(text);
                }
            });
            // Enter on the surname moves straight to this row's birthdate picker.
            holder.surnameInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            holder.surnameInput.clearFocus();
                            selectedPassengerIndex = view.getId();
                            showBirthdatePicker();
                            return true;
                        }
                    }
                    return false;
                }
            });

            holder.birthdateInput.setId(position);
            holder.birthdateInput.setText(passenger.getBirthdate());
            // The star is shown unless the passenger may leave the birthdate empty, matching
            // validatePassengers.
            holder.birthdateLayout.setHint(appendRequiredMarker(!passenger.isAllowEmptyBirthdate(), getString(R.string.passenger_hintBirthdate)));
            holder.birthdateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPassengerIndex = view.getId();
                    showBirthdatePicker();
                }
            });

            // The id block appears only when a requirement made it visible. Its star follows the
            // same rule as validation: required, and not ticked as non-citizen.
            if (passenger.isVisibleTcNo()) {
                boolean irknNo = passenger.isIrknNo();
                holder.tcInput.setId(position);
                holder.tcInput.setOnFocusChangeListener(new SoftInputFocusListener());
                String tcIdHint = getString(irknNo ? R.string.irkn_no : R.string.id_no);
                if (passenger.isRequiredTcNo() && !passenger.isNotTcCitizen())
                    tcIdHint += " *";
                holder.tcInputLayout.setHint(tcIdHint);
                // The 11-character limit applies only to the non-IRKN id field.
                if (!irknNo)
                    holder.tcInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

                holder.tcInput.setText(passenger.getTcKimlikNo());
                holder.tcContainer.setVisibility(View.VISIBLE);

                holder.tcInput.addTextChangedListener(new EditTextWatcher(holder.tcInput) {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The id is stored untrimmed, exactly as typed.
                        passengers.get(editText.getId()).setTcKimlikNo(editText.getText().toString());
                    }
                });

                // The checkbox listener set in the view holder uses getAdapterPosition instead of
                // this id.
                holder.notTcCitizenCheckBox.setId(position);
                holder.notTcCitizenCheckBox.setChecked(passenger.isNotTcCitizen());
                holder.notTcCitizenCheckBox.setText(getString(irknNo ? R.string.is_not_irkn_citizen : R.string.is_not_tc_citizen));
            } else {
                holder.tcContainer.setVisibility(View.GONE);
            }

            if (passenger.isVisibleMileNo()) {
                holder.milesInput.setId(position);
                holder.milesInput.setOnFocusChangeListener(new SoftInputFocusListener());
                holder.milesLayout.setHint(appendRequiredMarker(passenger.isRequiredMilesNo(), getString(R.string.passenger_hintMiles)));
                holder.milesLayout.setVisibility(View.VISIBLE);
                holder.milesInput.setText(passenger.getMiles());
                holder.milesInput.addTextChangedListener(new EditTextWatcher(holder.milesInput) {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        passengers.get(holder.milesInput.getId()).setMiles(getTrimmedText(editText));
                    }
                });
            } else {
                holder.milesLayout.setVisibility(View.GONE);
            }

            // Shown under the same condition that makes passport fields required in
            // validatePassengers.
            if (identityType == IdentityType.PASSPORT || (passenger.isIrknNo() && passenger.isNotTcCitizen())) {
                holder.passportContainer.setVisibility(View.VISIBLE);
                holder.passportNoInput.setId(position);
                holder.passportNoInput.setOnFocusChangeListener(new SoftInputFocusListener());
                holder.passportNoLayout.setHint(appendRequiredMarker(true, getString(R.string.passportNo_hint)));
                holder.passportNoInput.setText(passenger.getPassportNo());

                holder.passportNoInput.addTextChangedListener(new EditTextWatcher(holder.passportNoInput) {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        passengers.get(holder.passportNoInput.getId()).setPassportNo(getTrimmedText(editText));
                    }
                });
                holder.passportNoInput.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        // Enter on the passport number opens the expiry picker, unless the expiry
                        // field is hidden.
                        if (holder.passportExpiryInput.getVisibility() == View.GONE)
                            return false;
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                holder.passportNoInput.clearFocus();
                                selectedPassengerIndex = view.getId();
                                showPassportExpiryPicker();
                                return true;
                            }
                        }
                        return false;
                    }
                });

                holder.passportExpiryInput.setId(position);
                holder.passportExpiryInput.setText(passenger.getPassportEndDate());
                holder.passportExpiryLayout.setHint(appendRequiredMarker(true, getString(R.string.passport_expiryDate)));
                holder.passportExpiryInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPassengerIndex = view.getId();
                        showPassportExpiryPicker();
                    }
                });

                holder.citizenshipInput.setId(position);
                holder.citizenshipLayout.setHint(appendRequiredMarker(true, getString(R.string.passport_countryOfIssue)));
                holder.citizenshipInput.setText(passenger.getPassportCitizenshipCountryName());
                holder.citizenshipInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPassengerIndex = view.getId();
                        // Request code 3 sends the chosen country back to this row through
                        // onActivityResult.
                        openCountriesActivity(false, 3);
                    }
                });
            } else {
                holder.passportContainer.setVisibility(View.GONE);
            }
            holder.favoritesButton.setId(position);
            holder.favoritesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPassengerIndex = view.getId();
                    openFavoritePassengers();
                }
            });
            holder.selectCheckBox.setId(position);
            // The tick is restored from selectedPassengerIds, so it survives rebinding.
            holder.selectCheckBox.setChecked(selectedPassengerIds.contains(String.valueOf(position)));
            holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click arrives after the toggle, so isChecked is already the new state;
                    // unticking removes one matching entry.
                    if (holder.selectCheckBox.isChecked())
                        selectedPassengerIds.add(String.valueOf(view.getId()));
                    else selectedPassengerIds.remove(String.valueOf(view.getId()));
                }
            });
        }

        /**
         * Opens the picker at the row's stored birthdate, or at today when there is none or it
         * cannot be parsed. The month is taken from "MM" minus 1 because the picker counts months
         * from 0, e.g. a date in May 1990 opens at 1990, 4, day. The result goes to
         * birthdateListener.
         */
        public final void showBirthdatePicker() {
            final Calendar calendar = Calendar.getInstance();
            int year, month, day;
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", currentLocale);
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", currentLocale);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM", currentLocale);

            if (passengers.get(selectedPassengerIndex) != null && !StringUtils.isNullOrEmpty(passengers.get(selectedPassengerIndex).getBirthdate())) {
                Date source = appSession.parseDate(passengers.get(selectedPassengerIndex).getBirthdate());
                if (source != null) {
                    year = Integer.parseInt(yearFormat.format(source));
                    month = Integer.parseInt(monthFormat.format(source)) - 1;
                    day = Integer.parseInt(dayFormat.format(source));
                } else {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
            } else {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
            FixedDatePickerDialog picker = new FixedDatePickerDialog(PassengersInfoActivity.this, birthdateListener, year, month, day);
            picker.setTitle(getString(R.string.select_date));
            picker.show();
        }

        /**
         * Same as the birthdate picker, but it parses the stored expiry with dateFormat and
         * reports to passportExpiryListener.
         */
        public final void showPassportExpiryPicker() {
            final Calendar calendar = Calendar.getInstance();
            int year, month, day;
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", currentLocale);
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", currentLocale);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM", currentLocale);

            if (passengers.get(selectedPassengerIndex) != null && !StringUtils.isNullOrEmpty(passengers.get(selectedPassengerIndex).getPassportEndDate())) {
                Date source = null;
                try {
                    source = dateFormat.parse(passengers.get(selectedPassengerIndex).getPassportEndDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                if (source != null) {
                    year = Integer.parseInt(yearFormat.format(source));
                    month = Integer.parseInt(monthFormat.format(source)) - 1;
                    day = Integer.parseInt(dayFormat.format(source));
                } else {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
            } else {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
            FixedDatePickerDialog picker = new FixedDatePickerDialog(PassengersInfoActivity.this, passportExpiryListener, year, month, day);
            picker.show();
        }

        public final String getPassengerLabel(int place, PassengerType personType) {
            String passengerLabel = String.format("%s. %s", String.valueOf(place + 1), getString(R.string.passenger));
            passengerLabel += String.format(" (%s)", StringTitleUtils.getPassengerType(personType, getApplicationContext()));
            return passengerLabel;
        }

        /**
         * Finds the row's views once and acts as the listener for the not-citizen checkbox.
         */
        public class PassengerViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
            public AppCompatCheckBox notTcCitizenCheckBox;
            public TextInputEditText nameInput, surnameInput, birthdateInput, passportNoInput, passportExpiryInput, citizenshipInput, tcInput, milesInput;
            public RadioGroup genderGroup;
            public AppCompatRadioButton maleButton, femaleButton;
            public TextView passengerLabel, favoritesButton;
            public LinearLayout passportContainer, tcContainer;
            public TextInputLayout nameLayout, surnameLayout, passportNoLayout, passportExpiryLayout, birthdateLayout, milesLayout, citizenshipLayout, tcInputLayout;
            public AppCompatCheckBox selectCheckBox;

            public PassengerViewHolder(View v) {
                super(v);
                notTcCitizenCheckBox = v.findViewById(R.id.isNotTcCitizenCheckBox);
                notTcCitizenCheckBox.setOnCheckedChangeListener(this);
                selectCheckBox = v.findViewById(R.id.rcv_item_checkBox);
                passengerLabel = v.findViewById(R.id.pax_title_txt);
                favoritesButton = v.findViewById(R.id.addFavoritePassengerBtn);
                tcContainer = v.findViewById(R.id.tcContainer);
                passportContainer = v.findViewById(R.id.passportContainer);
                nameInput = v.findViewById(R.id.paxNameInput);
                surnameInput = v.findViewById(R.id.paxSurnameInput);
                birthdateInput = v.findViewById(R.id.paxBirthdateInput);
                tcInput = v.findViewById(R.id.paxTcKimlikNoInput);
                milesInput = v.findViewById(R.id.paxMilesNoInput);
                passportNoInput = v.findViewById(R.id.paxPassportNoInput);
                passportExpiryInput = v.findViewById(R.id.paxPassportExpiryInput);
                citizenshipInput = v.findViewById(R.id.paxCitizenshipInput);
                genderGroup = v.findViewById(R.id.genderSelectionGroup);
                maleButton = v.findViewById(R.id.maleButton);
                femaleButton = v.findViewById(R.id.femaleButton);
                nameLayout = v.findViewById(R.id.paxNameInputLayout);
                surnameLayout = v.findViewById(R.id.paxSurnameInputLayout);
                birthdateLayout = v.findViewById(R.id.paxBirthdateInputLayout);
                tcInputLayout = v.findViewById(R.id.paxTcKimlikNoInputLayout);
                milesLayout = v.findViewById(R.id.paxMilesNoInputLayout);
                passportNoLayout = v.findViewById(R.id.paxPassportNoInputLayout);
                passportExpiryLayout = v.findViewById(R.id.paxPassportExpiryInputLayout);
                citizenshipLayout = v.findViewById(R.id.paxCitizenshipInputLayout);
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking the box clears the id number. The rebind is posted rather than run
                // directly, because setChecked in onBindViewHolder can fire this listener while
                // the list is still binding.
                final int position = getAdapterPosition();
                passengers.get(position).setNotTcCitizen(isChecked);
                if (isChecked) passengers.get(position).setTcKimlikNo("");
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The rebind refreshes the id hint star and the passport block, which both
                        // depend on the not-citizen flag.
                        notifyItemChanged(position);
                    }
                });
            }
        }

        /**
         * Adds the " *" required marker to a hint when required is true.
         */
        public final String appendRequiredMarker(boolean required, String text) {
            if (required) text += " *";
            return text;
        }

        /**
         * Builds a d/M/yyyy string from the picker, e.g. 5, month index 0, 2030 gives "5/1/2030",
         * and stores it as "05/01/2030". Today is compared at midnight through the format and
         * parse round trip, so an expiry of today is accepted here. An earlier date shows a toast
         * and is not stored.
         */
        public DatePickerDialog.OnDateSetListener passportExpiryListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat pickedDateFormat = new SimpleDateFormat("d/M/yyyy", currentLocale);
                String selectedDate = String.format("%s/%s/%s", String.valueOf(dayOfMonth), String.valueOf(monthOfYear + 1), String.valueOf(year));
                Date date = null, currentDate = null;
                try {
                    date = pickedDateFormat.parse(selectedDate);
                    selectedDate = dateFormat.format(date);
                    date = dateFormat.parse(selectedDate);
                    currentDate = dateFormat.parse(dateFormat.format(new Date()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                if (date != null && currentDate != null && date.before(currentDate)) {
                    showToast(getResources().getString(R.string.passport_expired));
                } else {
                    // If parsing failed, the picked string is stored unformatted.
                    passengers.get(selectedPassengerIndex).setPassportEndDate(selectedDate);
                    // Rebinds every row so the new date appears.
                    notifyDataSetChanged();
                }
            }
        };
        /**
         * Formats the picked date with appSession.formatDate, then keeps it only if it fits the
         * passenger's age bounds with no reference date. Out-of-range dates show a toast naming
         * the type and bounds. If parsing fails, the raw d/M/yyyy string is what gets checked.
         */
        public DatePickerDialog.OnDateSetListener birthdateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String selectedDay = Integer.toString(dayOfMonth), selectedMonth = Integer.toString(monthOfYear + 1), selectedYear = Integer.toString(year);
                String selectedDate = String.format("%s/%s/%s", selectedDay, selectedMonth, selectedYear);
                SimpleDateFormat pickedDateFormat = new SimpleDateFormat("d/M/yyyy", currentLocale);
                try {
                    Date date = pickedDateFormat.parse(selectedDate);
                    selectedDate = appSession.formatDate(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                PassengerModel passenger = passengers.get(selectedPassengerIndex);
                int minAge = passenger.getMinimumAge(), maxAge = passenger.getMaximumAge();
                if (appSession.isBirthdateInRange(selectedDate, minAge, maxAge, null)) {
                    passenger.setBirthdate(selectedDate);
                    notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.passenger_birthdate_not_match,
                            StringTitleUtils.getPassengerType(passenger.getPersontype(), getApplicationContext()),
                            String.valueOf(minAge),
                            String.valueOf(maxAge)));
                }
            }
        };

    }

    /**
     * A no-op TextWatcher that holds its EditText, so anonymous subclasses can override
     * afterTextChanged alone and read the field through editText. The email field uses it
     * unchanged.
     */
    public class EditTextWatcher implements TextWatcher {

        public EditText editText;

        public EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    /**
     * When a field gains focus, the window mode is set to show the keyboard. This replaces the
     * pan-and-hidden mode set in onCreate with this single flag.
     */
    public class SoftInputFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus)
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

}

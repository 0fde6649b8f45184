/*
 * Loads the user's profile from the server, shows it in an editable form, and sends the edited
 * form back when save is pressed and validateForm passes. onCreate runs initViews and then
 * fetchProfile; the fetch response fills the profile field, which populateFields, saveProfile,
 * applyProfileCountries and onDestroy all read or change. Dates move between the server's
 * yyyy-MM-dd text and the form's day-first text, while two date pickers and a country picker
 * screen (request codes 2 and 3) fill the birthdate, passport expiry, citizenship and phone
 * country fields. The profile is also cached in dataCache under "ASSISTANT_USER_PROFILE" together
 * with the auto-fill switch state.
 */
package com.welvatec.b2c.activity.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.country.CountriesActivity;
import com.welvatec.b2c.base.BaseActivity;
import app.storage.ModelTypes;
import app.hotel.data.SessionData;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.profile.AssistantUserProfileModel;
import com.welvatec.b2c.service.models.profile.AssistantUserProfileResponse;
import com.welvatec.b2c.util.stringUtils.StringUtils;
import com.welvatec.b2c.util.validators.VerificationUtils;
import app.ui.widgets.FixedDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener{

   /**
    * Form inputs; passExpire, passNo and citizenshipCountry belong to the passport, and
    * phoneCodeEditText holds only the dial code digits chosen in the country picker.
    */
   private TextInputEditText birthdateEditText, emailEditText, nameEditText, surnameEditText, passExpireEditText, passNoEditText,
           citizenshipCountryEditText, tcNoEditText, phoneCodeEditText, gsmEditText;

   private AppCompatRadioButton maleRadio, femaleRadio;
   private SimpleDateFormat dayFormat;
   private SimpleDateFormat yearFormat;
   private SimpleDateFormat monthFormat;
   private SimpleDateFormat displayDateFormat;
   private SimpleDateFormat apiDateFormat;
   /**
    * Scratch values for the date pickers, refilled from the text fields before each dialog opens;
    * months are zero-based like Calendar, so May is 4.
    */
   private int birthYear, birthMonth, birthDay;
   private int passExpireYear, passExpireMonth, passExpireDay;
   /**
    * Stays null until the profile or the country picker supplies a code; saveProfile sends a
    * citizenship country only when it is non-empty.
    */
   private String citizenshipCountryCode;
   private AssistantUserProfileModel profile;
   private SwitchCompat autoFillSwitch;
    private ImageView flagImage;
    private TextInputLayout gsmLayout;
    /**
     * Starts empty so saveProfile sends no phone country until populateFields or the country
     * picker sets one.
     */
    private String gsmCountryCode = "";

    /**
     * Must run before fetchProfile, because populateFields writes into the views looked up here.
     */
    private void initViews() {

        setTitleAndSubtitle(getString(R.string.my_profile));
        // The three single-part formats split a date into year, month and day for the pickers;
        // display and API formats convert between form text and server text, e.g. "1990-05-17"
        // becomes "17/05/1990".
        dayFormat = new SimpleDateFormat("dd", currentLocale);
        yearFormat = new SimpleDateFormat("yyyy", currentLocale);
        monthFormat = new SimpleDateFormat("MM", currentLocale);
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", currentLocale);
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", currentLocale);

        birthdateEditText = findViewById(R.id.input_birthdate);
        birthdateEditText.setOnClickListener(this);

        emailEditText = findViewById(R.id.input_email);
        nameEditText = findViewById(R.id.input_name);
        surnameEditText = findViewById(R.id.input_lastname);

        passExpireEditText = findViewById(R.id.input_pass_expire);
        passExpireEditText.setOnClickListener(this);

        passNoEditText = findViewById(R.id.input_pass_no);

        citizenshipCountryEditText = findViewById(R.id.input_pass_country);
        citizenshipCountryEditText.setOnClickListener(this);

        tcNoEditText = findViewById(R.id.input_tcno);
        phoneCodeEditText = findViewById(R.id.input_gsm);
        phoneCodeEditText.setOnClickListener(this);
        gsmLayout = findViewById(R.id.input_layout_gsm);

        gsmEditText = findViewById(R.id.input_phone);
        gsmEditText.addTextChangedListener(new EditTextWatcher(gsmEditText) {

            // A leading zero is not allowed for +90 numbers
            @Override
            public void afterTextChanged(Editable editable) {
                if (phoneCodeEditText.getText().toString().equals("90") && gsmEditText.getText().toString().equals("0")) {
                    gsmEditText.setText("");
                }
            }
        });

        flagImage = findViewById(R.id.flag_image);
        maleRadio = findViewById(R.id.radio_male);
        femaleRadio = findViewById(R.id.radio_female);

        TextInputLayout nameLayout = findViewById(R.id.input_layout_name);
        TextInputLayout surnameLayout = findViewById(R.id.input_layout_lastname);

        // The asterisk marks name and surname as required, matching the checks in validateForm.
        nameLayout.setHint(getString(R.string.txtname) + " *");
        surnameLayout.setHint(getString(R.string.txtsurname) + " *");

        autoFillSwitch = findViewById(R.id.btn_auto_fill);
        // Reads the copy that onDestroy and applyProfileCountries write under the same key, so the
        // switch shows the last saved auto-fill choice before the network reply arrives.
        AssistantUserProfileModel assistantUserProfileModel = dataCache
                .getObject(ModelTypes.assistantProfileType, "ASSISTANT_USER_PROFILE");
        if (assistantUserProfileModel != null)
            autoFillSwitch.setChecked(assistantUserProfileModel.isAutoFillInfo());
        findViewById(R.id.container).setOnTouchListener(hideKeyboardListener);

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Requires profile to be set; fetchProfile calls this only after assigning a non-null result.
     */
    private void populateFields() {
        // Gender 1 checks male and 2 checks female; any other value leaves both radios unchecked,
        // and validateForm then blocks saving until one is picked.
        if (profile.getGender() == 1) {
            maleRadio.setChecked(true);
        } else if (profile.getGender() == 2) {
            femaleRadio.setChecked(true);
        }

        nameEditText.setText(profile.getName());
        surnameEditText.setText(profile.getSurname());
        tcNoEditText.setText(profile.getTcno());
        gsmEditText.setText(profile.getGsm());
        emailEditText.setText(profile.getEmail());

        if (profile.getGsmCountry() != null) {
            CountryModel gsmCountryModel = profile.getGsmCountry();

            // The ISO code (e.g. "TR"); saveProfile sends it with the dial code that
            // updateCountryInfo shows.
            gsmCountryCode = gsmCountryModel.getCountryCode();

            updateCountryInfo(String.valueOf(gsmCountryModel.getCountryPhoneCode()), gsmCountryCode);
        }

        // A birthdate that fails to parse leaves the field empty and is reported to Crashlytics
        // instead of stopping the rest of the form from filling.
        if (!StringUtils.isNullOrEmpty(profile.getBirthdate())) {
            try {
                birthdateEditText.setText(displayDateFormat.format(apiDateFormat.parse(profile.getBirthdate())));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        if (!StringUtils.isNullOrEmpty(profile.getPassExpireDate())) {
            try {
                passExpireEditText.setText(displayDateFormat.format(apiDateFormat.parse(profile.getPassExpireDate())));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        passNoEditText.setText(profile.getPassNo());

        // Only the code is kept for saving; the name is shown to the user.
        if (profile.getPassCitizenshipCountry() != null) {
            citizenshipCountryCode = profile.getPassCitizenshipCountry().getCountryCode();
            citizenshipCountryEditText.setText(profile.getPassCitizenshipCountry().getCountryName());
        }

    }

    /**
     * The progress tag "DETAIL_DATA" is also the tag onDestroy cancels, so leaving the screen
     * mid-request drops this call.
     */
    private void fetchProfile() {

        showCancelableProgress("DETAIL_DATA", true);
        String authCode = dataCache.getString("AUTHCODE");

        WebServices webServices = new WebServices(getApplicationContext());

        webServices.getProfile(authCode, new Response.Listener<AssistantUserProfileResponse>() {
            @Override
            public void onResponse(AssistantUserProfileResponse response) {
                dismissProgress();
                // The app key is refreshed from secureCheck on any non-null reply, including error
                // replies, before the result is examined.
                if(response != null) {
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }
                if (response != null && response.getResult() != null) {
                    profile = response.getResult();
                    populateFields();
                } else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                    showDialogWithFinish(response.getError().getUserMessage(), true);
                } else {
                    // Without a profile there is nothing to edit or save.
                    showDialogWithFinish(getString(R.string.error_generic), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dismissProgress();
                // A null error closes the progress without any dialog.
                if (error != null)
                    showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);

            }
        });
    }

    /**
     * Copies form values into the fetched profile object and sends it; requires profile to be
     * non-null, which holds once fetchProfile has succeeded.
     */
    private void saveProfile() {
        showCancelableProgress("ADD_UPDATE_DATA", false);
        String authCode = dataCache.getString("AUTHCODE");

        // Names are trimmed, upper-cased, then passed through encodeEnglish; passport number and
        // email are only trimmed, and the tcNo text is sent as typed.
        profile.setName(StringUtils.encodeEnglish(nameEditText.getText().toString().trim().toUpperCase(), false));
        profile.setSurname(StringUtils.encodeEnglish(surnameEditText.getText().toString().trim().toUpperCase(), false));

        // validateForm has already required one radio to be checked, so an unchecked male radio
        // means female (2).
        profile.setGender(maleRadio.isChecked() ? 1 : 2);

        profile.setPassNo(passNoEditText.getText().toString().trim());
        profile.setTcno(tcNoEditText.getText().toString());
        profile.setEmail(emailEditText.getText().toString().trim());

        // Reverses the populateFields conversion, e.g. "17/05/1990" becomes "1990-05-17"; an empty
        // field or parse failure leaves the profile's earlier birthdate in place.
        if (!StringUtils.isNullOrEmpty(birthdateEditText.getText().toString())) {
            try {
                profile.setBirthdate(apiDateFormat.format(displayDateFormat.parse(birthdateEditText.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        if (!StringUtils.isNullOrEmpty(passExpireEditText.getText().toString())) {
            try {
                profile.setPassExpireDate(apiDateFormat.format(displayDateFormat.parse(passExpireEditText.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        profile.setGsm(gsmEditText.getText().toString());

        // The phone country is rebuilt from the stored ISO code and the dial code digits shown in
        // phoneCodeEditText, e.g. "TR" with 90.
        if (!StringUtils.isNullOrEmpty(gsmCountryCode)) {
            CountryModel countryModel = new CountryModel();
            countryModel.setCountryCode(gsmCountryCode);
            countryModel.setCountryPhoneCode(Integer.valueOf(phoneCodeEditText.getText().toString()));
            profile.setGsmCountry(countryModel);
        }

        // Only the code is sent for citizenship; the server reply supplies the full country, which
        // applyProfileCountries copies back.
        if (!StringUtils.isNullOrEmpty(citizenshipCountryCode)) {
            CountryModel countryModel = new CountryModel();
            countryModel.setCountryCode(citizenshipCountryCode);
            profile.setPassCitizenshipCountry(countryModel);
        }

        WebServices webServices = new WebServices(getApplicationContext());

        webServices.updateProfile(authCode, profile, new Response.Listener<AssistantUserProfileResponse>() {
            @Override
            public void onResponse(AssistantUserProfileResponse response) {
                dismissProgress();
                if(response != null) {
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }
                // On success the local profile keeps the form values and takes only the two
                // country objects from the server result.
                if (response != null && response.getResult() != null) {
                    applyProfileCountries(response.getResult());
                } else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                    // Save errors pass false where fetch errors pass true, in line with the fetch
                    // comment that without a profile there is nothing to edit.
                    showDialogWithFinish(response.getError().getUserMessage(), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                if (error != null)
                    showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()), false);

            }
        });
    }

    /**
     * An empty field starts the picker at today; otherwise the field is parsed with
     * appSession.parseDate, and a null result keeps the previous picker values.
     */
    private void loadBirthdate(){
        Calendar today = Calendar.getInstance();
        if(birthdateEditText.getText().toString().equals("")){
            birthYear = today.get(Calendar.YEAR);
            birthMonth = today.get(Calendar.MONTH);
            birthDay = today.get(Calendar.DAY_OF_MONTH);
        }else{
            java.util.Date date = appSession.parseDate(birthdateEditText.getText().toString());
            if(date != null){
                birthYear = Integer.parseInt(yearFormat.format(date));
                // MM gives 1 to 12 while the picker wants 0 to 11, e.g. "05" becomes 4.
                birthMonth = Integer.parseInt(monthFormat.format(date)) - 1;
                birthDay = Integer.parseInt(dayFormat.format(date));
            }
        }
    }

    private void loadPassExpireDate(){
        Calendar today = Calendar.getInstance();
        if(passExpireEditText.getText().toString().equals("")){
            passExpireYear = today.get(Calendar.YEAR);
            passExpireMonth = today.get(Calendar.MONTH);
            passExpireDay = today.get(Calendar.DAY_OF_MONTH);
        }else{
            java.util.Date date = appSession.parseDate(passExpireEditText.getText().toString());
            if(date != null){
                passExpireYear = Integer.parseInt(yearFormat.format(date));
                passExpireMonth = Integer.parseInt(monthFormat.format(date)) - 1;
                passExpireDay = Integer.parseInt(dayFormat.format(date));
            }
        }
    }

	private DatePickerDialog.OnDateSetListener birthdateListener= new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Builds text such as "7/3/1990" from day 7, zero-based month 2 and year 1990, which
            // the single-letter d/M/yyyy pattern can parse back without padding.
            String selectedDate = String.format("%s/%s/%s", String.valueOf(dayOfMonth), String.valueOf(monthOfYear + 1), String.valueOf(year));
            SimpleDateFormat df = new SimpleDateFormat("d/M/yyyy", currentLocale);

            try {
                Date date = df.parse(selectedDate);
                String dateString = appSession.formatDate(date);
                // Formatting and re-parsing both dates through appSession makes the comparison by
                // day. Because before() is strict, today and future dates are dropped without any
                // message.
                java.util.Date pickedDay = appSession.parseDate(dateString);
                java.util.Date today = appSession.parseDate(appSession.formatDate(new java.util.Date()));

                if (pickedDay.before(today))
                    birthdateEditText.setText(dateString);

            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    private void showBirthdatePicker(){

        loadBirthdate();
        DatePickerDialog datePickerDialog = new FixedDatePickerDialog(this, birthdateListener,birthYear,birthMonth,birthDay);
        datePickerDialog.setTitle(getString(R.string.birthdate));
        datePickerDialog.show();

    }

	/**
	 * Unlike the birthdate, today is accepted here because before() is strict; only past days
	 * raise date_check_error.
	 */
	private DatePickerDialog.OnDateSetListener passExpireListener= new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String selectedDate = String.format("%s/%s/%s", String.valueOf(dayOfMonth), String.valueOf(monthOfYear + 1), String.valueOf(year));
            SimpleDateFormat df = new SimpleDateFormat("d/M/yyyy", currentLocale);
            java.util.Date pickedDay = null;
            java.util.Date today = null;
            try {
                Date date = df.parse(selectedDate);
                // selectedDate is replaced by appSession's format so the field holds the same form
                // that loadPassExpireDate parses.
                selectedDate = appSession.formatDate(date);
                pickedDay = appSession.parseDate(selectedDate);
                today = appSession.parseDate(appSession.formatDate(new java.util.Date()));
            }catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            // If any parse fails, pickedDay or today stays null, the past-date check is skipped,
            // and selectedDate is written as it stands at that point.
            if (pickedDay != null && today != null && pickedDay.before(today)){
                showDialogWithFinish(getResources().getString(R.string.date_check_error), false);
            }else {
                passExpireEditText.setText(selectedDate);
            }
        }
    };

    private void showPassExpirePicker(){

        loadPassExpireDate();
        // No title is set here, unlike the birthdate dialog.
        DatePickerDialog datePickerDialog = new FixedDatePickerDialog(this, passExpireListener, passExpireYear, passExpireMonth, passExpireDay);
        datePickerDialog.show();

    }

    /**
     * showPhone asks the picker to show dial codes; requestCode comes back in onActivityResult to
     * tell which field the choice belongs to.
     */
    private void openCountryPicker(boolean showPhone, int requestCode) {
        Intent intent = new Intent(MyProfileActivity.this, CountriesActivity.class);
        intent.putExtra("showPhoneCode", showPhone);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {
            // Code 2 comes from the citizenship field and code 3 from the phone code field, as
            // passed in onClick.
            if (requestCode == 2) {
                citizenshipCountryCode = data.getStringExtra("countryCode");
                citizenshipCountryEditText.setText(data.getStringExtra("countryName"));
            } else if (requestCode == 3) {
                gsmCountryCode = data.getStringExtra("countryCode");
                updateCountryInfo(data.getStringExtra("phoneCode"), gsmCountryCode);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is expected to set the content view from getLayoutResId before initViews
        // looks up views.
        super.onCreate(savedInstanceState);

        initViews();
        fetchProfile();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        // The auto-fill choice is saved only when a profile was loaded, so a failed fetch never
        // writes a cache entry.
        if (profile != null) {
            profile.setAutoFillInfo(autoFillSwitch.isChecked());
            dataCache.saveObject(profile, "ASSISTANT_USER_PROFILE");
        }
        dismissProgress();
        // Cancels under the same tags given to showCancelableProgress in fetchProfile and
        // saveProfile.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("DETAIL_DATA");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("ADD_UPDATE_DATA");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // saveProfile runs only after every check in validateForm passes.
                if (validateForm())
                    saveProfile();
                break;
            case R.id.input_birthdate:
                showBirthdatePicker();
                break;
            case R.id.input_pass_expire:
                showPassExpirePicker();
                break;
            case R.id.input_pass_country:
                openCountryPicker(false, 2);
                break;
            case R.id.input_gsm:
                openCountryPicker(true, 3);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: gender, name and surname,
     * tcNo, passport, then phone.
     */
    private boolean validateForm(){

        if(!maleRadio.isChecked() && !femaleRadio.isChecked()){
            showToast(getString(R.string.fill_sex_warning));
            return false;
        }
        if(nameEditText.getText().toString().equals("") || surnameEditText.getText().toString().equals("")){
            showToast(getResources().getString(R.string.fill_name_surname_warning));
            return false;
        }

        // An empty tcNo is allowed; a non-empty one must pass isValidTcNo.
        if(!(tcNoEditText.getText().toString().equals("") || VerificationUtils.isValidTcNo(tcNoEditText.getText().toString()))) {
            showToast(getResources().getString(R.string.tc_not_valid));
            return false;
        }

        // Passport number is optional, but once trimmed it must have at least 6 characters, so
        // "AB123" fails and "AB1234" passes.
        if(passNoEditText.getText().toString().trim().length() > 0 && passNoEditText.getText().toString().trim().length() < 6) {
            showToast(getString(R.string.passport_not_valid));
            return false;
        }

        String gsm = gsmEditText.getText().toString();
        String code = phoneCodeEditText.getText().toString();

        // With no dial code or an empty number the phone is not checked at all.
        if (StringUtils.isNullOrEmpty(code) || gsm.equals(""))
            return true;

        // Fails when code plus number exceed 19 characters (e.g. "380" with a 17-character number
        // gives 20), when the raw number is under 7 characters, when code 90 does not normalize to
        // exactly 10 characters, or when code 7 or 380 normalizes to more than 15.
        if ((code.length() + gsm.length() > 19) || (gsm.length() < 7) || ((code.equals("90") && appSession.normalizePhone(gsm).length() != 10) ||
                ((code.equals("7") || code.equals("380")) && appSession.normalizePhone(gsm).length() > 15))) {
            showToast(getString(R.string.please_check_gsm_number));
            return false;
        }

        return true;
    }

    /**
     * Shared by populateFields and onActivityResult; phone is the dial code and code the ISO
     * country code, and each is applied only when non-empty.
     */
    private void updateCountryInfo(String phone, String code) {

        if (!StringUtils.isNullOrEmpty(phone)) {
            phoneCodeEditText.setText(phone);

            // setFilters replaces all filters, so the limit swaps between 10 for 90 and 15 for
            // other codes; the asterisk appears only for 90, in line with the 10-character rule in
            // validateForm.
            if (phone.equals("90")) {
                gsmEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                gsmLayout.setHint(getString(R.string.gsm) + " *");
            } else {
                gsmEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                gsmLayout.setHint(getString(R.string.phone));
            }

        }

        if (!StringUtils.isNullOrEmpty(code)) {
            // Looks up a drawable named "fl_" plus the lower-cased, encodeEnglish-converted code;
            // getIdentifier returns 0 when no such drawable exists, and a transparent image is
            // shown.
            int drawableResourceId = getResources().getIdentifier("fl_" + StringUtils.encodeEnglish(code.toLowerCase(currentLocale), false), "drawable", getPackageName());

            flagImage.setImageResource((drawableResourceId == 0 ? android.R.color.transparent : drawableResourceId));
        }
    }

    /**
     * Called only with a non-null save result; the updated profile is cached so the next screen
     * that reads "ASSISTANT_USER_PROFILE" sees the saved values.
     */
    private void applyProfileCountries(AssistantUserProfileModel resultModel) {
        showToast(getString(R.string.profile_updated));
        profile.setGsmCountry(resultModel.getGsmCountry());
        profile.setPassCitizenshipCountry(resultModel.getPassCitizenshipCountry());
        dataCache.saveObject(profile, "ASSISTANT_USER_PROFILE");
    }

    /**
     * Abstract so each user supplies only afterTextChanged; the other two callbacks do nothing.
     */
    public abstract class EditTextWatcher implements TextWatcher {

        private EditText editText;

        public EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

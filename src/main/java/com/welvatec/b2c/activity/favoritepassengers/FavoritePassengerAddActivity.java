/*
 * Lets the user create a favorite passenger or edit an existing one by filling a form, then sends
 * it to the add/update web service. A non-empty "selectedItem" extra holds the passenger as JSON;
 * populateForm fills the fields from it and sets passengerId, which decides whether the request is
 * an update. Contacts, countries and dates come back through onActivityResult and two date
 * listeners, which write into the same fields that validateForm checks and submitPassenger reads.
 * The dial code in phoneCodeEditText drives the phone length limit, the leading-zero rule and the
 * prefix stripping of contact numbers.
 */
package com.welvatec.b2c.activity.favoritepassengers;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.country.CountriesActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerModel;
import com.welvatec.b2c.service.webservices.WSFavoritePassengersAddUpdate;
import com.welvatec.b2c.util.permissions.PermissionUtil;
import com.welvatec.b2c.util.stringUtils.StringUtils;
import com.welvatec.b2c.util.validators.VerificationUtils;

import app.storage.ModelTypes;
import app.ui.widgets.FixedDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FavoritePassengerAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which picker
     * answered.
     */
    private final static int PICK_CONTACT = 2;
    private final static int PICK_COUNTRY = 3;
    private final static int PICK_PHONE_COUNTRY = 4;

    /**
     * Request code for the READ_CONTACTS runtime prompt, matched in onRequestPermissionsResult.
     */
    private final static int READ_CONTACT_PERMISSION = 1;
    /**
     * The day, year and month formats split a parsed date into the picker's fields; displayFormat
     * and apiFormat convert between the form text and the service format.
     */
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat yearFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat displayFormat;
    private SimpleDateFormat apiFormat;
    /**
     * Set from the contact picker's result and read by loadContactName and loadContactPhone.
     */
    private Uri contactUri;
    /**
     * Filled by loadContactPhone and then used by loadContactEmail, so the phone lookup must run
     * before the email lookup.
     */
    private String contactId;
    /**
     * Start values for the two date pickers, refreshed from the field text or today's date by
     * initBirthdate and initPassEnd before each dialog opens.
     */
    private int birthYear, birthMonth, birthDay;
    private int passEndYear, passEndMonth, passEndDay;
    private TextInputEditText nameEditText;
    private TextInputEditText surnameEditText;
    private TextInputEditText birthdateEditText;
    private TextInputEditText idNumberEditText;
    private TextInputEditText passportNoEditText;
    private TextInputEditText emailEditText;
    private TextInputEditText phoneEditText;
    private TextInputEditText citizenshipEditText;
    private TextInputEditText passEndEditText;
    private TextInputEditText phoneCodeEditText;
    private TextInputLayout phoneLayout;
    private ImageView flagImage;
    /**
     * Country code of the phone country, used for the flag image and sent as the GSM country; the
     * dial code itself lives in phoneCodeEditText.
     */
    private String phoneCountryCode = "";
    private String citizenshipCode;
    /**
     * -1 marks a new passenger; populateForm overwrites it with the stored id, and any value above
     * -1 makes the request an update.
     */
    private int passengerId = -1;
    private AppCompatRadioButton maleRadio;
    private AppCompatRadioButton femaleRadio;
    private DatePickerDialog.OnDateSetListener birthdateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence month + 1; year 1990, month 4, day 7 gives
            // "7/5/1990".
            String dateStr = String.format("%s/%s/%s", String.valueOf(dayOfMonth), String.valueOf(month + 1), String.valueOf(year));
            SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy", currentLocale);
            try {
                Date date = format.parse(dateStr);
                // The picked date and today both go through the same formatDate/parseDate round
                // trip, so the comparison only sees what that format keeps.
                String dateText = appSession.formatDate(date);

                Date selectedDate = appSession.parseDate(dateText);
                Date currDate = appSession.parseDate(appSession.formatDate(new Date()));
                // Only dates strictly before today are taken; today or a later date leaves the
                // field unchanged, with no message.
                if (selectedDate.before(currDate))
                    birthdateEditText.setText(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };
    private DatePickerDialog.OnDateSetListener passEndListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Built the same way as the birth date, as "d/M/yyyy" with the month shifted from
            // zero-based.
            String dateStr = String.format("%s/%s/%s", String.valueOf(dayOfMonth), String.valueOf(month + 1), String
                    .valueOf(year));

            SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy", currentLocale);
            // Kept null until parsed, so a failed parse skips the past-date check and goes to the
            // else branch.
            Date selectedDate = null, currDate = null;
            try {
                selectedDate = format.parse(dateStr);
                dateStr = appSession.formatDate(selectedDate);

                selectedDate = appSession.parseDate(dateStr);
                currDate = appSession.parseDate(appSession.formatDate(new Date()));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // A date before today shows an error dialog and keeps the old text; today or later is
            // written into the field.
            if (selectedDate != null && currDate != null && selectedDate.before(currDate)) {
                showDialogWithFinish(getResources().getString(R.string.error_passenger_end_date), false);
            } else {
                passEndEditText.setText(dateStr);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_favoritepassenger_add;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Turkey with dial code "90" is the default, which sets the 10-character limit and the
        // required-phone hint before any stored passenger is loaded.
        phoneCountryCode = "TR";
        applyPhoneCode("90", phoneCountryCode);

        String selModel = getIntent().getExtras().getString("selectedItem");
        // An empty or missing selectedItem string leaves the form blank, so it adds a new
        // passenger.
        if (!StringUtils.isNullOrEmpty(selModel)) populateForm(selModel);

        // Keeps the keyboard hidden when the screen opens; the date and country fields open
        // dialogs or pickers instead of typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests under the same "ADD_UPDATE_DATA" tag that submitPassenger gives its
        // progress.
        dismissProgress();
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("ADD_UPDATE_DATA");
    }

    private void initViews() {
        // Looks up every view once and hooks the click targets to onClick, which dispatches by
        // view id.
        setTitleAndSubtitle(getString(R.string.m_addpassenger));

        // Hide tour button
        findViewById(R.id.tourBtn).setVisibility(View.GONE);

        // Date format patterns
        dayFormat = new SimpleDateFormat("dd", currentLocale);
        yearFormat = new SimpleDateFormat("yyyy", currentLocale);
        monthFormat = new SimpleDateFormat("MM", currentLocale);
        displayFormat = new SimpleDateFormat("dd/MM/yyyy", currentLocale);
        apiFormat = new SimpleDateFormat("yyyy-MM-dd", currentLocale);

        birthdateEditText = findViewById(R.id.birthdateEditText);
        birthdateEditText.setOnClickListener(this);

        emailEditText = findViewById(R.id.emailEditText);

        nameEditText = findViewById(R.id.nameEditText);
        surnameEditText = findViewById(R.id.surnameEditText);
        passEndEditText = findViewById(R.id.passEndEditText);
        passEndEditText.setOnClickListener(this);
        passportNoEditText = findViewById(R.id.passportNoEditText);
        citizenshipEditText = findViewById(R.id.citizenshipEditText);
        citizenshipEditText.setOnClickListener(this);
        idNumberEditText = findViewById(R.id.idNumberEditText);
        phoneCodeEditText = findViewById(R.id.phoneCodeEditText);
        phoneCodeEditText.setOnClickListener(this);
        phoneLayout = findViewById(R.id.phoneLayout);
        phoneEditText = findViewById(R.id.phoneEditText);
        phoneEditText.addTextChangedListener(new EditTextWatcher(phoneEditText) {
            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero is not allowed for Turkish numbers
                if (phoneCodeEditText.getText().toString().equals("90")) {
                    // Only a field holding exactly "0" is cleared, so a zero typed as the first
                    // digit disappears while zeros later in the number stay.
                    if (editText.getText().toString().equals("0")) {
                        phoneEditText.setText("");
                    }
                }
            }
        });
        flagImage = findViewById(R.id.flagImage);
        maleRadio = findViewById(R.id.maleRadio);
        femaleRadio = findViewById(R.id.femaleRadio);

        TextInputLayout passEndLayout = findViewById(R.id.passEndLayout);
        TextInputLayout citizenLayout = findViewById(R.id.citizenLayout);

        // The " *" suffix marks passport end date and citizenship as required in the hints.
        passEndLayout.setHint(getString(R.string.passport_end_date) + " *");
        citizenLayout.setHint(getString(R.string.citizenship) + " *");

        // Touches on the root layout go to the base class's hideKeyboardListener.
        findViewById(R.id.rootLayout).setOnTouchListener(hideKeyboardListener);
        findViewById(R.id.submitButton).setOnClickListener(this);
        findViewById(R.id.contactButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each view id starts one flow: contact picking behind a permission check, a date dialog,
        // a country picker with its own request code, or validate-then-submit.
        switch (v.getId()) {
            case R.id.contactButton:
                checkContactPermission();
                break;
            case R.id.birthdateEditText:
                showBirthdatePicker();
                break;
            case R.id.citizenshipEditText:
                openCountries(false, PICK_COUNTRY);
                break;
            case R.id.passEndEditText:
                showPassEndPicker();
                break;
            case R.id.phoneCodeEditText:
                openCountries(true, PICK_PHONE_COUNTRY);
                break;
            case R.id.submitButton:
                // Nothing is sent when validateForm fails; it has already shown the reason as a
                // toast.
                if (validateForm()) submitPassenger();
                break;
        }
    }

    private void pickContact() {
        // The picked contact's URI comes back to onActivityResult under PICK_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    private void loadContactEmail() {
        String email = null;
        // Looks up email rows by the contactId found in loadContactPhone; only the first row is
        // used.
        Cursor emailCur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);

        if (emailCur != null && emailCur.moveToFirst()) {
            email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        }
        if (emailCur != null) emailCur.close();

        // Stays null when the contact has no email, so the field is set empty.
        emailEditText.setText(email);
    }

    private void loadContactName() {
        String contactName = "";
        // Reads the display name from the picked contact's own row; an empty cursor leaves
        // contactName as "".
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        if (cursor != null) cursor.close();
        // getString can return null when the column is null, hence the check.
        if (null != contactName) {
            // Splits on single spaces: one word fills only the name, two give name and surname,
            // and three or more put the first two in the name and the third in the surname,
            // dropping the rest, so "First Second Third Fourth" becomes "First Second" and
            // "Third".
            String[] names = contactName.split(" ");
            if (names.length == 1) {
                nameEditText.setText(names[0]);
                surnameEditText.setText("");
            } else if (names.length > 2) {
                nameEditText.setText(String.format("%s %s", names[0], names[1]));
                surnameEditText.setText(names[2]);
            } else {
                nameEditText.setText(names[0]);
                surnameEditText.setText(names[1]);
            }
        }
    }

    private void loadContactPhone() {
        // First resolves the contact's _ID from its URI, because the phone and email tables are
        // keyed by contact id.
        Cursor idCursor = getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        if (idCursor != null && idCursor.moveToFirst()) {
            contactId = idCursor.getString(idCursor.getColumnIndex(ContactsContract.Contacts._ID));
        }
        if (idCursor != null) idCursor.close();

        String contactNumber = null;
        // Only numbers of type mobile are asked for, and only the first matching row is used.
        Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactId}, null);

        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            contactNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        if (phoneCursor != null) phoneCursor.close();


        // Find phone code and strip
        String number = appSession.normalizePhone(contactNumber);

        if (!StringUtils.isNullOrEmpty(number)) {

            // A trunk-prefix zero is removed before the dial-code check, so "05321234567" becomes
            // "5321234567".
            if (number.substring(0, 1).equals("0")) {
                number = number.substring(1);
            }

            // The prefix check runs only while a phone country code is set.
            if (!StringUtils.isNullOrEmpty(phoneCountryCode)) {
                int len = phoneCodeEditText.getText().toString().length();
                // The prefix length comes from the dial code, so with dial code "90" the number
                // "905321234567" becomes "5321234567", and with "7" "79123456789" becomes
                // "9123456789".
                if (phoneCodeEditText.getText().toString().equals(number.substring(0, len))) {
                    number = number.substring(len);
                }
            }
        }

        // Runs even when no number was found, which leaves the phone field empty.
        phoneEditText.setText(number);
    }

    private void submitPassenger() {
        // The progress tag matches the one cancelled in onDestroy.
        showCancelableProgress("ADD_UPDATE_DATA", true);

        String authCode = dataCache.getString("AUTHCODE");

        FavoritePassengerModel model = new FavoritePassengerModel();
        boolean isNew = true;

        // An id of -1 means add; any other id reaching here means update of that passenger.
        if (passengerId > -1) {
            isNew = false;
        }

        model.setPassengerId(passengerId);
        // Gender is sent as 1 for male and 2 otherwise; validateForm has already made sure one
        // radio is checked.
        model.setGender(maleRadio.isChecked() ? 1 : 2);
        model.setType(3);
        // Names are trimmed and upper-cased before StringUtils.encodeEnglish is applied.
        model.setName(StringUtils.encodeEnglish(nameEditText.getText().toString().trim().toUpperCase(), false));
        model.setSurname(StringUtils.encodeEnglish(surnameEditText.getText().toString().trim().toUpperCase(), false));
        model.setEmail(emailEditText.getText().toString().trim());
        model.setPassNo(passportNoEditText.getText().toString().trim());
        model.setIdno(idNumberEditText.getText().toString());
        // Dates go from the form's dd/MM/yyyy text to yyyy-MM-dd; an empty field or a failed parse
        // leaves that date unset on the model.
        if (!StringUtils.isNullOrEmpty(birthdateEditText.getText().toString())) {
            try {
                model.setBirthdate(apiFormat.format(displayFormat.parse(birthdateEditText.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        if (!StringUtils.isNullOrEmpty(passEndEditText.getText().toString())) {
            try {
                model.setPassEndDate(apiFormat.format(displayFormat.parse(passEndEditText.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        model.setGsm(phoneEditText.getText().toString());

        CountryModel gsmCountry = new CountryModel();
        gsmCountry.setCountryCode(phoneCountryCode);
        // The dial code field always has a value, since onCreate applies "90" before the user can
        // change it.
        gsmCountry.setCountryPhoneCode(Integer.valueOf(phoneCodeEditText.getText().toString()));
        model.setGsmCountry(gsmCountry);

        CountryModel citizenshipCountry = new CountryModel();
        // Stays null if no citizenship was picked or loaded.
        citizenshipCountry.setCountryCode(citizenshipCode);
        model.setCitizenshipCountry(citizenshipCountry);

        // The activity itself is handed to the web service together with the add-or-update flag
        // and the stored auth code.
        new WSFavoritePassengersAddUpdate(getApplicationContext(), this).runWebService(isNew, authCode, model);
    }

    /**
     * Ends the submit flow by closing the progress shown in submitPassenger.
     */
    public void handleResult(final boolean success, final String errorMessage) {
        dismissProgress();

        if (success) {
            // The edit toast shows only for positive ids, so adding a new passenger (-1) closes
            // without it.
            if (passengerId > 0) showToast(getString(R.string.passenger_edit_notification));
            finishWithResult();
        } else {
            // On failure the form stays open and the service's message is shown.
            showDialogWithFinish(errorMessage, false);
        }
    }

    private void finishWithResult() {

        // RESULT_OK tells the caller the passenger list changed.
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Sets the start values for the birth date picker: today when the field is empty, otherwise
     * the date in the field.
     */
    private void initBirthdate() {
        final Calendar calendar = Calendar.getInstance();
        if (birthdateEditText.getText().toString().equals("")) {

            birthYear = calendar.get(Calendar.YEAR);
            birthMonth = calendar.get(Calendar.MONTH);
            birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            Date parsedDate = appSession.parseDate(birthdateEditText.getText().toString());
            // If the text can't be parsed, the values from the last opening are kept.
            if (parsedDate != null) {
                birthYear = Integer.parseInt(yearFormat.format(parsedDate));
                // Month is shifted back to zero-based for DatePicker; a date of 7 May 1990 gives
                // 1990, 4 and 7.
                birthMonth = Integer.parseInt(monthFormat.format(parsedDate)) - 1;
                birthDay = Integer.parseInt(dayFormat.format(parsedDate));
            }
        }
    }

    /**
     * Same as initBirthdate, but for the passport end date field and its picker values.
     */
    private void initPassEnd() {
        final Calendar calendar = Calendar.getInstance();

        if (passEndEditText.getText().toString().equals("")) {
            passEndYear = calendar.get(Calendar.YEAR);
            passEndMonth = calendar.get(Calendar.MONTH);
            passEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            Date parsedDate = appSession.parseDate(passEndEditText.getText().toString());
            if (parsedDate != null) {
                passEndYear = Integer.parseInt(yearFormat.format(parsedDate));
                passEndMonth = Integer.parseInt(monthFormat.format(parsedDate)) - 1;
                passEndDay = Integer.parseInt(dayFormat.format(parsedDate));
            }
        }
    }

    /**
     * Opens the contact picker at once when READ_CONTACTS is granted; otherwise one of three paths
     * runs.
     */
    private void checkContactPermission() {
        int hasReadContactPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale is true after an earlier denial that can still
            // be asked again, so the prompt is shown again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, READ_CONTACT_PERMISSION);
            } else {
                // The rationale check is false both before the first request and after a permanent
                // denial; the stored first-time flag tells these apart.
                if (PermissionUtil.isFirstTimeAskingPermission(this, android.Manifest.permission.READ_CONTACTS)) {

                    // Marks the permission as asked before requesting it, so a later false
                    // rationale means the user blocked it.
                    PermissionUtil.firstTimeAskingPermission(this, android.Manifest.permission.READ_CONTACTS, false);
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, READ_CONTACT_PERMISSION);
                } else {

                    // Show dialog that user has to go to settings to enable permission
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
            // The picker opens later from onRequestPermissionsResult if the user grants the
            // permission.
            return;
        }
        pickContact();
    }

    private void showBirthdatePicker() {
        // Start values must be refreshed before the dialog is built, since they are read only at
        // construction.
        initBirthdate();
        DatePickerDialog datePickerDialog = new FixedDatePickerDialog(this, birthdateListener, birthYear, birthMonth, birthDay);
        datePickerDialog.setTitle(getString(R.string.birth_date));
        datePickerDialog.show();
    }

    private void showPassEndPicker() {
        initPassEnd();
        // Unlike the birth date dialog, this one gets no title.
        DatePickerDialog datePickerDialog = new FixedDatePickerDialog(this, passEndListener, passEndYear, passEndMonth, passEndDay);
        datePickerDialog.show();
    }

    /**
     * Checks run in order and stop at the first failure with a toast; empty email, ID number,
     * passport number and phone are allowed, and only filled-in values are checked.
     */
    private boolean validateForm() {

        // An id of 0 is rejected with the "no one is logged in" message.
        if (passengerId == 0) {
            showToast(getResources().getString(R.string.no_one_is_logged_in));
            return false;
        }

        if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {

            showToast(getString(R.string.error_passport_gender));
            return false;
        }


        if (nameEditText.getText().toString().equals("") || surnameEditText.getText().toString().equals("")) {

            showToast(getResources().getString(R.string.error_name_surname));
            return false;
        }


        // Blank email is allowed, but any other text must pass
        // VerificationUtils.isValidEmailAddress.
        if (!emailEditText.getText().toString().trim().equals("") && !VerificationUtils.isValidEmailAddress(emailEditText.getText().toString())) {

            showToast(getResources().getString(R.string.error_email_empty));
            return false;
        }


        // A non-empty ID number must pass VerificationUtils.isValidTcNo.
        if (!idNumberEditText.getText().toString().equals("") && !VerificationUtils.isValidTcNo(idNumberEditText.getText().toString())) {

            showToast(getResources().getString(R.string.error_id_number_invalid));
            return false;
        }

        // A passport number, once trimmed, must be empty or at least 6 characters; "12345" fails.
        if ((passportNoEditText.getText().toString().trim().length() > 0) && (passportNoEditText.getText().toString().trim().length() < 6)) {

            showToast(getString(R.string.error_passport_no));
            return false;
        }

        String number = phoneEditText.getText().toString();
        String code = phoneCodeEditText.getText().toString();

        // A phone number is checked only together with a dial code: code plus number may not
        // exceed 19 characters, the number needs at least 7, code "90" needs exactly 10 after
        // normalizePhone, and codes "7" and "380" allow at most 15 after normalizing; with code
        // "44", a 6-character number fails the 7 minimum.
        if (!number.equals("") && !StringUtils.isNullOrEmpty(code) && (code.length() + number.length() > 19 || number.length() < 7 || (code.equals("90") && appSession.normalizePhone(number).length() != 10) || ((code.equals("7") || code.equals("380")) && appSession.normalizePhone(number).length() > 15))) {

            showToast(getString(R.string.error_phone_number));
            return false;
        }


        return true;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Cancelled pickers return without RESULT_OK and leave the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case PICK_CONTACT:
                    // The three loads run in this order because loadContactEmail needs the
                    // contactId that loadContactPhone sets.
                    contactUri = data.getData();
                    loadContactName();
                    loadContactPhone();
                    loadContactEmail();
                    break;
                case PICK_COUNTRY:
                    // Keeps the code for the request and shows the country name in the field.
                    citizenshipCode = data.getStringExtra("countryCode");
                    citizenshipEditText.setText(data.getStringExtra("countryName"));
                    break;
                case PICK_PHONE_COUNTRY:
                    // Keys "countryCode" and "phoneCode" are read from the country picker's
                    // result.
                    phoneCountryCode = data.getStringExtra("countryCode");
                    String phoneCode = data.getStringExtra("phoneCode");
                    applyPhoneCode(phoneCode, phoneCountryCode);
                    break;
            }
        }
    }

    /**
     * Sets the dial code with its length limit and hint, then the flag image; either part is
     * skipped when its argument is null or empty.
     */
    private void applyPhoneCode(String phoneCode, String countryCode) {
        if (!StringUtils.isNullOrEmpty(phoneCode)) {
            phoneCodeEditText.setText(phoneCode);
            if (phoneCode.equals("90")) {
                // Turkish numbers are limited to 10 characters, the same length validateForm
                // requires for code "90"; other codes allow 15.
                phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                phoneLayout.setHint(getString(R.string.phone_number) + " *");
            } else {
                phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                phoneLayout.setHint(getString(R.string.other_phone));
            }
        }

        if (!StringUtils.isNullOrEmpty(countryCode)) {
            // The flag drawable name is "fl_" plus the encoded, lower-cased country code, so "TR"
            // is built from "tr".
            String resName = "fl_" + StringUtils.encodeEnglish(countryCode.toLowerCase(currentLocale), false);
            int flagRes = getResources().getIdentifier(resName, "drawable", getPackageName());
            // getIdentifier returns 0 when no such drawable exists, and then a transparent image
            // is shown.
            flagImage.setImageResource((flagRes == 0) ? android.R.color.transparent : flagRes);
        }
    }

    private void populateForm(String selModel) {
        // Parses the JSON from the "selectedItem" extra with the type held in
        // ModelTypes.favoritePassengerType.
        FavoritePassengerModel model = new Gson().fromJson(selModel, ModelTypes.favoritePassengerType);
        if (model != null) {
            // A stored id here switches submitPassenger to update mode.
            passengerId = model.getPassengerId();

            nameEditText.setText(model.getName());
            surnameEditText.setText(model.getSurname());
            emailEditText.setText(model.getEmail());
            idNumberEditText.setText(model.getIdno());
            phoneEditText.setText(model.getGsm());

            // Gender 1 checks male; any other value checks female.
            if (model.getGender() == 1) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }

            // Without a GSM country, the Turkish default from onCreate stays in place.
            if (model.getGsmCountry() != null) {
                CountryModel phoneCountry = model.getGsmCountry();
                phoneCountryCode = phoneCountry.getCountryCode();
                applyPhoneCode(String.valueOf(phoneCountry.getCountryPhoneCode()), phoneCountryCode);
            }

            if (!StringUtils.isNullOrEmpty(model.getBirthdate())) {
                try {
                    // Stored dates are yyyy-MM-dd and are shown as dd/MM/yyyy; a parse failure
                    // leaves the field empty.
                    birthdateEditText.setText(displayFormat.format(apiFormat.parse(model.getBirthdate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            if (!StringUtils.isNullOrEmpty(model.getPassEndDate())) {
                try {
                    passEndEditText.setText(displayFormat.format(apiFormat.parse(model.getPassEndDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            passportNoEditText.setText(model.getPassNo());
            // Both the code sent back to the service and the name shown to the user come from the
            // stored country.
            if (model.getCitizenshipCountry() != null) {
                citizenshipCode = model.getCitizenshipCountry().getCountryCode();
                citizenshipEditText.setText(model.getCitizenshipCountry().getCountryName());
            }
        }
    }

    private void openCountries(boolean isPhoneCodes, int reqCode) {
        final Intent countryPicker = new Intent(this, CountriesActivity.class);
        // The flag tells the country screen whether the dial codes are wanted; the request code
        // picks which field the result fills.
        countryPicker.putExtra("showPhoneCode", isPhoneCodes);
        startActivityForResult(countryPicker, reqCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_CONTACT_PERMISSION) {
            // Only a single granted result opens the picker; a denial does nothing here.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            }
        } else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Skipped while the activity is finishing; the cancel button only closes the dialog.
     */
    private void showSettingsDialog(DialogInterface.OnClickListener positiveClick) {
        //noinspection ConstantConditions
        if (!isFinishing()) {
            // Explaining user that. Permission is disabled for accessing contacts.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.read_contact_permission_denied));
            builder.setPositiveButton(getString(R.string.m_settings), positiveClick);
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create().show();
        }
    }

    /**
     * Keeps a reference to the watched field and leaves the two change callbacks empty, so
     * subclasses only write afterTextChanged.
     */
    private abstract class EditTextWatcher implements TextWatcher {
        EditText editText;

        EditTextWatcher(EditText view) {
            this.editText = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

/*
 * Collects the card holder's name, card number, expiry and CVC for a flight payment, fetches
 * installment options for the card's leading digits, and submits the ticket request. The shared
 * state is the PaymentInfoModel cached under "PAYMENT_INFO". This screen writes it, and so do the
 * expiry dialog (request 1) and the installment dialog (request 2); the screen reloads it when
 * either dialog returns. Card edits clear the installment selection and ask for new installments,
 * and onInstallmentResponse preselects one, which validateAndPay needs before submitTicket runs. A
 * successful make-ticket result either opens a 3D Secure page (request 3), whose postback
 * start3dForward sends on, or goes to the success screen.
 */
package com.welvatec.b2c.activity.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.flight.FlightSuccessActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.payment.PaymentInfoModel;
import com.welvatec.b2c.models.payment.SelectedInstallmentInfo;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.models.installments.CcBinInfoModel;
import com.welvatec.b2c.service.models.installments.InstallmentRequestModel;
import com.welvatec.b2c.service.models.installments.InstallmentResponseModel;
import com.welvatec.b2c.service.models.installments.PaymentType;
import com.welvatec.b2c.service.models.payment.CreditCardInfo;
import com.welvatec.b2c.service.models.payment.FlightMakeTicketResponse;
import com.welvatec.b2c.service.webservices.WSFlightMakeTicket;
import com.welvatec.b2c.service.webservices.WSFlightThreeDForward;
import com.welvatec.b2c.service.webservices.WSGetInstallments;
import com.welvatec.b2c.util.device.DeviceUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;
import com.welvatec.b2c.util.validators.VerificationUtils;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;

import java.text.DecimalFormat;

public class PaymentInfoActivity extends BaseActivity implements View.OnClickListener {

    public TextInputEditText nameInput;
    public TextInputEditText cardNumberInput;
    public AppCompatEditText expiryInput;
    public AppCompatEditText cvcInput;
    public SwitchCompat debitSwitch;
    public Button payButton;
    public TextView totalPriceView;
    public TextView installmentRateView;

    public DecimalFormat priceFormat = new DecimalFormat("##.##");
    /**
     * The first eight characters of the formatted card field, grouping space included, used to
     * notice a change in the leading digits. It is "" once the field is shorter, and null until
     * eight characters are first reached.
     */
    public String binNumber;
    /**
     * Card text with spaces removed, updated on every change. It is the card number sent by
     * buildCreditCardInfo.
     */
    public String cardNumber;

    /**
     * 1 shows the plain total with no installment; 2 shows the selected installment. The
     * installment dialog's result code sets it.
     */
    public int selectedPaymentOption;
    public PaymentInfoModel paymentInfo;

    /**
     * Set only by applyCcBinInfo from the lookup. It is kept apart from the switch, which the user
     * may also turn on.
     */
    public boolean isDebitCard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Order matters: resetInstallmentSelection needs both the views and paymentInfo, and
        // setupListeners needs the views.
        initViews();
        loadPaymentInfo();
        setupListeners();
        resetInstallmentSelection();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_payment_info;
    }

    public final void initViews() {
        findViewById(R.id.toolbar_container).setVisibility(View.GONE);
        TextView title = findViewById(R.id.toolbarTitle);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText(getString(R.string.payment_information));
        nameInput = findViewById(R.id.name_input);
        cardNumberInput = findViewById(R.id.card_number_input);
        expiryInput = findViewById(R.id.expiry_date_input);

        // The expiry field is not typed into; a click opens the expiry dialog instead.
        expiryInput.setOnClickListener(this);

        cvcInput = findViewById(R.id.cvv_input);
        debitSwitch = findViewById(R.id.debit_switch);
        payButton = findViewById(R.id.make_payment_button);
        payButton.setOnClickListener(this);
        totalPriceView = findViewById(R.id.total_amount);
        installmentRateView = findViewById(R.id.installment_rate);

        findViewById(R.id.installment_option_container).setOnClickListener(this);
        findViewById(R.id.view_payment_form).setOnTouchListener(hideKeyboardListener);
    }

    public final void setupListeners() {

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!isFocused) {
                    // When focus leaves the field, the name is upper-cased and rewritten through
                    // StringUtils.encodeEnglish.
                    nameInput.setText(StringUtils.encodeEnglish(nameInput.getText().toString().toUpperCase(), false));
                }
            }
        });

        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When afterTextChanged replaces the text, this runs again with the grouped
                // digits, so cardNumber ends as digits only.
                cardNumber = s.toString().replace(" ", "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep digits only and group them in blocks of four
                String source = s.toString();
                // Example: "12345678" becomes "1234 5678". The lookahead adds no space after a
                // final full group, so "1234" stays "1234".
                String processed = source.replaceAll("\\D", "")
                        .replaceAll("(\\d{4})(?=\\d)", "$1 ");
                // The replace fires this watcher again, but on that pass the text already equals
                // its processed form, so the recursion stops there.
                if (!source.equals(processed))
                    s.replace(0, source.length(), processed);

                // The length includes the grouping space, so eight characters means "1234 567":
                // seven digits.
                if (cardNumberInput.getText().toString().length() == 8) {
                    binNumber = cardNumberInput.getText().toString();
                    reloadInstallments();
                } else if (cardNumberInput.getText().toString().length() > 8
                        && !cardNumberInput.getText().toString().substring(0, 8).equals(binNumber)) {
                    // Also reached while binNumber is still null, as when a whole number is pasted
                    // or autofilled at once.
                    binNumber = cardNumberInput.getText().toString().substring(0, 8);
                    reloadInstallments();
                } else if (cardNumberInput.getText().length() < 8) {
                    binNumber = "";
                    VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("GET_VPOS_INSTALLMENT");
                    resetInstallmentSelection();
                }
            }
        });
    }

    /**
     * The selection is cleared before the request, so an installment chosen for the previous
     * digits cannot be paid with while the new answer is pending.
     */
    public final void reloadInstallments() {
        resetInstallmentSelection();
        requestInstallments();
    }

    /**
     * Clears the session installments and the selected installment, which blocks validateAndPay
     * and showInstallmentOptions until a new answer arrives, and shows the plain total.
     */
    public final void resetInstallmentSelection() {
        SessionData.getInstance().setInstallments(null);
        paymentInfo.setSelectedInstallmentInfo(null);
        // Saved, so a reload after the expiry dialog does not bring back the previous card's one.
        dataCache.saveObject(paymentInfo, "PAYMENT_INFO");
        selectedPaymentOption = 1;
        updatePriceDisplay(1);
    }

    public final void loadPaymentInfo() {
        // Replaces the in-memory model with the cached one, so any change to paymentInfo must be
        // saved before this runs or it is lost.
        paymentInfo = dataCache.getObject(ModelTypes.paymentInfoType, "PAYMENT_INFO");
    }

    public final void updatePriceDisplay(int selectedPaymentOption) {
        if (selectedPaymentOption == 1) {
            // The plain total goes through priceFormat, which keeps at most two fraction digits
            // and no grouping; 1234.5 shows as "1234.5".
            totalPriceView.setText(String.format("%s %s", priceFormat.format(paymentInfo.getTotalPrice()), paymentInfo.getCurrency()));
            installmentRateView.setText(getString(R.string.installment_no_selection));
        } else if (selectedPaymentOption == 2) {
            SelectedInstallmentInfo selectedInstallment = paymentInfo.getSelectedInstallmentInfo();
            if (paymentInfo.getSelectedInstallmentInfo() != null) {
                totalPriceView.setText(String.format("%s %s", selectedInstallment.getTotalPrice(), paymentInfo.getCurrency()));
                installmentRateView.setText(String.format("(%sx%s %s)",
                        selectedInstallment.getNumberofInstallments(),
                        selectedInstallment.getInstallmentsPrice(),
                        paymentInfo.getCurrency()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the expiry dialog. A month "07" with a four-digit year shows as "07 / "
        // followed by the year's last two digits.
        if (requestCode == 1) {
            loadPaymentInfo();
            String month = paymentInfo.getExpireMonth();
            String year = paymentInfo.getExpireYear();
            // The date is shown only for a year longer than two characters, cut to its last two
            // digits, as "MM / YY". A dialog left without a choice has saved no year yet.
            if (!"".equals(month) && !"".equals(year) && year != null && year.length() > 2) {
                expiryInput.setText(String.format("%s / %s", month, year.substring(2)));
            }
        } else if (requestCode == 2) {
            // RESULT_CANCELED is 0 and keeps the current option. Any other result code becomes the
            // option number, and updatePriceDisplay acts only on 1 or 2.
            if (resultCode != Activity.RESULT_CANCELED) {
                selectedPaymentOption = resultCode;
            }
            loadPaymentInfo();
            updatePriceDisplay(selectedPaymentOption);
        } else if (requestCode == 3 && resultCode == 3) {
            start3dForward(data.getStringExtra("paramList"));
        } else {
            // Every other outcome re-enables the pay button that onClick disabled.
            payButton.setEnabled(true);
        }
    }

    /**
     * Taking focus off the name field first lets its focus listener format the name before the
     * dialog opens.
     */
    public final void clearInputFocus() {
        nameInput.clearFocus();
        cardNumberInput.clearFocus();
        cvcInput.clearFocus();
    }

    public final void showInstallmentOptions() {
        InstallmentResponseModel model = SessionData.getInstance().getInstallments();
        // The model is null before any answer and after each reset, so opening the dialog then
        // shows a toast instead.
        if (model == null || model.getPaymentOptions() == null || model.getPaymentOptions().size() <= 0) {
            showToast(getString(R.string.no_installment_error));
        } else {
            startActivityForResult(new Intent(getApplicationContext(), DialogInstallmentOptions.class), 2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_payment_button:
                // Disabled at once so repeated taps cannot send the ticket twice. Each failing
                // branch below re-enables it.
                payButton.setEnabled(false);
                validateAndPay();
                break;
            case R.id.expiry_date_input:
                clearInputFocus();
                startActivityForResult(new Intent(getApplicationContext(), DialogCreditCardExpiration.class), 1);
                break;
            case R.id.installment_option_container:
                showInstallmentOptions();
                break;
        }
    }

    public final void validateAndPay() {
        // The checks run in this order, and only the first failing one shows its message.
        if (!isFormFilled()) {
            showToast(getString(R.string.empty_field_error));
            payButton.setEnabled(true);
        } else if (isNameIncomplete(nameInput.getText().toString())) {
            showToast(getString(R.string.full_name_error));
            payButton.setEnabled(true);
        } else if (!isCardNumberValid()) {
            showToast(getString(R.string.credit_card_number_error));
            payButton.setEnabled(true);
        } else if (paymentInfo.getSelectedInstallmentInfo() == null) {
            // The card's installment answer has not arrived yet, or its request failed.
            showToast(getString(R.string.no_installment_error));
            payButton.setEnabled(true);
        } else {
            submitTicket();
        }
    }

    public final boolean isFormFilled() {
        // The CVC needs at least three characters. The expiry text is set only in
        // onActivityResult, after a dialog choice.
        return !nameInput.getText().toString().equals("") &&
                !cardNumberInput.getText().toString().equals("") &&
                !expiryInput.getText().toString().equals("") &&
                !cvcInput.getText().toString().equals("") &&
                cvcInput.getText().toString().length() > 2;
    }

    public final boolean isNameIncomplete(String name) {
        // Splits on single spaces: "ABC" gives one part and fails, "ABC DEF" gives two. A leading
        // space also yields two parts, because the first part is empty.
        return name.split(" ").length < 2;
    }

    public final boolean isCardNumberValid() {
        // VerificationUtils checks the digits with the grouping spaces removed.
        return VerificationUtils.isValidCreditCard(cardNumberInput.getText().toString().replace(" ", "").trim());
    }

    public final void submitTicket() {
        showLoadingDialog();

        String token = dataCache.getString("AUTHCODE");
        // validateAndPay has checked that onInstallmentResponse set a selected installment, since
        // card edits reset it to null. Debit is sent if the BIN lookup flagged debit or the switch
        // is on.
        new WSFlightMakeTicket(getApplicationContext(), this)
                .runWebService(token,
                        paymentInfo.getPriceDetailId(),
                        paymentInfo.getSelectedInstallmentInfo().getInstallmentId(),
                        buildCreditCardInfo(),
                        paymentInfo.getIdentityType(),
                        isDebitCard || debitSwitch.isChecked());
    }


    /**
     * Called with the make-ticket outcome. The details come from SessionData, not from the
     * arguments. A 3D page takes precedence over a PNR, and on both of those paths the pay button
     * stays disabled.
     */
    public void onMakeTicketResult(boolean success, String message) {
        dismissProgress();
        if (success) {
            FlightMakeTicketResponse makeTicketResponse = SessionData.getInstance().getMakeTicketResponse();
            if (makeTicketResponse.isContinueWith3d() && !StringUtils.isNullOrEmpty(makeTicketResponse.getPage3d())) {
                UserSession.openThreeDSecure(this,
                        makeTicketResponse.getPage3d(),
                        3);
            } else if (!StringUtils.isNullOrEmpty(makeTicketResponse.getPnr())) {
                goToSuccess();
            } else {
                payButton.setEnabled(true);
                showDialogWithFinish(makeTicketResponse.getErrorMessage(), false);
            }
        } else {
            showDialogWithFinish(message, false);
            payButton.setEnabled(true);
        }
    }

    public void onInstallmentResponse(boolean success, String message,
                                      InstallmentResponseModel response) {
        // When the lookup fails, the selection stays null after the earlier reset, so payment
        // stays blocked and the message is shown.
        if (success) {
            SelectedInstallmentInfo info = new SelectedInstallmentInfo();
            // Preselects the default rate, or else the first detail of the first option, so
            // submitTicket has an installment id even if the installment dialog is never opened.
            // With neither, the id stays 0.
            if (response.getDefaultRate() != null) {
                info.setInstallmentId(response.getDefaultRate().getInstallmentId());
            } else if (response.getPaymentOptions() != null && !response.getPaymentOptions().isEmpty()
                    && response.getPaymentOptions().get(0).getDetails() != null && !response.getPaymentOptions().get(0).getDetails().isEmpty()) {
                info.setInstallmentId(response.getPaymentOptions().get(0).getDetails().get(0).getInstallmentId());
            }
            paymentInfo.setSelectedInstallmentInfo(info);
            dataCache.saveObject(paymentInfo, "PAYMENT_INFO");

            // Debit state follows each answer, so a new BIN can turn the switch on or off.
            applyCcBinInfo(response.getCcBinInfo());

            // Stored last; showInstallmentOptions and the installment dialog read the options from
            // the session.
            SessionData.getInstance().setInstallments(response);
        } else {
            showToast(message);
        }
    }

    public final void requestInstallments() {
        // With no BIN, an empty number is sent. Otherwise "1234 567" becomes "1234567" and then
        // "123456", the first six digits.
        String bin = "";
        if (!StringUtils.isNullOrEmpty(binNumber)) {
            bin = binNumber.replace(" ", "").substring(0, 6);
        }
        String token = dataCache.getString("AUTHCODE");
        InstallmentRequestModel installmentRequest = new InstallmentRequestModel();
        installmentRequest.setPaymentType(PaymentType.AGENCY_FLIGHT_PAYMENT);
        installmentRequest.setUserIpAddress(DeviceUtils.getUserIpAddress());
        installmentRequest.setCcBinNumber(bin);
        // The office id is read from the session's price detail, which must already be set when
        // this screen is used.
        installmentRequest.setRequestedOfficeId(SessionData.getInstance().getPriceDetail().getPriceDetail().getProviderOfficeId());
        new WSGetInstallments(getApplicationContext(), this).runWebService(token, installmentRequest);
    }

    public final void applyCcBinInfo(CcBinInfoModel model) {
        // A later non-debit BIN turns off what an earlier debit BIN turned on. A switch the user
        // turned on for a card the lookup did not flag stays on.
        if (model != null && model.isDebit()) {
            debitSwitch.setChecked(true);
            isDebitCard = true;
        } else if (isDebitCard) {
            debitSwitch.setChecked(false);
            isDebitCard = false;
        }
    }

    public final void goToSuccess() {
        Intent intent = new Intent(this, FlightSuccessActivity.class);
        // The success screen receives the totals exactly as displayed, installment text included.
        intent.putExtra("totalPrice", totalPriceView.getText().toString());
        intent.putExtra("installmentRate", installmentRateView.getText().toString());
        startActivity(intent);
    }

    public final CreditCardInfo buildCreditCardInfo() {
        CreditCardInfo creditCardInfo = new CreditCardInfo();
        // Uses cardNumber kept by the text watcher, not the grouped text in the field.
        creditCardInfo.setCardNo(cardNumber.trim());
        creditCardInfo.setName(nameInput.getText().toString().trim());
        creditCardInfo.setCvc(cvcInput.getText().toString());
        // parseInt turns month "07" into 7. The year drops its first two characters, so a
        // four-digit year becomes a two-digit number.
        creditCardInfo.setExpireMonth(Integer.parseInt(paymentInfo.getExpireMonth()));
        creditCardInfo.setExpireYear(Integer.parseInt(paymentInfo.getExpireYear().substring(2)));
        return creditCardInfo;
    }

    public final void start3dForward(String paramList) {
        showLoadingDialog();
        String token = dataCache.getString("AUTHCODE");
        // Sends the 3D Secure postback string from ThreeDSecureDialogActivity to the three-D
        // forward service, with the stored auth token.
        new WSFlightThreeDForward(getApplicationContext(), this).runWebService(token, paramList);
    }
}

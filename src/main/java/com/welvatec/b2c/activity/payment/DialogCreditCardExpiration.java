package com.welvatec.b2c.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.payment.PaymentInfoModel;

import java.util.Calendar;

import app.storage.ModelTypes;

public class DialogCreditCardExpiration extends BaseActivity {
	/**
	 * Filled in onCreate with 30 years starting at the current year, so index 0 is always this
	 * year.
	 */
	public String[] years = new String[30];
	public String[] months = { "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12" };

	public int expirationYearIndex;
	public int expirationMonthIndex;
	public String expireYear;
	public String expireMonth;

	public PaymentInfoModel paymentInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance closes at once instead of rebuilding the pickers.
		if (savedInstanceState != null) {
			finish();
			return;
		}

		paymentInfo = (PaymentInfoModel) dataCache.getObject(ModelTypes.paymentInfoType,
				"PAYMENT_INFO");

		findViewById(R.id.ok_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (isDateValid()) {
							persistPaymentInfo();
							finish();
						} else {
							showDialogWithFinish(
									getResources().getString(
											R.string.dd_expiration_invalid),
									false);
						}
					}
				});

		NumberPicker monthPickerControl = (NumberPicker) findViewById(R.id.expiration_month_picker);
		monthPickerControl.setMinValue(0);
		monthPickerControl.setMaxValue(months.length - 1);
		monthPickerControl.setDisplayedValues(months);
		monthPickerControl.setWrapSelectorWheel(true);
		monthPickerControl
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
											  int newVal) {
						// Picker values are zero-based indexes into months, so 0 shows "01".
						expireMonth = months[newVal];
						expirationMonthIndex = newVal;
					}
				});

		NumberPicker yearPickerControl = (NumberPicker) findViewById(R.id.expiration_year_picker);
		yearPickerControl.setMinValue(0);
		yearPickerControl
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
											  int newVal) {
						expireYear = years[newVal];
						expirationYearIndex = newVal;
					}
				});
		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);

		for (int i = 0; i < 30; i++) {
			years[i] = String.valueOf(thisYear + i);
		}
		yearPickerControl.setMaxValue(years.length - 1);
		yearPickerControl.setDisplayedValues(years);
		yearPickerControl.setWrapSelectorWheel(true);

		// Defaults to the current month and year. Calendar.MONTH is zero-based like months, so
		// March gives 2 and "03".
		expireMonth = months[calendar.get(Calendar.MONTH)];
		expirationMonthIndex = calendar.get(Calendar.MONTH);
		expireYear = years[0];
		expirationYearIndex = 0;

		int expirationMonthId = -1;
		int expirationYearId = 0;

		if (paymentInfo != null) {
			expirationMonthId = paymentInfo.getExpirationMonthId();
			expirationYearId = paymentInfo.getExpirationYearId();
		}

		// A saved month id marks an earlier selection, so the saved year text is restored together
		// with it. The year list starts at this year, so its index is worked out from the text.
		if (expirationMonthId != -1) {
			monthPickerControl.setValue(expirationMonthId);
			expirationMonthIndex = expirationMonthId;
			expireMonth = months[expirationMonthIndex];
			expireYear = paymentInfo.getExpireYear();
			expirationYearId = Math.max(0, Integer.valueOf(expireYear) - thisYear);
			expirationYearIndex = expirationYearId;
		} else {
			monthPickerControl.setValue(this.expirationMonthIndex);
		}

		yearPickerControl.setValue(expirationYearId);

	}

	@Override
	public boolean hasRightMenu() {
		return false;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.dialog_card_payment_expiration;
	}

	public final boolean isDateValid() {
		Calendar calendar = Calendar.getInstance();
		int thisMonth = calendar.get(Calendar.MONTH);
		int thisYear = calendar.get(Calendar.YEAR);

		// The month is checked only in the current year. In May (index 4), "04" fails and "05"
		// passes; any later year passes and an earlier one fails.
		return (thisYear < Integer.valueOf(expireYear) || (thisYear == Integer.valueOf(expireYear) && expirationMonthIndex >= thisMonth));
	}

	/**
	 * Saves both the indexes and the texts so the next opening can restore the pickers. The model
	 * is read again first, so what the payment screen saved while this dialog was open (the new
	 * card's installment) is kept; it is created on first save.
	 */
	public final void persistPaymentInfo() {
		paymentInfo = (PaymentInfoModel) dataCache.getObject(ModelTypes.paymentInfoType, "PAYMENT_INFO");
		if (paymentInfo == null) {
			paymentInfo = new PaymentInfoModel();
		}
		paymentInfo.setExpirationMonthId(this.expirationMonthIndex);
		paymentInfo.setExpirationYearId(this.expirationYearIndex);
		paymentInfo.setExpireMonth(this.expireMonth);
		paymentInfo.setExpireYear(this.expireYear);

		dataCache.saveObject(paymentInfo, "PAYMENT_INFO");
	}

}

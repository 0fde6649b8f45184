/*
 * Lets the user choose an installment plan for a card payment and writes the choice back into the
 * cached payment model. onCreate reads the model cached under "PAYMENT_INFO" for its total price
 * and currency. loadInstallmentOptions then fills the logos and a RecyclerView from the first
 * payment option in the session's installment response. Each row works out its fee, total and
 * per-installment price from that total and the option's rate. A tap calls selectInstallment,
 * which saves the choice into the same model, sets result code 1 for a single payment or 2 for
 * several, and closes the dialog.
 */
package com.welvatec.b2c.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.payment.PaymentInfoModel;
import com.welvatec.b2c.models.payment.SelectedInstallmentInfo;
import com.welvatec.b2c.service.models.installments.CcBinInfoModel;
import com.welvatec.b2c.service.models.installments.InstallmentResponseModel;
import com.welvatec.b2c.service.models.installments.PaymentOptionDetailModel;
import com.welvatec.b2c.service.models.installments.PaymentOptionModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import app.hotel.data.SessionData;
import app.storage.ModelTypes;
import app.ui.touch.RecyclerTouchListener;

public class DialogInstallmentOptions extends BaseActivity {

	/**
	 * Read once in onCreate; every row's fee and prices are worked out from it.
	 */
	public double totalPrice;
	public PaymentInfoModel paymentInfo;
	/**
	 * Prints at most two decimals and no trailing zeros, e.g. 12.5 prints as "12.5" and 7.0 as
	 * "7".
	 */
	public DecimalFormat priceFormat;
	/**
	 * Sent back with both result codes; it carries no extras, so callers get the choice from the
	 * cached model.
	 */
	public Intent resultIntent = new Intent();
	/**
	 * Shared by the adapter and selectInstallment, so a tapped position indexes the same detail
	 * that was drawn.
	 */
	public List<PaymentOptionDetailModel> installmentOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated instance closes at once instead of rebuilding the dialog from saved state.
		if (savedInstanceState != null) {
			finish();
			return;
		}

		paymentInfo = dataCache.getObject(ModelTypes.paymentInfoType, "PAYMENT_INFO");
		// Expects the payment screen to have cached the model under this key before opening the
		// dialog.
		totalPrice = paymentInfo.getTotalPrice();

		priceFormat = new DecimalFormat("##.##");

		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		loadInstallmentOptions();

	}

	@Override
	public boolean hasRightMenu() {
		return false;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.dialog_installment_options;
	}

	public final void loadInstallmentOptions() {
		InstallmentResponseModel installmentResponse = SessionData.getInstance().getInstallments();
		// If the response or its option list is missing or empty, nothing is filled and only the
		// cancel button works.
		if (installmentResponse != null && installmentResponse.getPaymentOptions() != null && installmentResponse.getPaymentOptions().size() > 0) {
			ImageView bankLogo = findViewById(R.id.bank_logo);
			ImageView paymentMethodLogo = findViewById(R.id.payment_method_logo);

			// Only the first payment option is shown.
			PaymentOptionModel paymentOption = installmentResponse.getPaymentOptions().get(0);
			CcBinInfoModel ccBinInfo = installmentResponse.getCcBinInfo();

			if (ccBinInfo != null) {
				String bankCode = ccBinInfo.getBankCode();
				String paymentMethodType = ccBinInfo.getBrandType().toString();
				if (!StringUtils.isNullOrEmpty(bankCode)) {
					// The drawable is looked up by the lower-cased bank code, so code "ABC" loads
					// drawable "abc"; an id of 0 means no such drawable, and the layout's image
					// stays.
					int id = getResources().getIdentifier(bankCode.toLowerCase(Locale.US), "drawable", getPackageName());
					if(id != 0) {
						bankLogo.setImageResource(id);
					}
				}
				if (!StringUtils.isNullOrEmpty(paymentMethodType)) {
					// The brand type is looked up the same way, with a prefix: type "AB" loads
					// "payment_method_ab".
					int id = getResources().getIdentifier("payment_method_" + paymentMethodType.toLowerCase(Locale.US), "drawable", getPackageName());
					if(id != 0) {
						paymentMethodLogo.setImageResource(id);
					}
				}
			} else {
				// Without bin info the default bank logo is used, and the payment method logo
				// stays as laid out.
				bankLogo.setImageResource(R.drawable.bank_logo_default);
			}

			((TextView) findViewById(R.id.currency_label))
				.setText(String.format("%s %s", getString(R.string.label_currency), paymentInfo.getCurrency()));

			LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
			RecyclerView installmentOptionsTable = findViewById(R.id.installment_options_table_recycler_view);
			installmentOptionsTable.setLayoutManager(llm);
			installmentOptionsTable.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
			// The tapped row's view is passed along because selectInstallment reads the shown
			// texts from it.
			installmentOptionsTable.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					selectInstallment(position, view);
				}
			}));

			installmentOptions = paymentOption.getDetails();

			// With no details, a toast is shown and the dialog closes without calling setResult,
			// so the caller gets the default canceled result.
			if (installmentOptions != null && installmentOptions.size() > 0) {
				InstallmentOptionsAdapter installmentOptionsAdapter = new InstallmentOptionsAdapter(installmentOptions);
				installmentOptionsTable.setAdapter(installmentOptionsAdapter);
			} else {
				showToast(getString(R.string.label_no_installments));
				finish();
			}
		}
	}

	public class InstallmentOptionsAdapter extends RecyclerView.Adapter<InstallmentOptionsAdapter.OptionViewHolder> {
		public List<PaymentOptionDetailModel> options;

		public class OptionViewHolder extends RecyclerView.ViewHolder {
			public TextView countText;
			public TextView feeText;
			public TextView totalText;
			public TextView monthlyPriceText;

			public OptionViewHolder(View optionRowView) {
				super(optionRowView);

				countText = optionRowView.findViewById(R.id.installments_count);
				monthlyPriceText = optionRowView.findViewById(R.id.installments_price);
				feeText = optionRowView.findViewById(R.id.installments_fee);
				totalText = optionRowView.findViewById(R.id.total_price);
			}
		}

		public InstallmentOptionsAdapter(List<PaymentOptionDetailModel> options) {
			super();

			this.options = options;
		}

		@Override
		public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View optionRowView = layoutInflater.inflate(R.layout.installment_option, parent, false);

			return new OptionViewHolder(optionRowView);
		}

		@Override
		public void onBindViewHolder(OptionViewHolder holder, int position) {

			PaymentOptionDetailModel option = options.get(position);

			int installmentCount = option.getInstallmentCount();
			// A count of 0 means a single payment: the row shows a label instead of a number, and
			// the divisor becomes 1 so the division below is safe.
			if (installmentCount == 0) {
				holder.countText.setText(getResources().getString(R.string.install_option_single));
				installmentCount = 1;
			} else {
				holder.countText.setText(String.valueOf(option.getInstallmentCount()));
				installmentCount = option.getInstallmentCount();
			}

			// Example: a total of 1000 at rate 3 over 6 installments gives a fee of 30, a term
			// total of 1030 and 171.666… per installment, shown as "171.67"; the total column
			// shows monthly times count, "1030".
			double additionalRate = option.getRate();
			double totalInstallmentFee = totalPrice * additionalRate / 100;
			double totalPriceTerm = totalPrice + totalInstallmentFee;
			double monthlyInstallmentPrice = totalPriceTerm / installmentCount;

			holder.monthlyPriceText.setText(priceFormat.format(monthlyInstallmentPrice));
			holder.feeText.setText(priceFormat.format(totalInstallmentFee));
			holder.totalText.setText(priceFormat.format(monthlyInstallmentPrice * installmentCount));

		}

		@Override
		public int getItemCount() {
			return options.size();
		}


	}

	public final void selectInstallment(int position, View view) {
		SelectedInstallmentInfo selectedInstallmentInfo = new SelectedInstallmentInfo();
		// A single payment saves only the installment id, under result code 1.
		if (installmentOptions.get(position).getInstallmentCount() == 0) {//single
			setResult(1, resultIntent);
			selectedInstallmentInfo.setInstallmentId(installmentOptions.get(position).getInstallmentId());
			paymentInfo.setSelectedInstallmentInfo(selectedInstallmentInfo);
			dataCache.saveObject(paymentInfo, "PAYMENT_INFO");
		} else {//multiple
			setResult(2, resultIntent);

			// Several installments copy the formatted texts shown in the tapped row, e.g.
			// "171.67", so the saved values match what was displayed.
			TextView totalPriceText = view.findViewById(R.id.total_price);
			TextView numberOfInstallments = view.findViewById(R.id.installments_count);
			TextView installmentPrice = view.findViewById(R.id.installments_price);

			selectedInstallmentInfo.setTotalPrice(totalPriceText.getText().toString());
			selectedInstallmentInfo.setNumberofInstallments(numberOfInstallments.getText().toString());
			selectedInstallmentInfo.setInstallmentsPrice(installmentPrice.getText().toString());
			selectedInstallmentInfo.setInstallmentId(installmentOptions.get(position).getInstallmentId());
			paymentInfo.setSelectedInstallmentInfo(selectedInstallmentInfo);

			dataCache.saveObject(paymentInfo, "PAYMENT_INFO");
		}
		// Both branches save the model first, so the caller reads the new choice from the cache
		// once this closes.
		finish();
	}

}

/*
 * Shows the provider warnings from the session's price detail as a list, under a header naming the
 * provider and operator taken from the first warning. onCreate reads the price detail from the
 * SessionData singleton, fills the header and gives the whole warning list to the inner adapter.
 * The adapter shows each warning's HTML in a WebView that cannot be scrolled, zoomed or interacted
 * with. The cancel button closes the activity.
 */
package com.welvatec.b2c.activity.passengersinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.models.flight.PriceDetailModel;
import com.welvatec.b2c.service.models.flight.WarningModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.List;

import app.hotel.data.SessionData;

public class DailogProviderWarnings extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView warningsListView = findViewById(R.id.warnings_list);
		TextView providerText = findViewById(R.id.provider_operator_text);

		PriceDetailModel priceDetail = SessionData.getInstance().getPriceDetail().getPriceDetail();

		List<WarningModel> providerWarnings = null;
		// With a null or empty warning list, no header text and no adapter are set, so the list
		// stays empty and only the cancel button does anything.
		if (priceDetail.getProviderWarnings() != null && priceDetail.getProviderWarnings().size() > 0) {
			WarningModel warning = priceDetail.getProviderWarnings().get(0);

			// Only the first warning feeds the header: provider "X" with operator "Y" reads "X -
			// Y", and a null or empty operator leaves just "X".
			String providerOperatorText =  warning.getProvider();
			if(!StringUtils.isNullOrEmpty(warning.getOperatorName())) {
				providerOperatorText = providerOperatorText + " - " + warning.getOperatorName();
			}

			providerText.setText(providerOperatorText);
			providerWarnings = priceDetail.getProviderWarnings();

			WarningsAdapter warningAdapter = new WarningsAdapter(providerWarnings);
			warningsListView.setAdapter(warningAdapter);
		}

		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DailogProviderWarnings.this.finish();
			}
		});
		
	}
	@Override
	public boolean hasRightMenu() {
		return false;
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.dialog_provider_warnings;
	}

	/**
	 * Gets its inflater from the enclosing activity's system services, so it is created per
	 * activity instance; list positions double as item ids.
	 */
	public class WarningsAdapter extends BaseAdapter {

		public List<WarningModel> warnings;

		public LayoutInflater inflater;

		public WarningsAdapter(List<WarningModel> warnings) {
			super();

			this.warnings = warnings;
			this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Assumes a non-null list; onCreate only builds the adapter with a non-empty one.
			return warnings.size();
		}

		@Override
		public Object getItem(int i) {
			return warnings.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			WarningModel warning = warnings.get(i);

			// Every entry inflates a fresh row and ignores the recycled one; a null entry leaves
			// its row empty.
			View resultView = inflater.inflate(R.layout.warning_list_item, parent, false);
			if (warning != null) {
				WebView warningWebView = resultView.findViewById(R.id.warning_web_view);
				// These settings block pop-up windows, zoom and scroll bars so each row works as
				// static text.
				warningWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
				warningWebView.getSettings().setSupportMultipleWindows(false);
				warningWebView.getSettings().setSupportZoom(false);
				warningWebView.setVerticalScrollBarEnabled(false);
				warningWebView.setHorizontalScrollBarEnabled(false);
				// The MIME type carries the UTF-8 charset; a null encoding means the data is not
				// read as base64.
				warningWebView.loadData(warning.getWarning(), "text/html; charset=UTF-8", null);
				warningWebView.setBackgroundColor(Color.WHITE);
				// Disabling the WebView keeps it from taking touches meant for the list row.
				warningWebView.setEnabled(false);
			}

			return resultView;
		}
	}
}

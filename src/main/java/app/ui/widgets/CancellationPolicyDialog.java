/*
 * Builds and shows an alert dialog that lists a hotel's cancellation policy lines. addPolicyView
 * wraps a ListView filled by createPolicyAdapter, adds it to the vertical layout made in
 * initLayout, and then shows the dialog. For type 2 the lines come from the price detail held in
 * the SessionData singleton, and any other type gives an empty list. The same layout is reused
 * across calls: each addPolicyView adds one more ListView to it, and showPolicyDialog detaches it
 * from an earlier parent before attaching it to the new dialog.
 */
package app.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.hotel.data.SessionData;

import com.welvatec.b2c.R;
import com.welvatec.b2c.service.models.hotel.CancellationPolicyModel;
import com.welvatec.b2c.service.models.hotelpricedetail.HotelPriceDetailModel;

import java.text.DecimalFormat;

/**
 * Dialog used to display cancellation policy of a hotel.
 */

public class CancellationPolicyDialog {

    public Context context;
    public LinearLayout layout;

    /**
     * Constructor used to initialize layout
     */
    public CancellationPolicyDialog(Context context) {
        this.context = context;
        // The layout must exist before addPolicyView or showPolicyDialog runs, because both use
        // it.
        initLayout();
    }

    /**
     * Method used to initialize dialog layout
     */
    public final void initLayout() {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Method used to add policy view to dialog layout
     *
     * @param type room type; policy lines are only listed for type 2
     */
    public void addPolicyView(int type,String title) {
        ListView policyListView = new ListView(context);
        policyListView.setPadding(10, 10, 10, 10);
        policyListView.setAdapter(createPolicyAdapter(type));
        layout.addView(policyListView);
        showPolicyDialog(title);
    }

    /**
     * Method used to show as alert dialog
     */
    public final void showPolicyDialog(String policyTitle) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(policyTitle);
        // The shared layout still sits in the dialog shown before, so it is taken out of it first.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        dialogBuilder.setView(layout);
        // Only a negative button is set, and tapping it just dismisses the dialog.
        dialogBuilder.setNegativeButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() builds and displays the dialog in one step, and no reference to the dialog is
        // kept.
        dialogBuilder.show();
    }

    /**
     * Method used to create adapter which will be used to fill listview to display policy informations.
     *
     * @param type room type; policy lines are only listed for type 2
     */
    public final ArrayAdapter<String> createPolicyAdapter(int type) {
        final ArrayAdapter<String> policyAdapter = new ArrayAdapter<>(context, R.layout.item_room_policy);
        switch (type) {
            case 2:
                // The pattern prints at most two decimals and drops trailing zeros, so 7.0 prints
                // as 7 and 12.5 as 12.5; larger integer parts such as 150 still print in full.
                DecimalFormat decimalFormat = new DecimalFormat("##.##");

                HotelPriceDetailModel hotelPriceDetail = SessionData.getInstance().getHotelPriceDetail();
                // Without a price detail in the session, the list stays empty.
                if (hotelPriceDetail != null) {
                    // A non-refundable price shows only the no-refund message and skips all dated
                    // policy lines.
                    if (hotelPriceDetail.isNonrefundable()) {
                        policyAdapter.add(context.getString(R.string.no_refund_message));
                    } else {
                        // Add refundable cancellation policy
                        if (hotelPriceDetail.getIatiCancellationDate() != null) {
                            // The cancellation date line comes first, ahead of the per-policy
                            // lines.
                            policyAdapter.add(context.getString(R.string.iati_refundable_cancellation_date, hotelPriceDetail.getIatiCancellationDate()));
                        }
                        if (hotelPriceDetail.getCancellationPolicy() != null && hotelPriceDetail.getCancellationPolicy().size() > 0) {
                            for (CancellationPolicyModel item : hotelPriceDetail.getCancellationPolicy()) {
                                // Fee types are matched regardless of case, and a type outside the
                                // four handled here adds no line; getFeeType must not be null,
                                // since equalsIgnoreCase is called on it.
                                if (item.getFeeType().equalsIgnoreCase("Amount")) {
                                    policyAdapter.add(context.getString(R.string.hotel_prepaid_room_dialog_policy_message,
                                            item.getFromDate(),
                                            item.getToDate(),
                                            decimalFormat.format(item.getFeeAmount()) + " " + item.getCurrency()));
                                } else if (item.getFeeType().equalsIgnoreCase("Percent")) {
                                    policyAdapter.add(context.getString(R.string.hotel_room_dialog_policy_percent,
                                            item.getFromDate(),
                                            item.getToDate(),
                                            String.valueOf(item.getFeeAmount())));
                                } else if (item.getFeeType().equalsIgnoreCase("night")) {
                                    policyAdapter.add(context.getString(R.string.hotel_room_dialog_policy_night,
                                            item.getFromDate(),
                                            item.getToDate(),
                                            String.valueOf(item.getFeeAmount())));
                                } else if (item.getFeeType().equalsIgnoreCase("prcfstnght")) {
                                    // This type fills the message with the fee amount alone and
                                    // passes no dates.
                                    policyAdapter.add(context.getString(R.string.hotel_room_dialog_policy_prcfstnght,
                                            String.valueOf(item.getFeeAmount())));
                                }
                            }
                        }
                    }
                }
                break;
        }
        return policyAdapter;
    }
}

/*
 * Shows the detail screen for one flight order. onCreate reads the "orderId" extra, prepares
 * priceFormat and requests the order under the "DETAIL_DATA" tag. On success, bindOrderDetail
 * fills the PNR, date, price and installment rows and attaches one list for flight legs and one
 * for passengers. A null response, an error result or a network failure shows a dialog that
 * finishes the screen. The progress shown before the request is dismissed in both callbacks and
 * again in onDestroy, which also cancels the tagged request. priceFormat is shared with the inner
 * PassengerAdapter, so it must be set before any binding happens.
 */
package com.welvatec.b2c.activity.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.orders.OrderDetailRequestModel;
import com.welvatec.b2c.service.models.orders.OrderDetailResponseModel;
import com.welvatec.b2c.service.models.payment.PassengerModelResponse;
import app.hotel.data.SessionData;
import app.hotel.ui.FlightLegsAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DialogOrderFlightDetail extends BaseActivity {

    /**
     * Read by bindOrderDetail and by PassengerAdapter rows; it stays null until initPriceFormat
     * runs.
     */
    public DecimalFormat priceFormat;

    public final void initPriceFormat() {
        // The pattern keeps at most two fraction digits and drops trailing zeros, so 1250.5 prints
        // as 1250.5 and 1250.0 as 1250, rounding in DecimalFormat's default HALF_EVEN mode.
        priceFormat = new DecimalFormat("##.##");
    }

    public final void loadOrderDetail(int orderId) {

        // The same tag is cancelled in onDestroy, so a request still in flight when the screen
        // closes is dropped.
        showCancelableProgress("DETAIL_DATA", true);

        OrderDetailRequestModel orderDetailRequestModel = new OrderDetailRequestModel();
        orderDetailRequestModel.setOrderId(orderId);

        // dataCache comes from BaseActivity; the stored auth code is passed through unchanged.
        String authCode = dataCache.getString("AUTHCODE");

        WebServices webServices = new WebServices(getApplicationContext());

        webServices.orderFlightDetail(authCode, orderDetailRequestModel, new Response.Listener<OrderDetailResponseModel.Response>() {
            @Override
            public void onResponse(OrderDetailResponseModel.Response response) {
                dismissProgress();

                if (response != null) {
                    // The session app key is refreshed from every non-null response, error
                    // responses included, before the result is examined.
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }

                // A result takes precedence over an error. With neither, or with a null response,
                // a generic message is shown and the screen finishes.
                if (response != null && response.getResult() != null) {
                    bindOrderDetail(response.getResult());
                } else if (response != null && response.getError() != null) {
                    showDialogWithFinish(response.getError().getUserMessage(), true);
                } else {
                    showDialogWithFinish(getResources().getString(R.string.An_error_has_occurred), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();

                // With a null error, only the progress is dismissed and no dialog appears.
                if (error != null) {
                    String message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                    showDialogWithFinish(message, true);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the "orderId" key is absent.
        int orderId = bundle.getInt("orderId");

        // This runs before the request starts, so priceFormat is ready when the response is bound.
        initPriceFormat();
        loadOrderDetail(orderId);

        findViewById(R.id.btnDetailClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Cancels by the same "DETAIL_DATA" tag that loadOrderDetail used.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("DETAIL_DATA");
    }

    public final void bindOrderDetail(OrderDetailResponseModel orderDetail) {

        TextView txtPnr = findViewById(R.id.txtPnr);
        TextView txtCreationDate = findViewById(R.id.txtCreationDate);
        TextView txtPrice = findViewById(R.id.txtPrice);
        TextView txtInstallment = findViewById(R.id.txtInstallment);

        RecyclerView recyclerLegs = findViewById(R.id.recyclerLegs);
        RecyclerView recyclerPassengers = findViewById(R.id.recyclerPassengers);

        // Status 3 labels the date as a reservation date; every other status labels it as a
        // purchase date.
        String statusString = getString(orderDetail.getStatusId() == 3 ? R.string.reservation_date : R.string.purchase_date);

        if (orderDetail.getCreationDate() != null) {
            // Uses currentLocale from BaseActivity, so the full month and weekday names come out
            // in that locale. A null creation date leaves the row as laid out.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy EEEE", currentLocale);
            String creationDate = sdf.format(orderDetail.getCreationDate());
            txtCreationDate.setText(String.format("%s : %s", statusString, creationDate));
        }

        // A null PNR hides the row entirely rather than showing an empty label.
        if (orderDetail.getPnr() != null) {
            txtPnr.setText(String.format("%s : %s", getString(R.string.PNR), orderDetail.getPnr()));
        } else {
            txtPnr.setVisibility(View.GONE);
        }

        double orderPrice = orderDetail.getTotalPrice();

        // A zero count means a single payment: the installment row is hidden and the stored total
        // is shown as is.
        if (orderDetail.getInstallmentCount() != 0) {
            // Add the installment interest, then split into per-installment amounts
            orderPrice += (orderDetail.getInstallmentRate() * orderPrice) / 100;
            orderPrice = orderPrice / orderDetail.getInstallmentCount();
            txtInstallment.setText(String.format("(%sx%s %s)", String.valueOf(orderDetail.getInstallmentCount()), priceFormat.format(orderPrice), orderDetail.getCurrency()));
            // Multiplies back to the total including interest. For total 1000, rate 5 and 4
            // installments: 1000 + 5*1000/100 = 1050, and 1050/4 = 262.5, so the label reads
            // "(4x262.5 currency)" and txtPrice shows 1050.
            orderPrice = orderDetail.getInstallmentCount() * orderPrice;
        } else {
            txtInstallment.setVisibility(View.GONE);
        }

        txtPrice.setText(String.format("%s %s", priceFormat.format(orderPrice), orderDetail.getCurrency()));

        // The legs adapter gets currentLocale so it can format the leg data with the screen's
        // locale.
        FlightLegsAdapter legsAdapter = new FlightLegsAdapter(getApplicationContext(), currentLocale, orderDetail.getLegs());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerLegs.setLayoutManager(layoutManager);
        // Turns off nested scrolling for the inner list, and the passengers list below does the
        // same.
        recyclerLegs.setNestedScrollingEnabled(false);
        recyclerLegs.setAdapter(legsAdapter);

        // A LayoutManager can serve only one RecyclerView, so the passengers list gets a fresh
        // one.
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        PassengerAdapter passengerAdapter = new PassengerAdapter(orderDetail.getPassengers());
        recyclerPassengers.setLayoutManager(layoutManager);
        recyclerPassengers.setNestedScrollingEnabled(false);
        recyclerPassengers.setAdapter(passengerAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lo_order_detail_flight;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    /**
     * The class is inner (non-static) so that rows can use the activity's priceFormat. It keeps
     * the list it is given, and getItemCount reads that list directly.
     */
    public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

        public List<PassengerModelResponse> passengers;

        public PassengerAdapter(List<PassengerModelResponse> passengers) {
            this.passengers = passengers;
        }

        @Override
        public void onBindViewHolder(PassengerViewHolder holder, int pos) {

            PassengerModelResponse passenger = passengers.get(pos);

            holder.txtPassengerName.setText(String.format("%s %s", passenger.getName(), passenger.getSurname()));

            // A passenger's fare is the sum of six parts. For example, base 100 + tax 20 + service
            // fee 5 + supplement 0 + agency commission 3 + agency extra 2 gives 130, shown in the
            // passenger's own currency.
            double fare = passenger.getBaseFare() + passenger.getTax()
                    + passenger.getServiceFee() + passenger.getSupplement()
                    + passenger.getAgencyCommission() + passenger.getAgencyExtra();

            holder.txtPassengerFare.setText(String.format("%s %s", priceFormat.format(fare), passenger.getCurrency()));
        }

        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the row itself.
            View listItem = layoutInflater.inflate(R.layout.lv_order_inner_passenger_item, parent, false);
            return new PassengerViewHolder(listItem);
        }

        @Override
        public int getItemCount() {
            return passengers.size();
        }

        public class PassengerViewHolder extends RecyclerView.ViewHolder {

            public TextView txtPassengerName;
            public TextView txtPassengerFare;

            /**
             * Both text views are looked up once per holder, so binding does not repeat
             * findViewById.
             */
            public PassengerViewHolder(View itemView) {
                super(itemView);
                txtPassengerName = itemView.findViewById(R.id.txtPassengerName);
                txtPassengerFare = itemView.findViewById(R.id.txtPassengerFare);
            }
        }
    }
}

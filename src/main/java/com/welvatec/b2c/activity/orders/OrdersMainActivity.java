/*
 * Lists the user's orders under two tabs, active and inactive. onCreate sets up the views and date
 * formats, then requests the list under the "GET_LIST_DATA" tag. On success, buildOrderLists turns
 * each flight order into an OrdersListModel, and classifyOrder routes it into activeOrders or
 * inactiveOrders. Both lists are then sorted newest first, the adapter is attached and the active
 * tab is shown. The tabs swap the contents of displayedOrders, which is the one list that both the
 * adapter and the row-click handler read, so a tap opens the order shown at that position.
 * Failures show a dialog that finishes the screen.
 */
package com.welvatec.b2c.activity.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.orders.OrdersListModel;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.orders.FlightOrderModel;
import com.welvatec.b2c.service.models.orders.OrderListResponseModel;
import com.welvatec.b2c.util.images.ImageUtils;
import com.welvatec.b2c.util.stringUtils.StringTitleUtils;
import app.hotel.data.SessionData;
import app.ui.touch.RecyclerTouchListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrdersMainActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView ordersRecyclerView;
    public OrdersAdapter ordersAdapter;

    /**
     * This is the backing list of OrdersAdapter. refreshDisplayedList clears and refills it in
     * place, because the adapter holds this same reference.
     */
    public List<OrdersListModel> displayedOrders = new ArrayList<>();
    /**
     * Filled only by classifyOrder; neither list is cleared anywhere in this class.
     */
    public List<OrdersListModel> activeOrders = new ArrayList<>();
    public List<OrdersListModel> inactiveOrders = new ArrayList<>();

    public TextView activeTab;
    public TextView inactiveTab;
    public View activeIndicator;
    public View inactiveIndicator;
    public TextView emptyText;

    /**
     * Holds the last successful result, stored just before buildOrderLists reads it.
     */
    public OrderListResponseModel ordersResponse;
    /**
     * Tells refreshDisplayedList which of the two lists to copy.
     */
    public boolean showingActive = true;

    public SimpleDateFormat dateTimeFormat;
    public SimpleDateFormat dateFormat;
    /**
     * Its "dd/MM/yyyy HH:mm" pattern normalises creation dates and turns due dates into the
     * last-ticket text.
     */
    public SimpleDateFormat apiDateFormat;

    public final void buildOrderLists() {

        // When the flight list is null or empty, the loop is skipped, but sorting, adapter setup
        // and the active tab still run. The active tab then shows the empty text.
        if (ordersResponse.getFlights() != null && ordersResponse.getFlights().size() > 0) {

            for (FlightOrderModel flightOrder : ordersResponse.getFlights()) {

                OrdersListModel order = new OrdersListModel();
                // Type 1 marks a flight. openOrderDetail and the row's time format both branch on
                // this value.
                order.setOrderTypeId(1);
                order.setOrderId(flightOrder.getOrderId());
                order.setProviderName(flightOrder.getProvider());
                order.setStatus(flightOrder.getStatus());

                if (flightOrder.getCreationDate() != null) {
                    try {
                        // Formatting and re-parsing with a minute-precision pattern drops seconds
                        // and milliseconds. On a ParseException the error is logged to Crashlytics
                        // and the creation date stays unset.
                        order.setCreationDate(apiDateFormat.parse(apiDateFormat.format(flightOrder.getCreationDate())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                // Status 3 marks a reservation. Only in that case is the due date kept, stored as
                // text in the API pattern for the reserved-flight banner.
                if (flightOrder.getStatus() == 3) {
                    order.setReservedFlight(true);

                    if (flightOrder.getDueDate() != null) {
                        String dueDate = apiDateFormat.format(flightOrder.getDueDate());
                        order.setLastTicketDate(dueDate);
                    }
                }

                // Produces text such as "CityA (AAA) - CityB (BBB)", from the first leg's
                // departure to the last leg's arrival.
                String destinationInfo = String.format("%s (%s) - %s (%s)",
                        flightOrder.getFirstLegDepartureCity(),
                        flightOrder.getFirstLegDepartureAirport(),
                        flightOrder.getLastLegArrivalCity(),
                        flightOrder.getLastLegArrivalAirport());

                order.setDestinationDetail(destinationInfo);

                // An order without a first-leg departure date is added to neither list, so it is
                // never displayed.
                if (flightOrder.getFirstLegDepartureDate() != null) {
                    classifyOrder(order, flightOrder.getFirstLegDepartureDate());
                }
            }
        }

        // Called even when no flights came back, so that ordersAdapter exists before
        // refreshDisplayedList uses it.
        sortOrders();
        setupRecyclerView();
        showActiveOrders();
    }

    /**
     * Must run before loadOrders, because the response path uses the views and apiDateFormat set
     * here.
     */
    public final void initViews() {

        setTitleAndSubtitle(getString(R.string.menu_my_orders));

        ordersRecyclerView = findViewById(R.id.recyclerOrders);

        activeTab = findViewById(R.id.btnActive);
        inactiveTab = findViewById(R.id.btnInactive);
        emptyText = findViewById(R.id.txtEmpty);
        activeTab.setOnClickListener(this);
        inactiveTab.setOnClickListener(this);

        activeIndicator = findViewById(R.id.activeIndicator);
        inactiveIndicator = findViewById(R.id.inactiveIndicator);

        // dateTimeFormat serves types 1 and 4; dateFormat serves the other types and their
        // checkout dates.
        dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm EEE", currentLocale);
        dateFormat = new SimpleDateFormat("dd.MM.yyyy EEE", currentLocale);
        apiDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", currentLocale);
    }

    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ordersAdapter = new OrdersAdapter(displayedOrders);

        ordersRecyclerView.setLayoutManager(layoutManager);
        ordersRecyclerView.setAdapter(ordersAdapter);
        // displayedOrders is read at click time, so a position maps to whichever tab is currently
        // shown.
        ordersRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrdersListModel order = displayedOrders.get(position);
                openOrderDetail(order.getOrderId(), order.getOrderTypeId());
            }
        }));
    }

    public final void loadOrders() {

        // This tag matches the one cancelled in onDestroy.
        showCancelableProgress("GET_LIST_DATA", true);

        String authCode = dataCache.getString("AUTHCODE");
        WebServices webServices = new WebServices(getApplicationContext());

        webServices.getOrdersList(authCode, new Response.Listener<OrderListResponseModel.Response>() {
            @Override
            public void onResponse(OrderListResponseModel.Response response) {
                dismissProgress();

                if (response != null) {
                    // The app key is refreshed from any non-null response before its result or
                    // error is checked.
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }

                // A result takes precedence over an error. A null response, or one with neither,
                // gets the orders-specific message.
                if (response != null && response.getResult() != null) {
                    ordersResponse = response.getResult();
                    buildOrderLists();
                } else if (response != null && response.getError() != null) {
                    showDialogWithFinish(response.getError().getUserMessage(), true);
                } else {
                    showDialogWithFinish(getResources().getString(R.string.My_orders_information_cannot_retrieved), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();

                // With a null error, only the progress is dismissed and the screen stays open.
                if (error != null) {
                    String message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                    showDialogWithFinish(message, true);
                }
            }
        });
    }

    public final void showActiveOrders() {
        showingActive = true;
        activeIndicator.setVisibility(View.VISIBLE);
        inactiveIndicator.setVisibility(View.INVISIBLE);
        activeTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBasketsBlue));
        inactiveTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLightestGray));
        // The empty text shows only when there are no active orders. showInactiveOrders always
        // hides it.
        emptyText.setVisibility(activeOrders.size() > 0 ? View.GONE : View.VISIBLE);
        refreshDisplayedList();
    }

    public final void refreshDisplayedList() {
        displayedOrders.clear();

        if (showingActive) {
            displayedOrders.addAll(activeOrders);
        } else {
            displayedOrders.addAll(inactiveOrders);
        }

        // The contents are replaced wholesale, so the whole list is refreshed rather than single
        // items.
        ordersAdapter.notifyDataSetChanged();
    }

    public final void showInactiveOrders() {
        showingActive = false;
        activeIndicator.setVisibility(View.INVISIBLE);
        inactiveIndicator.setVisibility(View.VISIBLE);
        inactiveTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBasketsBlue));
        activeTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorLightestGray));
        emptyText.setVisibility(View.GONE);
        refreshDisplayedList();
    }

    public final void sortOrders() {
        // Each list is sorted on its own, and the tabs keep their order because
        // refreshDisplayedList copies the list without re-sorting.
        Collections.sort(activeOrders, new OrderDateComparator());
        Collections.sort(inactiveOrders, new OrderDateComparator());
    }

    @Override
    public void onClick(View view) {
        // Only the two tab buttons register this listener; any other id is ignored.
        switch (view.getId()) {
            case R.id.btnActive:
                showActiveOrders();
                break;
            case R.id.btnInactive:
                showInactiveOrders();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadOrders();
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        // Cancels by the same "GET_LIST_DATA" tag that loadOrders used.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("GET_LIST_DATA");
        super.onDestroy();
    }

    public final void classifyOrder(OrdersListModel order, Date orderDate) {

        // The date stored here is the one the comparator sorts on and the row displays.
        order.setDate(orderDate);

        // An order is active only if it departs after the current time and its status is 3 or 4. A
        // status 4 order departing tomorrow is active; the same order departing yesterday goes to
        // inactiveOrders.
        if (orderDate.after(new Date()) && (order.getStatus() == 4 || order.getStatus() == 3)) {
            order.setActiveOrder(true);
        }

        if (order.isActiveOrder()) {
            activeOrders.add(order);
        } else {
            inactiveOrders.add(order);
        }
    }

    public final void openOrderDetail(int orderId, int orderTypeId) {
        // Only type 1 opens a detail screen; a tap on any other type does nothing.
        if (orderTypeId == 1) {
            Intent intent = new Intent(getApplicationContext(), DialogOrderFlightDetail.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lo_orders_main;
    }

    // Sorts newest date first
    public class OrderDateComparator implements Comparator<OrdersListModel> {

        @Override
        public int compare(OrdersListModel o1, OrdersListModel o2) {
            if (o1.getDate() != null && o2.getDate() != null) {
                // The arguments are reversed to sort newest first: when o2 is the later date,
                // compareTo is positive, so o2 sorts ahead of o1.
                return o2.getDate().compareTo(o1.getDate());
            } else {
                return -1;
            }
        }
    }

    public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

        public List<OrdersListModel> orders;

        public OrdersAdapter(List<OrdersListModel> orders) {
            // The adapter keeps the list it is given, which is displayedOrders, so it sees every
            // change refreshDisplayedList makes.
            this.orders = orders;
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int pos) {

            OrdersListModel order = orders.get(pos);

            holder.imgOrderType.setImageResource(ImageUtils.getOrderTypeIcon(order.getOrderTypeId()));
            holder.txtOrderDetail.setText(order.getDestinationDetail());

            if (order.getDate() != null) {
                // Types 1 and 4 show the date and time. Other types show the date only, plus " - "
                // and the checkout date when one is set.
                if (order.getOrderTypeId() == 1 || order.getOrderTypeId() == 4) {
                    holder.txtOrderTime.setText(dateTimeFormat.format(order.getDate()));
                } else {
                    String orderTime = dateFormat.format(order.getDate());
                    if (order.getDateCheckout() != null) {
                        orderTime += (" - " + dateFormat.format(order.getDateCheckout()));
                    }

                    holder.txtOrderTime.setText(orderTime);
                }

            } else {
                // Rows are recycled, so a missing date must clear any text left over from the
                // previous order.
                holder.txtOrderTime.setText("");
            }

            // The banner appears only for active reservations. Setting it GONE otherwise stops a
            // recycled row from keeping an earlier order's banner.
            if (order.isActiveOrder() && order.isReservedFlight()) {
                holder.layoutReservedFlight.setVisibility(View.VISIBLE);
                holder.txtLastTicketDate.setText(order.getLastTicketDate());
            } else {
                holder.layoutReservedFlight.setVisibility(View.GONE);
            }

            // StringTitleUtils maps the numeric status to display text using the application
            // context.
            holder.txtOrderStatus.setText(StringTitleUtils.getStatusString(order.getStatus(), OrdersMainActivity.this.getApplicationContext()));
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View listItem = layoutInflater.inflate(R.layout.lv_order_item, parent, false);
            return new OrderViewHolder(listItem);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        public class OrderViewHolder extends RecyclerView.ViewHolder {

            public ImageView imgOrderType;
            public LinearLayout layoutReservedFlight;
            public TextView txtOrderDetail;
            public TextView txtOrderTime;
            public TextView txtOrderStatus;
            public TextView txtLastTicketDate;

            /**
             * The six child views are looked up once per holder and then reused by every later
             * bind.
             */
            public OrderViewHolder(View itemView) {
                super(itemView);
                imgOrderType = itemView.findViewById(R.id.imgOrderType);
                layoutReservedFlight = itemView.findViewById(R.id.layoutReservedFlight);
                txtOrderDetail = itemView.findViewById(R.id.txtOrderDetail);
                txtOrderTime = itemView.findViewById(R.id.txtOrderTime);
                txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
                txtLastTicketDate = itemView.findViewById(R.id.txtLastTicketDate);
            }
        }
    }
}

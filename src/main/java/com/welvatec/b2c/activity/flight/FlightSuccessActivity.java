/*
 * Shows the completed flight booking: price and installment from the launching intent, PNR and
 * order id from the ticket response in SessionData, the cached flight legs, the flight notices and
 * the ticketed passengers. onCreate runs three binding steps in order. The first must come first
 * because it stores the ticket response that the passenger step reads. The message button clears
 * the cached price detail, opens a conversation and finishes this activity along with those below
 * it.
 */
package com.welvatec.b2c.activity.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.ui.FlightItemsAdapter;
import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.sections.Item;
import com.welvatec.b2c.models.sections.SectionItemFlight;
import com.welvatec.b2c.service.models.flight.FlightLegModel;
import com.welvatec.b2c.service.models.flight.PriceDetailModel;
import com.welvatec.b2c.service.models.flight.PriceDetailResponseModel;
import com.welvatec.b2c.service.models.payment.FlightMakeTicketResponse;
import com.welvatec.b2c.service.models.payment.PassengerModelResponse;
import com.welvatec.b2c.util.stringUtils.StringTitleUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightSuccessActivity extends BaseActivity {

    /**
     * Set in bindBookingInfo and read later by bindPassengers.
     */
    private FlightMakeTicketResponse ticketResponse;
    /**
     * Mixed list of section headers and flight legs, in display order, handed to
     * FlightItemsAdapter.
     */
    private ArrayList<Item> items = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.flight_success_view;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindBookingInfo();
        bindPriceDetail();
        bindPassengers();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private void bindBookingInfo() {
        // Both extras default to an empty string, and an empty installment hides its text view.
        Bundle bundle = getIntent().getExtras();
        String price = bundle.getString("totalPrice", "");
        String installment = bundle.getString("installmentRate", "");

        TextView totalPriceText = findViewById(R.id.activeTotal);
        totalPriceText.setText(price);

        TextView installmentText = findViewById(R.id.activeInstallment);
        if (installment.equals("")) {
            installmentText.setVisibility(View.GONE);
        } else {
            installmentText.setText(installment);
            installmentText.setVisibility(View.VISIBLE);
        }


        setTitleAndSubtitle(getString(R.string.payment_completed));

        // The ticket response is expected to be in SessionData already; its PNR and order id are
        // shown as given.
        ticketResponse = SessionData.getInstance().getMakeTicketResponse();
        TextView pnr = findViewById(R.id.flight_code_text);
        pnr.setText(ticketResponse.getPnr());

        TextView orderId = findViewById(R.id.order_code_text);
        orderId.setText(String.valueOf(ticketResponse.getOrderId()));

        // The order and insurance buttons are hidden on this screen; only the message button gets
        // a handler.
        findViewById(R.id.gotoOrderButton).setVisibility(View.GONE);
        findViewById(R.id.gotoInsuranceButton).setVisibility(View.GONE);

        findViewById(R.id.gotoMessageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear stored price details information
                dataCache.saveObject("", "FLIGHT_PRICEDETAIL");
                // finishAffinity then closes this screen and the activities below it that share
                // its task affinity.
                UserSession.openConversation(FlightSuccessActivity.this, 0);
                finishAffinity();
            }
        });
    }

    /**
     * Fills the legs list only when a price detail is cached under FLIGHT_PRICEDETAIL; otherwise
     * the recycler gets no adapter, but the notices section is still handled.
     */
    private void bindPriceDetail() {

        PriceDetailResponseModel priceDetailResponse = dataCache.getObject(ModelTypes.priceDetailType, "FLIGHT_PRICEDETAIL");
        if (priceDetailResponse != null && priceDetailResponse.getPriceDetail() != null) {
            PriceDetailModel priceDetail = priceDetailResponse.getPriceDetail();

            items.add(new SectionItemFlight(getString(R.string.flight_departure), "ic_flight_departure_white", "colorAccent"));
            for (FlightLegModel item : priceDetail.getDepartureLegs()) {
                // Each leg's stop list is formatted from the price detail's stop airports before
                // the leg is added under the departure header.
                item.setStopList(FlightSearchState.getInstance().formatStopAirports(item, priceDetail.getStopAirports()));
                items.add(item);
            }

            // The return header is added only when there is at least one return leg, so one-way
            // bookings show a single section.
            if (priceDetail.getReturnLegs() != null && priceDetail.getReturnLegs().size() > 0) {
                items.add(new SectionItemFlight(getString(R.string.flight_return), "ic_flight_return_white", "orange_color"));
                for (FlightLegModel item : priceDetail.getReturnLegs()) {
                    item.setStopList(FlightSearchState.getInstance().formatStopAirports(item, priceDetail.getStopAirports()));
                    items.add(item);
                }
            }

            FlightItemsAdapter itemsAdapter = new FlightItemsAdapter(getApplicationContext(), currentLocale, items);
            RecyclerView recyclerView = findViewById(R.id.items_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // Nested scrolling is off, so the list scrolls with its parent rather than on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(itemsAdapter);
        }

        // The flight notices are shown under their title, which is hidden when they are null or
        // empty.
        String notices = FlightSearchState.getInstance().getFlightNotices();

        if (!StringUtils.isNullOrEmpty(notices)) {
            findViewById(R.id.txt_airline_title).setVisibility(View.VISIBLE);
            TextView noticesText = findViewById(R.id.provider_articles_text);
            noticesText.setText(notices);
        } else {
            findViewById(R.id.txt_airline_title).setVisibility(View.GONE);
        }


    }

    /**
     * When the ticket response has no passenger list, no adapter is set on the passengers
     * recycler.
     */
    private void bindPassengers() {
        List<PassengerModelResponse> passengers = ticketResponse.getPassengers();
        if (passengers != null) {
            RecyclerView passengerRecycler = findViewById(R.id.passengers_recycler);
            passengerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            passengerRecycler.setNestedScrollingEnabled(false);
            PassengerAdapter passengerAdapter = new PassengerAdapter(passengers);
            passengerRecycler.setAdapter(passengerAdapter);
        }
    }


    public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

        private List<PassengerModelResponse> passengers;

        public PassengerAdapter(List<PassengerModelResponse> passengers) {
            this.passengers = passengers;
        }

        @Override
        public void onBindViewHolder(PassengerViewHolder holder, int position) {
            PassengerModelResponse item = passengers.get(position);
            String title;
            // Any gender other than MALE gets the Ms title. The passenger type label is then
            // appended in parentheses after a space.
            if (item.getGender().equals(GenderType.MALE)) {
                title = getString(R.string.person_mr);
            } else {
                title = getString(R.string.person_ms);
            }

            title += String.format(" (%s)", StringTitleUtils.getPassengerType(item.getPassangerType(), getApplicationContext()));
            holder.titleView.setText(title);

            // Name and surname are joined with a single space.
            holder.nameView.setText(String.format("%s %s", item.getName(), item.getSurname()));

        }

        @Override
        public PassengerAdapter.PassengerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_selected_passenger, viewGroup, false);
            return new PassengerAdapter.PassengerViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return passengers.size();
        }

        public class PassengerViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView nameView;

            public PassengerViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.items_person_title);
                nameView = itemView.findViewById(R.id.items_person_name);
            }
        }
    }
}

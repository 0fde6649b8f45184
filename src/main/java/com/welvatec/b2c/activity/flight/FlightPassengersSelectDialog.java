/*
 * A screen shown as a dialog for setting how many adults, children and infants will travel.
 * Positions 0, 1 and 2 of the passenger list stand for adult, child and infant, and three int
 * fields hold the counts being edited. onCreate copies the list from the `FlightSearchState`
 * singleton and reads the counts from it. The plus and minus buttons change only the fields and
 * then redraw the rows. The Done button validates the total, writes the counts back to the list
 * entries and to dataManager's custom passenger count, and finishes.
 */
package com.welvatec.b2c.activity.flight;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightSearchState;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.flight.FlightParameters;
import com.welvatec.b2c.models.passengers.PassengerSelectModel;
import com.welvatec.b2c.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightPassengersSelectDialog
        extends BaseActivity {
    /**
     * Working counts for positions 0, 1 and 2; rows are drawn from these rather than from the
     * models, so edits show before they are applied.
     */
    public int adultCount;
    public int childCount;
    public int infantCount;
    /**
     * A new list, but addAll fills it with the same PassengerSelectModel objects as dataManager's
     * list, so syncCountsToPassengers changes those objects in place.
     */
    public List<PassengerSelectModel> passengers = new ArrayList<PassengerSelectModel>();
    public PassengerAdapter passengerAdapter;
    public FlightSearchState dataManager;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_hotel_passengers_select;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    /**
     * Checks run in order and stop at the first failure. Example: 5 adults, 3 children and 2
     * infants total 10 and fail the limit of 9; 2 adults with 3 infants fail the
     * one-infant-per-adult rule.
     */
    public final boolean isSelectionValid() {
        int selectedPassengersCount = adultCount + childCount + infantCount;

        if (selectedPassengersCount > 9) {
            showToast(getString(R.string.hotelMainActivityPassengerLimitMail));
            return false;
        } else if (selectedPassengersCount < 1) {
            showToast(getString(R.string.hotelMainActivityPassengerLimitExceeded));
            return false;
        } else if (adultCount == 0) {
            showToast(this.getResources().getString(R.string.flightMainActivityPassengerErrorInfant));
            return false;
        } else if (infantCount > adultCount) {
            showToast(this.getResources().getString(R.string.flightMainActivityPassengerErrorOnePerAdult));
            return false;
        }
        return true;
    }

    public final void setupViews() {
        findViewById(R.id.sub_heading_text_view).setVisibility(View.GONE);
        findViewById(R.id.header_icon_image_view).setVisibility(View.GONE);
        TextView dialogHeader = findViewById(R.id.heading_text_view);
        dialogHeader.setTypeface(Typeface.DEFAULT_BOLD);
        dialogHeader.setText(getString(R.string.flightMainActivityCustomizePassengerHeader));
        RecyclerView passengersRecyclerView =
                findViewById(R.id.passengers_recycler_view);
        passengersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        passengerAdapter = new PassengerAdapter(passengers);
        passengersRecyclerView.setAdapter(passengerAdapter);

        // Nothing is written to dataManager unless validation passes; on success the counts are
        // applied and the screen closes.
        findViewById(R.id.done_and_apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectionValid()) {
                    return;
                }
                applySelection();
                finish();
            }
        });
    }

    /**
     * Relies on the list having at least three entries in adult, child, infant order.
     */
    public final void syncCountsToPassengers() {
        passengers.get(0).setSelectedCount(adultCount);
        passengers.get(1).setSelectedCount(childCount);
        passengers.get(2).setSelectedCount(infantCount);
    }

    /**
     * Stores the counts twice: on the passenger entries through the shared list, and in the custom
     * passenger count object.
     */
    public final void applySelection() {
        syncCountsToPassengers();
        dataManager.setPassengers(passengers);
        dataManager.getCustomPassengerCount().setAdultCount(adultCount);
        dataManager.getCustomPassengerCount().setChildCount(childCount);
        dataManager.getCustomPassengerCount().setInfantCount(infantCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance (savedInstanceState present) closes at once instead of rebuilding
        // its state.
        if (savedInstanceState != null) {
            this.finish();
            return;
        }

        // On phones the window is stretched to full width; on tablets the layout's own size is
        // kept.
        if (!DeviceUtils.isTablet(getApplicationContext())) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dataManager = FlightSearchState.getInstance();
        passengers.addAll(dataManager.getPassengers());

        // Only the first three entries are read; a shorter list leaves the missing counts at 0.
        for (int i = 0, count = passengers.size(); i < count; ++i) {
            if (i == 0) {
                adultCount = passengers.get(i).getSelectedCount();
            } else if (i == 1) {
                childCount = passengers.get(i).getSelectedCount();
            } else if (i == 2) {
                infantCount = passengers.get(i).getSelectedCount();
            }
        }
        setupViews();
    }

    /**
     * The adult count cannot go below 1, while child and infant counts stop at 0. Any other type
     * value, including -1, does nothing.
     */
    public final void decrementCount(int passengerType) {
        switch (passengerType) {
            case 0:
                if (adultCount > 1) {
                    --adultCount;
                }
                break;

            case 1:
                if (childCount > 0) {
                    --childCount;
                }
                break;

            case 2:
                if (infantCount > 0) {
                    --infantCount;
                }
                break;

            default:
        }
    }

    /**
     * Each type is capped by its own FlightParameters maximum; the combined limit of 9 is checked
     * only when Done is pressed.
     */
    public final void incrementCount(int passengerType) {
        switch (passengerType) {
            case 0:
                if (adultCount < FlightParameters.maxAdultCount) {
                    ++adultCount;
                }
                break;

            case 1:
                if (childCount < FlightParameters.maxChildCount) {
                    ++childCount;
                }
                break;

            case 2:
                if (infantCount < FlightParameters.maxInfantCount) {
                    ++infantCount;
                }
                break;
            default:
        }
    }

    public class PassengerAdapter
            extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

        public List<PassengerSelectModel> passengerList;

        public PassengerAdapter(List<PassengerSelectModel> passengerList) {
            this.passengerList = passengerList;
        }

        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_passenger_counter,
                                    parent,
                                    false);
            return new PassengerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PassengerViewHolder viewHolder, int i) {
            final PassengerSelectModel selectModel = passengerList.get(i);

            viewHolder.passengerName.setText(selectModel.getTitle());
            viewHolder.ageInfo.setText(selectModel.getAgeInfo());
            if (i == 0) {
                viewHolder.selectedCount.setText(String.valueOf(adultCount));
            } else if (i == 1) {
                viewHolder.selectedCount.setText(String.valueOf(childCount));
            } else if (i == 2) {
                viewHolder.selectedCount.setText(String.valueOf(infantCount));
            }
        }

        @Override
        public int getItemCount() {
            return passengerList.size();
        }

        public class PassengerViewHolder
                extends RecyclerView.ViewHolder {

            public TextView passengerName;
            public TextView ageInfo;
            public TextView selectedCount;
            public TextView minusButton;
            public TextView plusButton;

            public PassengerViewHolder(View v) {
                super(v);
                passengerName = v.findViewById(R.id.passenger_name_text_view);
                ageInfo = v.findViewById(R.id.age_range_text_view);
                selectedCount = v.findViewById(R.id.selected_count_textview);
                minusButton = v.findViewById(R.id.minus_textview);
                // The adapter position is used as the passenger type. notifyDataSetChanged redraws
                // every row, so all counts stay current after each tap.
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decrementCount(getAdapterPosition());
                        passengerAdapter.notifyDataSetChanged();
                    }
                });
                plusButton = v.findViewById(R.id.plus_textview);
                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        incrementCount(getAdapterPosition());
                        passengerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}

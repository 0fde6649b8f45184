/*
 * Lets the user mark some of the searched adults as discounted passenger types, then rebuilds the
 * session passenger list from that choice. On creation it reads the passenger counts from
 * FlightSearchState and builds one row per discount type that the provider both restricts and
 * enables. It shows these rows in a RecyclerView. Plus and minus taps change a row's count and a
 * shared running total, which is capped at the adult count. Confirm turns the counts into
 * passenger models, writes the per-type counts back, caches the list and finishes with RESULT_OK.
 */
package com.welvatec.b2c.activity.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.models.passengers.CustomPassengerCountModel;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.models.passengers.PassengerSelectModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDefinitionModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDiscountsResponseModel;
import com.welvatec.b2c.service.models.flight.ProviderPeopleRestrictionModel;

import java.util.ArrayList;
import java.util.List;

public class FlightProviderTypeDiscountsDialog extends BaseActivity {

    /**
     * One entry per offered discount type, in the provider's order; the adapter holds this same
     * list object, so count changes made here appear on the next rebind.
     */
    private List<PassengerSelectModel> passengerSelects;
    /**
     * Sum of the selected counts across all rows, that is, the number of adults moved into
     * discount types; it never exceeds the adult count.
     */
    private int selectedAdultCount = 0;
    CustomPassengerCountModel passengerCounts;
    @Override
    public int getLayoutResId() {
        return R.layout.flight_provider_discounts_dialog;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }


    // ==================================================================================
    //
    // On Create Method
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance (non-null savedInstanceState) is closed rather than rebuilt, so
        // selections always start from zero.
        if(savedInstanceState != null){
            finish();
            return;
        }
        passengerCounts = FlightSearchState.getInstance().getCustomPassengerCount();
        TextView title = findViewById(R.id.dialog_title);
        // The title is formatted with the total adult count, which is also the cap on how many
        // discounts can be picked.
        title.setText(getString(R.string.select_provider_discounts, String.valueOf(passengerCounts.getAdultCount())));


        findViewById(R.id.btn_confirm_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is built before setResult and finish, so the passengers are already in
                // the session and the cache when RESULT_OK is delivered.
                buildPassengerList();
                setResult(RESULT_OK);
                finish();
            }
        });

        // load Available discount Types from Model
        loadDiscountTypes();

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is created only after loadDiscountTypes, because passengerSelects is
        // assigned there.
        DiscountAdapter discountAdapter = new DiscountAdapter(passengerSelects);
        recyclerView.setAdapter(discountAdapter);
    }


    /**
     * Rebuilds the session passenger list from scratch in a fixed order: undiscounted adults, then
     * each discount type in row order, then children, then infants. Each entry takes its limits
     * from the provider's restriction for its type when one exists; otherwise it gets a default
     * model from FlightSearchState.
     */
    private void buildPassengerList(){
        appSession.getPassengers().clear();
        // For example, 3 adults with 1 senior selected passes 2 as the new adult count.
        passengerCounts.setNewAdultCount( passengerCounts.getAdultCount() - selectedAdultCount);

        // Adults covered by a discount row are left out here and are added under their discount
        // type below.
        if (passengerCounts.getAdultCount()-selectedAdultCount > 0)
            for (int i=0; i < passengerCounts.getAdultCount()-selectedAdultCount; i++) {
                ProviderPeopleRestrictionModel adultPerson = findRestriction(PassengerType.ADULT);
                if (adultPerson != null)
                    appSession.getPassengers().add(createPassengerModel(adultPerson, PassengerType.ADULT));
                else
                    appSession.getPassengers().add(FlightSearchState.getInstance().createAdultModel());
            }

        for (PassengerSelectModel item : passengerSelects) {
            // Rows left at zero add no passengers and write no count back.
            if (item.getSelectedCount() > 0) {
                // Rows are built from this same restriction list, so the lookup finds the first
                // restriction of the row's type as long as the session's discounts response is
                // unchanged.
                ProviderPeopleRestrictionModel restriction = findRestriction(item.getPassengerType());

                for (int i = 0; i < item.getSelectedCount(); i++) {
                    appSession.getPassengers().add(createPassengerModel(restriction, item.getPassengerType()));
                }

                // The selected count is copied into the matching per-type counter; SENIOR is
                // stored through setOlderCount.
                if (item.getPassengerType().equals(PassengerType.SENIOR)) {
                    passengerCounts.setOlderCount(item.getSelectedCount());
                } else if (item.getPassengerType().equals(PassengerType.YOUNG)) {
                    passengerCounts.setYoungCount(item.getSelectedCount());
                } else if (item.getPassengerType().equals(PassengerType.STUDENT)) {
                    passengerCounts.setStudentCount(item.getSelectedCount());
                } else if (item.getPassengerType().equals(PassengerType.MILITARY)) {
                    passengerCounts.setMilitaryCount(item.getSelectedCount());
                } else if (item.getPassengerType().equals(PassengerType.DISABLED)) {
                    passengerCounts.setDisabledCount(item.getSelectedCount());
                } else if (item.getPassengerType().equals(PassengerType.TEACHER)) {
                    passengerCounts.setTeacherCount(item.getSelectedCount());
                } else if (item.getPassengerType().equals(PassengerType.LABORER)) {
                    passengerCounts.setLaborerCount(item.getSelectedCount());
                } else if (item.getPassengerType().equals(PassengerType.ITXPERSON)) {
                    passengerCounts.setItxpersonCount(item.getSelectedCount());
                }
            }
        }

        // Children and infants come straight from the search counts; this dialog never changes
        // them.
        for (int i=0; i < passengerCounts.getChildCount(); i++) {
            ProviderPeopleRestrictionModel childPerson = findRestriction(PassengerType.CHILD);
            if (childPerson != null)
                appSession.getPassengers().add(createPassengerModel(childPerson, PassengerType.CHILD));
            else {
                appSession.getPassengers().add(FlightSearchState.getInstance().createChildModel());
            }
        }

        for (int i=0; i < passengerCounts.getInfantCount(); i++) {
            ProviderPeopleRestrictionModel infantPerson = findRestriction(PassengerType.INFANT);
            if (infantPerson != null)
                appSession.getPassengers().add(createPassengerModel(infantPerson, PassengerType.INFANT));
            else
                appSession.getPassengers().add(FlightSearchState.getInstance().createInfantModel());
        }


        // The cache is written only after every group has been appended, so it holds the complete,
        // ordered list.
        dataCache.saveObject(appSession.getPassengers(), "P_INFORMATIONS");

    }

    /**
     * Builds the rows: a restriction becomes a row only when its type is one of the eight discount
     * types and that type is switched on in the provider's type definitions. Expects SessionData
     * to already hold a discounts response. Restrictions with a null type are skipped, types such
     * as adult or child get no row, and two restrictions of one enabled type give two rows.
     */
    private void loadDiscountTypes() {
        passengerSelects = new ArrayList<>();
        PassengerTypeDiscountsResponseModel providerDiscounts = SessionData.getInstance().getPassengerTypeDiscounts();

        PassengerTypeDefinitionModel passengertTypeDefinitions = providerDiscounts.getPassengertTypeDefinitions();

        if (providerDiscounts.getPassengerTypeRestrictions() != null) {
            for (ProviderPeopleRestrictionModel item : providerDiscounts.getPassengerTypeRestrictions()) {
                if (item.getPassengerType() == null )
                    continue;
                if (passengertTypeDefinitions.isSenior() && item.getPassengerType().equals(PassengerType.SENIOR)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_senior)));
                } else if (passengertTypeDefinitions.isStudent() && item.getPassengerType().equals(PassengerType.STUDENT)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_student)));
                } else if (passengertTypeDefinitions.isYoung() && item.getPassengerType().equals(PassengerType.YOUNG)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_young)));
                } else if (passengertTypeDefinitions.isMilitary() && item.getPassengerType().equals(PassengerType.MILITARY)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_military)));
                } else if (passengertTypeDefinitions.isDisable() && item.getPassengerType().equals(PassengerType.DISABLED)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_disabled)));
                } else if (passengertTypeDefinitions.isTeacher() && item.getPassengerType().equals(PassengerType.TEACHER)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_teacher)));
                }else if (passengertTypeDefinitions.isLaborer() && item.getPassengerType().equals(PassengerType.LABORER)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_laborer)));
                }else if (passengertTypeDefinitions.isItxperson() && item.getPassengerType().equals(PassengerType.ITXPERSON)) {
                    passengerSelects.add(createSelectModel(item, getString(R.string.person_itxperson)));
                }


            }
        }
    }

    /**
     * Builds a row model. The age label reads "(min - max)", so limits 65 and 99 give "(65 - 99)";
     * DISABLED rows get no age label.
     */
    private PassengerSelectModel createSelectModel(ProviderPeopleRestrictionModel restrictionModel, String typeTitle){
        PassengerSelectModel model = new PassengerSelectModel();
        model.setPassengerType(restrictionModel.getPassengerType());
        model.setTitle(typeTitle);
        if (!restrictionModel.getPassengerType().equals(PassengerType.DISABLED))
            model.setAgeInfo(String.format("(%s - %s)",String.valueOf(restrictionModel.getMinimumAge()),String.valueOf(restrictionModel.getMaximumAge())));
        return model;
    }

    /**
     * Makes a placeholder passenger of the given type, with gender preset to MALE and the
     * restriction's age limits, empty-birthdate allowance and fly-alone flag; restriction must not
     * be null.
     */
    private PassengerModel createPassengerModel(ProviderPeopleRestrictionModel restriction, PassengerType passengerType){
        PassengerModel tempModel = new PassengerModel();
        tempModel.setGender(GenderType.MALE);
        tempModel.setPersontype(passengerType);
        tempModel.setMinimumAge(restriction.getMinimumAge());
        tempModel.setMaximumAge(restriction.getMaximumAge());
        tempModel.setAllowEmptyBirthdate(restriction.isAllowEmptyBirthdate());
        tempModel.setCanFlyAlone(restriction.isCanFlyAlone());
        return tempModel;
    }

    /**
     * Returns the first restriction whose type equals the given type, or null when there is no
     * discounts response, no restriction list or no match. Calling equals on the argument
     * tolerates restrictions whose type is null.
     */
    private ProviderPeopleRestrictionModel findRestriction(PassengerType type){
        PassengerTypeDiscountsResponseModel providerDiscounts = SessionData.getInstance().getPassengerTypeDiscounts();
        if ( providerDiscounts != null && providerDiscounts.getPassengerTypeRestrictions() != null)
            for (ProviderPeopleRestrictionModel item : providerDiscounts.getPassengerTypeRestrictions()) {
                if (type.equals(item.getPassengerType()))
                    return item;
            }
        return null;
    }

    /**
     * Removes one from a row and from the shared total; a row already at zero is left alone, so
     * neither count drops below zero.
     */
    private void decrementSelection(int index){
        if(passengerSelects.get(index).getSelectedCount() > 0) {
            selectedAdultCount--;
            passengerSelects.get(index).setSelectedCount(passengerSelects.get(index).getSelectedCount() - 1);
        }
    }

    /**
     * Adds one to a row only while the shared total is below the adult count. With 2 adults, two
     * taps on senior reach the cap, and a further tap on student does nothing.
     */
    private void incrementSelection(int index){
        if (selectedAdultCount < passengerCounts.getAdultCount()) {
            selectedAdultCount++;
            passengerSelects.get(index).setSelectedCount(passengerSelects.get(index).getSelectedCount() + 1);
        }
    }



    // ==================================================================================
    //
    // RecyclerView Adapter
    //
    public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {

        /**
         * Same list object as passengerSelects, so count changes made by the activity are read
         * directly at bind time.
         */
        private List<PassengerSelectModel> items;

        public DiscountAdapter(List<PassengerSelectModel> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(DiscountViewHolder holder, int position) {
            PassengerSelectModel item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.ageView.setText(item.getAgeInfo());
            holder.countView.setText(String.valueOf(item.getSelectedCount()));
        }

        @Override
        public DiscountAdapter.DiscountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_person_discounts, viewGroup, false);
            return new DiscountAdapter.DiscountViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DiscountViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView ageView;
            TextView countView;
            TextView minusButton;
            TextView plusButton;
            public DiscountViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_discount_title);
                ageView = itemView.findViewById(R.id.item_discount_age);
                countView = itemView.findViewById(R.id.item_discount_count);
                minusButton = itemView.findViewById(R.id.item_discount_minus);
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition maps the tapped holder back to its row in
                        // passengerSelects.
                        decrementSelection(getAdapterPosition());
                        // The model was changed in place, so the adapter must rebind before the
                        // new count shows.
                        notifyDataSetChanged();
                    }
                });
                plusButton = itemView.findViewById(R.id.item_discount_plus);
                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        incrementSelection(getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });

            }
        }
    }
}

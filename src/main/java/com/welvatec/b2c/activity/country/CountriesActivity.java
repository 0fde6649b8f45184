/*
 * Shows a searchable list of countries plus up to five recently picked ones, and returns the
 * picked country's id, code, name and phone code as an activity result. The full list comes from
 * SessionData when it is already cached there, or from a WSGetPlace request; either way it reaches
 * onCountriesLoaded. That method fills allCountries and filteredCountries and builds the main
 * list. Searching rebuilds filteredCountries, and the main adapter receives a copy of it. Tapped
 * positions index filteredCountries, so both must change together through updateCountries. Recent
 * picks are kept in dataCache under "LASTCOUNTRIES" and shown in a second list.
 */
package com.welvatec.b2c.activity.country;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.SessionData;
import app.ui.touch.RecyclerTouchListener;
import app.storage.ModelTypes;

import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.webservices.WSGetPlace;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CountriesActivity extends BaseActivity {

    /**
     * Stays null until setupCountryList runs after the countries load; the search watcher checks
     * for that.
     */
    public CountriesAdapter adapter;
    /**
     * Read from the intent; controls whether both adapters show the "+code" line.
     */
    public boolean showPhoneCode;

    /**
     * The full loaded list, used as the source for filtering.
     */
    public List<CountryModel> allCountries = new ArrayList<>();
    /**
     * The rows currently shown in the main list.
     */
    public List<CountryModel> filteredCountries = new ArrayList<>();
    /**
     * Loaded from dataCache, holds at most five entries, oldest first. It can be null when nothing
     * is cached.
     */
    public List<CountryModel> recentCountries = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.layout_countries;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    /**
     * Both lists get appended to, not replaced, so each successful load adds the countries once
     * more.
     */
    public void onCountriesLoaded(boolean success, String message, List<CountryModel> countries) {
        dismissProgress();

        if (success) {
            // Caching the list in SessionData lets the next open of this screen skip the request.
            SessionData.getInstance().setCountries(countries);
            allCountries.addAll(new ArrayList<>(countries));
            filteredCountries.addAll(new ArrayList<>(countries));

            setupCountryList();
        } else {
            showToast(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Requires the intent to carry extras; a missing flag means phone codes stay hidden.
        showPhoneCode = getIntent().getExtras().getBoolean("showPhoneCode", false);

        // The watcher is attached before the list exists; its adapter check covers typing before
        // the load finishes.
        setupSearch();

        loadCountries();

        setupRecentCountries();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissProgress();

        // Cancels pending requests under this tag, so no list response is delivered after the
        // screen is gone.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("GET_LIST_DATA");
    }

    public final void loadCountries() {
        List<CountryModel> countries = SessionData.getInstance().getCountries();
        // An empty cached list counts as absent and triggers a fresh request.
        if (countries != null && countries.size() > 0) {
            onCountriesLoaded(true, "", countries);
        } else {
            new WSGetPlace(getApplicationContext(), this).getCountryList();
        }
    }

    public final void setupSearch() {
        findViewById(R.id.coordinatorLayout).setOnTouchListener(hideKeyboardListener);

        findViewById(R.id.btnMenu).setVisibility(View.GONE);
        findViewById(R.id.btnRTL).setVisibility(View.GONE);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setText(getString(R.string.label_title_select_country));

        TextInputEditText textInputEditText = findViewById(R.id.edtSearch);
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the list has loaded there is no adapter to filter.
                if (adapter == null) return;
                // An empty field restores the whole SessionData list. Text of only spaces trims to
                // "" in filterList, and since every name contains "", every country matches.
                if (s.length() < 1) {
                    filteredCountries.clear();
                    filteredCountries.addAll(SessionData.getInstance().getCountries());
                    adapter.updateCountries(filteredCountries);
                } else {
                    CountriesActivity.this.filterList(s.toString().trim());
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void setupCountryList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        RecyclerView rcvCountries = findViewById(R.id.rcvCountries);
        rcvCountries.setLayoutManager(layoutManager);
        rcvCountries.setNestedScrollingEnabled(false);

        rcvCountries.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The position given here indexes filteredCountries, so it stays valid only while the
        // adapter shows that same list.
        rcvCountries.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CountriesActivity.this.selectCountry(position);
            }
        }));

        adapter = new CountriesAdapter();

        rcvCountries.setAdapter(adapter);

        adapter.updateCountries(filteredCountries);
    }

    public final void setupRecentCountries() {
        // May return null, which the check below treats like an empty list.
        recentCountries = dataCache.getObject(ModelTypes.countryListType, "LASTCOUNTRIES");

        if (recentCountries != null && recentCountries.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

            RecyclerView rcvRecentCountries = findViewById(R.id.rcvRecentCountries);
            rcvRecentCountries.setLayoutManager(layoutManager);
            rcvRecentCountries.setNestedScrollingEnabled(false);

            rcvRecentCountries.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            rcvRecentCountries.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CountriesActivity.this.selectRecentCountry(position);
                }
            }));

            // This local adapter shadows the field, so the main list's adapter is left untouched.
            RecentCountriesAdapter adapter = new RecentCountriesAdapter(recentCountries);

            rcvRecentCountries.setAdapter(adapter);
        } else {
            findViewById(R.id.txtRecentCountries).setVisibility(View.GONE);
            findViewById(R.id.rcvRecentCountries).setVisibility(View.GONE);
        }
    }


    /**
     * Matching is a case-insensitive substring test on the name, or on the code when the code is
     * present. For example, "de" matches a country with code "DE" and also any name containing
     * "de". Every country needs a non-null name, or toLowerCase fails.
     */
    public final void filterList(String searchValue) {
        filteredCountries.clear();

        for (CountryModel country : allCountries) {
            if (country.getCountryName().toLowerCase().contains(searchValue.toLowerCase())
                    || (country.getCountryCode() != null && country.getCountryCode().toLowerCase().contains(searchValue.toLowerCase()))) {
                filteredCountries.add(country);
            }
        }

        adapter.updateCountries(filteredCountries);
    }

    /**
     * A new pick is copied into a fresh CountryModel and saved. A country that is already recent
     * is neither moved nor saved again.
     */
    public final void selectCountry(int position) {
        CountryModel selectedCountry = filteredCountries.get(position);

        int countryId = selectedCountry.getCountryId();
        String countryName = selectedCountry.getCountryName();
        String countryCode = selectedCountry.getCountryCode();
        int countryPhoneCode = selectedCountry.getCountryPhoneCode();

        if (recentCountries == null) {
            recentCountries = new ArrayList<>();
        }

        if (!isRecent(countryId)) {
            CountryModel recentCountry = new CountryModel();

            recentCountry.setCountryId(countryId);
            recentCountry.setCountryName(countryName);
            recentCountry.setCountryCode(countryCode);
            recentCountry.setCountryPhoneCode(countryPhoneCode);

            // With five entries, index 0 (the oldest) is dropped before the new one is added at
            // the end, so the list stays at five.
            if (recentCountries.size() == 5) {
                recentCountries.remove(0);
            }

            recentCountries.add(recentCountry);

            dataCache.saveObject(recentCountries, "LASTCOUNTRIES");
        }

        // The phone code is sent as text, so a country without one returns "0".
        returnResult(countryId, countryCode, countryName, String.valueOf(countryPhoneCode));
    }

    /**
     * A linear scan by id; duplicates are judged only by countryId.
     */
    public final boolean isRecent(int countryId) {
        boolean recent = false;

        for (CountryModel recentCountry : recentCountries) {
            if (recentCountry.getCountryId() == countryId) {
                recent = true;
                break;
            }
        }

        return recent;
    }

    public final void selectRecentCountry(int position) {
        CountryModel selectedCountry = recentCountries.get(position);

        int countryId = selectedCountry.getCountryId();
        String countryName = selectedCountry.getCountryName();
        String countryCode = selectedCountry.getCountryCode();
        int countryPhoneCode = selectedCountry.getCountryPhoneCode();

        returnResult(countryId, countryCode, countryName, String.valueOf(countryPhoneCode));
    }


    /**
     * The caller reads these four extras under the keys id, countryCode, countryName and phoneCode
     * when the result is RESULT_OK.
     */
    public final void returnResult(int id, String countryCode, String countryName, String phoneCode) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("id", id);
        resultIntent.putExtra("countryCode", countryCode);
        resultIntent.putExtra("countryName", countryName);
        resultIntent.putExtra("phoneCode", phoneCode);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Keeps its own list. updateCountries copies the contents, so later changes to
     * filteredCountries show up only after the next call.
     */
    public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.CountryViewHolder> {

        public List<CountryModel> countries = new ArrayList<>();

        public CountriesAdapter() {
        }

        @NonNull
        @Override
        public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
            return new CountryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CountriesAdapter.CountryViewHolder viewHolder, int position) {
            CountryModel country = countries.get(position);

            String countryName = country.getCountryName();
            if (country.getCountryCode() != null) {
                // Looks for a drawable named "fl_" followed by the encoded lowercase code. An id
                // of 0 means no such drawable exists.
                int id = getResources().getIdentifier("fl_" + StringUtils.encodeEnglish(country.getCountryCode().toLowerCase(currentLocale), false), "drawable", getPackageName());
                if (id != 0) {
                    viewHolder.flagView.setImageResource(id);
                } else {
                    // Holders are reused, so a missing flag is cleared here instead of keeping the
                    // previous row's image.
                    viewHolder.flagView.setImageResource(android.R.color.transparent);
                }
                // The code is appended after two spaces in parentheses, for example "Germany
                // (DE)".
                countryName += String.format("  (%s)", country.getCountryCode());
            }

            viewHolder.nameView.setText(countryName);

            String phoneCode = null;
            // Phone code 0 is treated as having no code. Otherwise 49, for example, is shown as
            // "+49".
            if (showPhoneCode && country.getCountryPhoneCode() != 0) {
                viewHolder.phoneCodeView.setVisibility(View.VISIBLE);
                phoneCode = String.format("+%s", country.getCountryPhoneCode());
                viewHolder.phoneCodeView.setText(phoneCode);
            } else {
                viewHolder.phoneCodeView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return countries.size();
        }


        public void updateCountries(List<CountryModel> filteredCountries) {
            countries.clear();
            countries.addAll(filteredCountries);
            // The whole list is redrawn on every keystroke, since no per-item change is reported.
            notifyDataSetChanged();
        }

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            public ImageView flagView;
            public TextView nameView;
            public TextView phoneCodeView;


            public CountryViewHolder(@NonNull View itemView) {
                super(itemView);

                flagView = itemView.findViewById(R.id.imgFlag);
                nameView = itemView.findViewById(R.id.txtCountryName);
                phoneCodeView = itemView.findViewById(R.id.txtCountryPhoneCode);
            }
        }
    }

    /**
     * Holds the same list object as recentCountries, not a copy, and binds rows exactly like
     * CountriesAdapter.
     */
    public class RecentCountriesAdapter extends RecyclerView.Adapter<RecentCountriesAdapter.RecentCountryViewHolder> {

        public List<CountryModel> countries;

        public RecentCountriesAdapter(List<CountryModel> recentCountries) {
            // Any change to recentCountries after this point also changes what this adapter
            // reports.
            countries = recentCountries;
        }

        @NonNull
        @Override
        public RecentCountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
            return new RecentCountryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecentCountryViewHolder viewHolder, int position) {
            CountryModel country = countries.get(position);

            String countryName = country.getCountryName();
            if (country.getCountryCode() != null) {
                int id = getResources().getIdentifier("fl_" + StringUtils.encodeEnglish(country.getCountryCode().toLowerCase(currentLocale), false), "drawable", getPackageName());
                if (id != 0) {
                    viewHolder.flagView.setImageResource(id);
                } else {
                    viewHolder.flagView.setImageResource(android.R.color.transparent);
                }
                countryName += String.format("  (%s)", country.getCountryCode());
            }

            viewHolder.nameView.setText(countryName);

            String phoneCode = null;
            if (showPhoneCode && country.getCountryPhoneCode() != 0) {
                viewHolder.phoneCodeView.setVisibility(View.VISIBLE);
                phoneCode = String.format("+%s", country.getCountryPhoneCode());
                viewHolder.phoneCodeView.setText(phoneCode);
            } else {
                viewHolder.phoneCodeView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return countries.size();
        }


        /**
         * Finds the same three views as CountryViewHolder, because both adapters inflate
         * item_country.
         */
        public class RecentCountryViewHolder extends RecyclerView.ViewHolder {
            public ImageView flagView;
            public TextView nameView;
            public TextView phoneCodeView;


            public RecentCountryViewHolder(@NonNull View itemView) {
                super(itemView);

                flagView = itemView.findViewById(R.id.imgFlag);
                nameView = itemView.findViewById(R.id.txtCountryName);
                phoneCodeView = itemView.findViewById(R.id.txtCountryPhoneCode);
            }
        }
    }
}

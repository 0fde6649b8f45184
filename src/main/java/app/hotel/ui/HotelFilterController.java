/*
 * Turns the hotel search state into checkable hotel-name and star-rating lists and a searchable
 * list of hotel names, each shown through its own BaseAdapter. The init methods read the available
 * values from searchState.getFilters() and the current choices from getPriceDistanceFilter(). They
 * build FilterItemsModel rows and create the adapter, so each must run before its adapter is used.
 * Checkbox clicks change the row models directly. saveSelections then writes the checked rows back
 * into getPriceDistanceFilter(). Picking a name in the name list replaces the hotel selection with
 * that one name and finishes the activity.
 */
package app.hotel.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.welvatec.b2c.models.flight.FilterItemsModel;

import app.hotel.data.HotelSearchState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the hotel name and star filter lists from the hotel search state and saves the checked items back to it.
 */
public class HotelFilterController {
    /**
     * Shared singleton. Init methods read from it, and the save methods and the name-list click
     * write into its getPriceDistanceFilter() lists.
     */
    public HotelSearchState searchState;

    // filter items: hotels and stars
    public List<FilterItemsModel> hotelItems = new ArrayList<>(),
            starItems = new ArrayList<>();

    /**
     * hotelNames holds every offered name. selectedHotelNames is used only to set each row's
     * starting checked flag.
     */
    public List<String> hotelNames = new ArrayList<>(), selectedHotelNames = new ArrayList<>();

    /**
     * allHotelNames is the sorted master list. filteredHotelNames is the same list object
     * HotelNameAdapter displays, so it is refilled in place and never reassigned.
     */
    public List<String> allHotelNames = new ArrayList<>(), filteredHotelNames = new ArrayList<>();

    /**
     * Star counts as Integers; the rows built from them store each value as its decimal string.
     */
    public List<Integer> starValues = new ArrayList<>(), selectedStars = new ArrayList<>();


    public Activity activity;

    /**
     * These stay null until the matching init method has run.
     */
    public HotelFilterAdapter hotelAdapter;
    public StarFilterAdapter starAdapter;
    public HotelNameAdapter hotelNameAdapter;


    public HotelFilterController(Activity activity) {
        searchState = HotelSearchState.getInstance();
        this.activity = activity;
    }

    /**
     * Marks a row checked when its name also appears in the saved selection, so a name saved
     * earlier but no longer offered gets no row.
     */
    public void initHotelFilter() {
        // update hotel name list
        hotelNames.addAll(searchState.getFilters().getHotelList());

        // update selected names
        selectedHotelNames.addAll(searchState.getPriceDistanceFilter().getHotelList());

        // add all hotel name to object
        for (String hotelName : hotelNames)
            hotelItems.add(new FilterItemsModel(hotelName, selectedHotelNames.contains(hotelName)));

        // Sorting after the rows are built keeps each checked flag attached to its own name.
        sortByName(hotelItems);
        hotelAdapter = new HotelFilterAdapter(activity, hotelItems);
    }

    /**
     * Stars keep the order given by the search filters; unlike hotel rows they are not sorted.
     */
    public void initStarFilter() {
        // get star values from search data
        starValues.addAll(searchState.getFilters().getStars());

        // get selected stars
        selectedStars.addAll(searchState.getPriceDistanceFilter().getStars());

        // push item to star item list
        for (Integer star : starValues)
            starItems.add(new FilterItemsModel(String.valueOf(star), selectedStars.contains(star)));

        starAdapter = new StarFilterAdapter(activity, starItems);
    }

    public void initHotelNameList() {
        // get all hotels list
        allHotelNames.addAll(searchState.getFilters().getHotelList());

        // sort original list
        Collections.sort(allHotelNames);

        // add all hotel names to filter list
        filteredHotelNames.clear();
        filteredHotelNames.addAll(allHotelNames);

        // The adapter keeps a reference to filteredHotelNames, so later changes made by
        // filterHotelNames show up after notifyDataSetChanged.
        hotelNameAdapter = new HotelNameAdapter(filteredHotelNames);
    }

    // save current panels selected filter to search model
    public final void saveHotelSelection() {
        // collect checked hotel names
        List<String> hotelItems = new ArrayList<>();

        // loop on filter hotel items
        for (int i = 0, limit = this.hotelItems.size(); i < limit; i++) {
            // Walks the rows in their sorted display order, so the saved list follows that order.
            FilterItemsModel selectedHotelItem = this.hotelItems.get(i);

            if (selectedHotelItem.isChecked())
                hotelItems.add(selectedHotelItem.getName());
        }
        // Replaces the saved hotel list outright; with nothing checked an empty list is stored.
        searchState.getPriceDistanceFilter().setHotelList(hotelItems);
    }

    public final void saveStarSelection() {
        List<Integer> starItems = new ArrayList<>();

        for (int i = 0, limit = this.starItems.size(); i < limit; i++) {
            FilterItemsModel selectedStar = this.starItems.get(i);

            // Names were built with String.valueOf, so parsing round-trips: row "3" saves 3, and
            // the "0" row saves 0.
            if (selectedStar.isChecked())
                starItems.add(Integer.parseInt(selectedStar.getName()));
        }
        searchState.getPriceDistanceFilter().setStars(starItems);
    }

    /**
     * The two saves are independent and each overwrites only its own list in the price/distance
     * filter.
     */
    public void saveSelections() {
        // start saving
        saveHotelSelection();
        saveStarSelection();
    }

    // update checkBox text color
    public final void setCheckBoxTextColor(AppCompatCheckBox checkBox, boolean checked) {
        // Checked rows use the accent colour and unchecked rows use black. The colour is resolved
        // against the activity's resources.
        checkBox.setTextColor(ContextCompat.getColor(activity, checked ? com.welvatec.b2c.R.color.colorAccent : com.welvatec.b2c.R.color.textColorBlack));
    }

    /*
    This method set all hotels checked / non checked
     */
    public void setAllHotelsChecked(boolean checkAll) {
        // Requires initHotelFilter first; the adapter's list is hotelItems itself, so the loop
        // bound and getItem index the same rows.
        for (int i = 0, limit = hotelItems.size(); i < limit; i++)
            ((FilterItemsModel) hotelAdapter.getItem(i)).setChecked(checkAll);
        // Redraws the rows so checkbox states and text colours match the new flags.
        hotelAdapter.notifyDataSetChanged();
    }

    /**
     * This method filter hotel names by input string
     *
     * @param query filter query, entered by user
     */
    public void filterHotelNames(String query) {
        // Restarts from the full sorted list on every call, so narrowing and widening a query both
        // work.
        filteredHotelNames.clear();

        filteredHotelNames.addAll(allHotelNames);

        // filter list
        for (String hotelName : allHotelNames) {
            // Case-insensitive substring match: query "inn" keeps "Alpha Inn" and drops "Beta
            // Hotel". An empty query keeps every name, since every string contains "".
            boolean isRemove = !hotelName.toLowerCase().contains(query.toLowerCase());

            if (isRemove)
                filteredHotelNames.remove(hotelName);
        }
        // filteredHotelNames stays in sorted order because it is copied from the sorted master
        // list and only has names removed.
        hotelNameAdapter.notifyDataSetChanged();
    }


    /**
     * Shows hotelItems as checkbox rows with the hotel image hidden; ticking a row flips the
     * model's checked flag immediately.
     */
    public class HotelFilterAdapter extends BaseAdapter {
        public List<FilterItemsModel> items;
        public LayoutInflater inflater;

        public HotelFilterAdapter(Activity activity, List<FilterItemsModel> items) {
            this.items = items;
            this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotelViewHolder holder;
            FilterItemsModel item = items.get(position);

            // Inflates and wires a row only when no recycled view is supplied; recycled rows reuse
            // the holder stored in the view tag.
            if (convertView == null) {
                holder = new HotelViewHolder();
                convertView = inflater.inflate(com.welvatec.b2c.R.layout.dialog_hotel_filter_data_row, parent, false);

                holder.checkBox = convertView.findViewById(com.welvatec.b2c.R.id.rowItemCheckBox);
                holder.hotelImage = convertView.findViewById(com.welvatec.b2c.R.id.rowItemHotelImage);
                convertView.setTag(holder);

                // Final copy so the anonymous listener can reach this row's checkbox.
                final HotelViewHolder clickedHolder = holder;

                // set on click listener, change tag object state, apply different text color
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the model from the checkbox tag rather than a captured item,
                        // because a recycled row is re-tagged with a different item on each bind.
                        CheckBox checkBox = (AppCompatCheckBox) v;
                        ((FilterItemsModel) checkBox.getTag())
                                .setChecked(checkBox.isChecked());

                        setCheckBoxTextColor(clickedHolder.checkBox, checkBox.isChecked());
                    }
                });
            } else
                holder = (HotelViewHolder) convertView.getTag();

            // set default value, set checkBox state
            holder.hotelImage.setVisibility(View.GONE);
            // Re-tagging on every bind is what lets the shared listener update the row's current
            // item.
            holder.checkBox.setTag(item);
            // setChecked does not fire the OnClickListener, so binding a row does not write back
            // into the model.
            holder.checkBox.setChecked(item.isChecked());
            holder.checkBox.setText(item.getName());
            setCheckBoxTextColor(holder.checkBox, item.isChecked());

            return convertView;
        }

        public class HotelViewHolder {
            public AppCompatCheckBox checkBox;
            public NetworkImageView hotelImage;
        }
    }

    /**
     * Shows starItems as a checkbox beside a rating bar; unlike the hotel rows, it does not change
     * text colour.
     */
    public class StarFilterAdapter extends BaseAdapter {
        public List<FilterItemsModel> items;
        public LayoutInflater inflater;

        public StarFilterAdapter(Activity activity, List<FilterItemsModel> items) {
            this.items = items;
            this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StarViewHolder holder;

            FilterItemsModel item = items.get(position);
            if (convertView == null) {
                holder = new StarViewHolder();
                convertView = inflater.inflate(com.welvatec.b2c.R.layout.dialog_hotel_filter_star_row, parent, false);

                holder.checkBox = convertView.findViewById(com.welvatec.b2c.R.id.rowItemStarCheckBox);
                holder.ratingBar = convertView.findViewById(com.welvatec.b2c.R.id.rowItemRatingView);

                // add view to tag
                convertView.setTag(holder);

                // set on click listener
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same tag-based update as hotel rows: the item bound most recently to
                        // this row is the one changed.
                        CheckBox checkBox = (AppCompatCheckBox) v;
                        ((FilterItemsModel) checkBox.getTag())
                                .setChecked(checkBox.isChecked());
                    }
                });
            } else
                holder = (StarViewHolder) convertView.getTag();

            // update check box checked state
            holder.checkBox.setTag(item);
            holder.checkBox.setChecked(item.isChecked());

            // Value 0 has no stars to draw, so the row shows a string resource in place of the
            // rating bar.
            if (item.getName().equals("0")) {
                // star value 0 gets a text instead of a rating
                String allStarText = activity.getString(com.welvatec.b2c.R.string.dialog_hotel_filter_data_star_not_has);


                holder.checkBox.setText(allStarText);
                holder.ratingBar.setVisibility(LinearLayout.GONE);
            } else {
                // convert string value to int
                int value = Integer.parseInt(item.getName());

                // update rating bar value
                holder.ratingBar.setRating(value);

                // A recycled row may have hidden the bar for a "0" item, so it is shown again
                // here.
                holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                // Clears text that a recycled "0" row may have left; for "4" the row shows only
                // four rating stars.
                holder.checkBox.setText("");
            }

            return convertView;
        }

        public class StarViewHolder {
            public AppCompatRatingBar ratingBar;
            public AppCompatCheckBox checkBox;
        }
    }

    /**
     * Plain name list; a tap selects exactly one hotel and closes the screen.
     */
    public class HotelNameAdapter extends BaseAdapter {
        public List<String> names;
        /**
         * Initialised from the outer activity field, which the controller constructor sets before
         * any adapter can be created.
         */
        public LayoutInflater layoutInflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        public HotelNameAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = layoutInflater.inflate(com.welvatec.b2c.R.layout.fragment_select_hotel_panel_row, parent, false);

            // Set on every bind so a recycled row carries the listener for its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear previous selection
                    searchState.getPriceDistanceFilter()
                            .getHotelList().clear();

                    // Clears the saved hotel list and adds only the tapped name, so the result is
                    // a one-name selection; the list is the one names points to.
                    searchState.getPriceDistanceFilter()
                            .getHotelList().add(filteredHotelNames.get(position));

                    // finish activity
                    activity.finish();
                }
            });
            if (names != null)
                ((TextView) convertView.findViewById(com.welvatec.b2c.R.id.hotelNameText)).setText(names.get(position));

            return convertView;
        }
    }

    // helper methods
    public final void sortByName(List<FilterItemsModel> modelList) {
        // Ascending String order, case-sensitive. If either name is null the pair counts as equal,
        // so such rows stay in no defined place.
        Collections.sort(modelList, new Comparator<FilterItemsModel>() {
            @Override
            public int compare(FilterItemsModel o1, FilterItemsModel o2) {
                if (o1.getName() != null && o2.getName() != null)
                    return o1.getName().compareTo(o2.getName());
                else
                    return 0;
            }
        });
    }

}

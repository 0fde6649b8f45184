/*
 * Drives a four-tab checkbox filter for one entry of the shared flight search state, chosen by
 * index. The build methods turn the entry's available values (currentFilter) into row models. A
 * row starts checked when its value is among the saved selections (savedFilter), and every list
 * except stops is sorted by name. showTab points one shared adapter at the list for a tab, where
 * taps and setAllChecked change the models' checked flags in place. saveSelections then copies the
 * checked names of every list into the store's saved filter model at the same index. The build
 * methods should run before showTab, and saveSelections reads only what the lists hold at that
 * moment.
 */
package app.hotel.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.hotel.data.FlightSearchState;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welvatec.b2c.R;
import com.welvatec.b2c.models.flight.FilterItemsModel;
import com.welvatec.b2c.models.flight.FlightFilterModel;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.util.images.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlightFilterPanel {
    /**
     * Each of these four lists holds one row model per available value of a category. The build
     * methods refill them, the adapter shows and edits them in place, and the save methods read
     * their checked flags.
     */
    public ArrayList<FilterItemsModel> stopItems = new ArrayList<>();
    public ArrayList<FilterItemsModel> airlineItems = new ArrayList<>();
    public ArrayList<FilterItemsModel> classItems = new ArrayList<>();
    public ArrayList<FilterItemsModel> airportItems = new ArrayList<>();
    public ImageLoader imageLoader;
    /**
     * One adapter serves all four tabs and is created lazily by showTab. setAllChecked reads rows
     * through it, so showTab must have run first.
     */
    public FilterItemsAdapter adapter;

    public FlightSearchState filterStore = FlightSearchState.getInstance();
    public Activity activity;
    /**
     * Selections already saved for this entry; a row starts checked only when its name is in the
     * matching list here.
     */
    public FlightFilterModel savedFilter;
    /**
     * Values available for this entry; they decide which rows exist in each tab.
     */
    public FlightFilterModel currentFilter;
    /**
     * Position of this panel's entry in the store's lists, used by the constructor and by every
     * save method.
     */
    public int index;

    public FlightFilterPanel(Activity activity, int index) {
        this.activity = activity;
        this.index = index;

        this.imageLoader = CustomVolleyRequestQueue.getInstance(this.activity.getApplicationContext()).getImageLoader();

        // Both lookups use the same index, so each of the store's two lists is expected to have an
        // element at that position.
        currentFilter = filterStore.getFilters().get(index);
        savedFilter = filterStore.getFilterOptions().get(index);
    }

    //Save the new selections in the filter panel
    public void saveSelections() {
        // Writes the checked names of all four lists into the saved filter model, including lists
        // for tabs the user never opened, which keep the flags they were built with.
        saveAirports();
        saveStops();
        saveAirlines();
        saveFlightClasses();
    }

    /**
     * Tab 0 is airlines, 1 stops, 2 airports and 3 flight class. Any other number leaves the
     * adapter on the list it already had. On the first call that is the airline list, with the
     * unknown number as its type.
     */
    public void showTab(int tabNumber) {
        //create the adapter only once
        if (adapter == null) {
            // The adapter gets the lists themselves, not copies, so toggles made in the adapter
            // change the same models the save methods later read.
            adapter = new FilterItemsAdapter(activity, airlineItems, tabNumber);
        }

        //set the items into the adapter
        switch (tabNumber) {
            case 0:
                //airlines
                adapter.setItems(airlineItems, tabNumber);
                break;
            case 1:
                //stops
                adapter.setItems(stopItems, tabNumber);
                break;
            case 2:
                //airports
                adapter.setItems(airportItems, tabNumber);
                break;
            case 3:
                //flight class
                adapter.setItems(classItems, tabNumber);
                break;
        }
    }

    /**
     * Selects or deselects all the checkboxes for that tab
     */
    public void setAllChecked(boolean checked, int tabNumber) {
        // An unknown tab number keeps size at 0, so no row changes, but the adapter is still
        // redrawn.
        int size = 0;
        switch (tabNumber) {
            case 0:
                //airlines
                size = airlineItems.size();
                break;
            case 1:
                //stops
                size = stopItems.size();
                break;
            case 2:
                //airports
                size = airportItems.size();
                break;
            case 3:
                //flight class
                size = classItems.size();
                break;
        }

        // The loop counts the named tab's list but writes through the adapter's current list. It
        // therefore expects showTab to have been called with the same tab number.
        for (int i = 0; i < size; i++) {
            ((FilterItemsModel) adapter.getItem(i)).setChecked(checked);
        }

        //notify the adapter to redraw
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter of checkbox rows for an AdapterView. tabType picks how a row's text and logo are
     * drawn: 1 formats stop counts, and 0 shows an airline logo when the row has a code.
     */
    public class FilterItemsAdapter extends BaseAdapter {
        public int tabType;
        public LayoutInflater inflater;
        public Activity activity;
        public List<FilterItemsModel> items;

        public FilterItemsAdapter(Activity activity, List<FilterItemsModel> items, int tabType) {
            this.tabType = tabType;
            this.items = items;
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Swapping the list and type and then notifying lets the single adapter serve every tab
         * without being recreated.
         */
        public void setItems(List<FilterItemsModel> items, int tabType) {
            this.items = items;
            this.tabType = tabType;
            this.notifyDataSetChanged();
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
            // The id is the position, so it changes whenever the list is swapped or sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterItemViewHolder convertViewHolder;
            View rowView;

            FilterItemsModel model = items.get(position);

            // A new row gets its holder and click listener once, and recycled rows reuse both.
            // Anything that depends on the item must therefore be set after this branch.
            if (convertView == null) {
                convertViewHolder = new FilterItemViewHolder();
                rowView = inflater.inflate(R.layout.filter_item_view, parent, false);
                convertViewHolder.checkBox = rowView.findViewById(R.id.filter_item_cb);
                convertViewHolder.logoImage = rowView.findViewById(R.id.logoImage);
                rowView.setTag(convertViewHolder);
                final FilterItemViewHolder holder = convertViewHolder;
                convertViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model is read from the checkbox tag, not from the position. The tag
                        // is reset on every bind, so it points at the item the recycled row shows
                        // now.
                        CheckBox cb = (AppCompatCheckBox) v;
                        FilterItemsModel model = (FilterItemsModel) cb.getTag();
                        model.setChecked(cb.isChecked());

                        setCheckBoxTextColor(holder.checkBox, cb.isChecked());
                    }
                });
            } else {
                rowView = convertView;
                convertViewHolder = (FilterItemViewHolder) rowView.getTag();
            }

            // setChecked does not fire the click listener, so rebinding a row only shows the
            // model's state and never changes it.
            convertViewHolder.checkBox.setTag(model);
            convertViewHolder.checkBox.setChecked(model.isChecked());
            String text = model.getName();

            // For stops the name is a count. The value "0" becomes the direct string; any other
            // value, such as "2", becomes "2", a space, then the stops label.
            if (tabType == 1) {
                //stops
                if (text.equals("0")) {
                    text = activity.getResources().getString(R.string.direct);
                } else {
                    text = text + " " + activity.getResources().getString(R.string.stops_filter_label);
                }

                //hide the logo image container
                convertViewHolder.logoImage.setVisibility(View.GONE);
            } else if (tabType == 0 && model.getAirlineCode() != null) {
                //airlines
                String imageUrl = ImageUtils.getAirlineIconUrl(model.getAirlineCode());
                // The image loads through the shared Volley image loader. Airline rows without a
                // code fall to the last branch and hide the logo.
                convertViewHolder.logoImage.setImageUrl(imageUrl, imageLoader);
                convertViewHolder.logoImage.setVisibility(View.VISIBLE);
            } else {
                //hide the logo image container
                convertViewHolder.logoImage.setVisibility(View.GONE);
            }

            //set the para text
            convertViewHolder.checkBox.setText(text);
            //apply color to text
            setCheckBoxTextColor(convertViewHolder.checkBox, model.isChecked());

            return rowView;
        }

        public class FilterItemViewHolder {
            public AppCompatCheckBox checkBox;
            public NetworkImageView logoImage;
        }
    }

    /**
     * Helper functions
     */
    public final void setCheckBoxTextColor(AppCompatCheckBox cb, boolean isChecked) {
        // Checked rows get black text and unchecked rows the filter tab colour. The row's click
        // listener and getView both call this, so the colour follows the box.
        if (isChecked) {
            cb.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
        } else {
            cb.setTextColor(ContextCompat.getColor(activity, R.color.filter_tab_text_color));
        }
    }

    /**
     * Collects checked names in list order, which is alphabetical after the build method sorts
     * them. It stores the names, not the airline codes, as a new list that replaces the saved one.
     */
    public final void saveAirlines() {
        List<String> airlines = new ArrayList<>();
        int size = airlineItems.size();

        for (int i = 0; i < size; i++) {
            FilterItemsModel model = airlineItems.get(i);
            if (model.isChecked()) {
                airlines.add(model.getName());
            }
        }

        // get the filter model which we are updating
        FlightFilterModel filter = filterStore.getFilterOptions().get(index);
        filter.setAirlines(new ArrayList<>(airlines));
    }

    /**
     * If no row is checked, the saved class list becomes empty rather than being left as it was.
     */
    public final void saveFlightClasses() {
        List<String> items = new ArrayList<>();
        int size = classItems.size();

        for (int i = 0; i < size; i++) {
            FilterItemsModel model = classItems.get(i);
            if (model.isChecked()) {
                items.add(model.getName());
            }
        }

        // get the filter model which we are updating
        FlightFilterModel filter = filterStore.getFilterOptions().get(index);
        filter.setFlightClass(new ArrayList<>(items));
    }

    /**
     * Stops are saved as their raw names, such as "0", not as the direct or stops-label text shown
     * in the row.
     */
    public final void saveStops() {
        List<String> items = new ArrayList<>();
        int size = stopItems.size();

        for (int i = 0; i < size; i++) {
            FilterItemsModel model = stopItems.get(i);
            if (model.isChecked()) {
                items.add(model.getName());
            }
        }

        // get the filter model which we are updating
        FlightFilterModel filter = filterStore.getFilterOptions().get(index);
        filter.setStops(new ArrayList<>(items));
    }

    public final void saveAirports() {
        List<String> airports = new ArrayList<>();
        int size = airportItems.size();

        for (int i = 0; i < size; i++) {
            FilterItemsModel model = airportItems.get(i);
            if (model.isChecked()) {
                airports.add(model.getName());
            }
        }

        FlightFilterModel filter = filterStore.getFilterOptions().get(index);
        filter.setAirports(new ArrayList<>(airports));
    }

    //Sorting function
    public final void sortItems(List<FilterItemsModel> items) {
        // Sorts ascending by name with String.compareTo, which is case-sensitive, so uppercase
        // letters sort before lowercase. Items with no name sort first.
        Collections.sort(items, new Comparator<FilterItemsModel>() {
            @Override
            public int compare(FilterItemsModel a, FilterItemsModel b) {
                if (a.getName() != null && b.getName() != null) {
                    return a.getName().compareTo(b.getName());
                } else {
                    return Boolean.compare(a.getName() != null, b.getName() != null);
                }
            }
        });
    }

    
    /**
     * Names and codes from the current filter are read as parallel lists: the code at position i
     * belongs to the name at i. A non-empty code list is therefore expected to be at least as long
     * as the name list. An empty code list gives every row a null code, which hides its logo.
     */
    public void buildAirlineItems() {
        List<String> availableAirlines = new ArrayList<>();
        List<String> availableAirlineCodes = new ArrayList<>();
        List<String> selectedAirlines = new ArrayList<>();

        airlineItems.clear();
        // If either model is null, the source lists stay empty and the tab ends up with no rows.
        // The other build methods follow the same rule.
        if (null != currentFilter && null != savedFilter) {
            availableAirlines.addAll(currentFilter.getAirlines());
            selectedAirlines.addAll(savedFilter.getAirlines());
            availableAirlineCodes.addAll(currentFilter.getAirlineCodeList());
        }

        for (int i = 0; i < availableAirlines.size(); i++) {
            String name = availableAirlines.get(i);
            String code = null;
            //only add code if there is one to add
            if (availableAirlineCodes.size() > 0) {
                code = availableAirlineCodes.get(i);
            }

            // A name that appears twice in the available list gives two rows, and both start with
            // the same checked state.
            FilterItemsModel model = new FilterItemsModel(name, selectedAirlines.contains(name), code);
            airlineItems.add(model);
        }

        //We now have a list - lets put them in alphabetical order
        sortItems(airlineItems);
    }

    /**
     * Unlike the other lists, stops are not sorted, so they keep the order of the current filter's
     * list.
     */
    public void buildStopItems() {
        List<String> availableStops = new ArrayList<>();
        List<String> selectedStops = new ArrayList<>();

        stopItems.clear();
        if (null != currentFilter && null != savedFilter) {
            availableStops.addAll(currentFilter.getStops());
            selectedStops.addAll(savedFilter.getStops());
        }

        for (String s : availableStops) {
            FilterItemsModel model = new FilterItemsModel(s, selectedStops.contains(s));
            stopItems.add(model);
        }
    }

    public void buildAirportItems() {
        List<String> availableAirports = new ArrayList<>();
        List<String> selectedAirports = new ArrayList<>();

        airportItems.clear();
        if (null != currentFilter && null != savedFilter) {
            availableAirports.addAll(currentFilter.getAirports());
            selectedAirports.addAll(savedFilter.getAirports());
        }

        for (String s : availableAirports) {
            FilterItemsModel model = new FilterItemsModel(s, selectedAirports.contains(s));
            airportItems.add(model);
        }

        //We now have a list - lets put them in alphabetical order
        sortItems(airportItems);
    }

    public void buildFlightClassItems() {
        List<String> availableClasses = new ArrayList<>();
        List<String> selectedClasses = new ArrayList<>();

        classItems.clear();
        if (null != currentFilter && null != savedFilter) {
            availableClasses.addAll(currentFilter.getFlightClass());
            selectedClasses.addAll(savedFilter.getFlightClass());
        }

        for (String s : availableClasses) {
            FilterItemsModel model = new FilterItemsModel(s, selectedClasses.contains(s));
            classItems.add(model);
        }

        //We now have a list - lets put them in alphabetical order
        sortItems(classItems);
    }
}

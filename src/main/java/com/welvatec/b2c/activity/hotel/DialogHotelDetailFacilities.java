/*
 * Shows one of two lists of details for the hotel held in the session data: either a table of
 * distances or a grouped list of hotel facts. The flag in the launch intent picks the mode in
 * onCreate, and loadContent builds the list. In facilities mode, loadContent flattens each
 * non-empty group into a single list of mixed items: a String heading, then one HashMap for every
 * two entries, which SectionAdapter draws as header rows and two-column rows. In distances mode,
 * DistanceAdapter binds each distance model to its own row. If the session holds no detail, or
 * nothing is collected, an empty-state text replaces the list.
 */
package com.welvatec.b2c.activity.hotel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.hotel.data.SessionData;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.models.hoteldetail.HotelDistanceModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelFullDetailModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelSectionModel;
import com.welvatec.b2c.service.models.hoteldetail.NameValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that fills a single ListView from the session's full hotel detail, in either distances
 * mode or facilities mode.
 */
public class DialogHotelDetailFacilities extends BaseActivity {

    /**
     * Assigned in onCreate before loadContent runs, so showEmptyState and the adapters rely on
     * onCreate having set it first.
     */
    public ListView listView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_hotel_detail_facilities;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance closes itself instead of rebuilding, so content is only built on a
        // fresh launch with a non-null intent bundle.
        if (savedInstanceState != null)
            finish();
        else {
            // The boolean extra picks the mode; it sets the title, the distance header's
            // visibility, and which adapter loadContent uses.
            boolean showDistanceView = getIntent().getExtras().getBoolean("distances");
            setTitleAndSubtitle(getString(showDistanceView ? R.string.distances : R.string.hotel_facilities));
            findViewById(R.id.base_activity_right_menu).setVisibility(View.GONE);

            listView = findViewById(R.id.activity_dialog_hotel_detail_facilities_list);
            loadContent(showDistanceView);
        }
    }

    /**
     * Swaps the list for the empty-state text; it needs listView to be already assigned.
     */
    public final void showEmptyState() {
        findViewById(R.id.activity_dialog_hotel_detail_facilities_empty_text).setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Reads the full hotel detail from the SessionData singleton and binds the matching adapter,
     * or shows the empty state when that detail is null.
     */
    public final void loadContent(boolean showDistanceView) {
        // The distance column header shows only in distances mode, so it is hidden whenever the
        // facilities list is shown.
        findViewById(R.id.activity_hotel_detail_facilities_distance_header).setVisibility(showDistanceView ? View.VISIBLE : View.GONE);

        HotelFullDetailModel detailModel = SessionData.getInstance().getHotelFullDetail();
        if (detailModel != null) {
            if (showDistanceView) {
                // The distances list is handed to the adapter as it is, with no null or size
                // check, unlike the facilities branch.
                DistanceAdapter adapter = new DistanceAdapter(detailModel.getDistances());
                listView.setAdapter(adapter);
            } else {
                // Holds a mixed sequence: a String marks a group heading and a HashMap with
                // "First" and optionally "Second" keys marks one row; SectionAdapter tells them
                // apart by type.
                ArrayList<Object> items = new ArrayList<>();

                // Each group is added only when its list is non-null and non-empty, so empty
                // groups get neither a heading nor rows.
                if (detailModel.getConcepts() != null && detailModel.getConcepts().size() > 0) {
                    items.add(getString(R.string.concepts));
                    HashMap<String, String> itemPair = new HashMap<>();
                    // two entries per row
                    int pairIndex = 0;
                    int lastIndex = detailModel.getConcepts().size();

                    for (int i = 0; i < lastIndex; i++) {
                        pairIndex++;

                        String concept = detailModel.getConcepts().get(i).getName();

                        // Even indexes fill the left cell and odd indexes fill the right one.
                        // Because pairIndex resets after every two entries, each row starts on an
                        // even index.
                        if (i % 2 == 0) {
                            itemPair.put("First", concept);
                        } else if (i % 2 == 1) {
                            itemPair.put("Second", concept);
                        }

                        // A row is emitted after every second entry or at the last entry. For 5
                        // concepts, rows are (0,1), (2,3) and (4) alone, and the last row's map
                        // has no "Second" key.
                        if (pairIndex == 2 || i + 1 == lastIndex) {
                            items.add(itemPair);
                            // A new map is needed because the old one now sits in items by
                            // reference; reusing it would overwrite rows already added.
                            itemPair = new HashMap<>();
                            pairIndex = 0;
                        }
                    }
                }

                // Hotel facilities follow the same two-per-row pairing as concepts, under their
                // own heading.
                if (detailModel.getHotelFacilities() != null && detailModel.getHotelFacilities().size() > 0) {
                    items.add(getString(R.string.hotel_facilities));
                    HashMap<String, String> itemPair = new HashMap<>();
                    // two entries per row
                    int pairIndex = 0;
                    int lastIndex = detailModel.getHotelFacilities().size();

                    for (int i = 0; i < lastIndex; i++) {
                        pairIndex++;

                        String facility = detailModel.getHotelFacilities().get(i).getName();

                        if (i % 2 == 0) {
                            itemPair.put("First", facility);
                        } else if (i % 2 == 1) {
                            itemPair.put("Second", facility);
                        }

                        if (pairIndex == 2 || i + 1 == lastIndex) {
                            items.add(itemPair);
                            itemPair = new HashMap<>();
                            pairIndex = 0;
                        }
                    }
                }

                if (detailModel.getRoomFacilities() != null && detailModel.getRoomFacilities().size() > 0) {
                    items.add(getString(R.string.room_facilities));
                    HashMap<String, String> itemPair = new HashMap<>();
                    // two entries per row
                    int pairIndex = 0;
                    int lastIndex = detailModel.getRoomFacilities().size();

                    for (int i = 0; i < lastIndex; i++) {
                        pairIndex++;

                        String facility = detailModel.getRoomFacilities().get(i).getName();
                        // Room facilities that are not free get a trailing asterisk, e.g.
                        // "Minibar" becomes "Minibar*".
                        if (!detailModel.getRoomFacilities().get(i).isFree())
                            facility += "*";

                        if (i % 2 == 0) {
                            itemPair.put("First", facility);
                        } else if (i % 2 == 1) {
                            itemPair.put("Second", facility);
                        }

                        if (pairIndex == 2 || i + 1 == lastIndex) {
                            items.add(itemPair);
                            itemPair = new HashMap<>();
                            pairIndex = 0;
                        }
                    }
                }

                // Payment types are paired the same way.
                if (detailModel.getPayments() != null && detailModel.getPayments().size() > 0) {
                    items.add(getString(R.string.payment_types));
                    HashMap<String, String> itemPair = new HashMap<>();
                    // two entries per row
                    int pairIndex = 0;
                    int lastIndex = detailModel.getPayments().size();

                    for (int i = 0; i < lastIndex; i++) {
                        pairIndex++;

                        String payment = detailModel.getPayments().get(i).getName();

                        if (i % 2 == 0) {
                            itemPair.put("First", payment);
                        } else if (i % 2 == 1) {
                            itemPair.put("Second", payment);
                        }

                        if (pairIndex == 2 || i + 1 == lastIndex) {
                            items.add(itemPair);
                            itemPair = new HashMap<>();
                            pairIndex = 0;
                        }
                    }
                }

                List<NameValue> buildingInfos = detailModel.getBuildingInfo();
                if (buildingInfos != null && buildingInfos.size() > 0) {
                    items.add(getString(R.string.building_infos));
                    HashMap<String, String> itemPair = new HashMap<>();
                    // two entries per row
                    int pairIndex = 0;
                    int lastIndex = buildingInfos.size();

                    for (int i = 0; i < lastIndex; i++) {
                        pairIndex++;

                        // Building info entries show name and value together, e.g. "Floors : 5".
                        String info = String.format("%s : %s", buildingInfos.get(i).getName(), buildingInfos.get(i).getValue());

                        if (i % 2 == 0) {
                            itemPair.put("First", info);
                        } else if (i % 2 == 1) {
                            itemPair.put("Second", info);
                        }

                        if (pairIndex == 2 || i + 1 == lastIndex) {
                            items.add(itemPair);
                            itemPair = new HashMap<>();
                            pairIndex = 0;
                        }
                    }
                }

                // Properties are read through getPropertyName, not getName, but are paired the
                // same way.
                if (detailModel.getProperties() != null && detailModel.getProperties().size() > 0) {
                    items.add(getString(R.string.properties));
                    HashMap<String, String> itemPair = new HashMap<>();
                    // two entries per row
                    int pairIndex = 0;
                    int lastIndex = detailModel.getProperties().size();

                    for (int i = 0; i < lastIndex; i++) {
                        pairIndex++;

                        String property = detailModel.getProperties().get(i).getPropertyName();

                        if (i % 2 == 0) {
                            itemPair.put("First", property);
                        } else if (i % 2 == 1) {
                            itemPair.put("Second", property);
                        }

                        if (pairIndex == 2 || i + 1 == lastIndex) {
                            items.add(itemPair);
                            itemPair = new HashMap<>();
                            pairIndex = 0;
                        }
                    }
                }

                if (detailModel.getSections() != null && detailModel.getSections().size() > 0) {
                    // Each section adds its own heading from its name, so a section with no facts
                    // still adds its heading but no rows.
                    for (HotelSectionModel section : detailModel.getSections()) {
                        items.add(section.getName());
                        HashMap<String, String> itemPair = new HashMap<>();
                        // two entries per row
                        int pairIndex = 0;
                        int lastIndex = section.getFacts().size();

                        for (int i = 0; i < lastIndex; i++) {
                            pairIndex++;

                            String fact = section.getFacts().get(i).getName();

                            if (i % 2 == 0) {
                                itemPair.put("First", fact);
                            } else if (i % 2 == 1) {
                                itemPair.put("Second", fact);
                            }

                            if (pairIndex == 2 || i + 1 == lastIndex) {
                                items.add(itemPair);
                                itemPair = new HashMap<>();
                                pairIndex = 0;
                            }
                        }
                    }
                }

                // Only when every group was skipped does the list stay empty and the empty-state
                // text appear.
                if (items.size() > 0) {
                    SectionAdapter adapter = new SectionAdapter(items);
                    listView.setAdapter(adapter);
                } else {
                    showEmptyState();
                }
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Draws the mixed items list, with String items as header rows and HashMap items as two-column
     * rows.
     */
    public class SectionAdapter extends BaseAdapter {

        public ArrayList<Object> items;
        /**
         * Built from the application context once for each adapter and reused for every inflation.
         */
        public LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public SectionAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        /**
         * Two view types let ListView recycle header rows and pair rows separately, so a
         * convertView passed to getView always matches the type at that position.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Any HashMap item is a pair row (type 1); every other item, meaning the String
            // headings, is a header (type 0).
            Object item = getItem(position);
            if (item instanceof HashMap) {
                return 1;
            } else {
                return 0;
            }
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            // A layout is inflated only when no recycled view is given; a recycled view already
            // has the layout for this type.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = inflater.inflate(R.layout.item_hotel_detail_facilities_header, parent, false);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.item_hotel_detail_facilities_row, parent, false);
                        break;
                }
            }

            switch (type) {
                case 0:
                    TextView headerText = convertView.findViewById(R.id.item_hotel_detail_facilities_header_text);

                    String headerName = (String) getItem(position);
                    headerText.setText(headerName);
                    break;
                case 1:
                    TextView firstText = convertView.findViewById(R.id.item_hotel_detail_facilities_row_text_first);
                    TextView secondText = convertView.findViewById(R.id.item_hotel_detail_facilities_row_text_second);

                    // The cast follows from the type check in getItemViewType. For a lone last
                    // entry, get("Second") returns null, so the right cell shows no text.
                    HashMap<String, String> item = (HashMap<String, String>) getItem(position);

                    firstText.setText(item.get("First"));
                    secondText.setText(item.get("Second"));
                    break;
            }

            return convertView;
        }
    }

    /**
     * Binds each distance model to a row with name, distance, walking, public transport and car
     * values.
     */
    public class DistanceAdapter extends BaseAdapter {

        public List<HotelDistanceModel> distances;

        public class DistanceViewHolder {
            public TextView nameView;
            public TextView distanceView;
            public TextView walkingView;
            public TextView transportView;
            public TextView carView;
        }

        public DistanceAdapter(List<HotelDistanceModel> distances) {
            this.distances = distances;
        }

        @Override
        public int getCount() {
            return distances.size();
        }

        @Override
        public Object getItem(int i) {
            return distances.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DistanceViewHolder holder;

            // New rows cache their five TextViews in a holder stored as the view tag; recycled
            // rows read that holder back instead of calling findViewById again.
            if (view == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_hotel_distance, viewGroup, false);

                holder = new DistanceViewHolder();

                holder.nameView = view.findViewById(R.id.item_hotel_distance_name);
                holder.distanceView = view.findViewById(R.id.item_hotel_distance_distance);
                holder.walkingView = view.findViewById(R.id.item_hotel_distance_walking);
                holder.transportView = view.findViewById(R.id.item_hotel_distance_transport);
                holder.carView = view.findViewById(R.id.item_hotel_distance_car);

                view.setTag(holder);
            } else {
                holder = (DistanceViewHolder) view.getTag();
            }

            HotelDistanceModel distanceModel = distances.get(i);
            // Only non-null entries are bound; a null entry leaves the row's views as they were.
            if (distanceModel != null) {
                holder.nameView.setText(distanceModel.getName());
                // Numbers are turned to text by string concatenation, then a unit is added, e.g.
                // distance 1.5 gives "1.5" plus the km string, and walking 20 gives "20" plus the
                // minutes string.
                holder.distanceView.setText(String.format("%s %s", distanceModel.getDistance() + "", getString(R.string.km)));
                holder.walkingView.setText(String.format("%s %s", distanceModel.getWalking() + "", getString(R.string.spot_minutes)));
                holder.transportView.setText(String.format("%s %s", distanceModel.getTransport() + "", getString(R.string.spot_minutes)));
                holder.carView.setText(String.format("%s %s", distanceModel.getCar() + "", getString(R.string.spot_minutes)));
            }

            return view;
        }
    }

}

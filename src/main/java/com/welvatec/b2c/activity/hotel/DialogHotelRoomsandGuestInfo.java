/*
 * Lists each priced room of the selected hotel with its name, price, board type and guest counts.
 * Rooms come from the price detail in SessionData, and the board name comes from HotelSearchState,
 * so both must be filled before launch. A recreated instance finishes instead of rebuilding, and
 * the close button also finishes the activity.
 */
package com.welvatec.b2c.activity.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.hotel.data.HotelSearchState;
import app.hotel.data.SessionData;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.models.hotelpricedetail.HotelPriceDetailModel;
import com.welvatec.b2c.service.models.hotelpricedetail.HotelSearchResultRoomModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DialogHotelRoomsandGuestInfo extends BaseActivity {

    /**
     * Pattern "##.##" prints at most two decimals and drops trailing zeros, e.g. 120.0 gives "120"
     * and 120.5 gives "120.5"; integer digits are not limited.
     */
    public DecimalFormat priceFormat;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_hotel_rooms_guests;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here also stops the format and the list from being set up on a recreated
        // instance.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        priceFormat = new DecimalFormat("##.##");

        findViewById(R.id.activity_dialog_hotel_rooms_guests_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView roomList = findViewById(R.id.activity_dialog_hotel_rooms_guests_list);

        // With no price detail, no adapter is set and the list stays empty.
        HotelPriceDetailModel priceDetailModel = SessionData.getInstance().getHotelPriceDetail();
        if (priceDetailModel != null) {
            RoomAdapter adapter = new RoomAdapter(priceDetailModel.getRooms());
            roomList.setAdapter(adapter);
        }
    }

    /**
     * Adapter over the room list, with one row for each room.
     */
    public class RoomAdapter extends BaseAdapter {
        public LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        public List<HotelSearchResultRoomModel> rooms;

        public RoomAdapter(List<HotelSearchResultRoomModel> rooms) {
            this.rooms = rooms;
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int i) {
            return rooms.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are inflated only when nothing is recycled; child views are looked up again on
            // every bind, since no holder is cached.
            if (view == null) {
                view = inflater.inflate(R.layout.item_hotel_detail_rooms_and_guests, viewGroup, false);
            }

            HotelSearchResultRoomModel roomModel = rooms.get(i);
            if (roomModel != null) {
                TextView roomNameView = view.findViewById(R.id.item_hotel_detail_rooms_and_guests_name);
                TextView boardNameView = view.findViewById(R.id.item_hotel_detail_rooms_and_guests_board_name);
                TextView priceView = view.findViewById(R.id.item_hotel_detail_rooms_and_guests_price);
                TextView guestView = view.findViewById(R.id.item_hotel_detail_rooms_and_guests_guests);

                roomNameView.setText(roomModel.getRoomName());
                // The price goes through priceFormat and is followed by the room's currency, e.g.
                // 99.5 and EUR give "99.5 EUR".
                priceView.setText(String.format("%s %s", priceFormat.format(roomModel.getRoomPrice()), roomModel.getCurrency()));

                // The board name is read from the search state, not from the room, so every row
                // shows the same value, or hides the field when it is null or empty.
                String boardType = HotelSearchState.getInstance().getHotelInfo().getBookingBoardName();
                if (!StringUtils.isNullOrEmpty(boardType)) {
                    boardNameView.setText(boardType);
                    boardNameView.setVisibility(View.VISIBLE);
                } else {
                    boardNameView.setVisibility(View.GONE);
                }

                String guestText = String.format("%s %s", roomModel.getAdultCount() + "", getString(R.string.adults));
                // A children line is added only for a nonzero count, e.g. 2 adults and 1 child
                // give the adults line, a newline, then the children line.
                if (roomModel.getChildCount() != 0) {
                    guestText += String.format("\n%s %s", roomModel.getChildCount() + "", getString(R.string.children));
                }
                guestView.setText(guestText);
            }

            return view;
        }
    }

}

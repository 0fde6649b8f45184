/*
 * Lets the user set the number of rooms (1 to 4), adults per room (1 to 4), children per room (0
 * to 3) and each child's age (0 to 11, with 0 counting as not chosen) for a hotel search. onCreate
 * runs initViews, which takes the shared HotelSearchState singleton and shows its room count. It
 * then fills the working list `rooms` with fresh copies of the session's rooms and binds
 * RoomAdapter to that list. Every stepper edits `rooms` and notifies the adapter, and only the
 * Select button writes the rooms and their totals back to the session and closes the screen.
 */
package com.welvatec.b2c.activity.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.hotel.data.HotelSearchState;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.models.hotel.HotelSearchRoomModel;

import java.util.ArrayList;
import java.util.List;

public class HotelGuestSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Working copy edited by the room buttons and the row holders; RoomAdapter reads it directly
     * for every row, and it only reaches the session when saveSelection runs.
     */
    public List<HotelSearchRoomModel> rooms = new ArrayList<>();
    public TextView roomCountView;
    /**
     * Shown room count, kept equal to rooms.size() by the plus and minus handlers; it is taken
     * from the session's room count before rooms itself is filled in onCreate.
     */
    public int roomCountValue;
    /**
     * Shared search state, assigned in initViews; copyRooms and saveSelection both read it, so
     * initViews must run before either.
     */
    public HotelSearchState searchSession;
    public RoomAdapter roomAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hotel_guest_selection;
    }

    @Override
    public boolean hasRightMenu() { return false; }

    /**
     * Sets the title, hides the right menu, wires the three activity buttons to onClick and shows
     * the session's room count; it must run before copyRooms, which reads the searchSession
     * assigned here.
     */
    public final void initViews() {
        setTitleAndSubtitle(getString(R.string.guest_selection));

        findViewById(R.id.rightMenuLayout).setVisibility(View.GONE);

        searchSession = HotelSearchState.getInstance();
        List<HotelSearchRoomModel> searchRooms = searchSession.getRooms();
        // The count comes from the session list while rooms is still empty; for a session with two
        // rooms the label shows 2 and copyRooms later adds the two copies.
        roomCountValue = searchRooms.size();

        findViewById(R.id.buttonRoomMinus).setOnClickListener(this);
        findViewById(R.id.buttonRoomPlus).setOnClickListener(this);
        findViewById(R.id.buttonSelect).setOnClickListener(this);

        roomCountView = findViewById(R.id.textRooms);
        roomCountView.setText(String.valueOf(roomCountValue));
    }

    /**
     * Builds a new model for each session room carrying only adult count, child count and the
     * three child ages, so the steppers change these copies and not the objects the session holds.
     * An empty session list gives an empty result.
     */
    public final List<HotelSearchRoomModel> copyRooms() {
        List<HotelSearchRoomModel> clonedRooms = new ArrayList<HotelSearchRoomModel>();
        for(HotelSearchRoomModel r : searchSession.getRooms()) {
            HotelSearchRoomModel room = new HotelSearchRoomModel();
            room.setAdultCount(r.getAdultCount());
            room.setChildCount(r.getChildCount());
            room.setChildAge1(r.getChildAge1());
            room.setChildAge2(r.getChildAge2());
            room.setChildAge3(r.getChildAge3());
            clonedRooms.add(room);
        }

        return clonedRooms;
    }

    // A child age of 0 means the age has not been chosen yet.
    public final boolean allChildAgesSet() {
        // Only the first childCount ages are checked: a room with 2 children aged 5 and 0 fails,
        // while a room with 1 child aged 4 passes whatever its second and third age hold. A room
        // with no children, or an empty rooms list, passes.
        for(HotelSearchRoomModel r : rooms) {
            if(r.getChildCount() == 1 && r.getChildAge1() == 0) {
                return false;
            }

            if(r.getChildCount() == 2) {
                if(r.getChildAge1() == 0 || r.getChildAge2() == 0) {
                    return false;
                }
            }

            if(r.getChildCount() == 3) {
                if(r.getChildAge1() == 0 || r.getChildAge2() == 0 || r.getChildAge3() == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Hands the working room objects to the session and stores totals on its hotel info. For rooms
     * of (2 adults, 1 child) and (1 adult, 0 children) it sets room count 2, total adults 3 and
     * total children 1; only the hotel info object is written to the cache.
     */
    public final void saveSelection() {

        // The list returned by getRooms is cleared and refilled in place; afterwards it holds the
        // same objects as rooms, not further copies.
        searchSession.getRooms().clear();
        searchSession.getRooms().addAll(rooms);

        int adultCount = 0;
        int childCount = 0;

        for(HotelSearchRoomModel r : rooms) {
            adultCount += r.getAdultCount();
            childCount += r.getChildCount();
        }

        searchSession.getHotelInfo().setRoomCount(rooms.size());
        searchSession.getHotelInfo().setTotalAdultCount(adultCount);
        searchSession.getHotelInfo().setTotalChildCount(childCount);

        dataCache.saveObject(searchSession.getHotelInfo(), "HOTEL_SELECTED_INFO");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonRoomMinus:
                // At least one room remains; a removal always drops the last room with all its
                // guests and ages, and the label and list change together so the count and size
                // stay equal.
                if(roomCountValue > 1) {
                    roomCountValue -= 1;
                    roomCountView.setText(String.valueOf(roomCountValue));
                    rooms.remove(rooms.size()-1);
                    roomAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.buttonRoomPlus:
                // At most four rooms; only the new room's adult count is set here, to 1, and the
                // whole list is then redrawn.
                if(roomCountValue < 4) {
                    roomCountValue += 1;
                    roomCountView.setText(String.valueOf(roomCountValue));
                    HotelSearchRoomModel room = new HotelSearchRoomModel();
                    room.setAdultCount(1);
                    rooms.add(room);

                    roomAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.buttonSelect:

                // Nothing is saved unless every shown child has an age; otherwise a warning toast
                // appears and the screen stays open with the edits kept.
                if(allChildAgesSet()) {
                    saveSelection();
                    finish();
                }
                else {
                    showToast(getResources().getString(R.string.age_selection_warning));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Filled only after initViews, since copyRooms reads the searchSession set there; the
        // adapter is created after this, so its first layout already sees every room.
        rooms.addAll(copyRooms());

        RecyclerView.LayoutManager mLayoutManager;
        RecyclerView recyclerView;

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recycler_rooms);
        // Change animations are switched off next, so each notifyItemChanged from a stepper
        // redraws the row in place without the default change cross-fade.
        recyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Kept in the field, since the room buttons and the view holders notify this adapter
        // directly.
        roomAdapter = new RoomAdapter();
        recyclerView.setAdapter(roomAdapter);
    }

    /**
     * One row per entry in rooms, read from the outer list at bind time; changes to the room count
     * only reach the screen through the notify calls in the click handlers.
     */
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.GuestRoomViewHolder> {

        @Override
        public void onBindViewHolder(GuestRoomViewHolder holder, final int position) {
            HotelSearchRoomModel room = rooms.get(position);

            // Rows are numbered from one: position 0 gets the title "1. " followed by the room
            // string.
            holder.roomTitle.setText(String.format("%s. %s", String.valueOf(position + 1), getString(R.string.room)));
            holder.childLabel1.setText(String.format("%s. %s", "1", getString(R.string.child_age)));
            holder.childLabel2.setText(String.format("%s. %s", "2", getString(R.string.child_age)));
            holder.childLabel3.setText(String.format("%s. %s", "3", getString(R.string.child_age)));

            holder.adultCountView.setText(String.valueOf(room.getAdultCount()));
            holder.childCountView.setText(String.valueOf(room.getChildCount()));
            // Ages are shown as plain numbers, so an age not yet chosen appears as 0.
            holder.childAge1View.setText(String.valueOf(room.getChildAge1()));
            holder.childAge2View.setText(String.valueOf(room.getChildAge2()));
            holder.childAge3View.setText(String.valueOf(room.getChildAge3()));

            // Age rows follow the child count, e.g. 2 children show rows 1 and 2 and hide row 3;
            // each branch sets all three rows because a recycled holder keeps the visibility left
            // by the room it showed before.
            if(room.getChildCount() == 0) {
                holder.childRow1.setVisibility(View.GONE);
                holder.childRow2.setVisibility(View.GONE);
                holder.childRow3.setVisibility(View.GONE);
            }
            else if(room.getChildCount() == 1) {
                holder.childRow1.setVisibility(View.VISIBLE);
                holder.childRow2.setVisibility(View.GONE);
                holder.childRow3.setVisibility(View.GONE);
            }
            else if(room.getChildCount() == 2) {
                holder.childRow1.setVisibility(View.VISIBLE);
                holder.childRow2.setVisibility(View.VISIBLE);
                holder.childRow3.setVisibility(View.GONE);
            }
            else if(room.getChildCount() == 3) {
                holder.childRow1.setVisibility(View.VISIBLE);
                holder.childRow2.setVisibility(View.VISIBLE);
                holder.childRow3.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public GuestRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest_select_room, parent, false);
            return new GuestRoomViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        /**
         * Holds one row's views and handles all ten stepper buttons of that row through a single
         * onClick.
         */
        public class GuestRoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView roomTitle;

            public TextView adultCountView;
            public TextView childCountView;
            public TextView childAge1View;
            public TextView childAge2View;
            public TextView childAge3View;

            public TextView childLabel1;
            public TextView childLabel2;
            public TextView childLabel3;

            public LinearLayout childRow1;
            public LinearLayout childRow2;
            public LinearLayout childRow3;

            public ImageView adultMinusButton;
            public ImageView adultPlusButton;
            public ImageView childMinusButton;
            public ImageView childPlusButton;
            public ImageView childAge1MinusButton;
            public ImageView childAge1PlusButton;
            public ImageView childAge2MinusButton;
            public ImageView childAge2PlusButton;
            public ImageView childAge3MinusButton;
            public ImageView childAge3PlusButton;

            public GuestRoomViewHolder(View itemView) {
                super(itemView);

                // Looked up inside the item view, so this textRooms is the row's own title, not
                // the activity's room count label.
                roomTitle = itemView.findViewById(R.id.textRooms);

                adultCountView = itemView.findViewById(R.id.textAdult);
                childCountView = itemView.findViewById(R.id.textChild);
                childAge1View = itemView.findViewById(R.id.textChild1Age);
                childAge2View = itemView.findViewById(R.id.textChild2Age);
                childAge3View = itemView.findViewById(R.id.textChild3Age);

                childLabel1 = itemView.findViewById(R.id.labelChild1);
                childLabel2 = itemView.findViewById(R.id.labelChild2);
                childLabel3 = itemView.findViewById(R.id.labelChild3);

                childRow1 = itemView.findViewById(R.id.linear_room_child_age_row_1);
                childRow2 = itemView.findViewById(R.id.linear_room_child_age_row_2);
                childRow3 = itemView.findViewById(R.id.linear_room_child_age_row_3);

                adultMinusButton = itemView.findViewById(R.id.buttonAdultMinus);
                // The holder itself listens to every button; which room to change is worked out at
                // click time, so a recycled holder edits the room it currently shows.
                adultMinusButton.setOnClickListener(this);
                adultPlusButton = itemView.findViewById(R.id.buttonAdultPlus);
                adultPlusButton.setOnClickListener(this);

                childMinusButton = itemView.findViewById(R.id.buttonChildMinus);
                childMinusButton.setOnClickListener(this);
                childPlusButton = itemView.findViewById(R.id.buttonChildPlus);
                childPlusButton.setOnClickListener(this);

                childAge1MinusButton = itemView.findViewById(R.id.buttonChild1Minus);
                childAge1MinusButton.setOnClickListener(this);
                childAge1PlusButton = itemView.findViewById(R.id.buttonChild1Plus);
                childAge1PlusButton.setOnClickListener(this);

                childAge2MinusButton = itemView.findViewById(R.id.buttonChild2Minus);
                childAge2MinusButton.setOnClickListener(this);
                childAge2PlusButton = itemView.findViewById(R.id.buttonChild2Plus);
                childAge2PlusButton.setOnClickListener(this);

                childAge3MinusButton = itemView.findViewById(R.id.buttonChild3Minus);
                childAge3MinusButton.setOnClickListener(this);
                childAge3PlusButton = itemView.findViewById(R.id.buttonChild3Plus);
                childAge3PlusButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read on each click, so after rooms are added or removed the
                // holder still changes the room it is bound to now.
                HotelSearchRoomModel r = rooms.get(getAdapterPosition());

                switch(v.getId()) {
                    case R.id.buttonAdultMinus:
                        // Adults per room stay between 1 and 4; a press past either limit changes
                        // nothing but still rebinds the row.
                        if(r.getAdultCount() > 1) {
                            r.setAdultCount(r.getAdultCount()-1);
                        }
                        break;
                    case R.id.buttonAdultPlus:
                        if(r.getAdultCount() < 4) {
                            r.setAdultCount(r.getAdultCount()+1);
                        }
                        break;

                    case R.id.buttonChildMinus:
                        // Children stay between 0 and 3. Lowering the count clears the ages beyond
                        // it, e.g. 3 to 2 sets the third age to 0, so adding that child back shows
                        // age 0 and allChildAgesSet demands a new choice.
                        if(r.getChildCount() > 0) {
                            r.setChildCount(r.getChildCount()-1);
                            if(r.getChildCount() == 0) {
                                r.setChildAge1(0);
                                r.setChildAge2(0);
                                r.setChildAge3(0);
                            }
                            else if(r.getChildCount() == 1) {
                                r.setChildAge2(0);
                                r.setChildAge3(0);
                            }
                            else if(r.getChildCount() == 2) {
                                r.setChildAge3(0);
                            }
                        }
                        break;
                    case R.id.buttonChildPlus:
                        // Adding a child sets no age; its age row appears showing the stored
                        // value, which is 0 after an earlier reduction.
                        if(r.getChildCount() < 3) {
                            r.setChildCount(r.getChildCount()+1);
                        }
                        break;

                    case R.id.buttonChild1Minus:
                        // Each age stays between 0 and 11; stepping down to 0 puts the age back
                        // into the not chosen state that blocks Select.
                        if(r.getChildAge1() > 0) {
                            r.setChildAge1(r.getChildAge1()-1);
                        }
                        break;
                    case R.id.buttonChild1Plus:
                        if(r.getChildAge1() < 11) {
                            r.setChildAge1(r.getChildAge1()+1);
                        }
                        break;
                    case R.id.buttonChild2Minus:
                        if(r.getChildAge2() > 0) {
                            r.setChildAge2(r.getChildAge2()-1);
                        }
                        break;
                    case R.id.buttonChild2Plus:
                        if(r.getChildAge2() < 11) {
                            r.setChildAge2(r.getChildAge2()+1);
                        }
                        break;
                    case R.id.buttonChild3Minus:
                        if(r.getChildAge3() > 0) {
                            r.setChildAge3(r.getChildAge3()-1);
                        }
                        break;
                    case R.id.buttonChild3Plus:
                        if(r.getChildAge3() < 11) {
                            r.setChildAge3(r.getChildAge3()+1);
                        }
                        break;
                }

                // Only this row is rebound, which refreshes its counts and shows or hides its age
                // rows; the room count label is not touched by these buttons.
                roomAdapter.notifyItemChanged(getAdapterPosition());


            }
        }
    }
}

/*
 * Lists every room of every search board with add and remove buttons, and keeps the selection,
 * guest counts and total price in step with each tap. Most of the state lives in
 * HotelDetailMainActivity: onCreate takes its searchBoards and selectedRooms lists by reference.
 * addRoom, removeRoom and restoreSelectedRooms also write the activity's selectedBoardIndex,
 * selectedAdultCount and selectedChildCount fields directly. onCreateView flattens the boards into
 * availableRooms, preselects the first board's rooms when nothing is chosen, prices the selection
 * and attaches RoomAdapter, whose buttons call addRoom and removeRoom by adapter position.
 */
package app.hotel.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.HotelSearchState;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.hotel.HotelDetailMainActivity;
import com.welvatec.b2c.models.hotel.HotelSelectedRoomsModel;
import com.welvatec.b2c.service.models.hotel.AvailableRoomModel;
import com.welvatec.b2c.service.models.hotel.SearchResultBoardModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HotelRoomsFragment extends Fragment {

    /**
     * Holds the activity's own list object, so every change made here is seen by the activity;
     * removeRoom keeps that same object for this reason.
     */
    public List<HotelSelectedRoomsModel> selectedRooms;
    public List<SearchResultBoardModel> boards;

    public RoomAdapter adapter;

    /**
     * Flat list of all boards' rooms in board order; adapter positions index directly into it.
     */
    public List<AvailableRoomModel> availableRooms = new ArrayList<>();

    public String currency;
    /**
     * At most two fraction digits: 281.456 is shown as "281.46" and 281.0 as "281".
     */
    public DecimalFormat priceFormat = new DecimalFormat("##.##");

    public HotelRoomsFragment() {
    }

    public HotelSearchState session = HotelSearchState.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The casts require the host to be HotelDetailMainActivity. onCreate runs before
        // onCreateView, so both lists are taken before the view is built.
        boards = ((HotelDetailMainActivity) getActivity()).searchBoards;
        selectedRooms = ((HotelDetailMainActivity) getActivity()).selectedRooms;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hotel_rooms, container, false);

        // With a null or empty board list nothing is filled in, and the list gets no adapter.
        if (boards != null && boards.size() > 0) {

            // The first board's currency becomes the currency of the total and is stored on the
            // hotel info.
            currency = boards.get(0).getCurrency();
            session.getHotelInfo().setCurreny(currency);

            // Order matters: availableRooms must exist before the adapter counts it, and the
            // selection must be restored before updateTotalPrice sums it.
            buildAvailableRooms();

            restoreSelectedRooms();

            updateTotalPrice();

            RecyclerView roomList = view.findViewById(R.id.roomList);
            roomList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.VERTICAL);
            roomList.addItemDecoration(dividerItemDecoration);

            adapter = new RoomAdapter();
            roomList.setAdapter(adapter);

        }

        return view;
    }

    public final void buildAvailableRooms() {
        // Cleared first, so building the view again does not list the rooms twice.
        availableRooms.clear();

        // boardId is the board's position in boards. For example, rooms of the third board get 2,
        // which is the value selectedBoardIndex is compared against. The room models are changed in
        // place.
        int boardId = 0;
        for (SearchResultBoardModel board : boards) {

            for (AvailableRoomModel room : board.getRooms()) {
                room.setBoardId(boardId);
                room.setBoardName(board.getDescription());
                availableRooms.add(room);
            }
            boardId++;
        }

    }

    // With nothing selected yet, preselects the rooms referenced by the first board
    public final void restoreSelectedRooms() {
        // Preselecting fixes selectedBoardIndex to the first board, so further additions must come
        // from board 0 until the selection is emptied.
        if (selectedRooms == null || selectedRooms.size() == 0) {
            ((HotelDetailMainActivity) getActivity()).selectedBoardIndex = 0;

            // Each non-negative refIndex points into the first board's own room list, and negative
            // values are skipped. Repeated keys raise a room's count: [0, 0, 1] gives room 0 a
            // count of 2 and room 1 a count of 1, and each pick adds that room's adults and
            // children to the guest totals.
            for (int refIndex : boards.get(0).getRefIndexes()) {
                if (refIndex >= 0) {
                    AvailableRoomModel room = boards.get(0).getRooms().get(refIndex);
                    String key = room.getRoomKey();

                    boolean found = false;

                    for (HotelSelectedRoomsModel selected : selectedRooms) {
                        if (selected.getRoomKey().equals(key)) {
                            found = true;
                            selected.setNum(selected.getNum() + 1);

                            ((HotelDetailMainActivity) getActivity()).selectedAdultCount += room.getAdultCount();
                            ((HotelDetailMainActivity) getActivity()).selectedChildCount += room.getChildCount();
                            break;
                        }
                    }

                    if (!found) {
                        HotelSelectedRoomsModel selectedRoom = new HotelSelectedRoomsModel();
                        selectedRoom.setRoomKey(key);
                        selectedRoom.setNum(1);
                        selectedRoom.setRoomPrice(room.getRoomPrice());
                        selectedRoom.setRoomName(room.getRoomName());

                        selectedRooms.add(selectedRoom);

                        ((HotelDetailMainActivity) getActivity()).selectedAdultCount += room.getAdultCount();
                        ((HotelDetailMainActivity) getActivity()).selectedChildCount += room.getChildCount();
                    }
                }
            }
        }
    }

    /**
     * Every added room adds its adults to selectedAdultCount and its children to
     * selectedChildCount. removeRoom subtracts the same amounts, so the two stay in step.
     */
    public final void addRoom(int position) {
        AvailableRoomModel room = availableRooms.get(position);

        boolean canAdd = false;

        // Rooms may only be combined within one board; -1 means no board chosen yet
        if (room.getBoardId() == ((HotelDetailMainActivity) getActivity()).selectedBoardIndex
                || ((HotelDetailMainActivity) getActivity()).selectedBoardIndex == -1) {
            canAdd = true;
        }

        if (canAdd) {
            boolean found = false;
            for (HotelSelectedRoomsModel selected : selectedRooms) {
                if (selected.getRoomKey().equals(room.getRoomKey())) {
                    found = true;
                    // The cap is the room's availableCount. With 2 available and 2 already
                    // selected, a third tap shows the error toast ending ": 2" and changes
                    // nothing.
                    if (room.getAvailableCount() > selected.getNum()) {
                        selected.setNum(selected.getNum() + 1);
                        ((HotelDetailMainActivity) getActivity()).selectedAdultCount += room.getAdultCount();
                        ((HotelDetailMainActivity) getActivity()).selectedChildCount += room.getChildCount();
                    } else {
                        showToast(requireContext().getString(R.string.max_room_count_error) + " : " + room.getAvailableCount());
                    }

                    break;
                }
            }

            // A room not yet selected starts at 1 if any are available. It also fixes the chosen
            // board to this room's board, which refuses rooms of other boards until the selection
            // is emptied.
            if (!found) {
                if (room.getAvailableCount() > 0) {
                    HotelSelectedRoomsModel selectedRoom = new HotelSelectedRoomsModel();
                    selectedRoom.setRoomKey(room.getRoomKey());
                    selectedRoom.setNum(1);
                    selectedRoom.setRoomPrice(room.getRoomPrice());
                    selectedRoom.setRoomName(room.getRoomName());

                    selectedRooms.add(selectedRoom);

                    ((HotelDetailMainActivity) getActivity()).selectedAdultCount += room.getAdultCount();
                    ((HotelDetailMainActivity) getActivity()).selectedChildCount += room.getChildCount();

                    ((HotelDetailMainActivity) getActivity()).selectedBoardIndex = room.getBoardId();
                } else {
                    showToast(requireContext().getString(R.string.max_room_count_error) + " : " + room.getAvailableCount());
                }

            }
            // These also run when a toast refused the addition, so the price is recomputed and the
            // row redrawn unchanged.
            updateTotalPrice();
            adapter.notifyItemChanged(position);

            // The board name comes from the tapped room even when the addition was refused for
            // lack of availability.
            session.getHotelInfo().setBookingBoardName(room.getBoardName());
        } else {
            showToast(requireContext().getString(R.string.room_different_board_type));
        }
    }

    public final void removeRoom(int position) {
        AvailableRoomModel room = availableRooms.get(position);
        boolean canRemove = false;

        if (room.getBoardId() == ((HotelDetailMainActivity) getActivity()).selectedBoardIndex
                || ((HotelDetailMainActivity) getActivity()).selectedBoardIndex == -1) {
            canRemove = true;
        }

        if (canRemove) {
            // The copy is edited while the original is looped over, because removing from the list
            // being iterated would throw ConcurrentModificationException. Afterwards clear and
            // addAll refill the original, so the activity's reference stays valid.
            List<HotelSelectedRoomsModel> newList = new ArrayList<>(selectedRooms);
            for (HotelSelectedRoomsModel selected : selectedRooms) {
                if (selected.getRoomKey().equals(room.getRoomKey())) {

                    // A count of 1 drops the entry and a higher count goes down by one. Either way
                    // the guest totals fall by the room's adults and children, mirroring addRoom,
                    // and a key with no match leaves the list and totals unchanged.
                    if (selected.getNum() == 1) {
                        newList.remove(selected);
                    } else {
                        selected.setNum(selected.getNum() - 1);
                    }

                    ((HotelDetailMainActivity) getActivity()).selectedAdultCount -= room.getAdultCount();
                    ((HotelDetailMainActivity) getActivity()).selectedChildCount -= room.getChildCount();
                    break;
                }
            }

            selectedRooms.clear();
            selectedRooms.addAll(newList);

            // Emptying the selection frees the board lock, so rooms of any board can be added
            // next.
            if (selectedRooms.size() == 0) {
                ((HotelDetailMainActivity) getActivity()).selectedBoardIndex = -1;
            }

            updateTotalPrice();

            adapter.notifyItemChanged(position);
        } else {
            showToast(requireContext().getString(R.string.room_different_board_type));
        }
    }

    /**
     * Sums count × price over the selection, using the price copied when each room was first
     * selected. For example, two rooms at 100.5 and one at 80 give 281.0, which the title shows as
     * "281 USD" when the currency is USD.
     */
    public final void updateTotalPrice() {
        double totalPrice = 0;
        for (HotelSelectedRoomsModel selectedRoomsModel : selectedRooms) {
            totalPrice += selectedRoomsModel.getNum() * selectedRoomsModel.getRoomPrice();
        }

        // The same total is written to HotelSearchState and to the activity's title text.
        session.getHotelInfo().setHotelTotalPrice(totalPrice);

        ((HotelDetailMainActivity) getActivity()).titleText.setText(String.format("%s %s", priceFormat.format(totalPrice), currency));
    }

    public final void showToast(String message) {
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Shown centred vertically instead of at the toast's default position.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Each row shows one entry of availableRooms along with its current selected count, matched by
     * room key.
     */
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_hotel_room, parent, false);

            return new RoomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            AvailableRoomModel room = availableRooms.get(position);

            // Both visibility states are set because a recycled holder may still carry the other
            // row's state.
            if (room.getChildCount() == 0) {
                holder.childCountView.setVisibility(View.GONE);
            } else {
                holder.childCountView.setVisibility(View.VISIBLE);
                holder.childCountView.setText(String.valueOf(room.getChildCount()));
            }

            holder.roomName.setText(room.getRoomName().trim());
            holder.adultCountView.setText(String.valueOf(room.getAdultCount()));

            // Each row uses its room's own currency, while the title total uses the first board's
            // currency.
            holder.priceView.setText(String.format("%s %s", priceFormat.format(room.getRoomPrice()), room.getCurrency()));

            holder.nonRefundableLabel.setVisibility(room.isNonRefundable() ? View.VISIBLE : View.GONE);

            // Text and visibility are reset in both branches for the same recycling reason.
            if (room.getBoardName() != null) {
                holder.boardName.setText(room.getBoardName());
                holder.boardName.setVisibility(View.VISIBLE);
            } else {
                holder.boardName.setText("");
                holder.boardName.setVisibility(View.GONE);
            }


            // Stays 0 when the room is not selected; if several entries shared a key, the last one
            // would win.
            int selectedCount = 0;

            for (HotelSelectedRoomsModel selected : selectedRooms) {
                if (room.getRoomKey().equals(selected.getRoomKey())) {
                    selectedCount = selected.getNum();
                }
            }

            holder.selectedCountView.setText(String.format("%s %s", String.valueOf(selectedCount), getString(R.string.room_label)));
        }

        @Override
        public int getItemCount() {
            return availableRooms.size();
        }

        /**
         * Serves as the click listener for both row buttons, and reads the position at click time
         * so it follows any change in the adapter.
         */
        public class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView roomName;
            public TextView boardName;
            public TextView adultCountView;
            public TextView childCountView;
            public TextView selectedCountView;
            public TextView priceView;
            public TextView removeButton;
            public TextView addButton;
            public TextView nonRefundableLabel;

            public RoomViewHolder(View itemView) {
                super(itemView);

                roomName = itemView.findViewById(R.id.roomName);
                boardName = itemView.findViewById(R.id.boardName);
                nonRefundableLabel = itemView.findViewById(R.id.nonRefundableLabel);
                adultCountView = itemView.findViewById(R.id.adultCountView);
                childCountView = itemView.findViewById(R.id.childCountView);
                selectedCountView = itemView.findViewById(R.id.selectedCountView);
                priceView = itemView.findViewById(R.id.priceView);
                removeButton = itemView.findViewById(R.id.removeButton);
                removeButton.setOnClickListener(this);
                addButton = itemView.findViewById(R.id.addButton);
                addButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Clicks from views with other ids fall through without effect.
                switch (v.getId()) {
                    case R.id.removeButton:
                        removeRoom(getAdapterPosition());
                        break;
                    case R.id.addButton:
                        addRoom(getAdapterPosition());
                        break;
                }
            }

        }
    }
}

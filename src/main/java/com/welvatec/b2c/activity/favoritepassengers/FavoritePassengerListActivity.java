/*
 * Shows the signed-in user's favorite passengers in a vertical list fetched from the server with
 * the cached AUTHCODE token, and lets the user add, open, edit or delete entries. onCreate sets up
 * the title and buttons, then starts the list request. A successful response replaces the
 * activity's passengers list and builds a new adapter that holds that same list object. A row tap
 * either hands the passenger back to the caller, when the screen was launched with the isSelection
 * extra, or opens the add/edit screen with the passenger as JSON. That screen is started with
 * request code 1, and a RESULT_OK from it reloads the list.
 */
package com.welvatec.b2c.activity.favoritepassengers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.hotel.data.SessionData;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengerModel;
import com.welvatec.b2c.service.models.favoritepassengers.FavoritePassengersListResponse;
import com.welvatec.b2c.service.models.favoritepassengers.PassengerResponseModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class FavoritePassengerListActivity extends BaseActivity {
  /**
   * Read in onBindViewHolder to show or hide each row's delete button, so a change only appears on
   * screen after the adapter rebinds its rows.
   */
  public boolean isEditMode = false;
  /**
   * Row index of the delete button tapped last; deletePassenger reads it once, when the request is
   * sent, to choose the passenger removed on success.
   */
  public int selectedPosition;
  /**
   * Replaced as a whole on each successful load; the adapter's field points at this same list, so
   * removals made here change its item count.
   */
  public List<FavoritePassengerModel> passengers;
  public PassengerAdapter adapter;
  /**
   * Set once in onCreate from the launching intent; when true, a row tap ends the activity with
   * that passenger as the result instead of opening the editor.
   */
  public boolean isSelectionMode;
  
  @Override
  public int getLayoutResId()  {
    return R.layout.activity_favorite_passenger_list;
  }
  
  public final void initViews() {
    TextView txtTitle = findViewById(R.id.path_title);
    txtTitle.setText(getString(R.string.favoritepassengerlist_favoritepass));
    View editButton = findViewById(R.id.btn_edit);
    editButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flipping the flag alone changes nothing visible; notifyDataSetChanged rebinds every row
        // so the delete buttons appear or disappear. The adapter stays null until the first load
        // succeeds.
        isEditMode = !isEditMode;
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    });
    View addButton = findViewById(R.id.btn_add);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends an empty string under selectedItem, whereas a row tap sends the passenger
        // serialized as JSON under the same key.
        openAddPassenger("");
      }
    });
  }
  
  /**
   * Runs after every successful load and builds a new adapter around the current passengers list
   * instead of updating the old adapter.
   */
  public final void setupRecyclerView() {
    LinearLayoutManager lmr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    RecyclerView recyclerView = findViewById(R.id.rv_passengers);
    recyclerView.setLayoutManager(lmr);
    if (recyclerView.getItemDecorationCount() == 0) // a reload keeps the first divider
      recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    adapter = new PassengerAdapter(passengers);
    recyclerView.setAdapter(adapter);
  }
  
  public final void loadFavoritePassengers() {
    // Uses the same tag that onDestroy cancels, so a list request still in flight is cancelled
    // when the screen closes.
    showCancelableProgress("GET_LIST_DATA", true);
    String token = dataCache.getString("AUTHCODE");
    WebServices webServices = new WebServices(getApplicationContext());
    webServices.getFavoritePassengersList(token,
        new Response.Listener<FavoritePassengersListResponse>() {
      @Override
      public void onResponse(FavoritePassengersListResponse response) {
        dismissProgress();
        // The secure check is passed to SessionData whenever a body arrives, even one that carries
        // an error, before the result is examined.
        if (response != null) {
          SessionData.getInstance().initAppKey(getApplicationContext(),
              response.getSecureCheck());
        }
        // A null body, or a body with neither a result nor a user message, only dismisses the
        // progress indicator and leaves the current list unchanged.
        if (response != null && response.getResult() != null) {
          passengers = response.getResult();
          setupRecyclerView();
        } else if (response != null && response.getError() != null
            && response.getError().getUserMessage() != null) {
          showDialogWithFinish(response.getError().getUserMessage(), false);
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        dismissProgress();
        if (error != null) {
          showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()), false);
        }
      }
    });
  }
  
  /**
   * id is the server passenger id sent with the request; the local row to remove is chosen
   * separately, from selectedPosition.
   */
  public final void deletePassenger(int id) {
    showCancelableProgress("ADD_UPDATE_DATA", false);
    // selectedPosition must be a valid index into passengers at this point, or the get call throws
    // before any request is sent.
    final FavoritePassengerModel deleted = passengers.get(selectedPosition);
    String token = dataCache.getString("AUTHCODE");
    WebServices webServices = new WebServices(getApplicationContext());
    webServices.favoritePassengerDelete(token, String.valueOf(id),
        new Response.Listener<PassengerResponseModel.Response>() {
          @Override
          public void onResponse(PassengerResponseModel.Response response) {
            dismissProgress();
            if (response != null) {
              SessionData.getInstance().initAppKey(getApplicationContext(),
                  response.getSecureCheck());
            }
            if (response != null && response.getResult() != null
                && response.getResult().isSuccess()) {
              // The adapter holds this same list object, so removing here also removes the row
              // from the adapter before it refreshes. The passenger taken when the delete was
              // sent is removed, whatever selectedPosition names by now.
              passengers.remove(deleted);
              adapter.notifyDataSetChanged();
            } else if (response != null && response.getError() != null
                && response.getError().getUserMessage() != null) {
              showDialogWithFinish(response.getError().getUserMessage(), false);
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            dismissProgress();
            if (error != null)
              showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()), false);
          }
        });
  }

  @Override
  public boolean hasRightMenu() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Defaults to false when the isSelection key is absent from the extras.
    isSelectionMode = getIntent().getExtras().getBoolean("isSelection", false);
    initViews();
    loadFavoritePassengers();
  }

  @Override
  public void onDestroy() {
    dismissProgress();
    // Cancels both request tags this activity uses, the list load and the delete.
    VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("GET_LIST_DATA");
    VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("ADD_UPDATE_DATA");
    super.onDestroy();
  }
  
  public final void openPassengerDetail(int position) {
    if (isSelectionMode) {
      // In selection mode the passenger's dates are reformatted before it is returned to the
      // caller; in the other branch they keep the server format.
      setResult(RESULT_OK, buildResultIntent(passengers.get(position)));
      finish();
    } else {
      Gson gson = new Gson();
      openAddPassenger(gson.toJson(passengers.get(position)));
    }
  }

  /**
   * Converts the birth date and pass end date from the server pattern yyyy-MM-dd to dd/MM/yyyy;
   * for example, 1990-03-25 becomes 25/03/1990. The setters change the passenger object taken from
   * the list, so the list entry keeps the new format. The object is then returned as JSON under
   * FAVORITEPASSENGERS.
   */
  public final Intent buildResultIntent(FavoritePassengerModel passenger) {
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", currentLocale);
    SimpleDateFormat serverFormatter = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
    // Null or empty dates are skipped. A date that fails to parse keeps its old text, and the
    // error is logged to Crashlytics.
    if (!StringUtils.isNullOrEmpty(passenger.getBirthdate())) {
      try {
        passenger.setBirthdate(formatter.format(serverFormatter.parse(passenger.getBirthdate())));
      } catch (ParseException e) {
        e.printStackTrace();
        Crashlytics.logException(e);
      }
    }
    if (!StringUtils.isNullOrEmpty(passenger.getPassEndDate())) {
      try {
        passenger.setPassEndDate(formatter.format(serverFormatter.parse(passenger.getPassEndDate())));
      } catch (ParseException e) {
        e.printStackTrace();
        Crashlytics.logException(e);
      }
    }
    Gson gson = new Gson();
    Intent resultIntent = new Intent();
    resultIntent.putExtra("FAVORITEPASSENGERS", gson.toJson(passenger));
    return resultIntent;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1, which openAddPassenger uses, combined with RESULT_OK reloads the list;
    // a cancelled edit keeps the list already shown.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      loadFavoritePassengers();
    }
  }

  /**
   * Indexes its own passengers field, which is the activity's list at the time the adapter was
   * built.
   */
  public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
    public List<FavoritePassengerModel> passengers;
    
    public PassengerAdapter(List<FavoritePassengerModel> passengers) {
      this.passengers = passengers;
    }
    
    @Override
    public int getItemCount() {
      return passengers.size();
    }
  
    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View view = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.item_favorite_passenger_list, viewGroup, false);
      PassengerViewHolder passengerViewHolder = new PassengerViewHolder(view);
      passengerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the holder's position when the tap happens rather than capturing it at creation,
          // because recycled holders move between rows.
          openPassengerDetail(passengerViewHolder.getAdapterPosition());
        }
      });
      return passengerViewHolder;
    }
  
    @Override
    public void onBindViewHolder(PassengerViewHolder passengerViewHolder, int i) {
      FavoritePassengerModel passenger = passengers.get(i);
      passengerViewHolder.nameText.setText(String.format("%s %s", passenger.getName(),
          passenger.getSurname()));
      // the delete button's id carries the item position
      passengerViewHolder.deleteButton.setId(i);
      // Set on every bind because holders are recycled; a reused view would otherwise keep the
      // visibility from the row it showed before.
      passengerViewHolder.deleteButton.setVisibility((isEditMode ? View.VISIBLE : View.GONE));
      // Runs after the edit-mode line, so a passengerId of 0 hides the delete button even while
      // edit mode is on.
      if (passengers.get(i).getPassengerId() == 0) {
        passengerViewHolder.deleteButton.setVisibility(View.GONE);
      }
      // Each bind attaches a new listener, replacing the one left from the row this holder showed
      // before.
      passengerViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The button id was set to the bound position, so this reads back the row index; the
          // delete takes the passenger at that row when it is sent.
          selectedPosition = view.getId();
          deletePassenger(passengers.get(selectedPosition).getPassengerId());
        }
      });
    }
  
    public class PassengerViewHolder extends RecyclerView.ViewHolder {
      public TextView nameText;
      public AppCompatButton deleteButton;
      
      public PassengerViewHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.tv_name);
        deleteButton = view.findViewById(R.id.btn_delete);
      }
    }
  }

  public final void openAddPassenger(String passengerModel) {
    Intent intent = new Intent(getApplicationContext(), FavoritePassengerAddActivity.class);
    intent.putExtra("selectedItem", passengerModel);
    // Request code 1 is the value onActivityResult checks before reloading the list.
    startActivityForResult(intent, 1);
  }
}

/*
 * Lets the user set a location in one of two ways: by picking a country, a city and an optional
 * district from searchable lists, or by taking the device's last known position. The countries
 * come from the SessionData cache or a WSGetPlace request. Choosing a country starts a city
 * request, and choosing a city starts a district request. The public onCountriesLoaded,
 * onCitiesLoaded and onDistrictsLoaded methods take each list and may preselect the stored user's
 * choice. Each choice is kept as an index into the loaded list, where -1 means none, and is reset
 * down the chain whenever a level above it changes. Both confirming and a successful location fix
 * end in saveUser, which stores the UserModel in UserSession and in the data cache under "UMODEL".
 */
package com.welvatec.b2c.activity.mylocation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.service.models.place.CityModel;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.service.models.place.DistrictModel;
import com.welvatec.b2c.service.webservices.WSGetPlace;
import com.welvatec.b2c.util.permissions.PermissionUtil;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.List;

/**
 * Implements View.OnClickListener so that the picker rows and both buttons registered in initViews
 * share one onClick switch.
 */
public class MyLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The model being edited. onCreate loads it from the cache or replaces it with a fresh one,
     * and saveLocation replaces it again with a coordinates-only model.
     */
    private UserModel user;

    private FusedLocationProviderClient locationClient;
    private GoogleMap map;

    private TextView countryView;
    private TextView cityView;
    private TextView districtView;

    /**
     * countryNames[i] is always the name of countries.get(i), so countryIndex points into both.
     * The same pairing holds for the city and district fields below.
     */
    private List<CountryModel> countries;
    private String[] countryNames;
    private int countryIndex = -1;

    private List<CityModel> cities;
    private String[] cityNames;
    private int cityIndex = -1;

    private List<DistrictModel> districts;
    private String[] districtNames;
    private int districtIndex = -1;

    private ProgressBar countryProgress;
    private ProgressBar cityProgress;
    private ProgressBar districtProgress;

    /**
     * A filterable list of names. kind picks the header and hint text, and it picks which find
     * method receives the tapped name.
     */
    private class SearchDialog extends Dialog {
        private ListView listView;
        private ArrayAdapter<String> adapter;

        // kind: 1 = country, 2 = city, 3 = district
        SearchDialog(Context context, String values[], final int kind) {
            super(context);

            setContentView(R.layout.search);
            EditText search = findViewById(R.id.search);
            TextView header = findViewById(R.id.templateHeader);

            if (kind == 1) {
                header.setText(getString(R.string.select_country));
                search.setHint(getString(R.string.search_country));
            } else if (kind == 2) {
                header.setText(getString(R.string.select_city));
                search.setHint(getString(R.string.search_city));
            } else if (kind == 3) {
                header.setText(getString(R.string.select_district));
                search.setHint(getString(R.string.search_district));
            }

            // filterWatcher is a field initializer, so it is assigned before this constructor body
            // runs even though it is declared below, and the listener added here is not null.
            search.addTextChangedListener(filterWatcher);

            listView = findViewById(R.id.listView);
            // Filtering changes what this adapter shows but not the values array, so the array and
            // the visible positions can differ.
            adapter = new ArrayAdapter<>(context, R.layout.list_selection_item, values);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    // The item is read through the list view rather than as values[index], because
                    // after filtering the position refers to the filtered list. For example, after
                    // typing a filter, position 0 is the first match, not values[0].
                    String value = listView.getItemAtPosition(index).toString();

                    if (kind == 1) {
                        // An id of 0 makes the find method match by name only.
                        findCountry(value, 0);
                    } else if (kind == 2) {
                        findCity(value, 0);
                    } else if (kind == 3) {
                        findDistrict(value, 0);
                    }

                    dismiss();
                }
            });

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        private TextWatcher filterWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // ArrayAdapter's filter keeps items whose text, or one of whose space-separated
                // words, starts with the typed text, ignoring case. The list updates when
                // filtering finishes rather than within this call.
                adapter.getFilter().filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    private void initViews() {
        setTitleAndSubtitle(getString(R.string.select_location));
        // requestLocation reads the last known position through this client.
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        countryView = findViewById(R.id.countryView);
        cityView = findViewById(R.id.cityView);
        districtView = findViewById(R.id.districtView);

        countryProgress = findViewById(R.id.countryProgress);
        cityProgress = findViewById(R.id.cityProgress);
        districtProgress = findViewById(R.id.districtProgress);

        // All five views route to onClick: the three rows open pickers, addLocation confirms the
        // picks, and currentLocationButton starts the permission flow.
        findViewById(R.id.countryStateView).setOnClickListener(this);
        findViewById(R.id.cityStateView).setOnClickListener(this);
        findViewById(R.id.districtStateView).setOnClickListener(this);
        findViewById(R.id.addLocation).setOnClickListener(this);
        findViewById(R.id.currentLocationButton).setOnClickListener(this);
    }

    /**
     * Reached when location permission is denied, no rationale is due, and the permission has been
     * asked before. The Settings button opens this app's details page with request code 3, and
     * onActivityResult then reruns the permission check.
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.enable_permission_settings));
        builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI carrying this app's package name makes the settings screen open
                // on this app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // 3: returning from the app settings screen
                startActivityForResult(intent, 3);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private void showCountryPicker() {
        // While names are null or empty the tap does nothing. loadCities and loadDistricts set
        // their arrays to null, so a picker stays closed until its list arrives.
        if (countryNames != null && countryNames.length > 0) {
			new SearchDialog(this, countryNames, 1).show();
        }
    }

    private void showCityPicker() {
        if (cityNames != null && cityNames.length > 0) {
            new SearchDialog(this, cityNames, 2).show();
        }
    }

    private void showDistrictPicker() {
        if (districtNames != null && districtNames.length > 0) {
		    new SearchDialog(this, districtNames, 3).show();
        }
    }

    /**
     * The shared last step of both the manual path and the location path. applyBaseRequestUrl and
     * openNearbyAgents run only after the new user is in the session and the cache.
     */
    private void saveUser() {
        dismissProgress();

        showToast(getString(R.string.location_saved));

        UserSession.getInstance().setUser(user);
        dataCache.saveObject(user, "UMODEL");

        UserSession.applyBaseRequestUrl(getApplicationContext());
        UserSession.openNearbyAgents(this, true);
    }

    private void confirmLocation() {
        // Country and city are required; the district is optional.
        if (countryIndex == -1 || cityIndex == -1) {
            showToast(getString(R.string.select_country_and_city));
            return;
        }

        // Only country, city, district and this flag are written. Any other fields of the current
        // model are kept.
        user.setContinueWithoutLocation(false);
        user.setCountryId(countries.get(countryIndex).getCountryId());
        user.setCountryName(countries.get(countryIndex).getCountryName());
        user.setCityId(cities.get(cityIndex).getCityId());
        user.setCityName(cities.get(cityIndex).getCityName());

        if (districtIndex != -1) {
            user.setDistrictId(districts.get(districtIndex).getDistrictId());
            user.setDistrictName(districts.get(districtIndex).getDistrictName());
        } else {
            // No district is stored as id 0 with a null name, and 0 is also the value
            // onDistrictsLoaded treats as nothing to preselect.
            user.setDistrictId(0);
            user.setDistrictName(null);
        }

        saveUser();
    }

    private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.mv_map);
        // Without the fragment, map is never assigned and the map-ready location lookup never
        // runs.
        if (mapFragment == null) {
            return;
        }

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // Once the map is ready, the camera is moved to the last known position without
                // saving it. requestLocation never prompts, so this does nothing until permission
                // has been granted.
                requestLocation(false);
            }
        });
    }

    private void loadCountries() {
        List<CountryModel> savedCountries = SessionData.getInstance().getCountries();
        // A cached list is passed through with success true and an empty error, which skips the
        // network request.
        if (savedCountries != null && savedCountries.size() > 0) {
            onCountriesLoaded(true, "", savedCountries);
            return;
        }

        WSGetPlace wsGetPlace = new WSGetPlace(getApplicationContext(), this);
        wsGetPlace.getCountryList();
    }

    private void loadCities() {
        // The city index is reset before the request, so confirmLocation refuses to save until a
        // city from the new list is chosen.
        cityIndex = -1;
        cityNames = null;
        cityView.setText("");
        cityProgress.setVisibility(View.VISIBLE);
        districtView.setHint("");

        WSGetPlace wsGetPlace = new WSGetPlace(getApplicationContext(), this);
        // Needs a valid countryIndex; the only caller is findCountry, after a match.
        wsGetPlace.getCityList(String.valueOf(countries.get(countryIndex).getCountryId()));
    }

    private void loadDistricts() {
        districtView.setText("");
        districtView.setHint("");
        districtIndex = -1;
        districtNames = null;
        districtProgress.setVisibility(View.VISIBLE);

        WSGetPlace wsGetPlace = new WSGetPlace(getApplicationContext(), this);
        // Needs a valid cityIndex; the only caller is findCity, after a match.
        wsGetPlace.getDistrictList(String.valueOf(cities.get(cityIndex).getCityId()));
    }

    // save: store the found location as the user's location; otherwise only move the map there
    private void requestLocation(final boolean save) {
        // Returns silently when neither fine nor coarse permission is granted, because prompting
        // is left to requestLocationPermission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // getLastLocation can succeed with a null location, for example when no recent fix exists,
        // and then nothing happens.
        locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    if (save) {
                        // A loading dialog is shown before saving, and saveUser calls
                        // dismissProgress.
                        showLoadingDialog();
                        saveLocation(location);
                        return;
                    }

                    // Only the map-ready path reaches this line, since save is false there.
                    moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupMap();

        // Read under the same "UMODEL" key that saveUser writes.
        user = dataCache.getObject(ModelTypes.userType, "UMODEL");

        // The screen is treated as a first-time setup when there is no cached user, or the user
        // has neither a latitude nor a country. In that case a blank model is used, the inherited
        // doubleBackToExit flag is set and the back button is hidden.
        if (user == null || (StringUtils.isNullOrEmpty(user.getLatitude()) && user.getCountryId() == 0)) {
            user = new UserModel();
            doubleBackToExit = true;
            findViewById(R.id.backButton).setVisibility(View.GONE);
        }

        loadCountries();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2 matches both requestPermissions calls. Once the permission is granted, the
        // position is fetched and saved right away.
        if (requestCode == 2 && PermissionUtil.verifyPermissions(grantResults)) {
            requestLocation(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 3 comes from the settings dialog. The check reruns whatever the result code,
        // because only the current permission state matters.
        if (requestCode == 3) {
            requestLocationPermission();
        }
    }

    /**
     * The order of checks is: granted, then save the position; rationale due, then ask again;
     * first time asking, then mark it and ask; otherwise show the settings dialog. For example,
     * after an earlier denial with "don't ask again", the rationale check is false and the
     * first-time flag is already false, so the settings dialog appears.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            } else {
                // Check if we are in a state where the user has denied the permission and
                // selected Don't ask again.
                if (PermissionUtil.isFirstTimeAskingPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // The flag is cleared before asking, so a later denial that turns off the
                    // rationale falls through to the settings dialog instead of a request that
                    // would do nothing.
                    PermissionUtil.firstTimeAskingPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, false);
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                } else {
                    // You have already asked the user and they have denied...
                    showPermissionSettingsDialog();
                }
            }
        } else {
            requestLocation(true);
        }
    }

    private void moveCameraTo(LatLng latLng) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // setMyLocationEnabled needs a location permission, which is why the check above is
        // repeated here. A zoom of 13 gives a city-level view.
        map.setMyLocationEnabled(true);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
    }

    private void saveLocation(Location location) {
        // A fresh model is created, so the coordinates replace any earlier country, city and
        // district. The cached user then holds only latitude and longitude.
        user = new UserModel();
        user.setLatitude(Double.toString(location.getLatitude()));
        user.setLongitude(Double.toString(location.getLongitude()));

        saveUser();
    }

    /**
     * On success the list is stored in SessionData, which also happens on the cached path, and the
     * name array is rebuilt to match it. A stored countryId starts a cascade: findCountry, then
     * loadCities, onCitiesLoaded and findCity by cityId, then loadDistricts, onDistrictsLoaded and
     * findDistrict.
     */
    public void onCountriesLoaded(boolean success, String error, List<CountryModel> countries) {
        countryProgress.setVisibility(View.GONE);

        if (success) {
            SessionData.getInstance().setCountries(countries);
            this.countries = countries;
            countryNames = new String[this.countries.size()];

            for (int i = 0; i < countryNames.length; i++) {
                countryNames[i] = this.countries.get(i).getCountryName();
            }

            countryView.setHint(getString(R.string.please_select));

            // Set user country if available
            if (user != null && user.getCountryId() != 0) {
                findCountry("", user.getCountryId());
            }
        } else {
            // The error text passed in is shown here, while the city and district callbacks show a
            // generic message instead.
            showToast(error);
        }
    }

    public void onCitiesLoaded(boolean success, String error, List<CityModel> cities) {
        cityProgress.setVisibility(View.GONE);

        if (success) {
            this.cities = cities;
            cityNames = new String[this.cities.size()];

            for (int i = 0; i < cityNames.length; i++) {
                cityNames[i] = this.cities.get(i).getCityName();
            }

            cityView.setHint(getString(R.string.please_select));

            // Set user city if available
            if (user != null && user.getCityId() != 0) {
                // Preselection uses the id alone, since the name passed is empty.
                findCity("", user.getCityId());
            }
        } else {
            showToast(getString(R.string.universal_error_message));
        }
    }

    public void onDistrictsLoaded(boolean success, String error, List<DistrictModel> districts) {
        districtProgress.setVisibility(View.GONE);

        if (success) {
            this.districts = districts;
            districtNames = new String[this.districts.size()];

            for (int i = 0; i < districtNames.length; i++) {
                districtNames[i] = this.districts.get(i).getDistrictName();
            }

            districtView.setHint(getString(R.string.please_select));

            // Set user district if available
            if (user != null && user.getDistrictId() != 0) {
                findDistrict("", user.getDistrictId());
            }
        } else {
            showToast(getString(R.string.universal_error_message));
        }
    }

    /**
     * When countryId is non-zero, the loop stops at the first country with that id; an id of 0
     * matches by name. For example, findCountry("", 90) selects the first entry whose id is 90.
     * The index is not cleared before the loop.
     */
    private void findCountry(String countryName, int countryId) {
        for (int i = 0; i < countries.size(); i++) {
            if (countryId != 0 && countries.get(i).getCountryId() == countryId) {
                this.countryIndex = i;
                break;
            } else if (countries.get(i).getCountryName().equals(countryName)) {
                this.countryIndex = i;
                break;
            }
        }

        // On a match, the chosen name is shown, the city and district choices are cleared, and the
        // cities for this country are requested.
        if (this.countryIndex != -1) {
            countryView.setText(countryNames[countryIndex]);
            cityView.setText("");
            districtView.setText("");
            this.cityIndex = -1;
            this.districtIndex = -1;
            this.cityNames = null;
            this.districtNames = null;
            loadCities();
        }
    }

    /**
     * Works like findCountry one level down. On a match, only the district state is cleared before
     * the districts are requested.
     */
    private void findCity(String cityName, int cityId) {
        for (int i = 0; i < cities.size(); i++) {
            if (cityId != 0 && cities.get(i).getCityId() == cityId) {
                this.cityIndex = i;
                break;
            } else if (cities.get(i).getCityName().equals(cityName)) {
                this.cityIndex = i;
                break;
            }
        }

        if (this.cityIndex != -1) {
            cityView.setText(cityNames[cityIndex]);
            districtView.setText("");
            this.districtIndex = -1;
            this.districtNames = null;
            loadDistricts();
        }
    }

    /**
     * The last level: a match only updates the label and starts no further request.
     */
    private void findDistrict(String districtName, int districtId) {
        for (int i = 0; i < districts.size(); i++) {
            if (districtId != 0 && districts.get(i).getDistrictId() == districtId) {
                this.districtIndex = i;
                break;
            } else if (districts.get(i).getDistrictName().equals(districtName)) {
                this.districtIndex = i;
                break;
            }
        }

        if (this.districtIndex != -1) {
            districtView.setText(districtNames[districtIndex]);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.templated_my_location_activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.countryStateView:
                showCountryPicker();
                break;
            case R.id.cityStateView:
                showCityPicker();
                break;
            case R.id.districtStateView:
                showDistrictPicker();
                break;
            case R.id.addLocation:
                confirmLocation();
                break;
            case R.id.currentLocationButton:
                requestLocationPermission();
                break;
        }
    }
}

/*
 * Holds the state of a flight search for the whole process, reached through one lazily created
 * instance. Passenger defaults, the user's selections, fare segments and two per-group filter maps
 * live here, all keyed by itinerary group. loadItineraries reads the search result from
 * SessionData and stores per-group copies for filtering. It uses the selection stored under the
 * previous group key to narrow the copies to one provider and package. clearSelections resets
 * selections and rebuilds the departure and return filter entries with full-day time sliders.
 */
package app.hotel.data;

import android.content.Context;

import com.welvatec.b2c.R;
import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.models.flight.DepartureorReturnItineraries;
import com.welvatec.b2c.models.flight.FlightFilterModel;
import com.welvatec.b2c.models.flight.FlightParameters;
import com.welvatec.b2c.models.flight.FlightSearchResultModel;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.models.flight.SelectedItineraryModel;
import com.welvatec.b2c.models.passengers.CustomPassengerCountModel;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.models.passengers.PassengerSelectModel;
import com.welvatec.b2c.service.models.flight.FareSearchSegmentModel;
import com.welvatec.b2c.service.models.flight.FlightLegModel;
import com.welvatec.b2c.service.models.flight.StopAirportDetailModel;
import com.welvatec.b2c.service.models.flight.StopAirportModel;
import com.welvatec.b2c.service.models.payment.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flight search state.
 *
 * Manages passengers, user selections, itineraries, and filters.
 *
 * Usage: FlightSearchState.getInstance()
 */
public class FlightSearchState {

    /**
     * Public and static, so any code can read or replace the shared instance directly.
     */
    public static FlightSearchState sharedInstance;

    public FlightUserSelectionModel userSelection = new FlightUserSelectionModel();
    public List<PassengerSelectModel> passengers = new ArrayList<>();
    public CustomPassengerCountModel customPassengerCount = new CustomPassengerCountModel();
    public String flightNotices;

    /** Selected itineraries: key = group index */
    public Map<Integer, SelectedItineraryModel> selectedItineraries = new HashMap<>();

    /** Fare segments per group */
    public Map<Integer, FareSearchSegmentModel> fareSegments = new HashMap<>();

    /** Filter options available per group */
    public Map<Integer, FlightFilterModel> availableFilters = new HashMap<>();

    /** Filter options selected per group */
    public Map<Integer, FlightFilterModel> selectedFilters = new HashMap<>();

    /** Filtered itineraries per group */
    public Map<Integer, List<DepartureorReturnItineraries>> filteredItineraries = new HashMap<>();

    /**
     * Creates the instance on the first call; every later call returns that same object until
     * sharedInstance is reassigned.
     */
    public static FlightSearchState getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FlightSearchState();
        }
        return sharedInstance;
    }

    // ========== Passenger Management ==========

    /**
     * Default passenger categories: Adult, Child, Infant.
     */
    public List<PassengerSelectModel> createDefaultPassengers(Context context) {
        // Returns a new list with the three categories in a fixed order, adult, child and infant,
        // so callers can index it by position.
        List<PassengerSelectModel> list = new ArrayList<>();

        PassengerSelectModel adult = new PassengerSelectModel();
        adult.setTitle(context.getString(R.string.adult));
        // Age labels come from FlightParameters: adults read "(min+)", children and infants "(min
        // - max)".
        adult.setAgeInfo(String.format("(%s+)", String.valueOf(FlightParameters.minAdultAge)));
        // One adult is preselected and the other categories start at zero.
        adult.setSelectedCount(1);
        adult.setMaxCount(FlightParameters.maxAdultCount);
        list.add(adult);

        PassengerSelectModel child = new PassengerSelectModel();
        child.setTitle(context.getString(R.string.child));
        child.setAgeInfo(String.format("(%s - %s)",
                String.valueOf(FlightParameters.minChildAge),
                String.valueOf(FlightParameters.maxChildAge)));
        child.setSelectedCount(0);
        child.setMaxCount(FlightParameters.maxChildCount);
        list.add(child);

        PassengerSelectModel infant = new PassengerSelectModel();
        infant.setTitle(context.getString(R.string.infant));
        infant.setAgeInfo(String.format("(%s - %s)",
                String.valueOf(FlightParameters.minInfantAge),
                String.valueOf(FlightParameters.maxInfantAge)));
        infant.setSelectedCount(0);
        infant.setMaxCount(FlightParameters.maxInfantCount);
        list.add(infant);

        return list;
    }

    /**
     * Create a default adult PassengerModel.
     */
    public PassengerModel createAdultModel() {
        // Adults may leave the birthdate empty. The child and infant models below require one,
        // with age limits taken from FlightParameters; all three default to MALE.
        PassengerModel p = new PassengerModel();
        p.setGender(GenderType.MALE);
        p.setPersontype(PassengerType.ADULT);
        p.setMinimumAge(FlightParameters.minAdultAge);
        p.setMaximumAge(FlightParameters.maxAdultAge);
        p.setAllowEmptyBirthdate(true);
        return p;
    }

    /**
     * Create a default child PassengerModel.
     */
    public PassengerModel createChildModel() {
        PassengerModel p = new PassengerModel();
        p.setGender(GenderType.MALE);
        p.setPersontype(PassengerType.CHILD);
        p.setMinimumAge(FlightParameters.minChildAge);
        p.setMaximumAge(FlightParameters.maxChildAge);
        p.setAllowEmptyBirthdate(false);
        return p;
    }

    /**
     * Create a default infant PassengerModel.
     */
    public PassengerModel createInfantModel() {
        PassengerModel p = new PassengerModel();
        p.setGender(GenderType.MALE);
        p.setPersontype(PassengerType.INFANT);
        p.setMinimumAge(FlightParameters.minInfantAge);
        p.setMaximumAge(FlightParameters.maxInfantAge);
        p.setAllowEmptyBirthdate(false);
        return p;
    }

    // ========== Itinerary Selection ==========

    public Map<Integer, SelectedItineraryModel> getSelectedItineraries() {
        return selectedItineraries;
    }

    // ========== Fare Segments ==========

    public Map<Integer, FareSearchSegmentModel> getFareSegments() {
        return fareSegments;
    }

    // ========== Filters ==========

    public Map<Integer, FlightFilterModel> getFilters() {
        // getFilters returns availableFilters and getFilterOptions returns selectedFilters.
        // FlightFilterBuilder writes its collected choices through both accessors.
        return availableFilters;
    }

    public Map<Integer, FlightFilterModel> getFilterOptions() {
        return selectedFilters;
    }

    // ========== Initialization ==========

    /**
     * Reset all selections and filters.
     */
    public void clearSelections() {
        // Selected itineraries and fare segments are emptied. Passengers, user selection and
        // filteredItineraries keep their contents.
        selectedItineraries.clear();
        fareSegments.clear();
        // Only the departure and return keys are overwritten with default models; any other group
        // keys already in the filter maps remain.
        availableFilters.put(FlightSearchResultModel.itineraryGroup_Departure, createDefaultFilterModel());
        availableFilters.put(FlightSearchResultModel.itineraryGroup_Return, createDefaultFilterModel());
        selectedFilters.put(FlightSearchResultModel.itineraryGroup_Departure, createDefaultFilterModel());
        selectedFilters.put(FlightSearchResultModel.itineraryGroup_Return, createDefaultFilterModel());
    }

    /**
     * Each call returns a new model, so the available and selected entries never share one instance.
     */
    public final FlightFilterModel createDefaultFilterModel() {
        FlightFilterModel filter = new FlightFilterModel();
        filter.setMinLandingTimeSliderInt(0);
        // 24 * 60 = 1440, the number of minutes in a day, so the takeoff and landing sliders cover
        // the full day, 0 to 1440.
        filter.setMaxLandingTimeSliderInt(24 * 60);
        filter.setMinTakeoffTimeSliderInt(0);
        filter.setMaxTakeoffTimeSliderInt(24 * 60);
        return filter;
    }

    public String getFlightNotices() {
        return flightNotices;
    }

    public void setFlightNotices(String flightNotices) {
        this.flightNotices = flightNotices;
    }

    // ========== User Selection ==========

    public FlightUserSelectionModel getUserSelection() {
        return userSelection;
    }

    public void setUserSelection(FlightUserSelectionModel userSelection) {
        this.userSelection = userSelection;
    }

    // ========== Passengers ==========

    public List<PassengerSelectModel> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<PassengerSelectModel> passengers) {
        this.passengers = passengers;
    }

    public CustomPassengerCountModel getCustomPassengerCount() {
        return customPassengerCount;
    }

    /**
     * Filtered itineraries per group.
     */
    public Map<Integer, List<DepartureorReturnItineraries>> getFilteredItineraries() {
        return filteredItineraries;
    }

    /**
     * Load itineraries for a group, optionally filtered by selected provider/package.
     */
    public void loadItineraries(int groupId) {
        // A selection in the previous group limits this group to its provider and package
        SelectedItineraryModel selected = selectedItineraries.get(groupId - 1);
        // If the result has no itinerary map, or no list for this groupId, matched stays null and
        // null is stored for the group.
        Map<Integer, List<DepartureorReturnItineraries>> itinerariesByGroup =
                SessionData.getInstance().getFlightSearchResult().getItineraries();
        List<DepartureorReturnItineraries> all = itinerariesByGroup != null ? itinerariesByGroup.get(groupId) : null;
        List<DepartureorReturnItineraries> matched = null;

        if (all != null) {
            matched = new ArrayList<>();
            // With no usable selection (none stored, a negative package id or a null provider
            // key), every itinerary is copied. Otherwise only those with the same provider key and
            // package id are kept; for groupId 1 the selection stored at key 0 decides.
            if (selected == null || selected.getPackageId() < 0 || selected.getProviderKey() == null) {
                for (DepartureorReturnItineraries item : all) {
                    // Each kept itinerary is a clone, so the per-group list holds its own objects
                    // rather than the ones in the search result.
                    matched.add((DepartureorReturnItineraries) item.clone());
                }
            } else {
                for (DepartureorReturnItineraries item : all) {
                    if (selected.getProviderKey().equals(item.getProviderKey())
                            && selected.getPackageId() == item.getPackageId()) {
                        matched.add((DepartureorReturnItineraries) item.clone());
                    }
                }
            }
        }

        // Any earlier list for this group is replaced, including by null.
        filteredItineraries.put(groupId, matched);
    }

    /**
     * Format stop airport codes for flight leg display.
     */
    public String formatStopAirports(FlightLegModel leg, List<StopAirportModel> stopAirportList) {
        // Collects the stop airport codes of every StopAirportModel whose from and to match the
        // leg's departure and arrival airports, joined with ", ". A null or empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (stopAirportList != null && stopAirportList.size() > 0) {
            for (StopAirportModel stopAirport : stopAirportList) {
                // Several entries may match one leg; their codes are all appended in list order.
                if (stopAirport.getFrom().equals(leg.getDepartureAirport())
                        && stopAirport.getTo().equals(leg.getArrivalAirport())
                        && stopAirport.getStopAirports() != null
                        && stopAirport.getStopAirports().size() > 0) {
                    for (StopAirportDetailModel detail : stopAirport.getStopAirports()) {
                        builder.append(detail.getAirportCode()).append(", ");
                    }
                }
            }
        }
        // Drops the trailing ", " left by the loop: codes IST and FRA build "IST, FRA, ", which
        // becomes "IST, FRA".
        if (builder.length() > 2) {
            builder = new StringBuilder(builder.substring(0, builder.length() - 2));
        }
        return builder.toString();
    }

    /**
     * Create ContactInfo from the first passenger model.
     */
    public ContactInfo createContactInfo() {
        // Reads the first passenger in UserSession, so that list must hold at least one passenger
        // or get(0) throws.
        PassengerModel passengerModel = UserSession.getInstance().getPassengers().get(0);
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setEmail(passengerModel.getEmail());
        contactInfo.setMobilePhoneNumber(passengerModel.getMobilePhone());
        contactInfo.setPhoneNumber(passengerModel.getPhone());
        return contactInfo;
    }
}

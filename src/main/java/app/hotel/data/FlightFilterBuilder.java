/*
 * Builds the filter choices for one flight itinerary group and stores them in the shared
 * FlightSearchState. The constructor first resets the list fields of the group's entries in both
 * of that state's filter maps, getFilters() and getFilterOptions(). collectFilters then gathers
 * distinct airlines, airports, stop counts and flight classes, plus a whole-number price range,
 * from the itineraries. It writes them into both entries. Call the constructor and collectFilters
 * with the same groupId, in that order.
 */
package app.hotel.data;

import com.welvatec.b2c.models.flight.DepartureorReturnItineraries;
import com.welvatec.b2c.models.flight.FlightFilterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Flight filter builder.
 *
 * Iterates all itineraries per group, collecting available filter options
 * (airlines, airports, stops, flight classes, price range).
 */
public class FlightFilterBuilder {

    /**
     * Airline codes are added only when an airline name is first seen, so airlineCodes[i] always
     * belongs to airlines[i]; sorting one list alone would break that pairing.
     */
    public List<String> airlines = new ArrayList<>();
    public List<String> airlineCodes = new ArrayList<>();
    /**
     * Departure and arrival airport names share this one distinct list, which collectFilters sorts
     * after the loop.
     */
    public List<String> airports = new ArrayList<>();
    /**
     * Transfer counts stored as text, such as "0" or "1", in the order they first appear.
     */
    public List<String> stops = new ArrayList<>();
    public List<String> flightClasses = new ArrayList<>();
    /**
     * Starts at Integer.MAX_VALUE so the first price always lowers it; with no itineraries it
     * stays MAX_VALUE and maxPrice stays 0.
     */
    public int minPrice = Integer.MAX_VALUE;
    public int maxPrice = 0;
    /**
     * The process-wide FlightSearchState, read when the builder is created; both filter maps
     * written below live there.
     */
    public FlightSearchState searchState = FlightSearchState.getInstance();

    /**
     * Initialize filter lists for a group. Also clears active filters.
     */
    public FlightFilterBuilder(int groupId) {
        // Resets the airline, airline code, airport, stop and class lists of the group's
        // getFilters() entry to empty, creating the entry if absent; price and time fields on an
        // existing entry are left as they were.
        FlightFilterModel groupAppliedFilters = searchState.getFilters().get(groupId);
        if (groupAppliedFilters == null) {
            groupAppliedFilters = new FlightFilterModel();
        }
        groupAppliedFilters.setAirlines(new ArrayList<>());
        groupAppliedFilters.setAirlineCodeList(new ArrayList<>());
        groupAppliedFilters.setAirports(new ArrayList<>());
        groupAppliedFilters.setStops(new ArrayList<>());
        groupAppliedFilters.setFlightClass(new ArrayList<>());
        searchState.getFilters().put(groupId, groupAppliedFilters);

        // The same reset for the group's getFilterOptions() entry, which guarantees non-null lists
        // for the addAll calls in collectFilters.
        FlightFilterModel groupFilterOptions = searchState.getFilterOptions().get(groupId);
        if (groupFilterOptions == null) {
            groupFilterOptions = new FlightFilterModel();
        }
        groupFilterOptions.setAirlines(new ArrayList<>());
        groupFilterOptions.setAirlineCodeList(new ArrayList<>());
        groupFilterOptions.setAirports(new ArrayList<>());
        groupFilterOptions.setStops(new ArrayList<>());
        groupFilterOptions.setFlightClass(new ArrayList<>());
        searchState.getFilterOptions().put(groupId, groupFilterOptions);

        airlines.clear();
        airlineCodes.clear();
        airports.clear();
        stops.clear();
        flightClasses.clear();
    }

    /**
     * Collect filter options from all itineraries in a group.
     */
    public void collectFilters(List<DepartureorReturnItineraries> itineraries, int groupId) {
        // The builder's fields are not cleared here, so calling this again on the same builder
        // adds to the earlier options and price bounds.
        for (DepartureorReturnItineraries itinerary : itineraries) {
            // contains compares by equals, so each name is kept once; a null name can be stored
            // once too.
            if (!airlines.contains(itinerary.getOperatorName())) {
                airlines.add(itinerary.getOperatorName());
                airlineCodes.add(itinerary.getAirlineLogoCode());
            }
            if (!airports.contains(itinerary.getDepartureAirportName())) {
                airports.add(itinerary.getDepartureAirportName());
            }
            if (!airports.contains(itinerary.getArrivalAirportName())) {
                airports.add(itinerary.getArrivalAirportName());
            }
            // Each count is turned into a string before the check, so repeated counts keep one
            // entry.
            if (!stops.contains(String.valueOf(itinerary.getTransferCount()))) {
                stops.add(String.valueOf(itinerary.getTransferCount()));
            }
            // The bounds are rounded outward so they enclose every price: for prices 120.4 and
            // 250.6, floor gives minPrice 120 and ceil gives maxPrice 251.
            if (minPrice > (int) Math.floor(itinerary.getTotalPrice())) {
                minPrice = (int) Math.floor(itinerary.getTotalPrice());
            }
            if (maxPrice < (int) Math.ceil(itinerary.getTotalPrice())) {
                maxPrice = (int) Math.ceil(itinerary.getTotalPrice());
            }
            if (!flightClasses.contains(itinerary.getType())) {
                flightClasses.add(itinerary.getType());
            }
        }

        // Only airports are sorted, nulls first. Airlines keep encounter order because they must
        // stay aligned with airlineCodes.
        sortStrings(airports);

        // The applied-filter entry is handed the builder's own list fields, not new lists,
        // together with the price bounds.
        FlightFilterModel groupAppliedFilters = searchState.getFilters().get(groupId);
        if (groupAppliedFilters == null) {
            groupAppliedFilters = new FlightFilterModel();
        }
        groupAppliedFilters.setAirlines(airlines);
        groupAppliedFilters.setAirlineCodeList(airlineCodes);
        groupAppliedFilters.setAirports(airports);
        groupAppliedFilters.setStops(stops);
        groupAppliedFilters.setFlightClass(flightClasses);
        groupAppliedFilters.setMinPrice(minPrice);
        groupAppliedFilters.setMaxPrice(maxPrice);
        searchState.getFilters().put(groupId, groupAppliedFilters);

        // This entry was reset by the constructor for the same groupId, so its lists are non-null.
        // For another groupId, or a new model created just below, the getters may return null
        // lists.
        FlightFilterModel groupFilterOptions = searchState.getFilterOptions().get(groupId);
        if (groupFilterOptions == null) {
            groupFilterOptions = new FlightFilterModel();
        }
        // addAll appends to the entry's existing lists rather than replacing them.
        groupFilterOptions.getAirlines().addAll(airlines);
        groupFilterOptions.getAirlineCodeList().addAll(airlineCodes);
        groupFilterOptions.getAirports().addAll(airports);
        groupFilterOptions.getStops().addAll(stops);
        groupFilterOptions.getFlightClass().addAll(flightClasses);
        groupFilterOptions.setMinPrice(minPrice);
        groupFilterOptions.setMaxPrice(maxPrice);
        searchState.getFilterOptions().put(groupId, groupFilterOptions);
    }

    /**
     * Sorts in place in natural String order. Through Boolean.compare, a null name ranks below any
     * non-null name, so nulls come first and two nulls compare equal.
     */
    public final void sortStrings(List<String> list) {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Non-null names use natural String order; missing names sort first.
                return (o1 == null || o2 == null)
                        ? Boolean.compare(o1 != null, o2 != null)
                        : o1.compareTo(o2);
            }
        });
    }
}

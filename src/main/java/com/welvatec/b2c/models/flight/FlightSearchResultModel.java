/*
 * Converts a FlightSearchResponseModel into lists of DepartureorReturnItineraries stored under two
 * integer keys: -2 for departure and -1 for return. Each flight in the response produces one entry
 * per fare. Flight-level fields come from the flight, while price, type, currency, per-leg fare
 * classes and baggage come from the fare. The map is filled only when the response has at least
 * one flight; otherwise only searchId is set.
 */
package com.welvatec.b2c.models.flight;

import android.util.Log;

import com.welvatec.b2c.service.models.flight.BaggageModel;
import com.welvatec.b2c.service.models.flight.FareModelLight;
import com.welvatec.b2c.service.models.flight.FareSearchLegModel;
import com.welvatec.b2c.service.models.flight.FlightLegModel;
import com.welvatec.b2c.service.models.flight.FlightSearchResponseModel;
import com.welvatec.b2c.service.models.flight.ItineraryModelLight;
import com.welvatec.b2c.service.models.flight.LegSegmentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightSearchResultModel {
    /**
     * Negative map keys that name the two groups; they are not final, so reassigning them changes
     * where future conversions store results.
     */
    public static int itineraryGroup_Departure = -2;
    public static int itineraryGroup_Return = -1;
    /**
     * Starts empty and is filled only by convertFlightSearchResponse, or replaced through
     * setItineraries.
     */
    public Map<Integer, List<DepartureorReturnItineraries>> itineraries = new HashMap<>();
    public String searchId;

    public static FlightSearchResultModel convertFlightSearchResponse(FlightSearchResponseModel flightSearchResponseModal) {
        FlightSearchResultModel localFlightSearchResult = new FlightSearchResultModel();

        localFlightSearchResult.setSearchId(flightSearchResponseModal.getSearchId());

        List<DepartureorReturnItineraries> listDeparture = new ArrayList<>();
        List<DepartureorReturnItineraries> listReturn = new ArrayList<>();

        // With a null or empty flight list, neither key is added, so itineraries.get(-2) on the
        // result returns null rather than an empty list.
        if (flightSearchResponseModal.getFlights() != null && flightSearchResponseModal.getFlights().size() > 0) {
            for (ItineraryModelLight flightFromAPI : flightSearchResponseModal.getFlights()) {
                // Produces one itinerary per fare: a flight with three fares yields three entries
                // that share the flight's id and legs but each have their own price, type,
                // currency, fare legs and baggage.
                for (FareModelLight fareFromAPI : flightFromAPI.getFares()) {
                    DepartureorReturnItineraries itinerary = new DepartureorReturnItineraries();
                    itinerary.setArrivalAirportCode(flightFromAPI.getArrivalAirportCode());
                    itinerary.setArrivalAirportName(flightFromAPI.getArrivalAirportName());
                    itinerary.setArrivalDate(flightFromAPI.getArrivalDate());
                    itinerary.setArrivalTime(flightFromAPI.getArrivalTime());
                    itinerary.setDepartureAirportCode(flightFromAPI.getDepartureAirportCode());
                    itinerary.setDepartureAirportName(flightFromAPI.getDepartureAirportName());
                    itinerary.setDepartureDate(flightFromAPI.getDepartureDate());
                    itinerary.setDepartureTime(flightFromAPI.getDepartureTime());
                    itinerary.setFirstLegFlightNo(flightFromAPI.getFirstLegFlightNo());
                    itinerary.setId(flightFromAPI.getId());
                    itinerary.setOperatorCode(flightFromAPI.getOperatorCode());
                    itinerary.setOperatorName(flightFromAPI.getOperatorName());
                    itinerary.setPackageId(flightFromAPI.getPackageId());
                    itinerary.setProviderKey(flightFromAPI.getProviderKey());
                    itinerary.setProviderId(flightFromAPI.getProviderId());
                    itinerary.setReturnFlight(flightFromAPI.isReturnFlight());
                    itinerary.setTotalPrice(fareFromAPI.getTotalPrice());
                    // The source value is cast to int before it is turned into text, so the stored
                    // string holds a whole number.
                    itinerary.setTripDurationHour(String.valueOf((int) flightFromAPI.getTripDurationHour()));
                    itinerary.setTripDurationMinute(String.valueOf((int) flightFromAPI.getTripDurationMinute()));
                    itinerary.setTransferCount(flightFromAPI.getTransferCount());
                    itinerary.setType(fareFromAPI.getType());
                    itinerary.setCurrency(fareFromAPI.getCurrency());
                    itinerary.setCanRezerve(flightFromAPI.isCanRezerve());
                    itinerary.setProviderDisplayName(flightFromAPI.getProviderDisplayName());
                    itinerary.setOperatedByAirlineName(flightFromAPI.getOperatedByAirlineName());
                    itinerary.setAirlineLogoCode(flightFromAPI.getAirlineLogoCode());
                    itinerary.setDisplayAirlineName(flightFromAPI.getDisplayAirlineName());
                    itinerary.setHasStops(flightFromAPI.isHasStops());
                    // When the flight has no legs, both legs and fareLegs stay null on the
                    // itinerary.
                    if (flightFromAPI.getLegs() != null) {
                        List<FlightLegModel> legs = new ArrayList<>();
                        List<FareSearchLegModel> fareSearchLegs = new ArrayList<>();

                        // These checks only log. A missing or short list of segment names does not
                        // stop the conversion; the loop below falls back for each leg that has no
                        // name.
                        if (fareFromAPI.getSegmentNames() == null) {
                            Log.e("Fare segment list null.", "Fare:" + fareFromAPI.getType() +
                                    ", From:" + flightFromAPI.getDepartureAirportCode() +
                                    ", To:" + flightFromAPI.getArrivalAirportCode() +
                                    ", Date:" + flightFromAPI.getDepartureDate() +
                                    ", Time:" + flightFromAPI.getDepartureTime());
                        } else {
                            if (flightFromAPI.getLegs().size() != fareFromAPI.getSegmentNames().size()) {
                                Log.e("Leg and Fare size n eq", "Fare:" + fareFromAPI.getType() +
                                        ", From:" + flightFromAPI.getDepartureAirportCode() +
                                        ", To:" + flightFromAPI.getArrivalAirportCode() +
                                        ", Date:" + flightFromAPI.getDepartureDate() +
                                        ", Time:" + flightFromAPI.getDepartureTime() +
                                        ", LegSize:" + flightFromAPI.getLegs().size() +
                                        ", FareSegmentSize:" + fareFromAPI.getSegmentNames().size());
                            }
                        }

                        // Picks each leg's fare class in order: the fare's segment name at the
                        // same index, else the name of the leg's only segment, else "Y". Example:
                        // with 3 legs and segment names ["M","K"], legs 0 and 1 get "M" and "K";
                        // leg 2 gets its single segment's name if it has exactly one segment,
                        // otherwise "Y". Names beyond the number of legs are ignored.
                        for (int i = 0; i < flightFromAPI.getLegs().size(); i++) {
                            FlightLegModel leg = flightFromAPI.getLegs().get(i);
                            // Each leg is cloned, so the itineraries built for different fares of
                            // the same flight do not share FlightLegModel objects.
                            legs.add(leg.clone());
                            if (fareFromAPI.getSegmentNames() != null && i < fareFromAPI.getSegmentNames().size()) {
                                FareSearchLegModel fLeg = new FareSearchLegModel();
                                fLeg.setFlightClass(fareFromAPI.getSegmentNames().get(i));
                                fLeg.setFlightNumber(leg.getFlightNo());

                                fareSearchLegs.add(fLeg);
                            } else if (leg.getSegments().size() == 1) {
                                FareSearchLegModel fLeg = new FareSearchLegModel();
                                LegSegmentModel segment = leg.getSegments().get(0);

                                fLeg.setFlightClass(segment.getName());
                                fLeg.setFlightNumber(leg.getFlightNo());

                                fareSearchLegs.add(fLeg);
                            } else {
                                FareSearchLegModel fLeg = new FareSearchLegModel();

                                fLeg.setFlightClass("Y");
                                fLeg.setFlightNumber(leg.getFlightNo());

                                fareSearchLegs.add(fLeg);
                            }
                        }

                        itinerary.setLegs(legs);
                        itinerary.setFareLegs(fareSearchLegs);
                    }

                    // Baggage comes from the fare, not the flight, and each entry is cloned into a
                    // new list. When the fare has no baggage list, the field stays null.
                    if (fareFromAPI.getBaggages() != null) {
                        List<BaggageModel> baggages = new ArrayList<>();

                        for (BaggageModel baggage : fareFromAPI.getBaggages()) {
                            baggages.add(baggage.clone());
                        }

                        itinerary.setBaggages(baggages);
                    }

                    // The itinerary is cloned again before it is added, so the stored object is
                    // separate from the one built in this iteration.
                    if (flightFromAPI.isReturnFlight())
                        listReturn.add((DepartureorReturnItineraries) itinerary.clone());
                    else
                        listDeparture.add((DepartureorReturnItineraries) itinerary.clone());
                }
            }

            // Both keys are set whenever at least one flight exists, even when one group ends up
            // with an empty list.
            localFlightSearchResult.getItineraries().put(itineraryGroup_Departure, listDeparture);
            localFlightSearchResult.getItineraries().put(itineraryGroup_Return, listReturn);
        }

        return localFlightSearchResult;
    }

    public Map<Integer, List<DepartureorReturnItineraries>> getItineraries() {
        return itineraries;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setItineraries(Map<Integer, List<DepartureorReturnItineraries>> itineraries) {
        this.itineraries = itineraries;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}

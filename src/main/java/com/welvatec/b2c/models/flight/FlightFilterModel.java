/*
 * Holds the current flight-result filter: lists of selected airlines, airports, classes, stops and
 * airline codes, an integer price range, and take-off and landing time windows stored as "HH:mm"
 * strings. The slider setters turn a minute count into that string through getSliderTime, and the
 * slider getters parse it back through getSliderTimeInt. For upper bounds the first step takes one
 * minute off and the second adds it back, so the two round-trip and an upper bound at an hour mark
 * shows as the last minute of the hour before.
 */
package com.welvatec.b2c.models.flight;

import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlightFilterModel {
    /**
     * The lists start empty rather than null, but their setters accept any list, including null.
     */
    public List<String> airlines = new ArrayList<>();
    public List<String> airports = new ArrayList<>();
    public List<String> flightClass = new ArrayList<>();
    public List<String> stops = new ArrayList<>();
    public List<String> airlineCodeList = new ArrayList<>();
    public int maxPrice;
    public int minPrice;
    public String maxLandingTime;
    public String maxTakeoffTime;
    public String minLandingTime;
    public String minTakeoffTime;

    /**
     * Splits the minute count into hours and minutes using the 60-minute unit, then formats a
     * Calendar set to that hour and minute. Only the time of day reaches the output, so the year,
     * month and day given to set do not matter. Example with isMax: 600 gives hour 10 and minute
     * 0, minute becomes -1, and the lenient Calendar rolls back to "09:59". With 1440 and isMax,
     * hour 24 and minute -1 roll to "23:59".
     */
    public static String getSliderTime(int minutes, boolean isMax) {
        SimpleDateFormat sdf = new SimpleDateFormat(FlightParameters.sliderTimeFormat);

        int hour = minutes / FlightParameters.minuteOfSliderMotionRange;
        int min = minutes - (hour * FlightParameters.minuteOfSliderMotionRange);

        // Without this step an upper bound of 600 would show as 10:00 instead of 09:59. Without
        // isMax, 1440 would roll over to "00:00".
        if (isMax) min = min - 1; // when MAX then roman rakaminda 9 de 9.59 dakika gostersin

        Calendar cal = Calendar.getInstance();

        cal.set(0, 0, 0, hour, min);

        return sdf.format(cal.getTime());
    }

    /**
     * The reverse of getSliderTime: with isMax set, "09:59" is 9*60+59 = 599, and the minute taken
     * off is added back, giving 600. Without it "10:00" gives 600.
     */
    public static int getSliderTimeInt(String time, boolean isMax) {
        SimpleDateFormat sdf = new SimpleDateFormat(FlightParameters.sliderTimeFormat);
        Calendar cal = Calendar.getInstance();

        // If parsing fails, the exception is printed and sent to Crashlytics, and cal keeps the
        // current time. The method then returns the present time of day in minutes instead of
        // failing.
        try {
            cal.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // HOUR_OF_DAY runs from 0 to 23, so the largest value before the isMax adjustment is
        // 23*60+59 = 1439. "23:59" with isMax therefore gives 1440.
        int minutes = cal.get(Calendar.HOUR_OF_DAY) * FlightParameters.minuteOfSliderMotionRange + cal.get(Calendar.MINUTE);

        if (isMax)
            minutes = minutes + 1;

        return minutes;
    }

    public List<String> getAirlineCodeList() {
        return airlineCodeList;
    }

    public List<String> getAirlines() {
        return airlines;
    }

    public List<String> getAirports() {
        return airports;
    }

    public List<String> getFlightClass() {
        return flightClass;
    }

    public String getMaxLandingTime() {
        return maxLandingTime;
    }

    /**
     * Upper bounds are parsed with isMax set, so the minute removed when the string was stored is
     * added back. The lower-bound getters pass false.
     */
    public int getMaxLandingTimeSliderInt() {
        return getSliderTimeInt(maxLandingTime, true);
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public String getMaxTakeoffTime() {
        return maxTakeoffTime;
    }

    public int getMaxTakeoffTimeSliderInt() {
        return getSliderTimeInt(maxTakeoffTime, true);
    }

    public String getMinLandingTime() {
        return minLandingTime;
    }

    public int getMinLandingTimeSliderInt() {
        return getSliderTimeInt(minLandingTime, false);
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getMinTakeoffTime() {
        return minTakeoffTime;
    }

    public int getMinTakeoffTimeSliderInt() {
        return getSliderTimeInt(minTakeoffTime, false);
    }

    public List<String> getStops() {
        return stops;
    }

    public void setAirlineCodeList(List<String> airlineCodeList) {
        this.airlineCodeList = airlineCodeList;
    }

    public void setAirlines(List<String> airlines) {
        this.airlines = airlines;
    }

    public void setAirports(List<String> airports) {
        this.airports = airports;
    }

    public void setFlightClass(List<String> flightClass) {
        this.flightClass = flightClass;
    }

    public void setMaxLandingTime(String maxLandingTime) {
        this.maxLandingTime = maxLandingTime;
    }

    /**
     * Upper-bound slider values are stored with isMax set, so 600 is saved as "09:59". The
     * lower-bound setters pass false and store "10:00".
     */
    public void setMaxLandingTimeSliderInt(int time) {
        this.maxLandingTime = getSliderTime(time, true);
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMaxTakeoffTime(String maxTakeoffTime) {
        this.maxTakeoffTime = maxTakeoffTime;
    }

    public void setMaxTakeoffTimeSliderInt(int time) {
        this.maxTakeoffTime = getSliderTime(time, true);
    }

    public void setMinLandingTime(String minLandingTime) {
        this.minLandingTime = minLandingTime;
    }

    public void setMinLandingTimeSliderInt(int time) {
        this.minLandingTime = getSliderTime(time, false);
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMinTakeoffTime(String minTakeoffTime) {
        this.minTakeoffTime = minTakeoffTime;
    }

    public void setMinTakeoffTimeSliderInt(int time) {
        this.minTakeoffTime = getSliderTime(time, false);
    }

    public void setStops(List<String> stops) {
        this.stops = stops;
    }
}

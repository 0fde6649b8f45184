/*
 * Static limits for passenger ages and counts, two provider ids, and time-slider constants. Only
 * the last three are final; the others can be reassigned at run time. FlightFilterModel uses
 * minuteOfSliderMotionRange as minutes per hour and sliderTimeFormat as its time pattern.
 */
package com.welvatec.b2c.models.flight;

public class FlightParameters {
    public static int PROVIDER_THY = 5;
    public static int PROVIDER_THY_DOM = 62123;
    public static int maxAdultAge = 150;
    public static int maxAdultCount = 6;
    public static int maxChildAge = 12;
    public static int maxChildCount = 4;
    public static int maxInfantAge = 2;
    public static int maxInfantCount = 3;
    public static int maxTransferAdultCount = 12;
    public static int maxTransferInfantCount = 4;
    public static int minAdultAge = 12;
    public static int minChildAge = 2;
    public static int minInfantAge = 0;
    public static final int minuteOfDay = 1440;
    public static final int minuteOfSliderMotionRange = 60;
    public static final String sliderTimeFormat = "HH:mm";
}

/*
 * Two distance units, kilometer and mile, with no conversion factors attached.
 */
package com.welvatec.b2c.service.models.flight;

public enum DistanceUnit
{
    KILOMETER,
    MILE;
}

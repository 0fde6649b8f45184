/*
 * Holds a child age range as two plain ints, chdMinAge and chdMaxAge, each 0 until set and
 * accepted without range checks.
 */
package com.welvatec.b2c.service.models.hotel;

public class ChildAgePolicyModel {
    public int chdMinAge;
    public int chdMaxAge;

    public int getChdMaxAge() {
        return chdMaxAge;
    }

    public int getChdMinAge() {
        return chdMinAge;
    }

    public void setChdMaxAge(int chdMaxAge) {
        this.chdMaxAge = chdMaxAge;
    }

    public void setChdMinAge(int chdMinAge) {
        this.chdMinAge = chdMinAge;
    }
}

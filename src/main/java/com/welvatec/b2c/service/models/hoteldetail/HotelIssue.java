/*
 * Holds one hotel issue text together with a start and an end date, both kept as plain strings. No
 * parsing, format check or ordering of the two dates happens here.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

public class HotelIssue implements Serializable {

    public static final long serialVersionUID = 4644235519735547107L;
    /**
     * Compare or sort these dates only after the caller has parsed them.
     */
    public String fromDate;
    public String issue;
    public String toDate;

    public String getFromDate() {
        return fromDate;
    }

    public String getIssue() {
        return issue;
    }

    public String getToDate() {
        return toDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}

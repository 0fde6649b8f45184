/*
 * Holds a passport's countries, number, serial and validity dates as plain strings with bean
 * accessors.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;

public class PassportModel implements Serializable {

    public static final long serialVersionUID = 8384945118965760633L;

    public static String yyyy_MM_dd = "yyyy-MM-dd";

    /**
     * The field, getter and setter all use the spelling citizenhipCountry, and that is the name
     * that name-based mapping sees.
     */
    public String citizenhipCountry;
    /**
     * Issue and end dates are stored as unparsed strings. Nothing here checks their format or that
     * issueDate comes before endDate.
     */
    public String endDate;
    public String issueCountry;
    public String issueDate;
    public String no;
    public String serial;

    public String getCitizenhipCountry() {
        return citizenhipCountry;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getNo() {
        return no;
    }

    public String getSerial() {
        return serial;
    }

    public void setCitizenhipCountry(String citizenhipCountry) {
        this.citizenhipCountry = citizenhipCountry;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}

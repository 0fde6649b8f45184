/*
 * Describes one hotel property together with the category it belongs to. Each of the two has an
 * int id, a name and a format code, and a sortOrder int sits alongside them. Fields are public and
 * the accessors only read or assign them.
 */
package com.welvatec.b2c.service.models.hoteldetail;

import java.io.Serializable;

public class HotelPropertyModel implements Serializable {

    public static final long serialVersionUID = 3505476272032119076L;
    public String categoryFmtCode;
    public int categoryId;
    public String categoryName;
    public String propertyFmtCode;
    /**
     * propertyId and categoryId default to 0 when never set. Nothing here checks that an id is
     * positive or that a name matches its id.
     */
    public int propertyId;
    public String propertyName;
    /**
     * Stored only, and this class applies no ordering. Callers that want properties in this order
     * must sort on it themselves and decide how equal values are handled.
     */
    public int sortOrder;

    public String getCategoryFmtCode() {
        return categoryFmtCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPropertyFmtCode() {
        return propertyFmtCode;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setCategoryFmtCode(String categoryFmtCode) {
        this.categoryFmtCode = categoryFmtCode;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setPropertyFmtCode(String propertyFmtCode) {
        this.propertyFmtCode = propertyFmtCode;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}

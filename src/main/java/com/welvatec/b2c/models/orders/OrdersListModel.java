/*
 * Describes one row of an order list: ids, status, dates, provider, price text, destination, and
 * flags for cancelling, one-way trips, online check-in and active state. All fields are public
 * with plain accessors, and boolean getters use the is prefix.
 */
package com.welvatec.b2c.models.orders;

import java.util.Date;

public class OrdersListModel {
    public int orderId;
    public int orderTypeId;
    public boolean reservedFlight;
    /**
     * The Date fields are mutable and kept by reference, so a caller that changes a Date after
     * passing it to setDate, setCreationDate or setDateCheckout changes this model too.
     */
    public Date date;
    public Date creationDate;
    public int status;
    /**
     * The field keeps its is prefix, so its accessors are isCancelable() and setIsCancelable().
     */
    public boolean isCancelable;
    public String providerName;
    /**
     * lastTicketDate and price are Strings, unlike the Date fields. They hold whatever text was
     * supplied and cannot be compared or summed without parsing.
     */
    public String lastTicketDate;
    public String price;
    public String destinationDetail;
    public Date dateCheckout;
    public boolean isOneWay;
    public boolean onlineCheckin;
    public String checkinUrl;
    public boolean isActiveOrder;

    public String getCheckinUrl() {
        return checkinUrl;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getDate() {
        return date;
    }

    public Date getDateCheckout() {
        return dateCheckout;
    }

    public String getDestinationDetail() {
        return destinationDetail;
    }

    public String getLastTicketDate() {
        return lastTicketDate;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public String getPrice() {
        return price;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The getter has the same name as the field isActiveOrder, which Java allows because methods
     * and fields live in separate namespaces.
     */
    public boolean isActiveOrder() {
        return isActiveOrder;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public boolean isOneWay() {
        return isOneWay;
    }

    public boolean isOnlineCheckin() {
        return onlineCheckin;
    }

    public boolean isReservedFlight() {
        return reservedFlight;
    }

    public void setActiveOrder(boolean activeOrder) {
        // No this. prefix is needed because the parameter activeOrder does not shadow the field
        // isActiveOrder.
        isActiveOrder = activeOrder;
    }

    public void setCheckinUrl(String checkinUrl) {
        this.checkinUrl = checkinUrl;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateCheckout(Date dateCheckout) {
        this.dateCheckout = dateCheckout;
    }

    public void setDestinationDetail(String destinationDetail) {
        this.destinationDetail = destinationDetail;
    }

    public void setIsCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void setLastTicketDate(String lastTicketDate) {
        this.lastTicketDate = lastTicketDate;
    }

    public void setOneWay(boolean oneWay) {
        // This follows the same pattern as setActiveOrder: the parameter oneWay differs from
        // isOneWay, so the bare name refers to the field.
        isOneWay = oneWay;
    }

    public void setOnlineCheckin(boolean onlineCheckin) {
        this.onlineCheckin = onlineCheckin;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setReservedFlight(boolean reservedFlight) {
        this.reservedFlight = reservedFlight;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Kinds of purchase a payment may cover, each tied to a fixed int code that forInt and canPayFor
 * compare.
 */
package com.welvatec.b2c.service.models.installments;

public enum PaymentType {
    ANY_PAYMENT(0),
    CRO_PAYMENT(1),
    AGENCY_FREE_PAYMENT(2),
    AGENCY_FLIGHT_PAYMENT(3),
    AGENCY_HOTEL_PAYMENT(4),
    AGENCY_TRANSFER_PAYMENT(5),
    AGENCY_DPACK_PAYMENT(6),
    AGENCY_TOUR_PAYMENT(7),
    AGENCY_BUS_PAYMENT(8);

    public final int value;

    PaymentType(int value) {
        this.value = value;
    }

    /**
     * Linear search by code that falls back to ANY_PAYMENT; for example, forInt(5) gives
     * AGENCY_TRANSFER_PAYMENT and forInt(42) gives ANY_PAYMENT.
     */
    public static PaymentType forInt(int value) {
        PaymentType type = ANY_PAYMENT;
        for (PaymentType t : values()) {
            if (t.getIntValue() == value) {
                type = t;
                break;
            }
        }
        return type;
    }

    /**
     * True when the argument is ANY_PAYMENT or equals this constant, so
     * ANY_PAYMENT.canPayFor(CRO_PAYMENT) is false.
     */
    public boolean canPayFor(PaymentType type) {
        return type.getIntValue() == ANY_PAYMENT.value || type.getIntValue() == value;
    }

    public int getIntValue() {
        return value;
    }
}

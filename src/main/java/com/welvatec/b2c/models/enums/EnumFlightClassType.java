/*
 * Five flight class values, in order: ALL, BUSINESS, FIRST, PROMO and ECONOMY.
 */
package com.welvatec.b2c.models.enums;

public enum EnumFlightClassType {
    ALL,
    BUSINESS,
    FIRST,
    PROMO,
    ECONOMY
}

/*
 * Twelve right-menu entries, from MAIN through TICKETS, in declaration order.
 */
package com.welvatec.b2c.models.enums;

public enum EnumRightMenu {
    MAIN,FLIGHT, MESSAGES, NEARBYAGENCIES, MYLOCATION, IATICONTACT, SETTINGS,ABOUT,LOGIN,FAVORITE,PROFILE,TICKETS
}

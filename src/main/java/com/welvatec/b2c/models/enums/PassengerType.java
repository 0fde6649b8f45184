/*
 * Eleven passenger categories, with ADULT first and ITXPERSON last.
 */
package com.welvatec.b2c.models.enums;

public enum PassengerType {
    ADULT, CHILD, INFANT, SENIOR, YOUNG, STUDENT, DISABLED, TEACHER, MILITARY, LABORER, ITXPERSON
}

/*
 * Two gender values; MALE has ordinal zero and FEMALE has ordinal one.
 */
package com.welvatec.b2c.models.enums;

public enum GenderType {
    MALE,FEMALE
}

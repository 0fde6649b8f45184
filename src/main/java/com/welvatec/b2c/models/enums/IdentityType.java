/*
 * Three identity document kinds a record can hold: PASSPORT, FOID and TC_NO.
 */
package com.welvatec.b2c.models.enums;

public enum IdentityType {
    PASSPORT,FOID,TC_NO
}

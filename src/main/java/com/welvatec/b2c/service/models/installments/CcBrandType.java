/*
 * Fixed set of card brands a CcBinInfoModel can report.
 */
package com.welvatec.b2c.service.models.installments;

public enum CcBrandType {
    VISA, MASTER, AMERICAN_EXPRESS
}

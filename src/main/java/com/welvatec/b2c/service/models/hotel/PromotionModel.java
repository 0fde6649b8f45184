/*
 * Describes one promotion as five strings (code, description, type, currency and value), each null
 * until set and changed only by direct writes or plain setters.
 */
package com.welvatec.b2c.service.models.hotel;

public class PromotionModel {
    public String promotionCode;
    public String promotionDesc;
    public String promotionType;
    public String promotionCurrency;
    /**
     * The value is a String, not a number, so any arithmetic needs the caller to parse it, e.g.
     * with Double.parseDouble, which throws on null or non-numeric text.
     */
    public String promotionValue;

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getPromotionCurrency() {
        return promotionCurrency;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPromotionValue() {
        return promotionValue;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionCurrency(String promotionCurrency) {
        this.promotionCurrency = promotionCurrency;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setPromotionValue(String promotionValue) {
        this.promotionValue = promotionValue;
    }
}

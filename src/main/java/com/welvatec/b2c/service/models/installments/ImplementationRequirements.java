/*
 * Set of boolean flags attached to each PaymentOptionModel as its requirements, saying which
 * inputs and steps that option asks for. Going by the flag names, these are card number,
 * expiration, CVC, name and surname, brand, GSM, OTP, need3d, a forced 3d channel check and a full
 * window. Every flag is a public field with a matching is/set accessor pair. Each starts as false,
 * so an object built without setting anything requires nothing.
 */
package com.welvatec.b2c.service.models.installments;

public class ImplementationRequirements {

    /**
     * fullWindow is the only flag without the need prefix, and nothing in this class ties it to
     * any of the others.
     */
    public boolean fullWindow;

    public boolean need3d;

    public boolean needBrand;

    public boolean needCVC;

    public boolean needCardNumber;

    public boolean needExpiration;

    /**
     * Kept apart from need3d: the two flags are set independently, and neither implies the other
     * here.
     */
    public boolean needForceTo3dChannelCheck;

    public boolean needGsm;

    public boolean needNameSurname;

    public boolean needOTP;

    public boolean isFullWindow() {
        return fullWindow;
    }

    public boolean isNeed3d() {
        return need3d;
    }

    public boolean isNeedBrand() {
        return needBrand;
    }

    public boolean isNeedCVC() {
        return needCVC;
    }

    public boolean isNeedCardNumber() {
        return needCardNumber;
    }

    public boolean isNeedExpiration() {
        return needExpiration;
    }

    public boolean isNeedForceTo3dChannelCheck() {
        return needForceTo3dChannelCheck;
    }

    public boolean isNeedGsm() {
        return needGsm;
    }

    public boolean isNeedNameSurname() {
        return needNameSurname;
    }

    public boolean isNeedOTP() {
        return needOTP;
    }

    public void setFullWindow(boolean fullWindow) {
        this.fullWindow = fullWindow;
    }

    public void setNeed3d(boolean need3d) {
        this.need3d = need3d;
    }

    public void setNeedBrand(boolean needBrand) {
        this.needBrand = needBrand;
    }

    public void setNeedCVC(boolean needCVC) {
        this.needCVC = needCVC;
    }

    public void setNeedCardNumber(boolean needCardNumber) {
        this.needCardNumber = needCardNumber;
    }

    public void setNeedExpiration(boolean needExpiration) {
        this.needExpiration = needExpiration;
    }

    public void setNeedForceTo3dChannelCheck(boolean needForceTo3dChannelCheck) {
        this.needForceTo3dChannelCheck = needForceTo3dChannelCheck;
    }

    public void setNeedGsm(boolean needGsm) {
        this.needGsm = needGsm;
    }

    public void setNeedNameSurname(boolean needNameSurname) {
        this.needNameSurname = needNameSurname;
    }

    public void setNeedOTP(boolean needOTP) {
        this.needOTP = needOTP;
    }
}

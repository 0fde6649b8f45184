/*
 * Request body for an installment lookup: the shared base request, a card bin number, the
 * PaymentType being paid for, the requested office id and the user's IP address. Fields are public
 * and mirrored by plain accessors, with no checks on any value.
 */
package com.welvatec.b2c.service.models.installments;

import com.welvatec.b2c.service.models.base.BaseRequestModel;

public class InstallmentRequestModel {

    public BaseRequestModel baseRequest;

    /**
     * Kept as a String, so leading zeros survive and no length or digit check is made here.
     */
    public String ccBinNumber;

    public PaymentType paymentType;

    public int requestedOfficeId;

    public String userIpAddress;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public String getCcBinNumber() {
        return ccBinNumber;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public int getRequestedOfficeId() {
        return requestedOfficeId;
    }

    public String getUserIpAddress() {
        return userIpAddress;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setCcBinNumber(String ccBinNumber) {
        this.ccBinNumber = ccBinNumber;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setRequestedOfficeId(int requestedOfficeId) {
        this.requestedOfficeId = requestedOfficeId;
    }

    public void setUserIpAddress(String userIpAddress) {
        this.userIpAddress = userIpAddress;
    }
}

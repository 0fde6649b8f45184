/*
 * Result of an installment lookup: the card's bin info, a default rate quote and the list of
 * payment options, each option holding its banks, rate details and requirements. The nested
 * Response class wraps one such result so it travels inside a ResultExtendsModel subtype.
 */
package com.welvatec.b2c.service.models.installments;

import com.welvatec.b2c.service.models.general.ResultExtendsModel;

import java.util.List;

public class InstallmentResponseModel {

    public CcBinInfoModel ccBinInfo;

    public AdvancedPaymentInfoModel defaultRate;

    public List<PaymentOptionModel> paymentOptions;

    public CcBinInfoModel getCcBinInfo() {
        return ccBinInfo;
    }

    public AdvancedPaymentInfoModel getDefaultRate() {
        return defaultRate;
    }

    public List<PaymentOptionModel> getPaymentOptions() {
        return paymentOptions;
    }

    public void setCcBinInfo(CcBinInfoModel ccBinInfo) {
        this.ccBinInfo = ccBinInfo;
    }

    public void setDefaultRate(AdvancedPaymentInfoModel defaultRate) {
        this.defaultRate = defaultRate;
    }

    public void setPaymentOptions(List<PaymentOptionModel> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    /**
     * result stays null until it is set, so reading its payment options before then throws
     * NullPointerException.
     */
    public static class Response extends ResultExtendsModel {

        public InstallmentResponseModel result;

        /**
         * @return the result
         */
        public InstallmentResponseModel getResult() {
            return result;
        }

        /**
         * @param result the result to set
         */
        public void setResult(InstallmentResponseModel result) {
            this.result = result;
        }
    }
}

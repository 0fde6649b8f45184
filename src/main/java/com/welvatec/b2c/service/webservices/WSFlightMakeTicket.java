/*
 * Builds the flight ticket (PNR creation) request from the payment inputs and session state, sends
 * it, and reports the outcome to the payment screen. Contact info comes from FlightSearchState,
 * and passengers come from UserSession, each converted with the chosen identity type. The
 * secure-check value of any non-null body refreshes the app key first. On success the result is
 * stored in SessionData as the make-ticket response, which the 3D-forward call later reads for its
 * payment GUID, and then PaymentInfoActivity.onMakeTicketResult is called.
 */
package com.welvatec.b2c.service.webservices;

import android.content.Context;

import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.hotel.data.UserSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.payment.PaymentInfoActivity;
import com.welvatec.b2c.models.enums.IdentityType;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.payment.CreditCardInfo;
import com.welvatec.b2c.service.models.payment.FlightMakeTicketResponse;
import com.welvatec.b2c.service.models.payment.PNRCreationRequestModel;

import java.util.ArrayList;

public class WSFlightMakeTicket {

    public Context context;
    public PaymentInfoActivity paymentInfoActivity;

    //region CONSTRUCTORS

    //region WSFlightMakeTicket
    public WSFlightMakeTicket(Context context, PaymentInfoActivity activity) {
        this.context = context;
        this.paymentInfoActivity = activity;
    }
    //endregion

    //region showCurrentScreen
    private void showCurrentScreen(boolean isSuccess, String errorMessage) {
        // A null or finishing payment screen means the outcome is dropped silently.
        if (paymentInfoActivity != null && !paymentInfoActivity.isFinishing()) {
            paymentInfoActivity.onMakeTicketResult(isSuccess, errorMessage);
        }
    }
    //endregion

    //endregion

    //region Responsible Methods

    //region runWebService
    public void runWebService(
            String authCode,
            String priceDetailId,
            int installmentId,
            CreditCardInfo creditCardInfo,
            IdentityType identityType,
            boolean useOpet) {

        /*
         * MakeTicket İşlemi Request Modelin oluşturulması ve Requestin tamamındaki Passenger modellerin
         * buradan seçili Identity type ile Conver edilmesi.
         * */
        PNRCreationRequestModel pnrCreationRequestModel = new PNRCreationRequestModel();
        pnrCreationRequestModel.setPriceDetailId(priceDetailId);
        pnrCreationRequestModel.setInstallmentId(installmentId);

        //Contact Bilgilerinin Createlenmesi
        pnrCreationRequestModel.setContactInfo(FlightSearchState.getInstance().createContactInfo());

        // Fixed request options: no agency extra, no CIP, agency commission kept, and payment
        // taken from the card rather than from an overnight balance.
        pnrCreationRequestModel.setAgencyExtra(0.0);
        pnrCreationRequestModel.setCip(false);
        pnrCreationRequestModel.setCreditCardInfo(creditCardInfo);
        pnrCreationRequestModel.setDiscardAgencyCommision(false);
        pnrCreationRequestModel.setPayFromCC(true);
        pnrCreationRequestModel.setPayFromOvernight(false);
        // The 3D-secure flag comes directly from the useOpet argument.
        pnrCreationRequestModel.setUse3d(useOpet);
        pnrCreationRequestModel.setUseRealPostbackUrl(true);

        //<editor-fold desc="Passenger Modellerin  pnrCreationRequestModel Modeline eklenmesi">
        pnrCreationRequestModel.setPassengers(new ArrayList<>());

        // Passenger order in the request follows the order in UserSession, and an empty session
        // list yields an empty passenger list.
        for (PassengerModel passengerModel : UserSession.getInstance().getPassengers()) {
            pnrCreationRequestModel.getPassengers().add(PassengerModel.convertToMakeTicketPassengerModel(passengerModel, identityType));
        }
        //</editor-fold>

        WebServices webServices = new WebServices(context);
        webServices.flightMakeTicket(authCode, pnrCreationRequestModel, new Response.Listener<FlightMakeTicketResponse.Response>() {
            @Override
            public void onResponse(FlightMakeTicketResponse.Response response) {

                if (response != null) {
                    SessionData.getInstance().initAppKey(context, response.getSecureCheck());
                }

                if (response != null && response.getResult() != null) {
                    // Stored before the screen is told of success, so the activity can read it in
                    // its callback and a following 3D-forward request can take its payment GUID.
                    SessionData.getInstance().setMakeTicketResponse(response.getResult());
                    showCurrentScreen(true, "");
                } else if (response != null && response.getError() != null) {
                    showCurrentScreen(false, response.getError().getUserMessage());
                } else {
                    // Fallback for a null body or a body with neither result nor error.
                    showCurrentScreen(false, context.getString(R.string.default_error_message));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures become user-facing text through VolleyErrorHelper.
                showCurrentScreen(false, VolleyErrorHelper.getMessage(error, context));
            }
        });
    }
    //endregion

    //endregion
}

/*
 * A Robolectric test makes two complete flight bookings through the passenger and payment helpers,
 * then opens My tickets and checks the order list, its tabs and one order's detail. book chains
 * the passengers screen, the card form and the payment screen, and returns the chat, so calls can
 * be nested. The test checks the order of the list, the status of a row, that the inactive tab is
 * empty, the price and passenger in the flight detail, and the message for an order id the user
 * does not have.
 */
package com.welvatec.b2c.activity.orders;

import com.welvatec.b2c.testing.TestApp;
import static com.welvatec.b2c.activity.passengersinfo.BookingPassengersTest.*;
import static com.welvatec.b2c.activity.payment.BookingPaymentTest.*;
import static com.welvatec.b2c.testing.TestApp.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightSearchState;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.flight.FlightSuccessActivity;
import com.welvatec.b2c.activity.payment.PaymentInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My tickets: the orders two bookings made, their tabs and a flight order's detail. */
@RunWith(RobolectricTestRunner.class)
public class BookingOrdersTest {

    @Before
    public void freshProcess() {
        TestApp.newProcess();
        // The flight search state is a shared singleton, so it is cleared to keep one test's
        // airports and dates out of the next.
        FlightSearchState.sharedInstance = null;
    }

    /** Books the first flight of the route and comes back to the chat from the success screen. */
    static ConversationWithAssistantActivity book(ConversationWithAssistantActivity chat, String to, int days, int installmentRow) {
        // Every booking starts from SAW; to, days ahead and the installment row vary, and the same
        // card number and code are used each time.
        PaymentInfoActivity pay = fillAndContinue(openPassengers(chat, "SAW", to, days));
        fillCard(pay, "4543600000000003", "123");
        installments(pay, installmentRow);
        pay.payButton.performClick();
        FlightSuccessActivity done = next(pay, FlightSuccessActivity.class);
        // Leaving through the success screen's message button brings the flow back to the chat,
        // where the next booking or the menu can start.
        done.findViewById(R.id.gotoMessageButton).performClick();
        return next(done, ConversationWithAssistantActivity.class);
    }

    @Test
    public void ordersByDateInTabsAndFlightDetail() {
        // The inner call books ESB one day ahead on installment row 2, and the outer call then
        // books AYT three days ahead on row 0.
        ConversationWithAssistantActivity chat = book(book(launch(), "ESB", 1, 2), "AYT", 3, 0);
        menu(chat, "My tickets");
        OrdersMainActivity orders = next(chat, OrdersMainActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerOrders);
        // Both bookings must appear as rows before texts() reads the screen.
        waitFor(() -> list.getChildCount() == 2);
        String shown = texts(orders);
        // The AYT order, booked second and flying later, must be listed above the ESB order.
        assertTrue(shown, shown.indexOf("Istanbul (SAW) - Antalya (AYT)") < shown.indexOf("Istanbul (SAW) - Ankara (ESB)"));
        assertEquals("Ticketed", ((TextView) list.getChildAt(0).findViewById(R.id.txtOrderStatus)).getText().toString());
        orders.findViewById(R.id.btnInactive).performClick();
        // The inactive tab shows no rows, since both orders are still active.
        waitFor(() -> list.getChildCount() == 0);
        orders.findViewById(R.id.btnActive).performClick();
        tap(list, "Istanbul (SAW) - Ankara (ESB)");
        DialogOrderFlightDetail detail = next(orders, DialogOrderFlightDetail.class);
        RecyclerView passengers = detail.findViewById(R.id.recyclerPassengers);
        waitFor(() -> passengers.getChildCount() == 1);
        shown = texts(detail);
        // The ESB order was paid on installment row 2, and its detail shows three installments of
        // 160.62 TL, which add up to the 481.86 TL total (3 × 160.62 = 481.86).
        assertTrue(shown, shown.contains("PNR : ") && shown.contains("481.86 TL") && shown.contains("(3x160.62 TL)") && shown.contains("ALI VELI")
                && shown.contains("PC2010") && shown.contains("Purchase date"));

        orders.openOrderDetail(999, 1); // an order that is not the user's
        DialogOrderFlightDetail unknown = next(orders, DialogOrderFlightDetail.class);
        // The detail screen still opens and then reports the unknown order in an alert dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogText().equals("This order could not be found."));
    }
}

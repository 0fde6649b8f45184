/*
 * Drives the flight booking's payment screen under Robolectric, reaching PaymentInfoActivity
 * through the passengers screen's helpers, typing a card, waiting for the installment lookup whose
 * answer SessionData holds, and pressing pay. The expiry, installment and 3-D Secure screens are
 * obtained with child, which fills the one-element Intent array with the request that back later
 * needs to return the screen's result to the payment activity. The public helpers fillCard,
 * installments and dialogText are reused as steps by other tests. The outcome is read from the
 * payment screen's views, from toasts and dialogs, and from the ticket response left in
 * SessionData.
 */
package com.welvatec.b2c.activity.payment;

import com.welvatec.b2c.testing.TestApp;
import static com.welvatec.b2c.activity.passengersinfo.BookingPassengersTest.*;
import static com.welvatec.b2c.testing.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.flight.FlightSuccessActivity;
import com.welvatec.b2c.activity.orders.OrdersMainActivity;
import com.welvatec.b2c.models.payment.PaymentInfoModel;
import com.welvatec.b2c.service.models.installments.InstallmentResponseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Payment, 3-D Secure and the success screen, after the passengers screen of a flight booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingPaymentTest {

    @Before
    public void freshProcess() {
        // Every test starts in a new process, and the cached flight search is cleared too, so a
        // search from an earlier test cannot change the prices asserted here.
        TestApp.newProcess();
        FlightSearchState.sharedInstance = null;
    }

    static void typeCard(PaymentInfoActivity pay, String digits) {
        // Appends one character at a time so that whatever listens to the card field sees each
        // keystroke, as it would while a user types.
        for (char c : digits.toCharArray()) {
            pay.cardNumberInput.append(String.valueOf(c));
        }
    }

    /** Holder, card number, CVC and the expiry dialog's preset (this month). */
    public static void fillCard(PaymentInfoActivity pay, String card, String cvc) {
        // The holder needs a first name and a surname, because a single word is refused on pay.
        pay.nameInput.setText("ALI VELI");
        typeCard(pay, card);
        // Waits for the lookup that the typed number starts. When called with an empty card
        // because the number is already in, it only confirms that the earlier lookup has finished.
        waitFor(() -> SessionData.getInstance().getInstallments() != null);
        pay.cvcInput.setText(cvc);
        // The expiry dialog opens preset to the current month and year, so pressing OK without
        // spinning a picker keeps that preset.
        pay.expiryInput.performClick();
        Intent[] req = new Intent[1];
        DialogCreditCardExpiration expiry = child(pay, DialogCreditCardExpiration.class, req);
        expiry.findViewById(R.id.ok_button).performClick();
        // Delivers the dialog's result to the payment screen through the request intent that child
        // recorded.
        back(pay, req[0], expiry);
    }

    /** A finger on the list's child view. */
    static void tap(RecyclerView list, View row) {
        // The centre of the row, since getX and getY are measured relative to the list that holds
        // the row.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make a tap that the
        // RecyclerView routes to the row, as a finger would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The installment dialog: taps the row and hands the choice back. */
    public static DialogInstallmentOptions installments(PaymentInfoActivity pay, int row) {
        // Before the card's installments are loaded, this click only shows a toast, as
        // paymentChecksAndDeclinedCard asserts.
        pay.findViewById(R.id.installment_option_container).performClick();
        Intent[] req = new Intent[1];
        DialogInstallmentOptions options = child(pay, DialogInstallmentOptions.class, req);
        RecyclerView rows = options.findViewById(R.id.installment_options_table_recycler_view);
        // The four plan rows must be bound before getChildAt can return the row to tap.
        waitFor(() -> rows.getChildCount() == 4);
        tap(rows, rows.getChildAt(row));
        back(pay, req[0], options);
        return options;
    }

    public static String dialogText() {
        // Runs pending main-looper work first, so that a dialog posted from a callback exists
        // before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void cardDigitsLookUpInstallmentsThenExpiryInstallmentAndPay() {
        // One passenger from SAW to ESB, whose total before any installment plan is 463.33 TL.
        PaymentInfoActivity pay = fillAndContinue(openPassengers("SAW", "ESB", 1));
        assertEquals("463.33 TL", pay.totalPriceView.getText().toString());
        typeCard(pay, "454360");
        // Six digits alone start no lookup: after twenty rounds of idle the session still has no
        // installments.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idle();
        assertNull(SessionData.getInstance().getInstallments());
        // The remaining ten digits complete a sixteen-digit number, which is shown in groups of
        // four, and only now does the lookup answer.
        typeCard(pay, "0000000003");
        assertEquals("4543 6000 0000 0003", pay.cardNumberInput.getText().toString());
        waitFor(() -> SessionData.getInstance().getInstallments() != null);
        assertEquals("AKBANK", SessionData.getInstance().getInstallments().getCcBinInfo().getBankCode());
        fillCard(pay, "", "123"); // the number is in: holder, CVC, the expiry dialog
        // Calendar months start at 0, hence the + 1, and the year is cut to its last two digits
        // with % 100.
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%02d / %02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100),
                pay.expiryInput.getText().toString());

        DialogInstallmentOptions options = installments(pay, 2); // 3 installments, rate 4 %
        assertEquals("Single", ((TextView) ((RecyclerView) options.findViewById(R.id.installment_options_table_recycler_view))
                .getChildAt(0).findViewById(R.id.installments_count)).getText());
        // Worked numbers: 463.33 × 1.04 = 481.8632, which rounds to 481.86, and 481.86 / 3 =
        // 160.62 for each installment.
        assertEquals("481.86 TL", pay.totalPriceView.getText().toString());
        assertEquals("(3x160.62 TL)", pay.installmentRateView.getText().toString());

        // With this card there is no 3-D Secure step, so pay leads straight to the success screen,
        // which carries the charged total, and the ticket response holds a six-character PNR.
        pay.payButton.performClick();
        Intent success = nextIntent(pay, FlightSuccessActivity.class);
        assertEquals("481.86 TL", success.getStringExtra("totalPrice"));
        assertEquals(6, SessionData.getInstance().getMakeTicketResponse().getPnr().length());
    }

    @Test
    public void successShowsTheTicketAndMyTicketsListsIt() {
        PaymentInfoActivity pay = fillAndContinue(openPassengers("SAW", "ESB", 2));
        fillCard(pay, "5526080000000006", "321");
        pay.payButton.performClick();
        FlightSuccessActivity done = next(pay, FlightSuccessActivity.class);
        String pnr = SessionData.getInstance().getMakeTicketResponse().getPnr();
        RecyclerView passengers = done.findViewById(R.id.passengers_recycler);
        waitFor(() -> passengers.getChildCount() == 1);
        // texts gathers the screen's visible text, so a single assertion checks the PNR, the
        // holder, the total, the payment type, the fare rule and a flight code, and prints all of
        // that text when it fails.
        String shown = texts(done);
        assertTrue(shown, shown.contains(pnr) && shown.contains("ALI VELI") && shown.contains("463.33 TL")
                && shown.contains("Single payment") && shown.contains("This ticket is non-refundable.")
                && shown.contains("PC2010"));

        // From the success screen the chat opens, and its My tickets item lists the new booking as
        // the only order.
        done.findViewById(R.id.gotoMessageButton).performClick();
        ConversationWithAssistantActivity chat = next(done, ConversationWithAssistantActivity.class);
        menu(chat, "My tickets");
        OrdersMainActivity orders = next(chat, OrdersMainActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerOrders);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(orders), texts(orders).contains("Istanbul (SAW) - Ankara (ESB)"));
    }

    @Test
    public void debitCardGoesThroughThreeDSecure() throws Exception {
        PaymentInfoActivity pay = fillAndContinue(openPassengers("SAW", "ESB", 1));
        // This number is recognised as a debit card, which turns the debit switch on and sends pay
        // through 3-D Secure.
        fillCard(pay, "4022770000000004", "123");
        assertTrue(pay.debitSwitch.isChecked());
        // The declined pass must leave the screen ready for another try, and the approved pass
        // then completes the booking.
        for (String answer : new String[]{"declined", "approved"}) {
            pay.payButton.performClick();
            Intent[] req = new Intent[1];
            ThreeDSecureDialogActivity secure = child(pay, ThreeDSecureDialogActivity.class, req);
            WebView web = secure.webView;
            // The dialog loads the bank form as Base64 data, and decoding it gives the HTML whose
            // action attribute is read below.
            String form = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
            // Robolectric loads no page, so onPageFinished is called by hand, and the dialog then
            // submits the form through JavaScript.
            shadowOf(web).getWebViewClient().onPageFinished(web, null); // the form page loaded
            waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
            assertEquals("document.getElementById('frmForward').submit();", shadowOf(web).getLastEvaluatedJavascript());

            Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
            assertTrue(action.find());
            String bank; // the bank page the form posts to
            // Fetches the page the form posts to, in order to read the guid that the bank page
            // would send to the JavaScript bridge named Android.
            try (InputStream in = new URL(action.group(1)).openStream()) {
                bank = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The parameters value passed to postback is itself a JSON string, hence the double
            // escaping, and it carries the status under test.
            Matcher guid = Pattern.compile("guid:'([^']+)'").matcher(bank);
            assertTrue(bank, bank.contains("Approve") && guid.find());
            ((ThreeDSecureDialogActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android")).postback(
                    "{\"guid\":\"" + guid.group(1) + "\",\"parameters\":\"{\\\"status\\\":\\\"" + answer
                            + "\\\",\\\"mdStatus\\\":\\\"1\\\"}\",\"headers\":\"{}\"}");
            // Runs the work the bridge posted. The dialog ends with result code 3 on both passes,
            // so the decline is reported afterwards by the payment screen, not by the dialog.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, shadowOf(secure).getResultCode());
            back(pay, req[0], secure);
            if (answer.equals("declined")) {
                // Waiting for pay to be enabled again marks the end of the failed attempt before
                // its dialog is read.
                waitFor(() -> pay.payButton.isEnabled());
                assertEquals("3-D Secure authentication failed.", dialogText());
                assertTrue(pay.payButton.isEnabled());
            }
        }
        // Only the approved pass starts the success screen.
        nextIntent(pay, FlightSuccessActivity.class);
        assertEquals(6, SessionData.getInstance().getMakeTicketResponse().getPnr().length());
    }

    @Test
    public void paymentChecksAndDeclinedCard() throws Exception {
        PaymentInfoActivity pay = fillAndContinue(openPassengers("SAW", "ESB", 1));
        // Before any card digits are typed there are no installments, so both the plan picker and
        // pay are refused with toasts.
        pay.findViewById(R.id.installment_option_container).performClick();
        assertEquals("Installment options are not loaded yet.", ShadowToast.getTextOfLatestToast());
        pay.payButton.performClick();
        assertEquals("Please fill in every field.", ShadowToast.getTextOfLatestToast());
        // This number differs from the one accepted below only in its last digit, and it is
        // refused as invalid.
        fillCard(pay, "4543600000000004", "000");
        // The checks run in a fixed order: blank fields, then the holder's name, then the card
        // number, and each fix reveals the next message.
        pay.nameInput.setText("ALI");
        pay.payButton.performClick();
        assertEquals("Please enter the name and surname on the card.", ShadowToast.getTextOfLatestToast());
        pay.nameInput.setText("ALI VELI");
        pay.payButton.performClick();
        assertEquals("Please enter a valid card number.", ShadowToast.getTextOfLatestToast());
        pay.cardNumberInput.setText("4543600000000003");
        pay.payButton.performClick(); // CVC 000: the bank declines
        waitFor(() -> pay.payButton.isEnabled());
        assertEquals("Card declined by the bank.", dialogText());
        // A declined payment starts no activity.
        assertNull(shadowOf(pay).getNextStartedActivity());

        int month = Calendar.getInstance().get(Calendar.MONTH);
        if (month > 0) { // an earlier month of this year is in the past (none in January)
            pay.expiryInput.performClick();
            DialogCreditCardExpiration expiry = next(pay, DialogCreditCardExpiration.class);
            NumberPicker months = expiry.findViewById(R.id.expiration_month_picker);
            // NumberPicker.setValue does not notify its listener, so the private listener is read
            // by reflection and called as a user's scroll would call it.
            Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            listener.setAccessible(true);
            months.setValue(month - 1); // the user spins one month back
            ((NumberPicker.OnValueChangeListener) listener.get(months)).onValueChange(months, month, month - 1);
            expiry.findViewById(R.id.ok_button).performClick();
            assertEquals("The expiry date is in the past.", dialogText());
            // The dialog stays open after refusing a past date, so the user can correct it.
            assertFalse(expiry.isFinishing());
        }
    }

    @Test
    public void anExpirySavedInAnEarlierYearShowsItsOwnYearAndAPastOneIsRefused() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The dialog takes its preset from the payment info stored under PAYMENT_INFO, so saving
        // that first decides the month and year it opens with.
        PaymentInfoModel saved = new PaymentInfoModel(); // saved last year, when next year had index 2
        saved.setExpirationMonthId(11);
        saved.setExpireMonth("12");
        saved.setExpireYear(String.valueOf(year + 1));
        saved.setExpirationYearId(2);
        SecurePreferencesStore store = new SecurePreferencesStore(RuntimeEnvironment.getApplication());
        store.saveObject(saved, "PAYMENT_INFO");
        DialogCreditCardExpiration expiry = start(DialogCreditCardExpiration.class, new Intent());
        // The year list starts at the current year, so next year sits at index 1 whatever index
        // was stored with it.
        assertEquals(1, ((NumberPicker) expiry.findViewById(R.id.expiration_year_picker)).getValue());

        // With index 0 stored, only the stored year value shows that the date is past.
        saved.setExpireYear(String.valueOf(year - 1)); // December of last year
        saved.setExpirationYearId(0);
        store.saveObject(saved, "PAYMENT_INFO");
        DialogCreditCardExpiration past = start(DialogCreditCardExpiration.class, new Intent());
        past.findViewById(R.id.ok_button).performClick();
        assertEquals("The expiry date is in the past.", dialogText());
        assertFalse(past.isFinishing());
    }

    @Test
    public void replacedCardPaysWithItsOwnInstallmentAndDebitFlag() {
        PaymentInfoActivity pay = fillAndContinue(openPassengers("SAW", "ESB", 1));
        // Leaving with Back returns no choice, so the field stays empty.
        pay.expiryInput.performClick(); // the expiry dialog left with back, nothing chosen
        Intent[] first = new Intent[1];
        DialogCreditCardExpiration left = child(pay, DialogCreditCardExpiration.class, first);
        left.onBackPressed();
        back(pay, first[0], left);
        assertEquals("", pay.expiryInput.getText().toString());

        // setText puts the whole number in at once, and the lookup still runs and marks the card
        // as debit.
        pay.cardNumberInput.setText("4022770000000004"); // a debit card pasted at once
        fillCard(pay, "", "123");
        assertTrue(pay.debitSwitch.isChecked());
        // Replacing the number starts a new lookup, and until it answers, pay is refused rather
        // than using the plans of the debit card.
        pay.cardNumberInput.setText("5526080000000006"); // a credit card replaces it
        // The expiry dialog confirmed, and pay pressed, before the new card's installments arrive
        pay.expiryInput.performClick();
        // The dialog is built directly and its result is delivered with receiveResult, so nothing
        // waits for the installments to arrive.
        Intent req = shadowOf(pay).getNextStartedActivity();
        DialogCreditCardExpiration expiry = Robolectric.buildActivity(DialogCreditCardExpiration.class, req).create().get();
        expiry.findViewById(R.id.ok_button).performClick();
        shadowOf(pay).receiveResult(req, shadowOf(expiry).getResultCode(), shadowOf(expiry).getResultIntent());
        pay.payButton.performClick();
        assertEquals("Installment options are not loaded yet.", ShadowToast.getTextOfLatestToast());
        // They arrive while the expiry dialog is open again
        pay.expiryInput.performClick();
        req = shadowOf(pay).getNextStartedActivity();
        expiry = Robolectric.buildActivity(DialogCreditCardExpiration.class, req).create().get();
        // The new card's installments arrive while the dialog is open, and the result that follows
        // must select the credit card's plan and clear the debit flag.
        waitFor(() -> SessionData.getInstance().getInstallments() != null);
        expiry.findViewById(R.id.ok_button).performClick();
        shadowOf(pay).receiveResult(req, shadowOf(expiry).getResultCode(), shadowOf(expiry).getResultIntent());
        assertEquals(6200, pay.paymentInfo.getSelectedInstallmentInfo().getInstallmentId());
        assertFalse(pay.debitSwitch.isChecked());
        pay.payButton.performClick();
        nextIntent(pay, FlightSuccessActivity.class); // no 3-D Secure step for the credit card

        // An answer with an empty plan list resets the selected installment id to 0 instead of
        // keeping the previous card's plan.
        InstallmentResponseModel noPlans = new InstallmentResponseModel(); // an answer with no plans at all
        noPlans.setPaymentOptions(new ArrayList<>());
        pay.onInstallmentResponse(true, "", noPlans);
        assertEquals(0, pay.paymentInfo.getSelectedInstallmentInfo().getInstallmentId());
    }

    @Test
    public void postbackWithANestedValueEndsInTheErrorDialog() {
        // The dialog is started on its own with a fixed form, and its bridge is called directly
        // without any bank page.
        ThreeDSecureDialogActivity secure = start(ThreeDSecureDialogActivity.class,
                new Intent().putExtra("form", "<html><body>Redirecting...</body></html>"));
        ((ThreeDSecureDialogActivity.JsBridge) shadowOf(secure.webView).getJavascriptInterface("Android")).postback(
                "{\"guid\":\"g1\",\"parameters\":\"{\\\"status\\\":\\\"approved\\\",\\\"extra\\\":{\\\"eci\\\":\\\"05\\\"}}\",\"headers\":\"{}\"}");
        // The parameters hold a nested object. The dialog treats that as a failure, shows the
        // connection message and does not finish with result code 3.
        assertEquals("No internet connection.", dialogText());
        assertNotEquals(3, shadowOf(secure).getResultCode());
    }
}

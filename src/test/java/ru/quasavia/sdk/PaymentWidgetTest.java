/*
 * Checks the widget screen itself, and none of these tests gets as far as a request. It covers
 * what the screen shows for an order, how a bad launch is refused, and how the card number, holder
 * name, month and year fields react to typing and choosing. It also covers the order in which Pay
 * checks the form, and that Back cancels. Every outcome is read from the recording listener, and
 * each test leaves the static listener null.
 */
package ru.quasavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.quasavia.sdk.Merchant.choose;
import static ru.quasavia.sdk.Merchant.heard;
import static ru.quasavia.sdk.Merchant.listen;
import static ru.quasavia.sdk.Merchant.open;
import static ru.quasavia.sdk.Merchant.order;
import static ru.quasavia.sdk.Merchant.pay;
import static ru.quasavia.sdk.Merchant.str;
import static ru.quasavia.sdk.Merchant.type;
import static ru.quasavia.sdk.Merchant.without;
import static ru.quasavia.sdk.Merchant.yearsAhead;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.quasavia.sdk.view.components.CardNumberEditView;
import ru.quasavia.sdk.view.components.MonthChooser;

@RunWith(RobolectricTestRunner.class)
public class PaymentWidgetTest {

    @Before
    public void setUp() {
        listen();
    }

    @After
    public void tearDown() {
        PaymentWidget.listener = null;
    }

    @Test
    public void opensWithAmountAndDescription() {
        PaymentWidget widget = open(order());

        TextView amountView = widget.findViewById(R.id.amountView);
        // The amount 1250.5 shows with two decimals and the currency mark, followed by the
        // description.
        assertEquals("1250.50 р. Order 7", amountView.getText().toString());
        Button pay = widget.findViewById(R.id.btnPay);
        // The button repeats the formatted amount after the pay label.
        assertEquals(str(R.string.pay) + " 1250.50 р.", pay.getText().toString());
        assertTrue(heard.isEmpty());
        assertFalse(widget.isFinishing());
    }

    @Test
    public void badLaunchReportsItsOwnErrorAndCloses() {
        // Missing publicId, missing currency, a zero amount and an empty description, each paired
        // by index with the message it must produce.
        Intent[] launches = {
                without("publicId"),
                without("currency"),
                order().putExtra("amount", 0d),
                order().putExtra("desc", "")};
        int[] messages = {R.string.cannot_found_public_id, R.string.cannot_found_currency, R.string.enter_amount,
                R.string.enter_desc};
        for (int i = 0; i < launches.length; i++) {
            // listen ran once in setUp, so heard is emptied by hand before each launch.
            heard.clear();
            PaymentWidget widget = open(launches[i]);
            assertEquals(List.of("error " + str(messages[i])), heard);
            assertTrue(widget.isFinishing());
        }
    }

    @Test
    public void cardNumberGroupsInFoursRollsBackPastesAndDeletes() {
        PaymentWidget widget = open(order());
        EditText number = widget.findViewById(R.id.cardNumber);

        type(number, "4242424242424242");
        // A space goes in after every four digits; trim drops a trailing one, and getValue gives
        // the bare digits.
        assertEquals("4242 4242 4242 4242", number.getText().toString().trim());
        assertEquals("4242424242424242", ((CardNumberEditView)
                widget.findViewById(R.id.cardNumberView)).getValue());

        number.setText("");
        type(number, "4242");
        // Appending five digits at once is undone, leaving 4242 and its trailing space.
        number.append("12345");
        assertEquals("4242 ", number.getText().toString());

        number.setSelection(number.length());
        // Deleting at the end removes the trailing separator, which leaves the four digits.
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("4242", number.getText().toString());

        number.setText("");
        type(number, "4242");
        // Deleting through the keyboard's input connection, not a key event, ends the same way.
        number.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        assertEquals("4242", number.getText().toString());
    }

    @Test
    public void cardHolderKeepsLatinLettersAndNoLeadingSeparator() {
        PaymentWidget widget = open(order());
        EditText holder = widget.findViewById(R.id.cardHolderName);

        // The digit is dropped as it is typed, and a toast says why.
        type(holder, "Ivan1 Petrov");
        assertEquals("Ivan Petrov", holder.getText().toString());
        assertEquals(str(R.string.card_holder_name_message), ShadowToast.getTextOfLatestToast());

        // setText counts as input too, so the leading dot is removed with its own toast.
        holder.setText(".Ivan");
        assertEquals("Ivan", holder.getText().toString());
        assertEquals(str(R.string.card_holder_name_cannot_start_with), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthChooserListsMonthsAndKeepsTheChoiceAcrossRecreation() {
        ActivityController<PaymentWidget> controller =
                Robolectric.buildActivity(PaymentWidget.class, order()).setup();
        TextView month = controller.get().findViewById(R.id.expMonth);

        // The list runs 01 to 12, the same as AmountFormatter.getMonths builds.
        assertEquals(List.of("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"),
                choose(month, "05"));
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.chooser_description);
        assertEquals(str(R.string.enter_exp_month), description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("05", month.getText().toString());

        // The saved state goes through a parcel, as when the system restores a killed process.
        Bundle saved = new Bundle();
        // Like the system, state is saved once the activity has stopped.
        controller.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing and reading the Bundle through a Parcel forces the chooser's SavedState to be
        // rebuilt by its Parcelable creator, not kept in memory.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // A new activity given the restored bundle shows 05 both in the box and as the
        // MonthChooser's value.
        PaymentWidget again = Robolectric.buildActivity(PaymentWidget.class, order()).setup(restored).get();
        assertEquals("05", ((TextView) again.findViewById(R.id.expMonth)).getText().toString());
        assertEquals("05", ((MonthChooser) again.findViewById(R.id.month)).getValue());
    }

    @Test
    public void yearChooserListsTenYearsFromThisOne() {
        PaymentWidget widget = open(order());
        TextView year = widget.findViewById(R.id.expYear);

        // Picking next year returns the whole list: ten entries, starting with this year's two
        // digits.
        List<String> years = choose(year, yearsAhead(1));
        assertEquals(10, years.size());
        assertEquals(yearsAhead(0), years.get(0));
        assertEquals(yearsAhead(1), year.getText().toString());
    }

    @Test
    public void payChecksTheFormInOrderAndSendsNothing() {
        PaymentWidget widget = open(order());
        EditText number = widget.findViewById(R.id.cardNumber);

        // Each tap toasts the first problem still left, in the order number, month, year, CVV,
        // holder name.
        pay(widget);
        assertEquals(str(R.string.enter_card_number), ShadowToast.getTextOfLatestToast());
        // This number fails only the Luhn check, so it passes the presence check. Luhn comes last,
        // after every field is filled, and then focus returns to the number.
        type(number, "4242424242424241");
        pay(widget);
        assertEquals(str(R.string.enter_exp_month), ShadowToast.getTextOfLatestToast());
        choose(widget.findViewById(R.id.expMonth), "12");
        pay(widget);
        assertEquals(str(R.string.enter_exp_year), ShadowToast.getTextOfLatestToast());
        choose(widget.findViewById(R.id.expYear), yearsAhead(4));
        pay(widget);
        assertEquals(str(R.string.enter_cvv), ShadowToast.getTextOfLatestToast());
        type((EditText) widget.findViewById(R.id.cvv), "123");
        pay(widget);
        assertEquals(str(R.string.enter_card_holder_name), ShadowToast.getTextOfLatestToast());
        type((EditText) widget.findViewById(R.id.cardHolderName), "IVAN PETROV");
        pay(widget);
        assertEquals(str(R.string.card_number_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(number.hasFocus());

        // Even after the looper runs, no listener call has come and the screen stays open, so
        // nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertFalse(widget.isFinishing());
    }

    @Test
    public void backIsCancel() {
        PaymentWidget widget = open(order());
        // Back is handled in onKeyDown: the listener hears cancel and the activity finishes.
        widget.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("cancel"), heard);
        assertTrue(widget.isFinishing());
    }
}

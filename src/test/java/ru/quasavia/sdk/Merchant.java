/*
 * Test helpers that play the merchant and the shopper. listen installs a static listener that
 * records each outcome into shared lists. order builds a valid launch intent and without drops one
 * extra from it. open starts the widget, and type, choose, fillCard and pay drive the form. Tests
 * call listen before opening a widget, because a bad launch is reported during start-up.
 */
package ru.quasavia.sdk;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.quasavia.sdk.business.domain.model.BaseResponse;
import ru.quasavia.sdk.view.ChargeTaskListener;

/**
 * What the tests do as the merchant's app and its user: start the widget, listen, fill the form.
 */
final class Merchant {
    /** What the merchant's listener heard, one line an event. */
    static final List<String> heard = new ArrayList<>();
    /**
     * Holds the answers given with success and error, in order; cancel adds nothing here, so this
     * list can be shorter than heard.
     */
    static final List<BaseResponse> responses = new ArrayList<>();

    static void listen() {
        // Both lists are static and outlive a test, so they are cleared each time.
        heard.clear();
        responses.clear();
        PaymentWidget.listener = new ChargeTaskListener() {
            @Override public void success(BaseResponse r) { heard.add("success"); responses.add(r); }
            @Override public void error(BaseResponse r) { heard.add("error " + r.message); responses.add(r); }
            @Override public void cancel() { heard.add("cancel"); }
        };
    }

    static Intent order() {
        return new Intent(RuntimeEnvironment.getApplication(), PaymentWidget.class)
                .putExtra("publicId", "pk_test_1")
                .putExtra("currency", "RUB")
                .putExtra("amount", 1250.5)
                .putExtra("desc", "Order 7")
                .putExtra("termUrl", "https://shop.test/3ds-done");
    }

    /**
     * Provokes a bad launch, for example an order with no publicId.
     */
    static Intent without(String extra) {
        Intent intent = order();
        intent.removeExtra(extra);
        return intent;
    }

    static PaymentWidget open(Intent intent) {
        // setup() carries the activity through create, start and resume, so its views can be found
        // right away.
        return Robolectric.buildActivity(PaymentWidget.class, intent).setup().get();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Appends one character at a time, so the field's text watchers see each keystroke as
            // they would in typing, not one paste.
            field.append(String.valueOf(c));
        }
    }

    /** Taps the chooser's box, checks the dialog's list, picks the value; returns the list. */
    static List<String> choose(View box, String value) {
        box.performClick();
        // The chooser's list opens in a dialog, and the latest dialog is taken to be that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radiobuttons);
        List<String> items = new ArrayList<>();
        RadioButton picked = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            items.add(button.getText().toString());
            if (value.equals(button.getText().toString()))
                picked = button;
        }
        // If no button shows the value, picked stays null and this throws, which fails the test.
        picked.performClick();
        // Running the main looper lets the dismissal that follows the click happen before the
        // dialog is checked as closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return items;
    }

    /** A year of the year chooser's list, as it shows it. */
    static String yearsAhead(int years) {
        // Uses the same formula as AmountFormatter.getYears, so yearsAhead(0) is the list's first
        // entry.
        return String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) + years) % 100);
    }

    static void fillCard(PaymentWidget widget, String number) {
        type((EditText) widget.findViewById(R.id.cardNumber), number);
        // Month 12 with a year four ahead makes a date that is in the future and inside the
        // ten-year list.
        choose(widget.findViewById(R.id.expMonth), "12");
        choose(widget.findViewById(R.id.expYear), yearsAhead(4));
        type((EditText) widget.findViewById(R.id.cvv), "123");
        type((EditText) widget.findViewById(R.id.cardHolderName), "IVAN PETROV");
    }

    static void pay(PaymentWidget widget) {
        widget.findViewById(R.id.btnPay).performClick();
    }
}

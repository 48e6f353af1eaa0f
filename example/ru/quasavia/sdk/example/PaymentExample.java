/*
 * Plays a merchant app under Robolectric: it builds the launch intent for one order, installs a
 * listener that prints each outcome, starts the payment widget, then walks the widget's view tree
 * and prints what the screen shows. The listener is a static field on the widget, so it must be
 * set before the activity is built, because a bad launch is reported to it during start-up.
 */
package ru.quasavia.sdk.example;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quasavia.sdk.PaymentWidget;
import ru.quasavia.sdk.business.domain.model.BaseResponse;
import ru.quasavia.sdk.view.ChargeTaskListener;

/**
 * The merchant app's part, with Robolectric as the device: start the payment widget for an order
 * and print what its screen shows. Not a test; run it with
 * mvn -B test -Dtest=PaymentExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

    @Test
    public void openPaymentWidget() {
        // The extras carry the merchant key, the currency, the amount as a double, the description
        // and the page that ends 3-D Secure; AmountFormatter.format turns 1250.5 into 1250.50.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentWidget.class)
                .putExtra("publicId", "pk_test_1")
                .putExtra("currency", "RUB")
                .putExtra("amount", 1250.5)
                .putExtra("desc", "Order 7")
                .putExtra("termUrl", "https://shop.example/3ds-done");

        PaymentWidget.listener = new ChargeTaskListener() {
            @Override public void success(BaseResponse response) { System.out.println("success: " + response); }
            @Override public void error(BaseResponse response) { System.out.println("error: " + response); }
            @Override public void cancel() { System.out.println("cancel"); }
        };

        // setup() carries the activity through create, start and resume, so the layout exists by
        // the time the tree is printed.
        PaymentWidget widget = Robolectric.buildActivity(PaymentWidget.class, intent).setup().get();
        print(widget.getWindow().getDecorView());
    }

    /** Each text on the screen, a field's hint in brackets while it is empty. */
    private static void print(View view) {
        // Buttons and edit fields are TextViews too, so a button prints its label and an empty
        // field prints its hint.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in layout order; a view that is neither text nor a
            // group prints nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

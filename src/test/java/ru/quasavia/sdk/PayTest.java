/*
 * Drives whole payments against PaymentsApi, whose mode picks the answer: approval, 3-D Secure, or
 * by default a decline with a message. Each test installs the recording listener, fills the form
 * with a Luhn-valid card, taps Pay, and idles the main looper so the answer reaches the listener.
 * AsyncTask work runs inline, so the request has already gone out when Pay returns. The last tests
 * check the card helpers and the API client's host checks on their own.
 */
package ru.quasavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static ru.quasavia.sdk.Merchant.fillCard;
import static ru.quasavia.sdk.Merchant.heard;
import static ru.quasavia.sdk.Merchant.listen;
import static ru.quasavia.sdk.Merchant.open;
import static ru.quasavia.sdk.Merchant.order;
import static ru.quasavia.sdk.Merchant.pay;
import static ru.quasavia.sdk.Merchant.responses;
import static ru.quasavia.sdk.Merchant.str;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.http.auth.AuthScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLException;

import ru.quasavia.sdk.business.connector.ApiClient;
import ru.quasavia.sdk.business.connector.ApiHostVerifier;
import ru.quasavia.sdk.business.domain.model.billing.CardsAuthResponse;
import ru.quasavia.sdk.stub.PaymentsApi;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    PaymentsApi api;

    @Before
    public void setUp() throws Exception {
        listen();
        api = new PaymentsApi();
        // The background step runs on the calling thread, while onPostExecute still waits on the
        // main looper until a test idles it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // reset restores the real executor; clearing the static listener keeps one test's listener
        // from hearing the next test.
        ShadowPausedAsyncTask.reset();
        api.stop();
        PaymentWidget.listener = null;
    }

    /** Fills the form with a good card, taps Pay and lets the answer reach the main thread. */
    static PaymentWidget payWithGoodCard() {
        PaymentWidget widget = open(order());
        fillCard(widget, "4242424242424242");
        pay(widget);
        // Delivers onPostExecute, and with it the listener call, on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    @Test
    public void approvedIsSuccessWithTheTransaction() {
        api.mode = PaymentsApi.Mode.APPROVE;
        PaymentWidget widget = payWithGoodCard();

        assertEquals(List.of("success"), heard);
        // The approved answer carries the transaction number from PaymentsApi, and the widget
        // closes after the success.
        assertTrue(((CardsAuthResponse) responses.get(0)).auth.transactionId >= 1000);
        assertTrue(widget.isFinishing());
    }

    @Test
    public void declinedIsErrorWithTheApiMessage() {
        // No mode is set, so PaymentsApi declines: its message reaches error, and the cardholder
        // message rides in the auth part.
        PaymentWidget widget = payWithGoodCard();

        assertEquals(List.of("error Insufficient funds"), heard);
        assertEquals("Недостаточно средств на карте", ((CardsAuthResponse) responses.get(0)).auth.cardHolderMessage);
        assertTrue(widget.isFinishing());
    }

    @Test
    public void nothingReachesADestroyedWidget() {
        ActivityController<PaymentWidget> controller =
                Robolectric.buildActivity(PaymentWidget.class, order()).setup();
        fillCard(controller.get(), "4242424242424242");
        pay(controller.get());
        // The widget is destroyed before the looper runs. The request has already gone out, but
        // onPostExecute finds the widget destroyed and reports nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(api.requests > 0);
        assertTrue(heard.isEmpty());
    }

    /** Keeps what the widget posts to the bank's page; Robolectric's WebView loads nothing. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These are static so the test can read what the shadow caught; the Config annotation
         * applies this shadow to one test only.
         */
        static String url;
        static String data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            PostingWebView.url = url;
            PostingWebView.data = new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Pays through 3-D Secure and returns the bank's page, shown in a dialog. */
    WebView bankPage() {
        api.mode = PaymentsApi.Mode.THREE_DS;
        payWithGoodCard();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());
        // The dialog's content view holds the WebView as its first child.
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void threeDSecurePostsToTheBankAndTermUrlIsSuccess() {
        WebView page = bankPage();
        assertEquals(PaymentsApi.ACS_URL, PostingWebView.url);
        // The back-reference \1 asserts that MD equals the number inside PaReq, and TermUrl
        // arrives percent-encoded.
        assertTrue(PostingWebView.data, PostingWebView.data.matches(
                "PaReq=pareq-(\\d+)&MD=\\1&TermUrl=https%3A%2F%2Fshop.test%2F3ds-done"));

        // Loading the bank's own page is not termUrl, so nothing is heard; only a start with
        // termUrl's prefix gives success and dismisses the dialog.
        shadowOf(page).getWebViewClient().onPageStarted(page, PaymentsApi.ACS_URL, null);
        assertTrue(heard.isEmpty());
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://shop.test/3ds-done", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), heard);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingTheBankPageIsCancel() {
        bankPage();
        // Cancelling the dialog reaches the merchant as cancel, with no response recorded.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), heard);
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request check fails: the merchant hears the no_connection
        // text, and PaymentsApi counts no request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PaymentWidget widget = payWithGoodCard();

        assertEquals(List.of("error " + str(R.string.no_connection)), heard);
        assertEquals(0, api.requests);
        assertTrue(widget.isFinishing());
    }

    @Test
    public void cardDataTellsTypeAndNumberCheck() {
        assertEquals("Visa", new CardData("4242424242424242", "1230", "123").getType());
        assertEquals("MasterCard", new CardData("5555555555554444", "1230", "123").getType());
        // 5555 matches on its first two digits, 55, and 2221 on the four-digit range 2221–2720, so
        // both get the same label.
        assertEquals("MasterCard", new CardData("2221000000000009", "1230", "123").getType());
        assertEquals("MIR", new CardData("2200000000000004", "1230", "123").getType());
        // Its first two digits, 67, fall in 56–69; 99 matches no range and gives Unknown.
        assertEquals("Maestro", new CardData("6759649826438453", "1230", "123").getType());
        assertEquals("Unknown", new CardData("9999999999999995", "1230", "123").getType());

        assertTrue(new CardData("4242424242424242", "1230", "123").isValidNumber());
        // Changing the last digit from 2 to 1 drops the Luhn sum from 80 to 79.
        assertFalse(new CardData("4242424242424241", "1230", "123").isValidNumber());
        assertFalse(CardData.isValidCardNumber("4242 4242 4242 4242"));
        assertFalse(CardData.isValidCardNumber(""));
    }

    @Test
    public void hostCheckRefusesAnotherHostAndAWrongCertificateAndGivesItNoCredentials() {
        // The API client's credentials are scoped so that another host gets none.
        assertNull(ApiClient.getInstance("pk_test").client.getCredentialsProvider()
                .getCredentials(new AuthScope("evil.test", 443)));
        String[][] hostAndCertificate = {{"evil.test", "evil.test"}, {"api.quasavia.ru", "evil.test"}};
        for (String[] check : hostAndCertificate) {
            try {
                // Both a foreign host and the API host presenting another name's certificate must
                // throw SSLException; a normal return reaches fail.
                new ApiHostVerifier().verify(check[0], new String[] {check[1]}, null);
                fail(check[0]);
            } catch (SSLException expected) {
            }
        }
    }
}

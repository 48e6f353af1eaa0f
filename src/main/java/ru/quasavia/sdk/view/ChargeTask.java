/*
 * Runs one card authorization. The service call goes out on a background thread, and the answer
 * returns on the main thread, where it becomes success or error for the listener, or, when it
 * carries a bank page address and PaReq, a dialog holding the bank's 3-D Secure page. That page
 * ends in success when it navigates to termUrl and in cancel when the dialog is closed. Nothing is
 * reported once the widget is destroyed.
 */
package ru.quasavia.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import ru.quasavia.sdk.PaymentWidget;
import ru.quasavia.sdk.business.connector.billing.CardAuthService;
import ru.quasavia.sdk.business.domain.model.BaseResponse;
import ru.quasavia.sdk.business.domain.model.billing.CardAuth;
import ru.quasavia.sdk.business.domain.model.billing.CardsAuthResponse;
import ru.quasavia.sdk.utils.Logger;

/**
 * Sends the card auth request off the main thread and reports its outcome, through the bank's
 * 3-D Secure page when the answer asks for it.
 */
public class ChargeTask extends AsyncTask<Void, Void, BaseResponse> {
	private final PaymentWidget widget;
	private final String publicId;
	private final String accountId;
	private final String invoiceId;
	private final String cardCryptogram;
	private final String name;
	private final double amount;
	private final String currency;
	private final String desc;
	private final String termUrl;
	private final ChargeTaskListener listener;

	public ChargeTask(PaymentWidget widget, String publicId, String accountId, String invoiceId, String cardCryptogram,
			String name, double amount, String currency, String desc, String termUrl, ChargeTaskListener listener) {
		this.widget = widget;
		this.publicId = publicId;
		this.accountId = accountId;
		this.invoiceId = invoiceId;
		this.cardCryptogram = cardCryptogram;
		this.name = name;
		this.amount = amount;
		this.currency = currency;
		this.desc = desc;
		this.termUrl = termUrl;
		this.listener = listener;
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		// This runs off the main thread, so it must not touch the widget's views.
		return new CardAuthService().cardAuth(widget, publicId, accountId, invoiceId, cardCryptogram, name, amount,
				currency, desc);
	}

	@Override
	protected void onPostExecute(BaseResponse response) {
		// An answer that arrives after the widget is destroyed is dropped, so the listener hears
		// nothing for that payment.
		if (widget.isDestroyed)
			return;

		CardAuth auth = response instanceof CardsAuthResponse ? ((CardsAuthResponse) response).auth : null;
		// 3-D Secure takes precedence over the success flag, but it needs both the page address
		// and PaReq; otherwise the flag picks success or error.
		if (auth != null && auth.acsUrl != null && auth.paReq != null) {
			show3ds(response, auth);
		} else if (response.success) {
			listener.success(response);
		} else {
			listener.error(response);
		}
	}

	/**
	 * Posts PaReq, MD and TermUrl to the bank's page; reaching termUrl is success, closing the
	 * dialog is cancel.
	 */
	private void show3ds(final BaseResponse response, CardAuth auth) {
		final Dialog dialog = new Dialog(widget);
		WebView webView = new WebView(widget);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every navigation start is checked, so a redirect beginning with termUrl counts,
				// and a null termUrl never matches. The response passed on is the earlier
				// authorization answer. dismiss(), unlike cancel(), doesn't fire the cancel
				// listener, so a success is not followed by a cancel.
				if (termUrl != null && url.startsWith(termUrl)) {
					dialog.dismiss();
					listener.success(response);
				}
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.cancel();
			}
		});
		dialog.setContentView(webView);
		dialog.show();

		try {
			String postData = "PaReq=" + URLEncoder.encode(auth.paReq, "UTF-8")
					+ "&MD=" + auth.transactionId
					+ "&TermUrl=" + URLEncoder.encode(String.valueOf(termUrl), "UTF-8");
			webView.postUrl(auth.acsUrl, postData.getBytes("UTF-8"));
		} catch (Exception e) {
			Logger.log(e);
			// cancel() fires the cancel listener, so a failure to build or send the post reaches
			// the merchant as a cancel.
			dialog.cancel();
		}
	}
}

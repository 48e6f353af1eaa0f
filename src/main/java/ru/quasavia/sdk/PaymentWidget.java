/*
 * Collects card details for one payment whose public id, currency, amount and description arrive
 * as intent extras, then starts a charge. onCreate rejects a launch missing any of these and shows
 * the formatted amount. onPay validates the form, builds card data and runs a ChargeTask with this
 * activity as its listener. success, error and cancel forward to the static listener and close the
 * activity.
 */
package ru.quasavia.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ru.quasavia.sdk.business.domain.model.BaseResponse;
import ru.quasavia.sdk.utils.AmountFormatter;
import ru.quasavia.sdk.utils.Logger;
import ru.quasavia.sdk.utils.MessageUtils;
import ru.quasavia.sdk.view.ChargeTask;
import ru.quasavia.sdk.view.ChargeTaskListener;
import ru.quasavia.sdk.view.components.CardHolderNameEditView;
import ru.quasavia.sdk.view.components.CardNumberEditView;
import ru.quasavia.sdk.view.components.MonthChooser;
import ru.quasavia.sdk.view.components.YearChooser;

public class PaymentWidget extends Activity implements ChargeTaskListener
{
	/**
	 * Static, so every instance shares one listener; when null, outcomes are dropped and only
	 * finish runs.
	 */
	public static ChargeTaskListener listener;

	/**
	 * Set true in onDestroy and never reset here; public so other code can see the activity is
	 * gone.
	 */
	public boolean isDestroyed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("PaymentWidget.onCreate");

		setContentView(R.layout.widget);

		// Each failed check reports through error, which already finishes the activity, and
		// returns before any layout text is filled in.
		if (!getIntent().hasExtra("publicId")) {
			error(new BaseResponse(false, getString(R.string.cannot_found_public_id)));
			finish();
			return;
		}

		if (!getIntent().hasExtra("currency")) {
			error(new BaseResponse(false, getString(R.string.cannot_found_currency)));
			finish();
			return;
		}

		// A missing extra reads as the default 0, so an absent amount fails the same check as an
		// explicit zero.
		Double amount = getIntent().getDoubleExtra("amount", 0);
		if (amount == 0) {
			error(new BaseResponse(false, getString(R.string.enter_amount)));
			finish();
			return;
		}

		String desc = getIntent().getStringExtra("desc");
		if (desc == null || desc.length() == 0) {
			error(new BaseResponse(false, getString(R.string.enter_desc)));
			finish();
			return;
		}

		// The amount is shown bold and large with the description small after it; the pay button
		// repeats the same formatted amount.
		String amountAsString = AmountFormatter.format(amount) + " " + getString(R.string.r);
		String sumText = "<b><big>" + amountAsString + "</big></b>";
		sumText += " <small>" + desc + "</small>";

		TextView amountView = findViewById(R.id.amountView);
		amountView.setText(Html.fromHtml(sumText), TextView.BufferType.SPANNABLE);

		Button btnPay = findViewById(R.id.btnPay);
		btnPay.setText(getString(R.string.pay) + " " + AmountFormatter.format(amount) + " " + getString(R.string.r));
	}

	@Override
	protected void onStop() {
		Logger.log("PaymentWidget.onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		Logger.log("PaymentWidget.onDestroy");
		super.onDestroy();
	}

	public void onPay(View v) {

		CardNumberEditView cardNumberView = findViewById(R.id.cardNumberView);
		// Checks run in form order and stop at the first failure, focusing that field where
		// possible and showing a message; month and year need only a chosen value.
		if (cardNumberView.getValue().length() < 13) {
			cardNumberView.requestFocus();
			MessageUtils.showMessage(getApplicationContext(), getString(R.string.enter_card_number));
			return;
		}

		MonthChooser month = findViewById(R.id.month);
		if (month.getValue() == null) {
			MessageUtils.showMessage(getApplicationContext(), getString(R.string.enter_exp_month));
			return;
		}

		YearChooser year = findViewById(R.id.year);
		if (year.getValue() == null) {
			MessageUtils.showMessage(getApplicationContext(), getString(R.string.enter_exp_year));
			return;
		}

		EditText cvv = findViewById(R.id.cvv);
		if (cvv.length() < 3) {
			cvv.requestFocus();
			MessageUtils.showMessage(getApplicationContext(), getString(R.string.enter_cvv));
			return;
		}

		CardHolderNameEditView cardHolderNameView = findViewById(R.id.cardHolderNameView);
		if (cardHolderNameView.getValue().length() < 2) {
			cardHolderNameView.focusName();
			MessageUtils.showMessage(getApplicationContext(), getString(R.string.enter_card_holder_name));
			return;
		}

		CardData card = new CardData(cardNumberView.getValue(), month.getValue() + year.getValue(), cvv.getText()
				.toString());
		// Length alone passed earlier; this rejects a number long enough but still refused by
		// CardData.
		if (!CardData.isValidCardNumber(cardNumberView.getValue())) {
			cardNumberView.requestFocus();
			MessageUtils.showMessage(getApplicationContext(), getString(R.string.card_number_wrong));
			return;
		}

		// Extras are read again here; accountId, invoiceId and termUrl were never checked and may
		// be null.
		String publicId = getIntent().getStringExtra("publicId");
		String accountId = getIntent().getStringExtra("accountId");
		String invoiceId = getIntent().getStringExtra("invoiceId");
		Double amount = getIntent().getDoubleExtra("amount", 0);
		String currency = getIntent().getStringExtra("currency");
		String desc = getIntent().getStringExtra("desc");
		String termUrl = getIntent().getStringExtra("termUrl");

		try {

			// Start financial task.
			new ChargeTask(this, publicId, accountId, invoiceId, card.cardCryptogram(publicId),
					cardHolderNameView.getValue(), amount, currency, desc, termUrl, this).execute();
		} catch (Exception e) {
			// A failure while building the cryptogram or starting the task goes to the listener,
			// but unlike the callbacks this leaves the activity open.
			if (listener != null)
				listener.error(new BaseResponse(false, e.getMessage()));
		}
	}

	/**
	 * Each outcome callback forwards to the shared listener first, then closes the widget.
	 */
	@Override
	public void success(BaseResponse response) {
        if (listener != null)
		    listener.success(response);
		finish();
	}

	@Override
	public void error(BaseResponse response) {
        if (listener != null)
		    listener.error(response);
		finish();
	}

	@Override
	public void cancel() {
        if (listener != null)
		    listener.cancel();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back counts as a cancellation, reported before the default key handling runs.
		case KeyEvent.KEYCODE_BACK:
			cancel();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}

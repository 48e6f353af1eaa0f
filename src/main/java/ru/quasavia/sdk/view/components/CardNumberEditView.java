/*
 * Hosts the card-number EditText, inflating its layout into this LinearLayout after XML inflation
 * and attaching a CardNumberWatcher that inserts a space after each block of four characters.
 * getValue returns the number with those spaces removed. The EditText is found by id on each call,
 * so the accessors depend on onFinishInflate having run, and the Activity cast needs an Activity
 * context.
 */
package ru.quasavia.sdk.view.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.quasavia.sdk.R;

/**
 * Класс поля ввода номера карты
 */
public class CardNumberEditView extends LinearLayout {

    public CardNumberEditView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Activity activity = (Activity)getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.card_number_view, this);

        initTextWatcher();
    }

    private void initTextWatcher() {
        final EditText cardNumberView = findViewById(R.id.cardNumber);
        CardNumberWatcher cardNumberWatcher = new CardNumberWatcher(this, cardNumberView);

        cardNumberView.addTextChangedListener(cardNumberWatcher);
    }

    public String getValue() {
        EditText editText = findViewById(R.id.cardNumber);
        // Example: "4111 1111 1111 1111" is returned as "4111111111111111".
        return editText.getText().toString().replace(" ", "");
    }

    public void setError(final String message) {
        EditText editText = findViewById(R.id.cardNumber);
        editText.setError(message);
    }
}

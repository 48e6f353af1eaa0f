/*
 * Wraps a card-holder name EditText. Once XML inflation finishes, the layout is inflated into this
 * LinearLayout and a CardHolderNameWatcher is attached to filter what is typed. The accessors look
 * the EditText up by id on every call, so they work only after onFinishInflate has run.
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
 * Класс поля ввода имени владельца карты
 */
public class CardHolderNameEditView extends LinearLayout {

    public CardHolderNameEditView(Context context, AttributeSet attr) {
        super (context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast requires this view to be inflated with an Activity context; any other Context
        // type throws ClassCastException here.
        Activity activity = (Activity)getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.card_holder_view, this);

        initTextWatcher();
    }

    private void initTextWatcher() {
        final EditText cardHolderNameView = findViewById(R.id.cardHolderName);
        CardHolderNameWatcher cardHolderNameWatcher = new CardHolderNameWatcher(this, cardHolderNameView);

        cardHolderNameView.addTextChangedListener(cardHolderNameWatcher);
    }

    public String getValue() {
        EditText editText = findViewById(R.id.cardHolderName);
        return editText.getText().toString();
    }

    public void setError(final String message) {
        EditText editText = findViewById(R.id.cardHolderName);
        editText.setError(message);
    }

    public void focusName() {
        EditText editText = findViewById(R.id.cardHolderName);
        editText.requestFocus();
    }
}

package ru.quasavia.sdk.view.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Класс TextWatcher поля ввода номера карты
 */
class CardNumberWatcher implements TextWatcher {
    final CardNumberEditView view;
    final EditText editText;
    String previousText;
    int deleting;

    CardNumberWatcher(final CardNumberEditView view, final EditText editText) {
        this.view = view;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Nothing here
    }

    /**
     * Runs on every change, including those caused by its own setText calls.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A shorter text is a deletion, also from an on-screen keyboard that sends no key event.
        if (before > count)
            deleting = 1;
        //Если после вставки появилось больше 4-х символов в блоке, то недопускать
        boolean isValid = true;
        // A group longer than four characters, e.g. after a paste, rolls the text back to the last
        // accepted value.
        String[] splittedText = editText.getText().toString().split(" ");
        for (int i = 0; i < splittedText.length; i++) {
            if (splittedText[i].length() > 4)
                isValid = false;
        }

        if (isValid) {
            editText.setOnKeyListener(new DeleteKeyListener(this));
            if (deleting == 0) {
                // A space is appended at lengths 4, 9, 14 and 19 while there are at most four
                // groups, so "1234" becomes "1234 ".
                if ((editText.getText().length() + 1) % 5 == 0 && editText
                        .getText().toString().split(" ").length <= 4) {
                    editText.setText(editText.getText() + " ");
                    editText.setSelection(editText.getText().length());
                }
                previousText = editText.getText().toString();
            } else {
                previousText = editText.getText().toString();
                deleting = 0;
            }
        } else {
            editText.setText(previousText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //Nothing here
    }
}

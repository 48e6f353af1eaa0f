/*
 * Filters the card-holder name after each edit so it holds only Latin letters, spaces, hyphens and
 * dots, and does not begin with a space, hyphen or dot. Offending text is replaced through
 * setText, which runs afterTextChanged again on the new text. Repeated passes therefore strip
 * several bad characters or prefixes in turn, and each correction shows a message through
 * MessageUtils.
 */
package ru.quasavia.sdk.view.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ru.quasavia.sdk.R;
import ru.quasavia.sdk.utils.MessageUtils;

/**
 * Класс TextWatcher поля ввода имени владельца карты
 */
class CardHolderNameWatcher implements TextWatcher {
    final CardHolderNameEditView view;
    final EditText editText;

    CardHolderNameWatcher(final CardHolderNameEditView view, final EditText editText){
        this.view = view;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Nothing here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        //Nothing here
    }

    @Override
    public void afterTextChanged(Editable s){
        //Не шаманить вообще если поле пустое
        if (s.length() == 0) {
            return;
        }

        //Имя не может начинаться с "-", "." или пробела и должно быть на английском (только буквы, пробел, - и . )
        if (s.length()==1 && s.toString().matches("[ .-]+")) {
            // Clearing runs afterTextChanged again with empty text, and the length check at the
            // top returns from that call.
            editText.getText().clear();
            MessageUtils.showMessage(view.getContext(), view.getContext()
                    .getString(R.string.card_holder_name_cannot_start_with));
        }else if (!s.toString().matches("[a-zA-Z .-]+")) {
            String sWoSpecialCharacters = s.toString().replaceAll("[^a-zA-Z .-]+", "");
            // Example: "Ivan1" becomes "Ivan". " 1" becomes " ", and the next pass then clears
            // that lone space through the first branch.
            editText.setText(sWoSpecialCharacters);
            editText.setSelection(editText.getText().length());
            MessageUtils.showMessage(view.getContext(), view.getContext()
                    .getString(R.string.card_holder_name_message));
        }else {
            if (s.toString().startsWith(" ") || s.toString().startsWith("-") || s.toString().startsWith(".")) {
                // Only one leading character is removed per pass, so "  Ivan" loses one space here
                // and the second on the next pass.
                String sWoPrefix = s.toString().substring(1);
                editText.setText(sWoPrefix);
                editText.setSelection(editText.getText().length());
                MessageUtils.showMessage(view.getContext(), view.getContext()
                        .getString(R.string.card_holder_name_cannot_start_with));
            }
        }
    }
}

/*
 * Handles a tap on one option of ChooserDialog. When the tapped view is the group's checked
 * button, the selection is cleared and the option's tag string is sent to the handler, if there is
 * one, under the "value" key that MonthHandler and YearHandler read back. The shared static dialog
 * is then dismissed.
 */
package ru.quasavia.sdk.view.components;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import ru.quasavia.sdk.utils.AmountFormatter;

/**
 * Binds radiobuttons and the dialog together
 */
final class ChooserClickListener implements View.OnClickListener {
    final RadioGroup group;
    final Handler handler;

    ChooserClickListener(final RadioGroup group, final Handler handler) {
        this.group = group;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == group.getCheckedRadioButtonId()) {
            group.clearCheck();

            if (handler != null) {
                Message message = AmountFormatter.createMessage("value", v.getTag().toString());
                handler.sendMessage(message);
            }

            ChooserDialog.dialog.dismiss();
        }
    }
}

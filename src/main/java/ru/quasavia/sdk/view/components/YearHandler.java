/*
 * Takes the year sent by ChooserClickListener under the "value" key and stores it in the
 * YearChooser; a null leaves it unchanged.
 */
package ru.quasavia.sdk.view.components;

import android.os.Handler;
import android.os.Message;

class YearHandler extends Handler {
    final  YearClickListener clickListener;

    YearHandler(final YearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        clickListener.chooser.setValue(msg.getData().getString("value"));
    }
}

/*
 * Opens the month chooser with AmountFormatter's month list and a MonthHandler that feeds the pick
 * back into the owning MonthChooser; a new dialog and handler are built on every tap.
 */
package ru.quasavia.sdk.view.components;

import android.view.View;

import ru.quasavia.sdk.R;
import ru.quasavia.sdk.utils.AmountFormatter;

class MonthClickListener implements View.OnClickListener {
    final MonthChooser chooser;

    MonthClickListener(final MonthChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        ChooserDialog.showChooser(
                chooser.getContext(),
                AmountFormatter.getMonths(),
                chooser.getContext().getString(R.string.enter_exp_month),
                new MonthHandler(this));
    }
}

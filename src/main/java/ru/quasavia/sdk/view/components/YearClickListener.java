/*
 * Opens the year chooser with the year list AmountFormatter builds from the context, wiring a
 * YearHandler back to the owning YearChooser; each tap creates a fresh dialog and handler.
 */
package ru.quasavia.sdk.view.components;

import android.view.View;

import ru.quasavia.sdk.R;
import ru.quasavia.sdk.utils.AmountFormatter;

class YearClickListener implements View.OnClickListener {
    final YearChooser chooser;

    YearClickListener(final YearChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        ChooserDialog.showChooser(
                chooser.getContext(),
                AmountFormatter.getYears(
                        chooser.getContext()),
                chooser.getContext().getString(R.string.enter_exp_year),
                new YearHandler(this));
    }
}

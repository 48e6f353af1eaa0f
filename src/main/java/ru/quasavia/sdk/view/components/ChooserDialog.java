/*
 * Builds and shows a list of choices as RadioButtons inside a RadioGroup, one per string of the
 * given list. Each button is tagged with its own text so ChooserClickListener can report it to the
 * handler. The dialog is kept in a static field so that listener can dismiss it, and each call
 * overwrites it, so only the most recently shown dialog can be dismissed that way.
 */
package ru.quasavia.sdk.view.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import ru.quasavia.sdk.R;

/**
 * Диалог выбора значения из списка
 */
public class ChooserDialog {
    static Dialog dialog;

    public static void showChooser(Context context, ArrayList list, String description, Handler handler) {
        dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_chooser);
        RadioGroup radio = dialog.findViewById(R.id.radiobuttons);
        radio.setOrientation(LinearLayout.VERTICAL);

        ChooserClickListener clickListener = new ChooserClickListener(radio, handler);

        // The list is raw, so every element must be a String; any other element fails the cast on
        // next().
        Iterator<String> i = list.iterator();

        while (i.hasNext()) {
            String value = i.next();
            RadioButton rb = new RadioButton(context);
            rb.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            // A transparent button drawable hides the radio circle, leaving a centred text row on
            // the selector background.
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setGravity(Gravity.CENTER);
            rb.setBackgroundResource(R.drawable.list_item_selector);
            rb.setPadding(
                    (int) context.getResources().getDimension(R.dimen.padding_medium),
                    (int) context.getResources().getDimension(R.dimen.padding_medium),
                    (int) context.getResources().getDimension(R.dimen.padding_medium),
                    (int) context.getResources().getDimension(R.dimen.padding_medium));
            rb.setTextColor(context.getResources().getColor(R.color.text_gray));

            rb.setOnClickListener(clickListener);
            rb.setTag(value);

            radio.addView(rb);
            rb.setText(value);
        }
        TextView descriptionView = dialog.findViewById(R.id.chooser_description);
        // Without a description, or without that view in the layout, the description keeps the
        // visibility the layout gives it.
        if (descriptionView != null && description != null) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }
}

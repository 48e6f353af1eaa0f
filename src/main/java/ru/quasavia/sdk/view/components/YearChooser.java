/*
 * Mirrors MonthChooser for the expiry year. Tapping expYear opens ChooserDialog with
 * AmountFormatter's year list through YearClickListener, and YearHandler stores the pick through
 * setValue. The string is held in this view's tag, shown in the TextView, and saved and restored
 * through SavedState.
 */
package ru.quasavia.sdk.view.components;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.quasavia.sdk.R;

/**
 * Класс поля ввода года
 */
public class YearChooser extends LinearLayout {

    public YearChooser(final Context context, final AttributeSet attr) { super(context, attr); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Requires an Activity context, as the cast fails for any other Context.
        Activity activity = (Activity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.year_box, this);

        initClickListener();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.value = getValue();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable baseState) {
        // Assumes the Parcelable is the SavedState built above; the superclass gets only its own
        // part.
        SavedState state = (SavedState) baseState;
        super.onRestoreInstanceState(state.getSuperState());

        if(state.value != null)
            setValue(state.value);
    }

    private void initClickListener() {
        View yearBox = findViewById(R.id.expYear);
        yearBox.setOnClickListener(new YearClickListener(this));
    }

    final void setValue(final String value) {
        // Null is ignored, so a restore with no saved year, or a message without "value", keeps
        // the current text.
        if(value != null) {
            setTag(value);
            TextView yearView = findViewById(R.id.expYear);
            yearView.setText(value);
        }
    }

    public String getValue() {
        Object tag = getTag();
        return tag != null ? tag.toString() : null;
    }

    public void setError(String message) {
        //Нет ошибок для данного поля
    }
}

/*
 * Shows the chosen expiry month. Tapping the expMonth view opens ChooserDialog through
 * MonthClickListener, and MonthHandler writes the picked string back through setValue. The value
 * lives in this view's tag, the TextView only displays it, and SavedState carries it across view
 * state saving and restoring.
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
 * Класс поля ввода месяца
 */
public class MonthChooser extends LinearLayout {

    public MonthChooser(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Activity activity = (Activity)getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.month_box, this);

        initClickListener();
    }

    private void initClickListener() {
        View monthBox = findViewById(R.id.expMonth);
        monthBox.setOnClickListener(new MonthClickListener(this));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        // getValue is null until a month is chosen; that null is written to the parcel and skipped
        // again on restore.
        state.value = getValue();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable baseState) {
        // The cast assumes the state was built by onSaveInstanceState above.
        SavedState state = (SavedState) baseState;
        super.onRestoreInstanceState(state.getSuperState());

        if(state.value != null)
            setValue(state.value);
    }

    public String getValue() {
        Object tag = getTag();
        return tag != null ? tag.toString() : null;
    }

    final void setValue(final String value) {
        // A null value, such as a message without the "value" key, leaves the current choice
        // untouched.
        if(value != null) {
            setTag(value);
            TextView monthView = findViewById(R.id.expMonth);
            monthView.setText(value);
        }
    }

    public void setError(String message) {
        //Нет ошибок для данного поля
    }
}

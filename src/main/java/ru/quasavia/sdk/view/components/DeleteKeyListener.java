/*
 * Marks a delete-key press on the card-number watcher so its next text change skips auto-spacing.
 * Returning false leaves the key to the EditText's normal handling, so the character is still
 * removed.
 */
package ru.quasavia.sdk.view.components;

import android.view.KeyEvent;
import android.view.View;

/**
 * Класс KeyListener для клавиши удаления
 */
class DeleteKeyListener implements View.OnKeyListener {
    final CardNumberWatcher watcher;

    DeleteKeyListener(final CardNumberWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL)
            watcher.deleting = 1;
        return false;
    }
}

/*
 * One callback type for dialog buttons, typed by the dialog class so the handler can read that
 * dialog's own getters.
 */
package com.tortato.microbeauty.ui.controller;

/**
 * Click on a dialog's button; the dialog itself is handed over.
 */
public interface DialogButtonClickListener<T> {
    void onClick(T dialog);
}

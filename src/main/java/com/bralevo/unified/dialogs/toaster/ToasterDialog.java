/*
 * Lets callers close a toaster dialog and reach its host Activity.
 */
package com.bralevo.unified.dialogs.toaster;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface ToasterDialog {
    void dismiss();

    @NotNull
    Activity getFragmentActivity();
}

/*
 * Wraps a CompoundButton as an AccessibilityViewCommand so an accessibility action handler can
 * reach that button when the action is performed.
 */
package com.bralevo.unified.utils.extentions;

import android.view.View;
import android.widget.CompoundButton;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final /* synthetic */ class ViewExtentionsKt$$ExternalSyntheticLambda0 implements AccessibilityViewCommand {
    public final /* synthetic */ CompoundButton button;

    public /* synthetic */ ViewExtentionsKt$$ExternalSyntheticLambda0(CompoundButton compoundButton) {
        this.button = compoundButton;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Passes the captured button along with the view and arguments that the accessibility
        // framework supplies.
        ViewExtentionsKt.replaceAccessibilityAction$lambda$8(this.button, view, commandArguments);
        // Always reports the action as handled once the handler returns.
        return true;
    }
}

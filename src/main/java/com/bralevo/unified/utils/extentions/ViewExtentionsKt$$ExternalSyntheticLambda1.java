/*
 * Stateless AccessibilityViewCommand that forwards each performed action to a static handler in
 * ViewExtentionsKt.
 */
package com.bralevo.unified.utils.extentions;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final /* synthetic */ class ViewExtentionsKt$$ExternalSyntheticLambda1 implements AccessibilityViewCommand {
    public ViewExtentionsKt$$ExternalSyntheticLambda1() {}

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        ViewExtentionsKt.replaceAccessibilityAction$lambda$9(view, commandArguments);
        // Reports the action as not handled to the accessibility framework, whatever the handler
        // did.
        return false;
    }

    public ViewExtentionsKt$$ExternalSyntheticLambda1(int unused) {}
}

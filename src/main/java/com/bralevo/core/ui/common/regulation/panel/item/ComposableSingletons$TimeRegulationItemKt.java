/*
 * Keeps one static composable lambda that draws TimeRegulationItem_uFdPcIQ from a preview config
 * built by RegulationItemPreview. lambda_1 is created at class load and returned as the same
 * instance by getLambda_1$ui_release.
 */
package com.bralevo.core.ui.common.regulation.panel.item;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$TimeRegulationItemKt {

    @NotNull
    public static final ComposableSingletons$TimeRegulationItemKt INSTANCE = new ComposableSingletons$TimeRegulationItemKt();

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) new ComposableLambdaImpl(345346713, false, (Function2<Composer, Integer, Unit>) (Composer composer, Integer i) -> {
        // Nothing is redrawn when the flags in i report no change and the composer can skip, so
        // the group's prior output stands.
        if ((i & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // This config comes from a call that also takes a long, passed here as 0L, before the
            // item is drawn.
            TimeRegulationItemKt.TimeRegulationItem_uFdPcIQ(RegulationItemPreview.INSTANCE.timeRegulationItemConfig___uKBug(0L, composer, 48, 1), 6, null, composer, 48, 4);
        }

        return Unit.INSTANCE;
    });


    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$ui_release() {
        return lambda_1;
    }
}

/*
 * Holds one shared composable lambda that draws GameNetPositionRegulationItem_uFdPcIQ from the
 * preview config in RegulationItemPreview. The static lambda_1 field is built once when the class
 * loads, and getLambda_1$ui_release hands out that same instance.
 */
package com.bralevo.core.ui.common.regulation.panel.item;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$GameNetPositionRegulationItemKt {

    @NotNull
    public static final ComposableSingletons$GameNetPositionRegulationItemKt INSTANCE = new ComposableSingletons$GameNetPositionRegulationItemKt();

    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) new ComposableLambdaImpl(-357122539, false, (Function2<Composer, Integer, Unit>) (Composer composer, Integer i) -> {
        // If the flags in i mark no change and the composer allows skipping, the item is not
        // called again and the group keeps its earlier output.
        if ((i & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The preview config is fetched through the same composer before being passed to the
            // item.
            GameNetPositionRegulationItemKt.GameNetPositionRegulationItem_uFdPcIQ(RegulationItemPreview.INSTANCE.getGameNetPositionRegulationItemConfig(composer, 6), 6, null, composer, 48, 4);
        }
        
        return Unit.INSTANCE;
    });

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$ui_release() {
        return lambda_1;
    }
}

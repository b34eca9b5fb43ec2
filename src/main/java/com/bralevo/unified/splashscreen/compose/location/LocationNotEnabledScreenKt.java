/*
 * Shows the shared SplashContent with a fixed composable lambda, wrapped in a Compose restart
 * group so the screen can be skipped when nothing changed and rerun by itself later.
 */
package com.bralevo.unified.splashscreen.compose.location;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import com.bralevo.unified.splashscreen.compose.common.SplashContentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public final class LocationNotEnabledScreenKt {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void LocationIsNotEnabledScreen(@Nullable Composer composer, int i) {
        Composer startRestartGroup = composer.startRestartGroup(-1984286583);
        // The int carries the changed flags from the caller. If they are zero and the composer
        // reports skipping, the body is skipped to the group end; any other case emits the
        // content.
        if (i != 0 || !((ComposerImpl) startRestartGroup).getSkipping()) {
            SplashContentKt.SplashContent(null, ComposableSingletons$LocationNotEnabledScreenKt.lambda_1, startRestartGroup, 48, 1);
        } else {
            ((ComposerImpl) startRestartGroup).skipToGroupEnd();
        }
        // If a scope comes back from endRestartGroup, it keeps a block that re-enters this
        // function through the helper below, which lets Compose recompose this screen alone.
        ScopeUpdateScope endRestartGroup = ((ComposerImpl) startRestartGroup).endRestartGroup();
        if (endRestartGroup != null) {
            Function2 function = (Function2<Composer, Integer, Unit>) (composer2, changed) -> LocationIsNotEnabledScreen$lambda$0(i, composer2, changed);
            ((RecomposeScopeImpl) endRestartGroup).block = function;
        }
    }

    /**
     * Ors 1 into the saved flags and normalises them with updateChangedFlags before calling the
     * screen again.
     */
    public static final Unit LocationIsNotEnabledScreen$lambda$0(int i, Composer composer, int i2) {
        LocationIsNotEnabledScreen(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Declares the dialog API that screens call, layered on FSB2Dialogs. It offers a fluent Builder
 * for generic message dialogs, two listener interfaces, and methods that show, hide or query
 * dialogs given either a FragmentActivity or a FragmentManager. Several methods take a kotlin
 * Continuation and return a nullable Object; these are Kotlin suspend functions as seen from Java.
 * They must be called from a coroutine, and they may return the suspension marker instead of a
 * result, with the real result delivered later through the continuation.
 */
package com.bralevo.unified.commons.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bralevo.middle.ums.message.data.AgeVerificationStatus;
import com.bralevo.unified.commons.fragmentscope.FragmentScope;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableSharedFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommonDialogs extends FSB2Dialogs {

    /**
     * Entry point to the fluent Builder. Each setter returns a Builder so calls can chain, and
     * show is the only call that does not return one.
     */
    @NotNull
    Builder builder();

    /**
     * extras, message and tag accept null, so a caller may leave them unset. requestId is a
     * primitive int and has no unset value.
     */
    interface Builder {
        @NotNull
        Builder extras(@Nullable Bundle extras);

        @NotNull
        Builder html(boolean html);

        @NotNull
        Builder message(@Nullable String message);

        @NotNull
        Builder requestId(int requestId);

        /**
         * Ends the chain. It needs a FragmentActivity, whereas many methods below accept a
         * FragmentManager instead.
         */
        void show(@NotNull FragmentActivity activity);

        @NotNull
        Builder tag(@Nullable String tag);
    }

    /**
     * Callback set passed to showPopupMessage. The name arguments of onClose and onActivityChange
     * are nullable, so implementations must handle null.
     */
    interface EngagementDialogListener {
        void onViewCreated();

        void onClose(@Nullable String name);

        void onActivityChange(@Nullable String name);
    }

    interface TimeLimitDialogListener {
        void extend(int interval);

        void goToLobby();
    }

    boolean closePopupMessage(@NotNull FragmentActivity activity, @NotNull String name);

    void interruptProgressDialog();

    void onLobbyResume(@NotNull FragmentActivity activity);

    /**
     * This method and showLimitsMessageAcceptableDialog share one signature. extra is non-null, so
     * pass an empty Bundle when there is nothing to add.
     */
    void showBonusMessageAcceptableDialog(
            @NotNull FragmentActivity activity, @NotNull String title, @NotNull String message, @NotNull Bundle extra
    );

    void showLimitsMessageAcceptableDialog(
            @NotNull FragmentActivity activity, @NotNull String title, @NotNull String message, @NotNull Bundle extra
    );

    void hideGeoComplySnackbar();

    void showLastLoginDialog(@NotNull FragmentManager fragmentManager, @NotNull String lastLogin, @NotNull String lastTime);

    void showTermsAndConditionsDialog(@Nullable String tag, @NotNull FragmentManager fragmentManager, int requestId);

    void showSlovakianRegulationPopup(
            @NotNull FragmentManager fragmentManager,
            boolean popup1Displayed,
            boolean popup2Displayed,
            boolean popup3Displayed
    );

    void showToasterMessageDialog(@NotNull FragmentActivity activity, @NotNull List<String> messages);

    void showUserPolicyDialog(@NotNull FragmentActivity activity);

    void showGeoComplyDialog(@NotNull String url, @NotNull FragmentManager fragmentManager);

    void showGameLaunchExitDialog(@NotNull FragmentActivity activity);

    void showGamesNotAvailableMessage(@NotNull FragmentActivity activity, @NotNull List<String> messages);

    void showGDPR(@NotNull FragmentActivity activity);

    void showPasMessageDialog(@NotNull FragmentManager fragmentManager, @NotNull String message);

    void showPhoneVerificationError(@NotNull FragmentActivity activity, @NotNull String message);

    void hidePhoneVerificationProcess(@NotNull FragmentActivity activity);

    void showRateMyAppDialog(@NotNull FragmentManager fragmentManager);

    void showValidationByCaptchaDialog(@NotNull FragmentManager fragmentManager);

    void showValidationBy2FATokenDialog(@NotNull FragmentManager fragmentManager, @NotNull String gameId);

    void showCannotFindClubDialog(@NotNull FragmentManager fragmentManager);

    void showClubSelectorDialog(@NotNull FragmentManager fragmentManager, @NotNull View anchorView);

    boolean isDialogShown(@NotNull FragmentActivity activity, @NotNull String tag);

    void showConfirmAgeDialog(@NotNull FragmentActivity activity);

    void showAgeVerificationDialog(@NotNull FragmentActivity activity);

    void showUserVerificationDialog(@NotNull FragmentActivity activity);

    void showRateAppDialog(@NotNull FragmentActivity activity);

    /**
     * url and onDismiss may be null. onDismiss is a Kotlin Function0<Unit>, so a Java lambda
     * passed here must return Unit.INSTANCE.
     */
    void showAfterLoginWebDialog(
            @Nullable String url, @NotNull FragmentManager fragmentManager, @NotNull Context context, @Nullable Function0<Unit> onDismiss
    );

    void showAfterLoginMessage(@NotNull FragmentManager fragmentManager);

    /**
     * Suspend function with a Unit result. A Java caller passes a Continuation and must treat a
     * return of the suspension marker as meaning the result arrives through that continuation.
     */
    @Nullable Object showDepositAcknowledgmentMessage(@NotNull FragmentActivity activity,
                                                      @NotNull String message,
                                                      @NotNull Continuation<? super Unit> continuation);

    void showFitToPlay(@NotNull FragmentManager fragmentManager, int id);

    /**
     * height and width are boxed Integers so null can be passed. onClose is required, unlike
     * onDismiss in showAfterLoginWebDialog.
     */
    void showXeniaGamesDialog(@NotNull FragmentManager fragmentManager,
                              @NotNull String tag,
                              @Nullable Integer height,
                              @Nullable Integer width,
                              @NotNull Function0<Unit> onClose);

    void showBrowserGameDialog(@NotNull FragmentManager fragmentManager, int id);

    /**
     * Five-argument form, and the overload below adds isCancelable. buttonText is a nullable
     * Bundle rather than a String.
     */
    void showMessageDialog(@NotNull FragmentActivity activity,
                                   @Nullable String tag,
                                   int requestId,
                                   @NotNull String message,
                                   @Nullable Bundle buttonText);

    void showMessageDialog(@NotNull FragmentActivity activity,
                                   @Nullable String tag,
                                   int requestId,
                                   @NotNull String message,
                                   @Nullable Bundle buttonText,
                                   boolean isCancelable);

    /**
     * Unlike showMessageDialog, buttonText here is a single non-null String.
     */
    void showEnablePermissionsDialog(@NotNull FragmentActivity activity,
                                     @Nullable String tag,
                                     int requestId,
                                     @NotNull String message,
                                     @NotNull String buttonText);

    void showGameDownloadErrorDialog(@NotNull FragmentActivity activity, @NotNull Throwable exception);

    void showPopupMessage(@NotNull FragmentActivity activity, @NotNull String message, @NotNull String url1, @NotNull EngagementDialogListener engagementDialogListener);

    /**
     * Overloads accept either the activity or a FragmentManager for the same tag-based hide.
     */
    void hideDialog(@NotNull FragmentActivity activity, @NotNull String tag);

    void hideDialog(@NotNull FragmentManager fragmentManager, @NotNull String tag);

    /**
     * Same pair of overloads as hideDialog: activity or FragmentManager.
     */
    void showKRisePendingDialog(@NotNull FragmentActivity activity);

    void showKRisePendingDialog(@NotNull FragmentManager fragmentManager);

    /**
     * Of the methods here that take a FragmentActivity, this is the only one whose activity
     * parameter is nullable.
     */
    void showGeoComplySnackbar(@Nullable FragmentActivity activity, boolean closeOnClick);

    void hideConnectionSnackbar();

    void showConnectionSnackbar(@NotNull FragmentActivity activity, int id);

    void closeToasterMessageDialog(@NotNull FragmentActivity activity);

    void showGameExitDialog(@NotNull FragmentActivity activity, @NotNull String string);

    /**
     * Suspend function. isUserAuthenticatedFlow may be null; when given, its MutableSharedFlow
     * type allows both reading and emitting Boolean values.
     */
    @Nullable Object showAgeVerificationStatusDialog(@NotNull FragmentManager fragmentManager,
                                                     @NotNull AgeVerificationStatus ageVerificationStatus,
                                                     @Nullable MutableSharedFlow<Boolean> isUserAuthenticatedFlow,
                                                     @NotNull Continuation<? super Unit> continuation);

    void showBingoLobbyNextGenExitDialog(@NotNull FragmentActivity activity, @NotNull String message);

    @Nullable Object showMarketingPreferenceDialog(@NotNull FragmentManager fragmentManager,
                                                   @NotNull Continuation<? super Unit> continuation);

    /**
     * Suspend function whose Continuation is typed Boolean, so its eventual result is a Boolean,
     * unlike the Unit-result suspend methods in this interface.
     */
    @Nullable Object showPhoneVerificationProcess(@NotNull FragmentActivity activity,
                                                  @NotNull Continuation<? super Boolean> continuation);

    void showQualtricsDialog(@NotNull FragmentManager fragmentManager,@NotNull String url, @Nullable String type);

    /**
     * Suspend function with a Unit result. fragmentScope may be null.
     */
    @Nullable Object showScopeDialogIfRequired(@NotNull FragmentActivity activity,@Nullable FragmentScope fragmentScope,@NotNull Continuation<? super Unit> continuation);

}

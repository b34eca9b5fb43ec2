/*
 * Groups the update screen's roles as nested interfaces. Presenter takes clicks and lifecycle
 * calls; View shows the forced-update, optional-update, error and download-progress states; and
 * Navigator opens a Play Store page or goes back.
 */
package com.bralevo.unified.update;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UpdateContract {
    public static final int $stable = 0;
    @NotNull
    public static final UpdateContract INSTANCE = new UpdateContract(0);

    public UpdateContract() {
    }

    public UpdateContract(int marker) {
    }

    public interface Navigator {
        void navigateToGooglePlayExternalPage(@NotNull String url);

        void navigateToGooglePlayAppPage();

        void navigateBack();
    }

    public interface View {
        void showForceUpdate();

        void showError();

        void showOptionalUpdate();

        void showUpdateDownloadProgress();

        /**
         * Receives a raw int, and the interface places no range on it.
         */
        void setUpdateDownloadProgress(int progress);
    }

    public interface Presenter {
        void onDownloadClicked();

        void onContinueClicked();

        void onBackPressed();

        void onResume();

        void onPause();
    }
}

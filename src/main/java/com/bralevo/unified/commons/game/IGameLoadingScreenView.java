/*
 * Describes a loading screen shown while a game downloads and launches. It takes the game's name,
 * icon, license text and scale, shows download and launch progress, and follows the host's pause,
 * resume and configuration changes. setGameInstalled is written in terms of
 * setGameDownloadProgress, so an installed game shows full download progress. STYLE_WATERMARK and
 * the StyleConstants holder give the same style key string.
 */
package com.bralevo.unified.commons.game;

import android.content.res.Configuration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IGameLoadingScreenView {

    void setGameLicenseIcon(int id);

    void setGameName(@NotNull CharSequence gameName);

    void setGame(@NotNull String game);

    void setGameLoadingScreenListener(@Nullable GameLoadingScreenListener lsn);

    void show();

    void hide();

    void setGameLaunchProgress(int percentage);

    void setVisible(boolean visible);

    void setGameDownloadProgress(int progress);

    void setScaleFactor(float scaleFactor);

    void setProgressVisibility(boolean visible);

    void setLicenseText(@NotNull String auth);

    boolean isVisible();

    void setIndeterminate(boolean indeterminate);

    void hide(boolean animate);

    void onPause();

    void onResume();

    void setProgress(int progress);

    void onConfigurationChangedPublic(@NotNull Configuration newConfig);

    void hideCloseButton();

    /**
     * Whether the game is installed; once it is, its download shows as complete.
     */
    default void setGameInstalled(boolean installed) {
        // Only true has an effect; false leaves the current download progress untouched, so it
        // never resets a partial download.
        if (installed) {
            setGameDownloadProgress(100);
        }
    }

    /**
     * Shared StyleConstants instance; its STYLE_WATERMARK holds the same text as the interface
     * field.
     */
    @NotNull
    StyleConstants STYLE_CONSTANTS = StyleConstants.$$INSTANCE;

    @NotNull
    String STYLE_WATERMARK = "imageview:watermark";

    final class DefaultImpls {
        /**
         * Does nothing, so a view that hands off to it keeps its close button.
         */
        public static void hideCloseButton(@NotNull IGameLoadingScreenView $this) {

        }
    }

    final class StyleConstants {
        public static final StyleConstants $$INSTANCE = new StyleConstants();

        @NotNull
        public static final String STYLE_WATERMARK = "imageview:watermark";

        /**
         * Both constructors do nothing; the int argument is ignored.
         */
        public StyleConstants() {

        }

        public StyleConstants(int marker) {

        }
    }
}

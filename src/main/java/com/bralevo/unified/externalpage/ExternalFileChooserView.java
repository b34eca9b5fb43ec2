package com.bralevo.unified.externalpage;

import com.bralevo.htcmd.TitleView;

import org.jetbrains.annotations.Nullable;

/**
 * A page view that shows a URL and title and can start intents that return a result.
 */
public interface ExternalFileChooserView extends StarterForResult, TitleView {

    /**
     * Set the URL.
     */
    void setUrl(@Nullable String url);

    /**
     * Get the URL.
     */
    @Nullable
    String getUrl();

    /**
     * set a title
     */
    void setTitleValue(@Nullable String title);

    /**
     * get a title
     */
    @Nullable
    String getTitleValue();
}

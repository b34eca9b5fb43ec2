package com.bralevo.htcmd;

import org.jetbrains.annotations.Nullable;

/** A screen that shows a web page; gives the url it currently shows. */
public interface UrlContainer {
    @Nullable
    String getShownUrl();
}

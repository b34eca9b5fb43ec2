/*
 * Turns a URL string into an Htcmd, or null when it is not one, and defines the htcmd scheme
 * strings. isHtcmd is built on adapt, so its answer follows whatever adapt accepts.
 */
package com.bralevo.unified.commons.webkit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HtcmdUrlAdapter {
	@NotNull
	String SCHEMA_SEPARATOR = ":";
	@NotNull
	String NORMAL_SCHEMA_SEPARATOR = "htcmd://";
	@NotNull
	String SCHEMA_HTCMD = "htcmd";
	@NotNull
	Companion COMPANION = Companion.$$INSTANCE;

	@Nullable
	Htcmd adapt(@NotNull String url);

	/**
	 * Whether the URL is an htcmd command (one that adapt turns into an Htcmd).
	 */
	default boolean isHtcmd(@Nullable String url) {
		// Returns false for null without calling adapt, whose parameter is non-null.
		return url != null && adapt(url) != null;
	}

	/**
	 * Repeats the interface's three scheme constants with the same values.
	 */
	final class Companion {
		public static final Companion $$INSTANCE = new Companion();

		@NotNull
		public static final String SCHEMA_SEPARATOR = ":";

		@NotNull
		public static final String NORMAL_SCHEMA_SEPARATOR = "htcmd://";

		@NotNull
		public static final String SCHEMA_HTCMD = "htcmd";

		public Companion() {

		}

		public Companion(int marker) {

		}
	}
}

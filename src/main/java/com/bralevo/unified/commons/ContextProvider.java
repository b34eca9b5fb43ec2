package com.bralevo.unified.commons;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Java form of ContextProvider.kt: fragments implement it, and only a Java getContext() lets
 * Fragment's own getContext() serve it (a Kotlin `val context` clashes with it on the JVM).
 */
public interface ContextProvider {

    /**
     * A Fragment returns its activity, and requireActivity throws when detached; any other
     * implementer always throws.
     */
    @NotNull
    default Context getContext() {
        if (this instanceof Fragment) return ((Fragment) this).requireActivity();
        if (this instanceof Activity) return (Activity) this;
        throw new RuntimeException("ContextProvider is not Fragment or Activity");
    }

    /**
     * Any throw, either from context or from the cast, gives null.
     */
    @Nullable
    default FragmentActivity getFragmentActivity() {
        try {
            return (FragmentActivity) getContext();
        } catch (Throwable t) {
            return null;
        }
    }
}

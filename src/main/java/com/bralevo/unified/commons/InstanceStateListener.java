/*
 * Callback pair for saving state into an outgoing Bundle and restoring it from a saved one.
 */
package com.bralevo.unified.commons;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public interface InstanceStateListener {

    void onRestoreInstanceState(@NotNull Bundle savedInstanceState);

    void onSaveInstanceState(@NotNull Bundle out);
}

/*
 * Starts an Intent whose result comes back under the given request code.
 */
package com.bralevo.unified.externalpage;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface StarterForResult {
    void startForResult(@NotNull Intent intent, int requestCode);
}

/*
 * Abstract header fragment that narrows BaseHeaderFragment to presenters and navigators from
 * HeaderContract. It adds a matching abstract Builder and no behavior of its own.
 */
package com.bralevo.unified.header;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 4)
public abstract class HeaderFragment<P extends HeaderContract.Presenter, N extends HeaderContract.Navigator> extends BaseHeaderFragment<P, N> {

    public static final int $stable = 0;

    @StabilityInferred(parameters = 2)
    public abstract static class Builder<T extends BaseHeaderFragment<?,?>> extends BaseHeaderFragment.Builder<T> {

        public static final int $stable = 0;

        public Builder() {
            super();
        }

        /**
         * The int argument is ignored, so both constructors build identically.
         */
        public Builder(int unused) {
            super();
        }
    }
}

/*
 * Describes launch settings as a start status, an end status and a status provider callback.
 * DefaultLaunchConfig returns 0, -1 and null unless a subclass assigns its protected fields.
 */
package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.interfaces.Callback2;

public interface LaunchConfig {

    int getStartStatus();

    int getEndStatus();

    Callback2<Integer> getStatusProvider();

    class DefaultLaunchConfig implements LaunchConfig {

        protected int startStatus = 0;
        protected int endStatus = -1;
        protected Callback2<Integer> statusProvider;

        @Override
        public int getStartStatus() {
            return startStatus;
        }

        @Override
        public int getEndStatus() {
            return endStatus;
        }

        @Override
        public Callback2<Integer> getStatusProvider() {
            return statusProvider;
        }
    }
}

/*
 * Groups, in one nested interface, the show, hide, switch, message and liveness hooks that a login
 * view exposes.
 */
package com.meituan.epassport.component;

public interface LoginViewCallbacks {
    interface Callback {
        void onShow();

        void onHide();

        boolean isVisible();

        void onSwitch();

        void showMessage(String message);

        boolean isAlive();
    }
}

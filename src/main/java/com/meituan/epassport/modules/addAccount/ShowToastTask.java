/*
 * A Runnable that saveUser posts to the main looper, so that showFailureToast runs on the UI
 * thread and not on the IO thread.
 */
package com.meituan.epassport.modules.addAccount;

public final class ShowToastTask implements Runnable {
    private final AddAccountPresenter presenter;
    private ShowToastTask(AddAccountPresenter presenter) {
        this.presenter = presenter;
    }
    public static Runnable create(AddAccountPresenter presenter) {
        return new ShowToastTask(presenter);
    }

    @Override
    public void run() {
        presenter.showFailureToast();
    }
}

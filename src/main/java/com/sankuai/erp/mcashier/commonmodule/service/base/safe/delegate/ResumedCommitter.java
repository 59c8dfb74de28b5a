/*
 * Lets a lifecycle owner report whether it is resumed, so queued transactions know when to commit.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate;

public interface ResumedCommitter {
    boolean isCommitterResumed();
}

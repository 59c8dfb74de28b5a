package com.sankuai.paycenter.scancode.cmd;

import android.content.Context;

import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;

import java.io.IOException;

/**
 * Base of a chain of commands; a subclass does its own step and calls super.execute to hand the
 * same param on.
 */
public abstract class PayCommand {

    protected PayCommand next;

    public PayCommand(PayCommand next) {
        this.next = next;
    }

    /**
     * 执行命令，默认交给下一个命令处理
     *
     * @param param
     * @param context
     * @return
     * @throws IOException
     */

    public OnlinePaySdkParam execute(OnlinePaySdkParam param, Context context) throws IOException {

        // With no next command the chain ends and null is returned, so callers should not rely on
        // the return value of super.execute.
        if (next != null) {
            return next.execute(param, context);
        }
        return null;
    }
}

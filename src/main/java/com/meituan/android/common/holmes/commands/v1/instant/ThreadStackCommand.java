package com.meituan.android.common.holmes.commands.v1.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.ThreadStackScanner;

import java.util.Map;

/**
 * Reports ThreadStackScanner's text as one text entry; args are not read.
 */
public class ThreadStackCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg, Data.TYPE_TEXT);
        data.setText(ThreadStackScanner.getThreadInfo());
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_THREAD_STACK;
    }
}

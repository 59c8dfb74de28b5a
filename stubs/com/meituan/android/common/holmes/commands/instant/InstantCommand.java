// Stand-in for the Holmes SDK core: a command run at once when its config arrives.
package com.meituan.android.common.holmes.commands.instant;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.ICommand;

import java.util.Map;

public interface InstantCommand extends ICommand {
    Data execute(String id, Map<String, String> args) throws Exception;
}

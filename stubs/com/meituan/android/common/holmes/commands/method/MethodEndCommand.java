// Stand-in for the Holmes SDK core: a command run when a marked method ends.
package com.meituan.android.common.holmes.commands.method;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.ICommand;

import java.util.Map;

public interface MethodEndCommand extends ICommand {
    Data execute(MethodEndArgs arg, String id, Map<String, String> args) throws Exception;
}

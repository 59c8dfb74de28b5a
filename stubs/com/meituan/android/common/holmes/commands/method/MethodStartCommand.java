// Stand-in for the Holmes SDK core: a command run when a marked method starts.
package com.meituan.android.common.holmes.commands.method;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.ICommand;

import java.util.Map;

public interface MethodStartCommand extends ICommand {
    Data execute(MethodStartArgs arg, String id, Map<String, String> args) throws Exception;
}

package com.meituan.android.common.holmes.commands.v1.method;

import android.text.TextUtils;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.cloner.CloneUtil;
import com.meituan.android.common.holmes.commands.method.MethodEndArgs;
import com.meituan.android.common.holmes.commands.method.MethodEndCommand;

import java.util.Map;

public class ThisCloneCommand implements MethodEndCommand {
    @Override
    public Data execute(MethodEndArgs arg, String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg, Data.TYPE_OBJECT);
        Object target = arg.getThis();
        // A null this still produces a report, with a null object under this command's name.
        if (target == null) {
            data.addInfo("this is null");
            data.addOriginalObject(getName(), null);
            return data;
        }
        String objectPath = args == null ? null : args.get(HolmesConstant.ARGS_METHOD_OBJECT_PATH);
        // With no object path the whole object is cloned; otherwise the clone follows the given
        // path.
        Object cloneObj = TextUtils.isEmpty(objectPath) ? CloneUtil.clone(target) : CloneUtil.clone(target, objectPath);
        if (cloneObj == null) {
            data.addInfo("CloneUtil.clone this is null");
        }
        // A null clone is still added, next to the info note.
        data.addOriginalObject(getName(), cloneObj);
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_THIS;
    }
}

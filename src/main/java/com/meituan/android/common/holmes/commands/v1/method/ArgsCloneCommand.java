/*
 * Copies the arguments a method received at its start into a Data tagged object, either all of
 * them or one value reached by a path. With no objectPath, each argument is cloned under a key
 * such as args[0]. With a path like "1->field", only argument 1 is cloned along the rest of the
 * path, and the result is stored under args.
 */
package com.meituan.android.common.holmes.commands.v1.method;

import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.cloner.CloneUtil;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartCommand;

import java.util.Map;

public class ArgsCloneCommand implements MethodStartCommand {
    @Override
    public Data execute(MethodStartArgs arg, String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg, "object");
        Object[] tagetObjs = arg.getArgs();
        if(tagetObjs==null){
            data.addInfo("This method has no args.");
            return data;
        }
        String objectPath = args.get("objectPath");
        if (TextUtils.isEmpty(objectPath)) {
            defaultClone(tagetObjs, data);
        } else {
            pathClone(data, tagetObjs, objectPath);
        }
        return data;
    }

    private void pathClone(Data data, Object[] tagetObjs, String objectPath) throws IllegalAccessException {
        // The split limit of 2 keeps any later "->" in the remainder, so "0->a->b" gives index 0
        // and the path "a->b". A path without "->", or a non-numeric or out-of-range index, throws
        // out of execute.
        String[] vaules = objectPath.split("->",2);
        int index = Integer.parseInt(vaules[0]);
        Object cloneObj = CloneUtil.clone(tagetObjs[index],vaules[1]);
        if (cloneObj == null) {
            data.addInfo("CloneUtil.clone args[" + index + "] by path is null");
        }
        data.addOriginalObject("args", cloneObj);
    }


    private void defaultClone(Object[] tagetObjs, Data data) {
        for (int i = 0; i < tagetObjs.length; i++) {
            Object oby = tagetObjs[i];
            String keyPath = getName()+"["+i+"]";
            if(oby==null){
                data.addInfo(keyPath+" is null");
                // A null argument still gets its own key, so every index appears in the result.
                data.addOriginalObject(keyPath, null);
            }else {
                Object cloneObj = CloneUtil.clone(oby);
                if (cloneObj == null) {
                    data.addInfo("CloneUtil.clone args[" + i + "] is null");
                }
                data.addOriginalObject(keyPath, cloneObj);
            }
        }
    }

    @Override
    public String getName() {
        return "args";
    }
}

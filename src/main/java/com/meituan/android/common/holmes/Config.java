package com.meituan.android.common.holmes;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.holmes.trace.TraceDelegate;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.HashMap;
import java.util.Map;

public class Config {

    public static void init(Context context) {
        Babel.initSDK(context, HolmesConstant.BABEL_TYPE, HolmesConstant.BABEL_TOKEN);
        Map<String, Object> queryHashMap = getHolmesConfigQuery();
        Horn.register("holmes_trace", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String data) {
                // 开关打开，则解析trace配置；开关关闭，则停止trace和日志
                if (enable) {
                    TraceDelegate.getInstance().parse(data);
                } else {
                    TraceDelegate.getInstance().setRunStatus(false);
                    TraceDelegate.getInstance().setEnableLog(false);
                }
            }
        }, queryHashMap);

        Horn.register("holmes", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String data) {
                if (enable) {
                    CommandManager.parse(data);
                } else {
                    CommandManager.cancel();
                }
            }
        }, queryHashMap);
    }

    public static void initOnPush(Context context) {
        Babel.initSDK(context, HolmesConstant.BABEL_TYPE, HolmesConstant.BABEL_TOKEN);
        Map<String, Object> queryHashMap = getHolmesConfigQuery();

        Horn.register("holmes", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String data) {
                if (enable) {
                    CommandManager.parseOnPush(data);
                } else {
                    CommandManager.cancel();
                }
            }
        }, queryHashMap);
    }

    private static Map<String, Object> getHolmesConfigQuery() {
        Map<String, Object> queryHashMap = new HashMap<>();
        //使用robust apk hash作为appHash参数的值
        queryHashMap.put("appHash", Holmes.getRobustApkHash());
        queryHashMap.put("holmesVersion", "1.3.4");
        if (!TextUtils.isEmpty(Holmes.getStrategy().uuid())) {
            queryHashMap.put("holmesUUID", Holmes.getStrategy().uuid());
        }
        return queryHashMap;
    }

}

/*
 * Turns a scanned QR payload into a request for an in-app service. executeQrCommand filters the
 * text cheaply, and handleHolmes parses it as JSON and pulls out its data object. Only after both
 * succeed is an explicit Intent built and started with that object's serialized text.
 */
package com.meituan.android.common.holmes.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.sankuai.common.utils.ServiceForegroundHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCommandUtil {
    public static boolean executeQrCommand(Context context, String scanResult){
        // These checks only pre-filter, since "holmes" may appear anywhere in the text; the
        // deciding test is the type field checked in handleHolmes.
        if(context != null && !TextUtils.isEmpty(scanResult) && scanResult.startsWith("{") && scanResult.endsWith("}") && scanResult.contains("holmes")){
            Pair<Boolean,String> result = handleHolmes(scanResult);
            if(result != null && result.first){
                try{
                    Intent service = new Intent();
                    service.setClassName(context, "com.meituan.android.common.holmes.service.HolmesIntentService");
                    service.setPackage(context.getPackageName());
                    service.putExtra("from",1);
                    service.putExtra("data",result.second);
                    ServiceForegroundHelper.startService(context,service);
                    return true;
                }catch(Exception e){
                    // Any exception while building or starting the service is reported as false
                    // instead of propagating.
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * For {"type":"holmes","data":{"k":1}} this returns true with {"k":1}; a different type, a
     * missing or non-object data field, or unparsable text all give null.
     */
    private static Pair<Boolean,String> handleHolmes(String result){
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject json = new JSONObject(result);
                boolean isHolmes = TextUtils.equals("holmes", json.optString("type"));
                if (isHolmes) {
                    JSONObject data = json.optJSONObject("data");
                    if(data != null){
                        return Pair.create(isHolmes,data.toString());
                    }
                }
            }catch (JSONException e){
                // not valid JSON: not a holmes command
            }
        }
        return null;
    }
}

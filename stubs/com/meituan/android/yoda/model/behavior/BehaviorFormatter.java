// Stand-in for the verification SDK's page-record formatter: a JSON array of the page names.
package com.meituan.android.yoda.model.behavior;

import org.json.JSONArray;

import java.util.List;

public final class BehaviorFormatter {
    private BehaviorFormatter() {
    }

    public static String format(List<String> record) {
        return new JSONArray(record).toString();
    }
}

/*
 * Runs a database query described by the command arguments and returns its rows in a Data tagged
 * db. A null argument map, an empty name or an empty SQL string each return early with an info
 * message. A missing dbType defaults to "0" before SqlScanner.getDBInfo receives all three values.
 */
package com.meituan.android.common.holmes.commands.v1.instant;

import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.SqlScanner;

import java.util.Map;

public class SqlCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg,"db");
        if (args == null) {
            data.addInfo("db args is null");
            return data;
        }

        String name = args.get("dbName");
        String sqlCmd = args.get("dbSql");
        String typeStr = args.get("dbType");
        // An empty type is replaced rather than rejected, so only the name and the SQL are
        // required.
        if(TextUtils.isEmpty(typeStr)){
            typeStr = "0";
        }

        if (TextUtils.isEmpty(name)) {
            data.addInfo("db name is null");
            return data;
        }

        if (TextUtils.isEmpty(sqlCmd)) {
            data.addInfo("db sql command is null");
            return data;
        }

        data.setMapList(SqlScanner.getDBInfo(name, sqlCmd, typeStr));
        return data;
    }

    @Override
    public String getName() {
        return "instant_db";
    }
}

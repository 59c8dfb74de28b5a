package com.meituan.android.common.holmes;

public interface HolmesConstant {

    String BABEL_TOKEN = "YOUR_BABEL_TOKEN";
    String BABEL_TYPE = "holmes";

    String FUNCTION_MAP_START = "map(";
    String FUNCTION_MAP_END = ")";
    String FUNCTION_TO_STRING = "toString()";

    String ARGS_TRACE_START = "start";
    String ARGS_TRACE_TYPE = "traceType";
    String ARGS_TRACE_SIZE = "size";
    String ARGS_TRACE_THREAD = "thread";
    String ARGS_TRACE_FROWARD_SIZE = "forwardSize";

    String ARGS_METHOD_NUMBER = "methodNumber";

    String ARGS_METHOD_OBJECT_PATH = "objectPath";

    String ARGS_REQUEST_URL = "requestUrl";

    String ARGS_PERMISSION_NAME = "permissionName";

    String ARGS_SP_FILE_NAME = "spFileName";
    String ARGS_SP_KEY = "spKey";

    String ARGS_LUA_CODE = "luaCode";
    String ARGS_LUA_KEY = "luaKey";
    String ARGS_LUA_REAL_CODE = "luaRealCode";

    String ARGS_DB_TYPE = "dbType";
    String ARGS_DB_NAME = "dbName";
    String ARGS_DB_SQL = "dbSql";

    String ARGS_FILE_PATH = "filePath";
    String ARGS_DUMP_ENABLE = "dumpEnable";

    //command type
    String COMMAND_THIS = "this";
    String COMMAND_ARGS = "args";
    String COMMAND_RETURN = "return";
    String COMMAND_ROBUST = "robust";

    String COMMAND_TRACE = "instant_trace";
    String COMMAND_PERMISSION = "instant_permission";
    String COMMAND_SP = "instant_sp";
    String COMMAND_DB = "instant_db";
    String COMMAND_FILE_UPLOAD = "instant_file_upload";
    String COMMAND_FILE_DELETE = "instant_file_delete";
    String COMMAND_MEMBER_DUMP = "instant_member_dump";
    String COMMAND_THREAD_STACK = "instant_thread_stack";
    String COMMAND_LOCAL_LOG = "instant_local_log";
    String COMMAND_NETWORK = "network";

    String COMMAND_LUA_METHOD_START = "lua_method_start";
    String COMMAND_LUA_METHOD_END = "lua_method_end";
    String COMMAND_LUA_NETWORK = "lua_network";
    String COMMAND_LUA_INSTANT = "lua_instant";
}

package com.meituan.android.common.holmes;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.ICommand;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.commands.instant.InstantLuaCommand;
import com.meituan.android.common.holmes.commands.instant.TraceCommand;
import com.meituan.android.common.holmes.commands.method.LuaMethodEndCommand;
import com.meituan.android.common.holmes.commands.method.LuaMethodStartCommand;
import com.meituan.android.common.holmes.commands.method.MethodEndArgs;
import com.meituan.android.common.holmes.commands.method.MethodEndCommand;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartCommand;
import com.meituan.android.common.holmes.commands.v1.instant.FileDeleteCommand;
import com.meituan.android.common.holmes.commands.v1.instant.FileUploadCommand;
import com.meituan.android.common.holmes.commands.v1.instant.LocalLogCommand;
import com.meituan.android.common.holmes.commands.v1.instant.MemoryDumpCommand;
import com.meituan.android.common.holmes.commands.v1.instant.PermissionCommand;
import com.meituan.android.common.holmes.commands.v1.instant.SpCommand;
import com.meituan.android.common.holmes.commands.v1.instant.SqlCommand;
import com.meituan.android.common.holmes.commands.v1.instant.ThreadStackCommand;
import com.meituan.android.common.holmes.commands.v1.method.ArgsCloneCommand;
import com.meituan.android.common.holmes.commands.v1.method.ReturnCloneCommand;
import com.meituan.android.common.holmes.commands.v1.method.ThisCloneCommand;
import com.meituan.android.common.holmes.service.HolmesServiceManager;
import com.meituan.android.common.holmes.util.ProcessUtil;
import com.meituan.android.common.moon.LuaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 命令管理器，用于解析下发的配置，并执行相关命令。
 */
public class CommandManager {

    /**
     * 保存注册的命令操作类。key为配置中对应的命令名字，value为相应的命令实现类对象。命令分为InstantCommand、MethodStartCommand和MethodEndCommand
     * @see InstantCommand
     * @see MethodStartCommand
     * @see MethodEndCommand
     */
    private static final Map<String, MethodEndCommand> registerMethodEndCommands = new HashMap<>();
    private static final Map<String, MethodStartCommand> registerMethodStartCommands = new HashMap<>();
    private static final Map<String, InstantCommand> registerInstantCommands = new HashMap<>();

    /**
     * 缓存配置中对应method的注入命令（Method-start/Method-end命令）。在onMethodStart、onMethodEnd时，需要从中获取相应的命令，并执行。
     */
    private static Map<String, CommandInfo> methodCommands;

    /**
     * 缓存配置中对应url的network命令。
     * url-ids的集合
     */
    private static Map<String, Set<String>> requestUrls;

    // 上次解析的配置json
    private static String lastResult;

    static {
        // 初始化所有注册命令：ThisCloneCommand、ArgsCloneCommand、ReturnCloneCommand……
        register(new ArgsCloneCommand());
        register(new ThisCloneCommand());
        register(new ReturnCloneCommand());
        register(new TraceCommand());
        register(new PermissionCommand());
        register(new SpCommand());
        register(new SqlCommand());
        register(new FileUploadCommand());
        register(new FileDeleteCommand());
        register(new MemoryDumpCommand());
        register(new ThreadStackCommand());
        register(new LocalLogCommand());
        register(new LuaMethodStartCommand());
        register(new LuaMethodEndCommand());
        register(new InstantLuaCommand());
    }

    /**
     * 命令注册。命令可以分为MethodStartCommand、MethodEndCommand和InstantCommand。
     * 注册命令，将命令放入到registerMethodEndCommands、registerMethodStartCommands、registerInstantCommands中
     * @param command
     */
    private static void register(ICommand command) {
        if (command instanceof InstantCommand) {
            if (registerInstantCommands.containsKey(command.getName())) {
                throw new RuntimeException("this command name has been registered");
            }
            registerInstantCommands.put(command.getName(), (InstantCommand) command);
        } else if (command instanceof MethodStartCommand) {
            if (registerMethodStartCommands.containsKey(command.getName())) {
                throw new RuntimeException("this command name has been registered");
            }
            registerMethodStartCommands.put(command.getName(), (MethodStartCommand) command);
        } else if (command instanceof MethodEndCommand) {
            if (registerMethodEndCommands.containsKey(command.getName())) {
                throw new RuntimeException("this command name has been registered");
            }
            registerMethodEndCommands.put(command.getName(), (MethodEndCommand) command);
        }
    }

    private static MethodStartCommand getMethodStartCommand(String name) {
        return registerMethodStartCommands.get(name);
    }

    private static MethodEndCommand getMethodEndCommand(String name) {
        return registerMethodEndCommands.get(name);
    }

    private static InstantCommand getInstantCommand(String name) {
        return registerInstantCommands.get(name);
    }

    public static List<Data> executeOnMethodEnd(MethodEndArgs args, CommandInfo commandInfo) {
        List<Data> results = new ArrayList<>();
        for (String commandName : commandInfo.methodEndCommandNames) {
            MethodEndCommand command = getMethodEndCommand(commandName);
            Thread thread = Thread.currentThread();
            String threadInfo = thread.getName() + "-" + thread.getId();
            for (Pair<String, Map<String, String>> pair : commandInfo.serverArgs.get(commandName)) {
                String id = pair.first;
                Map<String, String> serverArgs = pair.second;
                try {
                    long start = System.currentTimeMillis();
                    Data data = new Data(id, "default");
                    if (command == null) {
                        data.addError(new Exception("CommandManager.execute: command not found, expected: " + commandName));
                    } else {
                        data = command.execute(args, id, serverArgs);
                    }
                    if (data == null) {
                        continue;
                    }
                    data.addTime("execute_" + commandName, System.currentTimeMillis() - start);
                    // 增加线程堆栈
                    data.setStackTrace(args.getPreviousStackTrace());
                    data.setThread(threadInfo);
                    results.add(data);
                } catch (Throwable e) {
                    if (Holmes.isDebug()) {
                        // debug模式下，异常不忽略，直接抛出，以便开发者在debug阶段发现问题。
                        throw new RuntimeException(e);
                    }
                    Data data = new Data(id, "default");
                    data.addError(e);
                    results.add(data);
                }
            }
        }
        return results;
    }

    public static List<Data> executeOnMethodStart(MethodStartArgs args, CommandInfo commandInfo) {

        List<Data> results = new ArrayList<>();

        for (String commandName : commandInfo.methodStartCommandNames) {
            MethodStartCommand command = getMethodStartCommand(commandName);
            Thread thread = Thread.currentThread();
            String threadInfo = thread.getName() + "-" + thread.getId();
            for (Pair<String, Map<String, String>> pair : commandInfo.serverArgs.get(commandName)) {
                String id = pair.first;
                Map<String, String> serverArgs = pair.second;
                try {
                    long start = System.currentTimeMillis();
                    Data data = new Data(id, "default");
                    if (command == null) {
                        data.addError(new Exception("CommandManager.execute: command not found, expected: " + commandName));
                    } else {
                        data = command.execute(args, id, serverArgs);
                    }
                    if (data == null) {
                        continue;
                    }
                    data.addTime("execute_" + commandName, System.currentTimeMillis() - start);
                    data.setStackTrace(args.getPreviousStackTrace());
                    data.setThread(threadInfo);
                    results.add(data);
                } catch (Throwable e) {
                    if (Holmes.isDebug()) {
                        throw new RuntimeException(e);
                    }
                    Data data = new Data(id, "default");
                    data.addError(e);
                    results.add(data);
                }

            }
        }

        return results;
    }

    private static void executeInstantAsync(final String id, final String commandName, final Map<String, String> serverArgs) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Data data = executeInstant(id, commandName, serverArgs);
                if (data != null) {
                    Reporter.reportData(data);
                }
            }
        });
    }

    private static Data executeInstant(String id, String commandName, Map<String, String> serverArgs) {
        InstantCommand command = getInstantCommand(commandName);
        if (command == null) {
            Data data = new Data(id, "default");
            data.addError(new Exception("CommandManager.executeInstant: command not found, expected: " + commandName));
            return data;
        }
        try {
            long start = System.currentTimeMillis();
            Data data = command.execute(id, serverArgs);
            if (data != null) {
                data.addTime("execute_" + commandName, System.currentTimeMillis() - start);
            }
            return data;
        } catch (Throwable e) {
            if (Holmes.isDebug()) {
                throw new RuntimeException(e);
            }
            Data data = new Data(id, "default");
            data.addError(e);
            return data;
        }
    }

    public static void parseOnPush(String commandJson) {
        if (TextUtils.isEmpty(commandJson)) {
            return;
        }
        if (ProcessUtil.isMainProcessExists()) {
            HolmesServiceManager.getInstance().start(commandJson);
        } else {
            // receive on push
            com.meituan.android.common.holmes.bean.Config config = new Gson().fromJson(commandJson, com.meituan.android.common.holmes.bean.Config.class);
            if (config.isEnabled()) {
                startOnPush(config);
            } else {
                cancel();
            }
        }
    }

    private static void startOnPush(com.meituan.android.common.holmes.bean.Config config) {
        List<com.meituan.android.common.holmes.bean.Config.Command> commandList = config.getCommands();
        if (commandList == null) {
            return;
        }
        for (com.meituan.android.common.holmes.bean.Config.Command command : commandList) {
            String commandName = command.getName();
            if (TextUtils.isEmpty(commandName)) {
                continue;
            }
            String id = command.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            Map<String, String> serverArgs = command.getArgs();
            parseLuaIfHave(serverArgs);
            if (registerInstantCommands.containsKey(commandName)) {
                executeInstantAsync(id, commandName, serverArgs);
            }
        }
    }

    public static void parse(String commandJson) {
        if (TextUtils.isEmpty(commandJson)) {
            return;
        }
        if (TextUtils.equals(commandJson, lastResult)) {
            return;
        }
        lastResult = commandJson;
        try {
            com.meituan.android.common.holmes.bean.Config config = new Gson().fromJson(commandJson, com.meituan.android.common.holmes.bean.Config.class);
            if (config.isEnabled()) {
                start(config);
            } else {
                cancel();
            }
        } catch (Exception e) {
            Reporter.reportCrashAsync(e);
        }
    }

    // 重新解析，会重新赋值、替换methodCommands、requestUrls
    private static synchronized void start(com.meituan.android.common.holmes.bean.Config config) {
        Map<String, CommandInfo> methodCommands = new ConcurrentHashMap<>();
        Map<String, Set<String>> requestUrls = new ConcurrentHashMap<>();
        // 获得command
        List<com.meituan.android.common.holmes.bean.Config.Command> commandList = config.getCommands();
        if (commandList == null) {
            return;
        }
        for (com.meituan.android.common.holmes.bean.Config.Command command : commandList) {
            // 获得command name和id，以及args
            String commandName = command.getName();
            if (TextUtils.isEmpty(commandName)) {
                continue;
            }
            String id = command.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            Map<String, String> serverArgs = command.getArgs();
            parseLuaIfHave(serverArgs);
            // Instant命令，立即执行
            if (registerInstantCommands.containsKey(commandName)) {
                executeInstantAsync(id, commandName, serverArgs);
                continue;
            }
            //注册标记点，生成methodCommands对象。
            // method start
            if (registerMethodStartCommands.containsKey(commandName)) {
                processMethodCommand(methodCommands, serverArgs, commandName, id, true);
                continue;
            }
            // method end
            if (registerMethodEndCommands.containsKey(commandName)) {
                processMethodCommand(methodCommands, serverArgs, commandName, id, false);
                continue;
            }
            // network
            if (HolmesConstant.COMMAND_NETWORK.equals(commandName)) {
                processNetworkCommand(requestUrls, serverArgs, id);
            }
        }
        CommandManager.methodCommands = methodCommands;
        CommandManager.requestUrls = requestUrls;
    }

    private static void parseLuaIfHave(Map<String, String> serverArgs) {
        if (serverArgs == null) {
            return;
        }
        String luaCode = serverArgs.get(HolmesConstant.ARGS_LUA_CODE);
        String luaKey = serverArgs.get(HolmesConstant.ARGS_LUA_KEY);
        if (TextUtils.isEmpty(luaCode) || TextUtils.isEmpty(luaKey)) {
            return;
        }
        serverArgs.put(HolmesConstant.ARGS_LUA_REAL_CODE, LuaUtils.verify(luaKey, luaCode));
    }

    private static void processMethodCommand(Map<String, CommandInfo> methodCommands, Map<String, String> serverArgs, String commandName, String id, boolean isStart) {
        if (serverArgs == null) {
            return;
        }
        String methodNumber = serverArgs.remove(HolmesConstant.ARGS_METHOD_NUMBER);
        if (TextUtils.isEmpty(methodNumber)) {
            return;
        }
        // 按methodNumber缓存method的命令
        CommandInfo info = methodCommands.get(methodNumber);
        if (info == null) {
            // 没有methodCommand，则new一个
            info = new CommandInfo();
            methodCommands.put(methodNumber, info);
        }
        if (isStart) {
            // methodStart命令加入到现有方法commandInfo中
            info.methodStartCommandNames.add(commandName);
        } else {
            // methodEnd命令加入到现有方法commandInfo中
            info.methodEndCommandNames.add(commandName);
        }
        // 一个command命令会对应多个id及其参数
        List<Pair<String, Map<String, String>>> argsList = info.serverArgs.get(commandName);
        if (argsList == null) {
            argsList = new ArrayList<>();
            info.serverArgs.put(commandName, argsList);
        }
        // 把command参数放入到argslist中
        argsList.add(Pair.create(id, serverArgs));
    }

    // 按请求url缓存network命令的id
    private static void processNetworkCommand(Map<String, Set<String>> requestUrls, Map<String, String> serverArgs, String id) {
        if (serverArgs == null) {
            return;
        }
        String requestUrl = serverArgs.get(HolmesConstant.ARGS_REQUEST_URL);
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        Set<String> commandIds = requestUrls.get(requestUrl);
        if (commandIds == null) {
            commandIds = new HashSet<>();
            requestUrls.put(requestUrl, commandIds);
        }
        commandIds.add(id);
    }

    static void cancel() {
        if (methodCommands != null) {
            methodCommands.clear();
        }
        if (requestUrls != null) {
            requestUrls.clear();
        }
    }

    static boolean isHit(String method) {
        return methodCommands != null && methodCommands.containsKey(method);
    }

    static CommandInfo getCommandInfoByMethod(String method) {
        if (methodCommands == null) {
            return null;
        }
        return methodCommands.get(method);
    }

    public static Set<String> getIdsByUrl(String url) {
        if (requestUrls == null) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (String requestUrl : requestUrls.keySet()) {
            if (url.matches(requestUrl)) {
                return requestUrls.get(requestUrl);
            }
        }
        return null;
    }

    static class CommandInfo {

        private final Set<String> methodStartCommandNames;
        private final Set<String> methodEndCommandNames;
        private final Map<String, List<Pair<String, Map<String, String>>>> serverArgs;

        CommandInfo() {
            methodStartCommandNames = new HashSet<>();
            methodEndCommandNames = new HashSet<>();
            serverArgs = new HashMap<>();
        }

        public boolean isEmpty() {
            return methodStartCommandNames.isEmpty() && methodEndCommandNames.isEmpty();
        }

        public boolean needReflect() {
            return !methodEndCommandNames.isEmpty();
        }

    }

}

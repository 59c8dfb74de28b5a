/*
 * Keeps a push subscription alive over a shared long-lived tunnel. It logs the device in with a
 * push token, registers command keys with the server, hands incoming push payloads to the listener
 * for each key and acknowledges them. Outgoing packets and incoming tunnel events both travel as
 * Message objects on the EventBus, and the subscription set up in the constructor routes inbound
 * frames through handlePacket to one handler per packet type. Timeouts, the heartbeat loop and
 * reconnect retries run as messages on a worker-looper Handler. loginStatus, the Registration
 * states and the pending-command map are shared by all these paths, and key registration is sent
 * only once loginStatus reaches 2; until then it waits for the next login response, which sends it
 * in a batch.
 */
package com.dianping.sharkpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkEnvironment;
import com.dianping.nvnetwork.NetworkHelper;
import com.dianping.nvnetwork.debug.NVDebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.util.DeviceHelper;
import com.dianping.nvnetwork.util.EventBus;
import com.dianping.nvnetwork.util.NetLogger;
import com.dianping.nvnetwork.util.ThreadUtil;
import com.dianping.networklog.NetworkLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SharkPushService {
    /**
     * Default timeout in milliseconds for login and command requests; after a successful login it
     * is replaced by the server's "o" value, given in seconds.
     */
    private int commandTimeout = 30 * 1000;
    /**
     * Delay between heartbeats in milliseconds. It stays at 300 s until a login response supplies
     * "h" seconds, and that field defaults to 30 when absent.
     */
    private int heartbeatInterval = 300 * 1000;
    private static volatile SharkPushService instance;
    /**
     * Channel last announced by the tunnel events 10001 and 10002; outgoing packets encode 10001
     * as flag 1 and every other value as 0.
     */
    private static int pushChannel = 10003;
    /**
     * Channel last sent to the server, either in a login packet or by reportPushChannel. The login
     * response compares it with pushChannel to decide whether a channel report is still owed, and
     * a tunnel break resets it to 10003.
     */
    private static int lastPushChannel = 10003;

    /**
     * Register and unregister requests awaiting a server reply, keyed by the packet id sent in
     * "i". Whichever comes first, the reply or the PendingCommand timeout, removes the entry, so
     * only one of them acts on it.
     */
    private ConcurrentHashMap<Integer, PendingCommand> pendingCommands = new ConcurrentHashMap<Integer, PendingCommand>();
    /**
     * Set when a login packet goes out; the elapsed time is reported on the response or on the
     * 1002 timeout.
     */
    private long registerStartTime;
    private int loginStatus = 0; //0 offline， 1 registering， 2 register success， 3 server connection error
    private DeviceHelper deviceHelper;
    /**
     * Ids of the last 50 delivered push messages, used to drop repeats. recordMessageId evicts the
     * oldest id first, so offer never fails on a full queue.
     */
    private final ArrayBlockingQueue<Long> recentMsgIds = new ArrayBlockingQueue<Long>(50);
    /**
     * Listeners per command key. registerListener refuses a key that already has a listener, so a
     * list normally holds a single Command.
     */
    private ConcurrentHashMap<String, List<Command>> listenersByCmd = new ConcurrentHashMap<String, List<Command>>();
    /**
     * Server-side subscription state per command key. An entry can outlive its listener while an
     * unregistration is still pending or failed.
     */
    private ConcurrentHashMap<String, Registration> registrations = new ConcurrentHashMap<String, Registration>();
    /**
     * Epoch milliseconds until which the server asked the client to stay silent; 0 means no block
     * has been received.
     */
    private long blockedUntil = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Timers are queued on the worker looper, and each message code below selects one kind of
     * timer.
     */
    private final Handler timerHandler = new Handler(ThreadUtil.getWorkerLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // The heartbeat message reschedules itself on every pass but sends a heartbeat only
            // while logged in, so the loop survives logouts without needing a restart.
            if (msg.what == 1003) {   //heartbeat
                if (loginStatus == 2) {
                    sendHeartbeat();
                }
                timerHandler.sendEmptyMessageDelayed(1003, heartbeatInterval);
            } else if (msg.what == 1000){   //push message timeout
                logEvent("sharkpush", "push timeout.");
                final Command cmd = (Command) msg.obj;
                // Secure listeners get their callback on the main thread; other listeners are
                // called here on the worker thread.
                if (cmd.isSecure()) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cmd.getCallback().onError(cmd.getCommand(), -1002, "push timeout.");
                        }
                    });
                } else {
                    cmd.getCallback().onError(cmd.getCommand(), -1002, "push timeout.");
                }
                // Removing the listener after the error also lets the server-side registration be
                // dropped when it was the key's only listener.
                unregisterListener(cmd);
            } else if (msg.what == 1002) {  //register pushtoken timeout
                // The login reply did not arrive within commandTimeout. Clearing status 1 is
                // required, because registerPushToken returns early while the status is 1.
                loginStatus = 0;
                logEvent("sharkpush", "register pushtoken timeout.");
                reportPerformance("sharkpush/login", -200, (int) (System.currentTimeMillis() - registerStartTime));
                if (tunnelReady && !isUnavailable()) registerPushToken();
            } else if (msg.what == 1004) {   //check status
                // Reconnect check. It runs only while the tunnel is down on channel 10001;
                // otherwise it cancels every queued check.
                if (!tunnelReady && 10001 == pushChannel) {
                    requestPushLogin();
                    // arg1 and arg2 hold the previous two delays, which gives a Fibonacci backoff
                    // capped at 30 s. Starting from (0,1), the delays run 1, 2, 3, 5, 8, 13, 21
                    // and then 30 on every later try.
                    int retryInterval = msg.arg1 + (msg.arg2);
                    if (retryInterval > 30){
                        retryInterval = 30;
                    }

                    NetLogger.log("sharkpush", "check connect and retry after " + retryInterval + "s.");
                    timerHandler.sendMessageDelayed(timerHandler.obtainMessage(1004, msg.arg2, retryInterval), retryInterval * 1000);
                } else timerHandler.removeMessages(1004);
            } else if (msg.what == 1005) {   //server block period over
                sendHeartbeat();
                timerHandler.sendEmptyMessageDelayed(1003, heartbeatInterval);
            }
        }
    };
    /**
     * Device identity sent in login and heartbeat packets; registerPushToken refuses to log in
     * while it is empty.
     */
    private String unionId;
    /**
     * Restored from shared preferences and replaced by each successful login; its hash is checked
     * against every incoming push message.
     */
    private String pushToken;
    /**
     * Whether the tunnel is up. It is set from SharkPushApi's status at construction and then from
     * the tunnel ready and broke events.
     */
    private boolean tunnelReady;
    private SharedPreferences prefs;

    /**
     * SharkPush 消息状态机
     */
    enum Status {
        /**
         * Registering moves WAIT_REGISTER or REGISTER_FAILED to REGISTERING, then to
         * REGISTER_SUCCESS or REGISTER_FAILED. Unregistering moves REGISTER_SUCCESS,
         * WAIT_UNREGISTER or UNREGISTER_FAILED to UNREGISTERING, and success removes the entry.
         * Keys left waiting or failed are sent again by the next login response.
         */
        WAIT_REGISTER, REGISTERING, REGISTER_SUCCESS, REGISTER_FAILED, WAIT_UNREGISTER, UNREGISTERING, UNREGISTER_FAILED
    }

    private static class Registration {
        String key;
        Status status;

        /**
         * The three unregister-side states. Reply handlers use this check to ignore a reply whose
         * direction no longer matches the key, for example a register success that arrives after
         * the listener was removed.
         */
        boolean isUnregistering() {
            return status == Status.WAIT_UNREGISTER
                    || status == Status.UNREGISTER_FAILED
                    || status == Status.UNREGISTERING;
        }
    }

    /**
     * Restores the token, then either logs in at once or starts the reconnect check. It then hooks
     * tunnel events and connectivity broadcasts and starts the heartbeat loop.
     */
    private SharkPushService() {
        prefs = NetworkHelper.getContext().getSharedPreferences("shark_push", Context.MODE_PRIVATE);
        pushToken = prefs.getString("spushtoken", "");
        unionId = NetworkHelper.getUnionId();
        // 10000 is the same code the event dispatcher treats as tunnel ready.
        tunnelReady = SharkPushApi.getStatus() == 10000;

        if (tunnelReady) {
            registerPushToken();
            reportPerformance("sharkpush/tunnelalready", 200, 0);
        } else {
            // Starts the reconnect check with arg1 0 and arg2 1, the seed of its backoff sequence.
            timerHandler.sendMessage(timerHandler.obtainMessage(1004, 0, 1));
        }

        // Each Message from the bus goes to dispatch below.
        EventBus.getInstance().observe(Message.class).e()
            .a(Schedulers.c())
            .subscribe(new Action1<Message>() {
                @Override
                public void call(Message message) {
                    dispatch(message);
                }

                public void dispatch(Message message) {
                    int what = message.what;
                    // Only messages tagged 13579 in arg1 are handled as tunnel traffic; sendPacket
                    // and requestPushLogin tag their outgoing messages the same way.
                    if (message.arg1 == 13579) {
                        if (what == 10000) {   //tunnel ready
                            if (tunnelReady) {
                                // A second ready event that arrives while the tunnel is already
                                // ready is reported with 201, apart from the 200 reported at
                                // construction.
                                reportPerformance("sharkpush/tunnelalready", 201, 0);
                            }

                            logEvent("sharkpush", "tunnel ready");
                            tunnelReady = true;
                            // Logs in again on every ready event; registerPushToken skips the call
                            // itself while a login is in flight.
                            registerPushToken();
                            timerHandler.removeMessages(1004);
                        } else if (what == -10000) {   //tunnel broke
                            if (tunnelReady) {
                                logEvent("sharkpush", "tunnel broke.");
                                tunnelReady = false;
                                // Moving registrations back to waiting states makes the next
                                // successful login response send them again as a batch.
                                refreshRegistrations();
                                timerHandler.removeMessages(1004);
                                // Restarts the reconnect check from the first step of its backoff.
                                timerHandler.sendMessage(timerHandler.obtainMessage(1004, 0, 1));
                            }
                            lastPushChannel = 10003;
                            loginStatus = 0;
                        } else if (what == 151) {   //回调msg
                            byte[] data = (byte[]) message.obj;
                            try {
                                handlePacket(data);
                            } catch (Exception e) {
                                logEvent("sharkpush", "read bytes error:" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else if (what == 10002) {
                            // A channel change is reported at once only when logged in; otherwise
                            // the next login packet carries it in "f".
                            if (pushChannel != 10002) {
                                pushChannel = 10002;
                                if (loginStatus == 2) {
                                    reportPushChannel();
                                }
                            }
                        } else if (what == 10001) {
                            if (pushChannel != 10001) {
                                pushChannel = 10001;
                                if (loginStatus == 2) {
                                    reportPushChannel();
                                }
                            }
                        }
                    } else if (what == 10004) {
                        // An untagged 10004 asks for the current login status to be published as a
                        // debug event.
                        NVDebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_LOGIN_STATUS_CHANGE, loginStatus);
                    } else {
                        logEvent("sharkpush", "unknown type.");
                    }
                }
        },
        new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dispatchError(throwable);
            }

            public void dispatchError(Throwable error) {
            }
        });

        // If the connectivity receiver cannot be registered, the error is only printed, and
        // reconnects then depend on tunnel events and the 1004 check alone.
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkChangeReceive networkChangeReceive = new NetworkChangeReceive();
            NetworkHelper.getContext().registerReceiver(networkChangeReceive, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First heartbeat tick after heartbeatInterval; each later tick schedules the next one.
        timerHandler.sendEmptyMessageDelayed(1003, heartbeatInterval);
    }

    /**
     * Sends packet type 13 with "c" set to 1 for channel 10001 and 0 otherwise. It then records
     * the channel as sent, so the login response does not report it again.
     */
    private void reportPushChannel() {
        if (isUnavailable()) return;
        try {
            final JSONObject registerPush = new JSONObject();
            registerPush.put("i", SharkPushUtil.nextId());
            registerPush.put("c", pushChannel == 10001 ? 1
                    : (pushChannel == 10002 ? 0 : 0));
            registerPush.put("f", 1);

            sendPacket((byte) 13, registerPush.toString().getBytes());
            lastPushChannel = pushChannel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets each key's state from the first listener in its list. Persistent listeners count as
     * registered without a server request; all others fall back to WAIT_REGISTER or
     * WAIT_UNREGISTER, so handleRegisterResponse sends them again. Keys with no listener list keep
     * their state.
     */
    private void refreshRegistrations() {
        final Collection<Registration> regs = registrations.values();
        for (Registration reg : regs) {
            final List<Command> list = listenersByCmd.get(reg.key);
            if (list != null) {
                for (Command cmd : list) {
                    if (cmd.isPersistent()) {
                        reg.status = Status.REGISTER_SUCCESS;
                    } else {
                        if (reg.isUnregistering()) {
                            reg.status = Status.WAIT_UNREGISTER;
                        } else {
                            reg.status = Status.WAIT_REGISTER;
                        }
                    }
                    break; // 每个key只关心第一个
                }
            }
        }
    }

    /**
     * 注册pushToken 到服务器
     */
    synchronized private void registerPushToken() {
        // Skipped while unavailable, while unionId is empty, or while a login is in flight (status
        // 1). The method is synchronized, so the timer thread and the event subscriber cannot both
        // send a login at once.
        if (isUnavailable()) return;

        if (TextUtils.isEmpty(unionId)) {
            logEvent("sharkpush", "registerPushToken  unionid is empty!!");
            return;
        }

        if (loginStatus == 1) return;

        // Registrations are reset before the login packet goes out, so the response can batch
        // every waiting key.
        refreshRegistrations();

        registerStartTime = System.currentTimeMillis();
        logEvent("sharkpush", "start registerPushToken.");
        if (deviceHelper == null) deviceHelper = new DeviceHelper(NetworkHelper.getContext());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("i", SharkPushUtil.nextId());
            jsonObject.putOpt("v", "2.0");
            // "t" is omitted when no token is stored yet.
            if (!TextUtils.isEmpty(pushToken)) {
                jsonObject.putOpt("t", pushToken);
            }

            // Recording the channel here lets handleRegisterResponse skip a separate channel
            // report when the channel has not changed since.
            lastPushChannel = pushChannel;
            jsonObject.putOpt("f", (lastPushChannel == 10001 ? 1
                    : (lastPushChannel == 10002 ? 0 : 0)));
            jsonObject.putOpt("p", NetworkHelper.getPlatform());
            jsonObject.putOpt("u", unionId);
            jsonObject.putOpt("n", deviceHelper.getDeviceId());
            jsonObject.putOpt("o",1);
            jsonObject.putOpt("a",NetworkHelper.getAppVersion());

            sendPacket((byte) 1, jsonObject.toString().getBytes());

            // Status 1 is set only after the packet is posted. It blocks further logins until a
            // response arrives or the 1002 timeout clears it.
            loginStatus = 1;
            NVDebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_LOGIN_STATUS_CHANGE, loginStatus);

            // Only one login timeout is kept queued: any older one is dropped before the new one
            // is scheduled.
            timerHandler.removeMessages(1002);
            timerHandler.sendEmptyMessageDelayed(1002, commandTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册推送的消息ID到服务器
     */
    private void sendRegisterCommand(String cmd, int action) {
        // Sends packet type 3 asking the server to subscribe (action 1) or unsubscribe (action 0)
        // the key, or the "|"-joined keys, in cmd. The PendingCommand is stored before sending so
        // the reply handler can find it, and the same object is posted as the timeout.
        if (isUnavailable()) return;

        logEvent("sharkpush", "registerPushCmd  cmd:" + cmd + "  action:" + action);

        final PendingCommand pending = new PendingCommand(cmd, SharkPushUtil.nextId(), action);
        pendingCommands.put(pending.cmdId, pending);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("i", pending.cmdId);
            jsonObject.put("a", action);
            jsonObject.put("c", cmd);

            sendPacket((byte) 3, jsonObject.toString().getBytes());

            timerHandler.postDelayed(pending, commandTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送push消息反馈给服务器
     */
    private void sendPushFeedback(long msgId, String cmd, int status) {
        // Packet type 6 reports the outcome of one push message, using the status 0, -1, -2 or -4
        // chosen by handlePushMessage.
        if (isUnavailable()) return;

        logEvent("sharkpush", "pushFeedback  cmd:" + cmd + "  pushMsgId:" + msgId);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("p", msgId);
            jsonObject.put("c", cmd);
            jsonObject.put("s", status);

            sendPacket((byte) 6, jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送心跳包
     */
    private void sendHeartbeat() {
        // Packet type 7 carries the identity fields; handleHeartbeatResponse processes the reply.
        if (isUnavailable()) return;

        logEvent("sharkpush", "heartbeat  cmd");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("i", SharkPushUtil.nextId());
            jsonObject.put("u", unionId);
            jsonObject.put("p", NetworkHelper.getPlatform());
            jsonObject.put("o", 1);
            jsonObject.put("a", NetworkHelper.getAppVersion());

            sendPacket((byte) 7, jsonObject.toString().getBytes());
            logEvent("sharkpush", "send heartbeat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复服务器的心跳检测
     */
    private void sendSniffReply(int id) {
        // Echoes the id of a server probe back as packet type 10.
        if (isUnavailable()) return;

        logEvent("sharkpush", "replyServerSniffing  id" + id);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("i", id);
            sendPacket((byte) 10, jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过长链接发包
     */
    private void  sendPacket(byte cmd, byte[] data) {
        // A frame is a fixed first byte of 3 and the packet type, followed by the payload. For
        // example, a 20-byte JSON payload gives a 22-byte frame, and null data gives just the
        // 2-byte header.
        final byte[] bytes = new byte[data != null ? data.length + 2 : 2];   // 2-byte header followed by payload
        bytes[0] = 3;
        bytes[1] = cmd;
        if (data != null) {
            System.arraycopy(data, 0, bytes, 2, data.length);
        }

        final Message message = new Message();
        // The frame is handed to the EventBus as message 150, with the same arg1 tag that incoming
        // tunnel messages carry.
        message.what = 150;
        message.obj = bytes;
        message.arg1 = 13579;
        EventBus.getInstance().post(message);
    }

    /**
     * 从data中分析出cmd
     */
    private void handlePacket(byte[] data) {
       // Frames shorter than the two-byte header are dropped. Byte 1 selects the handler, and each
       // handler reads its payload from offset 2.
       if (data == null || data.length < 2 ) return;

        try {
            final byte cmd = data[1];
            if (cmd == 2) {
                //注册设备返回
                handleRegisterResponse(data);
            } else if (cmd == 4) {
                //注册pushCmd返回
                handleCommandResponse(data);
            } else if (cmd == 5) {
                //Push消息返回
                handlePushMessage(data);
            } else if (cmd == 8) {
                //心跳返回
                handleHeartbeatResponse(data);
            } else if (cmd == 9) {
                //心跳检测
                handleServerSniffing(data);
            }else if (cmd == 14) {
                //活动状态通知
                handleActivityStatus(data);
            } else if (cmd == 15){
                //服务器限流
                handleServerBlock(data);
            } else {
                logEvent("sharkpush", "unknown cmd:" + cmd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理注册pushToken返回
     */
    private void handleRegisterResponse(byte[] response) {
        // Any reply, success or error, cancels the login timeout.
        timerHandler.removeMessages(1002);
        String data = new String(response, 2, response.length - 2);
        int timeUsed = (int) (System.currentTimeMillis() - registerStartTime);

        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "s" defaults to 1 and so counts as a failure.
            int statusCode = jsonObject.optInt("s", 1);
            if (statusCode == 0) {
                pushToken = jsonObject.optString("t");
                logEvent("sharkpush", "register pushtoken success:" + pushToken);
                prefs.edit().putString("spushtoken", pushToken).apply();
                // For example, "h": 60 gives a 60000 ms heartbeat interval.
                heartbeatInterval = jsonObject.optInt("h", 30) * 1000;
                jsonObject.optLong("e");
                int cmdTimeout = jsonObject.optInt("o", 30);
                // A zero or negative "o" falls back to 5 s, so commandTimeout never becomes zero.
                if (cmdTimeout <= 0) {
                    cmdTimeout = 5;
                }
                commandTimeout = cmdTimeout * 1000;

                loginStatus = 2;

                final Collection<Registration> regs = registrations.values();
                final StringBuilder update = new StringBuilder();
                final StringBuilder delete = new StringBuilder();
                boolean notFirstUpdate = false;
                boolean notFirstDelete = false;

                // Waiting and failed keys are joined with "|" into one register batch and one
                // unregister batch. For example, keys a and b waiting to register and c waiting to
                // unregister give "a|b" with action 1 and "c" with action 0.
                for (Registration reg : regs) {
                    if (reg.status == Status.WAIT_REGISTER || reg.status == Status.REGISTER_FAILED) {
                        reg.status = Status.REGISTERING;
                        if (!notFirstUpdate) {
                            notFirstUpdate = true;
                        } else {
                            update.append("|");
                        }
                        update.append(reg.key);
                    }
                    if (reg.status == Status.WAIT_UNREGISTER || reg.status == Status.UNREGISTER_FAILED) {
                        reg.status = Status.UNREGISTERING;
                        if (!notFirstDelete) {
                            notFirstDelete = true;
                        } else {
                            delete.append("|");
                        }
                        delete.append(reg.key);
                    }
                }

                final String updateCmd = update.toString();
                if (!TextUtils.isEmpty(updateCmd)) {
                    sendRegisterCommand(updateCmd, 1);
                }

                final String deleteCmd = delete.toString();
                if (!TextUtils.isEmpty(deleteCmd)) {
                    sendRegisterCommand(deleteCmd, 0);
                }

                reportPerformance("sharkpush/login", 200, timeUsed);

                // The channel is reported only if it changed after the login packet was built.
                if (pushChannel != lastPushChannel) reportPushChannel();
                // Restarts the heartbeat loop at once at the new interval; removing queued ticks
                // first keeps a single loop running.
                timerHandler.removeMessages(1003);
                timerHandler.sendEmptyMessage(1003);
            } else {
                // -3 maps to status 3, and every other failure returns to offline so that a later
                // ready event or timeout can log in again.
                if (statusCode == -3) {
                    loginStatus = 3;
                } else loginStatus = 0;

                final String error = jsonObject.optString("e");
                logEvent("sharkpush", "register pushtoken error:" + error);
                // Server failures are reported as the status minus 100, so -2 becomes -102.
                reportPerformanceWithExtra("sharkpush/login", (statusCode - 100), "error:" + error, timeUsed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportPerformanceWithExtra("sharkpush/login", -100, "error:" + stackTraceToString(e), timeUsed);
        }

        NVDebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_LOGIN_STATUS_CHANGE, loginStatus);
    }

    /**
     * 处理注册cmd返回
     */
    private void handleCommandResponse(byte[] response) {
        // Matches the reply to its PendingCommand by "i". A reply whose command has already timed
        // out finds nothing and is ignored.
        String data = new String(response, 2, response.length - 2);

        try {
            JSONObject jsonObject = new JSONObject(data);
            final int commandId = jsonObject.optInt("i");
            // "c" holds a JSON object string with one result code per key; a key missing from it
            // reads as -9 and so counts as a failure.
            JSONObject commandResult = new JSONObject(jsonObject.optString("c", "{}"));
            final PendingCommand pending = pendingCommands.remove(commandId);

            if (pending != null) {
                int timeUsed = (int) (System.currentTimeMillis() - pending.sentTime);
                timerHandler.removeCallbacks(pending);
                int statusCode = jsonObject.optInt("s", 1);
                reportPerformanceWithExtra("sharkpush/register", (statusCode == 0 ? 200 : statusCode - 100),
                        (statusCode == 0 ? ("command:" + pending.cmd + " action:" + pending.action) :
                                ("command:" + pending.cmd + " action:" + pending.action +
                                        " error:" + jsonObject.optString("e"))), timeUsed);

                // One reply covers every key that was joined by "|" in the request.
                final String[] commands = pending.cmd.split("\\|");
                if (pending.action == 1) {
                    logEvent("sharkpush", "register command:" + pending.cmd + "  statuscode:" + statusCode);
                    for (String command : commands) {
                        final Registration reg = registrations.get(command);
                        if (reg == null)
                            continue;
                        // Keys that switched to unregistering while the request was in flight are
                        // left alone.
                        if (reg.isUnregistering())
                            continue;
                        if (statusCode == 0) {
                            //组成功，处理子项结果
                            loginStatus = 2;

                            final int code = commandResult.optInt(command, -9);
                            if (code == 0) {
                                reg.status = Status.REGISTER_SUCCESS;
                            } else {
                                reg.status = Status.REGISTER_FAILED;
                                notifyError(command, -1001, "register push failed: code:" + code);
                            }

                        } else if (statusCode == -1) {
                            //重新注册pushToken
                            reg.status = Status.REGISTER_FAILED;
                            // Both -1 and -2 mark the key failed and start a new login, whose
                            // response sends the failed keys again.
                            registerPushToken();
                        } else if (statusCode == -2) {
                            //重新注册pushToken
                            reg.status = Status.REGISTER_FAILED;
                            registerPushToken();
                        } else if (statusCode == -3) {
                            reg.status = Status.REGISTER_FAILED;
                            // -3 marks the server connection as failed (status 3) and reports
                            // -1003 to the key's listener.
                            loginStatus = 3;
                            notifyError(command, -1003, "Server connection unknown error, retrying");
                        } else if (statusCode == -5) {
                            reg.status = Status.REGISTER_FAILED;
                            notifyError(command, -1001, "register push failed:" + jsonObject.optString("e"));
                        } else {
                            reg.status = Status.REGISTER_FAILED;
                            notifyError(command, -1004, "Unknown error, retrying");
                        }
                    }
                } else {
                    logEvent("sharkpush", "unregister command success:" + pending.cmd);
                    for (String command : commands) {
                        final Registration reg = registrations.get(command);
                        if (reg == null)
                            continue;
                        // Only keys still in an unregister state are handled; a key registered
                        // again meanwhile is skipped.
                        if (!reg.isUnregistering())
                            continue;

                        if (statusCode == 0) {
                            loginStatus = 2;
                            // Success removes the registration entirely. Failure keeps it as
                            // UNREGISTER_FAILED, so the next login response tries again.
                            if (commandResult.optInt(command, -9) == 0) {
                                // 解除监听成功
                                registrations.remove(command);
                            } else {
                                // 解除监听失败
                                reg.status = Status.UNREGISTER_FAILED;
                            }
                        } else if (statusCode == -1) {
                            reg.status = Status.UNREGISTER_FAILED;
                            registerPushToken();
                        } else if (statusCode == -2) {
                            reg.status = Status.UNREGISTER_FAILED;
                            registerPushToken();
                        } else if (statusCode == -3) {
                            reg.status = Status.UNREGISTER_FAILED;
                            loginStatus = 3;
                        } else {
                            reg.status = Status.UNREGISTER_FAILED;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportPerformanceWithExtra("sharkpush/register", -100, stackTraceToString(e), 0);
        }
    }

    /**
     * 处理push消息
     */
    private void handlePushMessage(byte[] response) {
        // After the header, a push frame holds a 2-byte token hash at offsets 2-3, an 8-byte
        // message id at 4-11, the key length at 12 and the key from 13. For a 5-byte key, the key
        // occupies 13-17, the body length is read at 34-35 and the body starts at 36.
        byte[] temp = new byte[2];
        System.arraycopy(response, 2, temp, 0, 2);
        char pushTokenHash = SharkPushUtil.bytesToChar(temp);
        temp = new byte[8];
        System.arraycopy(response, 4, temp, 0, 8);
        long msgId = SharkPushUtil.bytesToLong(temp);
        byte cmdLength = response[12];

        temp = new byte[cmdLength];
        System.arraycopy(response, 13, temp, 0, temp.length);
        String cmd = new String(temp);
        int status = 0;

        // A hash that does not match the stored token gives status -2 and starts a fresh login.
        if (pushTokenHash != SharkPushUtil.hashString(pushToken)) {
            status = -2;
            registerPushToken();
        } else if (recentMsgIds.contains(msgId)) {
            status = -4;
        } else {
            final List<Command> cmdListeners = listenersByCmd.get(cmd);
            if (cmdListeners != null && cmdListeners.size() > 0) {
                // data
                temp = new byte[2];
                // The body length and body are read only when a listener exists for the key.
                System.arraycopy(response, 2 + 27 + cmdLength, temp, 0, 2);
                char dataLength = SharkPushUtil.bytesToChar(temp);
                final byte[] body = new byte[dataLength];
                System.arraycopy(response, 2 + 29 + cmdLength, body, 0, body.length);

                // notify listener
                final List<Command> removeCmds = new ArrayList<Command>();
                NVDebugEvent.post(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_RECEIVE_MSG);
                for (final Command cmdObj : cmdListeners) {

                    if (cmdObj.isSecure()) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                cmdObj.getCallback().onReceive(cmdObj.getCommand(), body);
                            }
                        });
                    } else {
                        cmdObj.getCallback().onReceive(cmdObj.getCommand(), body);
                    }

                    if (cmdObj.getType() > 0) {
                        removeCmds.add(cmdObj);
                    }
                }

                // unregister disposible commands
                for (Command removeCmd : removeCmds) {
                    // The expiry timer is cancelled first, so message 1000 does not also report a
                    // timeout for a listener that already got its message.
                    timerHandler.removeMessages(1000, removeCmd);
                    unregisterListener(removeCmd);
                }

                // Only delivered messages are recorded, so an id that found no listener can still
                // be delivered if it arrives again.
                recordMessageId(msgId);
            } else {
                status = -1;
            }
        }

        logEvent("sharkpush", "receive push message:" + msgId + "  " + cmd + " status:" + status
                + " time:" + System.currentTimeMillis() + " msg:" + new String(response));
        // Feedback is sent for every outcome, including duplicates, hash mismatches and keys
        // without a listener.
        sendPushFeedback(msgId, cmd, status);
    }

    /**
     * 处理心跳返回
     */
    private void handleHeartbeatResponse(byte[] response) {
        String data = new String(response, 2, response.length - 2);

        try {
            final JSONObject jsonObject = new JSONObject(data);
            // 0 confirms the login, -1 starts a new login and -3 marks a server error; other
            // codes, including a missing "s", are only logged.
            int statusCode = jsonObject.optInt("s", 1);
            logEvent("sharkpush", "receive heartbeat :" + data);
            if (statusCode != 0) {
                logEvent("sharkpush", "heartbeat error code:" + statusCode
                        + " msg:" + jsonObject.optString("errormsg"));
                if (statusCode == -1) {
                    registerPushToken();
                } else if (statusCode == -3) {
                    loginStatus = 3;
                }
            } else {
                loginStatus = 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理响应心跳检测
     */
    private void handleServerSniffing(byte[] response) {
        String data = new String(response, 2, response.length - 2);
        logEvent("sharkpush", "receive server sniffing :" + data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "i" is echoed back as 0.
            int id = jsonObject.optInt("i");
            sendSniffReply(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理活动状态通知
     */
    private void handleActivityStatus(byte[] response) {
        // Activity-status notices are only logged.
        String data = new String(response, 2, response.length - 2);
        logEvent("sharkpush", "receive activity status : " + data);
    }

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static SharkPushService getInstance() {
        if (instance == null) {
            synchronized (SharkPushService.class) {
                if (instance == null) {
                    instance = new SharkPushService();
                }
            }
        }
        return instance;
    }

    /**
     * 唯一监听
     *
     * @return 是否绑定成功，false表示服务不可用或已经有相同cmd的listener
     */
    public boolean registerListener(final Command cmd) {
        // When unavailable, error -1003 goes to the callback directly on the calling thread,
        // whatever isSecure says, and nothing is stored.
        if (isUnavailable()) {
            cmd.getCallback().onError(cmd.getCommand(), -1003, "Server connection error");

            return false;
        }

        List<Command> listeners = listenersByCmd.get(cmd.getCommand());
        // Each key takes only one listener; a second registration returns false without calling
        // its callback.
        if (listeners != null && listeners.size() > 0) {
            return false;
        }

        if (listeners == null) {
            listeners = new ArrayList<Command>();
            listenersByCmd.put(cmd.getCommand(), listeners);
        }

        listeners.add(cmd);
        // A positive type serves as the listener's lifetime in milliseconds. When it elapses, the
        // timer reports -1002 and unregisters the listener.
        if (cmd.getType() > 0) {
            timerHandler.sendMessageDelayed(timerHandler.obtainMessage(1000, cmd), cmd.getType());
        }

        Registration registration = registrations.get(cmd.getCommand());
        if (registration == null) {
            registration = new Registration();
            registration.key = cmd.getCommand();
            // Persistent keys count as already registered, so no server request is ever sent for
            // them.
            if (cmd.isPersistent()) {
                registration.status = Status.REGISTER_SUCCESS;
            } else {
                registration.status = Status.WAIT_REGISTER;
            }
            registrations.put(cmd.getCommand(), registration);
        }

        // Nothing is sent when the key is already registered or in flight. Otherwise the request
        // goes out now if logged in; if not, the key is marked waiting, a login is requested, and
        // the login response will batch it.
        if (registration.status != Status.REGISTER_SUCCESS
                && registration.status != Status.REGISTERING) {
            if (loginStatus == 2) {
                registration.status = Status.REGISTERING;
                sendRegisterCommand(cmd.getCommand(), 1);
            } else {
                registration.status = Status.WAIT_REGISTER;
                requestPushLogin();
            }
        }
        return true;
    }

    /**
     * 取消监听
     */
    public void unregisterListener(final Command cmd) {
        // Persistent listeners are never removed through this method.
        if (cmd.isPersistent()) {
            return;
        }

        List<Command> listeners = listenersByCmd.get(cmd.getCommand());
        if (listeners != null) {
            // The server-side registration is touched only when this is the last listener for the
            // key. Keys that are registered, or whose unregistration is waiting or failed, are
            // unsubscribed now or after the next login; keys still waiting or registering are
            // dropped locally.
            if (listeners.isEmpty()
                    || (listeners.size() == 1 && listeners.get(0) == cmd)) {
                if (registrations.containsKey(cmd.getCommand())) {
                    Registration registration = registrations.get(cmd.getCommand());
                    if (registration.status == Status.REGISTER_SUCCESS
                            || registration.status == Status.WAIT_UNREGISTER
                            || registration.status == Status.UNREGISTER_FAILED) {
                        if (loginStatus == 2) {
                            registration.status = Status.UNREGISTERING;
                            sendRegisterCommand(cmd.getCommand(), 0);
                        } else {
                            registration.status = Status.WAIT_UNREGISTER;
                            requestPushLogin();
                        }
                    } else {
                        registrations.remove(cmd.getCommand());
                    }
                }

            }

            // The listener itself is removed in every case, and the key's list entry goes with the
            // last listener.
            listeners.remove(cmd);
            if (listeners.isEmpty()) {
                listenersByCmd.remove(cmd.getCommand());
            }
        }
    }

    /**
     * Sends the error to every listener of the key, then drops the one-shot listeners. When none
     * remain, the key's registration is forgotten.
     */
    private void notifyError(String cmd, final int error, final String msg) {
        final List<Command> listeners = listenersByCmd.get(cmd);
        if (listeners != null && listeners.size() > 0) {
            final List<Command> removeCmds = new ArrayList<Command>();
            for (final Command listener : listeners) {
                if (listener.getType() > 0) {
                    removeCmds.add(listener);
                }

                if (listener.isSecure()) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.getCallback().onError(listener.getCommand(), error, msg);
                        }
                    });
                } else {
                    listener.getCallback().onError(listener.getCommand(), error, msg);
                }
            }

            for (Command removeCmd : removeCmds) {
                listeners.remove(removeCmd);
            }

            if (listeners.isEmpty()) {
                registrations.remove(cmd);
            }
        }
    }

    /**
     * Runs inline when already on the main thread, so callbacks raised from the main thread are
     * not deferred.
     */
    private void runOnMainThread(Runnable r) {
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Posts message 20000 only on channel 10001; on any other channel it does nothing.
     */
    private synchronized void requestPushLogin(){
        if (10001 == pushChannel) {
            final Message msg = new Message();
            msg.what = 20000;
            msg.arg1 = 13579;
            EventBus.getInstance().post(msg);
        }
    }

    /**
     * With 50 ids stored, the 51st evicts the oldest.
     */
    private void recordMessageId(long msgId) {
        if (recentMsgIds.size() >= 50) {
            recentMsgIds.poll();
        }
        recentMsgIds.offer(msgId);
    }

    /**
     * Sends the timing to the monitor when one is set and always writes a network log line.
     */
    private void reportPerformance(String cmd, int status, int usedTime) {
        if (NetworkHelper.getMonitor() != null) {
            NetworkHelper.getMonitor().pv3(0L, cmd, 0, 2, status, 0, 0, usedTime, null, 1);
        }

        NetworkLogger.log("SharkPushService-->" + cmd + " code:" + status + " responseTime:" + usedTime, 11);
    }

    private void reportPerformanceWithExtra(String cmd, int status, String extra, int usedTime) {
        if (NetworkHelper.getMonitor() != null) {
            NetworkHelper.getMonitor().pv4(0L, cmd, 0, 2, status, 0, 0, usedTime, null, extra, 1);
        }

        NetworkLogger.log("SharkPushService-->" + cmd + " code:" + status + " extra:" + extra + " responseTime:" + usedTime, 11);
    }

    /**
     * Renders a stack trace to a string for the performance reports; the writer is closed even if
     * printing throws.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    /**
     * Writes to the debug log only when debugging is enabled, and to the network log every time.
     */
    private void logEvent(String key, String content) {
        if (SharkPushApi.debugEnabled) {
            NetLogger.log(key + ":" + content);
        }

        NetworkLogger.log(key + ":" + content, 11);
    }

    /**
     * A register or unregister request awaiting its reply. It doubles as its own timeout Runnable,
     * posted on timerHandler.
     */
    private class PendingCommand implements Runnable {
        int cmdId;
        String cmd;
        int action;
        long sentTime;

        public PendingCommand(String cmd, int cmdId, int action) {
            this.cmd = cmd;
            this.cmdId = cmdId;
            this.action = action;
            this.sentTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            // Removing the entry settles the race with handleCommandResponse: if the reply got
            // there first, the entry is gone and the timeout does nothing.
            final PendingCommand pending = pendingCommands.remove(cmdId);
            if (pending != null) {
                final String[] commands = pending.cmd.split("\\|");
                for (String command : commands) {
                    final Registration reg = registrations.get(command);
                    if (reg == null)
                        continue;

                    // Every key in the batch is marked failed in the direction of the request.
                    if (action == 0) {
                        logEvent("sharkpush", "unregister command failed: timeout cmd:" + command);
                        reg.status = Status.UNREGISTER_FAILED;
                    } else {
                        logEvent("sharkpush", "register command failed: timeout cmd:" + command);
                        reg.status = Status.REGISTER_FAILED;
                    }
                }
                reportPerformanceWithExtra("sharkpush/register", -200,
                        "command:" + pending.cmd + " action:" + action,
                        (int) (System.currentTimeMillis() - sentTime));
                // Sends the whole batch again with a new id while the tunnel is up. The new
                // request gets its own timeout, so retries repeat every commandTimeout for as long
                // as replies stay missing and the service is available.
                if (tunnelReady) sendRegisterCommand(pending.cmd, pending.action);
            }
        }
    }

    /**
     * 服务器主动压制后的处理
     */
    private void handleServerBlock(byte[] response) {
        // Status 3 is set before parsing, so it holds even when the payload is malformed.
        loginStatus = 3;
        final String data = new String(response, 2, response.length - 2);

        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.optInt("i", 0);
            // getInt throws when "t" or "c" is missing; then no block window is set and no timers
            // change.
            final int t = jsonObject.getInt("t");
            final int c = jsonObject.getInt("c");

            // For example, t = 60 blocks every send for one minute, because isUnavailable returns
            // true until then.
            blockedUntil = System.currentTimeMillis() + t * 1000;
            // Every listener of every key is told about the block with the server's code c.
            final Set<String> keys = ((AbstractMap<String, List<Command>>) listenersByCmd).keySet();
            for (String key : keys) {
                final List<Command> cmds = listenersByCmd.get(key);
                if (cmds != null && cmds.size() > 0) {
                    for (final Command command : cmds) {
                        if (command.isSecure()) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    command.getCallback().onError(command.getCommand(), c, "Server connection error，"
                                            + " retry after " + t);
                                }
                            });
                        } else {
                            command.getCallback().onError(command.getCommand(), c, "Server connection error，"
                                    + " retry after " + t);
                        }
                    }
                }
            }

            // Heartbeats and the login timeout are cancelled for the block. Message 1005 fires 10
            // ms after the window ends, because isUnavailable still reports a block at exactly
            // blockedUntil.
            timerHandler.removeMessages(1003);
            timerHandler.removeMessages(1002);
            timerHandler.sendEmptyMessageDelayed(1005, t * 1000 + 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On each connectivity broadcast that finds a connection, the reconnect check restarts from
     * its first step. The check stops by itself when the tunnel is up or the channel is not 10001.
     */
    private class NetworkChangeReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DeviceHelper.isConnected(context)) {
                timerHandler.removeMessages(1004);
                timerHandler.sendMessage(timerHandler.obtainMessage(1004, 0, 1));
            }
        }
    }

    /**
     * True when the network environment is disabled or a server block is still running. Because
     * blockedUntil starts at 0, the block test fails until a block arrives.
     */
    synchronized private boolean isUnavailable(){
        return NetworkEnvironment.getInstance().isDisabled() || (blockedUntil>0  &&  blockedUntil>=System.currentTimeMillis());
    }
}

/*
 * Runs a framed request/response tunnel over one socket, with encryption handled by a
 * SocketSecureManager that this object registers with. setSocket captures the streams and
 * setListener the callback target; start2 then announces the connection (message what=1), starts a
 * 30-second heartbeat thread and sends a distribution request, while startReceiver starts a
 * "tunnel_in" thread that reads frames, decrypts them and dispatches them by flag to listener
 * callbacks. All outgoing frames go through the synchronized writeFrame. The reader and heartbeat
 * threads share errorCode, the ping timestamps and the closed flag. close tears everything down
 * once and reports the recorded error code to the listener.
 */
package com.dianping.nvnetwork.tunnel.impl;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.NetworkLogger;
import com.dianping.nvnetwork.NetworkEnvironment;
import com.dianping.nvnetwork.NetworkHelper;
import com.dianping.nvnetwork.tunnel.ConnectionFilter;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureCell;
import com.dianping.nvnetwork.tunnel.Encrypt.SocketSecureManager;
import com.dianping.nvnetwork.tunnel.Tunnel;
import com.dianping.nvnetwork.tunnel.TunnelListener;
import com.dianping.nvnetwork.tunnel.TunnelRequest;
import com.dianping.nvnetwork.tunnel.TunnelResponse;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvnetwork.tunnel.tool.SecureTools;
import com.dianping.nvnetwork.util.NetLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TunnelConnection implements SocketSecureCell, Tunnel {
    /**
     * Holds the exception that ended the reader thread's loop.
     */
    private Exception lastError;
    /**
     * -1 means no cause recorded yet. The reader thread sets -156, -160, -167 or -168 before the
     * loop ends, and close substitutes -152 if it is still -1 when reporting to onClose.
     */
    private int errorCode = -1;

    private String defaultJson = "{}";
    /**
     * Protocol instance used for all writes; it routes logging through the listener. The reader
     * thread keeps its own instance for reads.
     */
    private SecureProtocol secureProtocol = new SecureProtocol() {
        @Override
        public boolean loggable() {
            return isLoggable();
        }

        @Override
        public void log(String msg) {
            logMessage(msg);
        }
    };

    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;
    private TunnelListener listener;
    private SocketSecureManager secureManager;

    /**
     * Each connection gets its own manager, configured with the environment's signB2keyEnabled
     * flag.
     */
    public TunnelConnection() {
        secureManager = SocketSecureManager.newInstance();
        secureManager.enableSignB2key(NetworkEnvironment.getInstance().signB2keyEnabled());
    }

    /**
     * A null argument keeps the current socket but still re-fetches both streams from it. A stream
     * that fails to open keeps its previous value; writeFrame and the reader fetch missing streams
     * lazily.
     */
    @Override
    public void setSocket(Socket socket) {
        if (socket != null) {
            this.socket = socket;
        }
        if (this.socket != null) {
            try {
                outputStream = this.socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream = this.socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Socket getSocket() {
        return socket;
    }

    @Override
    public void setListener(TunnelListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public boolean writeSecure(SecureProtocolData data) {
        boolean success = true;
        try {
            writeProtocolData(data);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
            close();
        }
        return success;
    }

    /**
     * Keeps startReceiver from starting a second reader thread.
     */
    private boolean started = false;

    private Thread heartbeatThread = null;
    /**
     * Volatile because the heartbeat thread polls it from its own loop.
     */
    private volatile boolean closed = false;

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            if (heartbeatThread != null) {
                // Interrupting ends the heartbeat's 30-second sleep early; its loop then sees
                // closed and exits.
                heartbeatThread.interrupt();
            }
            //close socket
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Errors here are ignored so the listener is still notified below.
            try {
                secureManager.removeSocketSecureHandler(this);
                socket.close();
            } catch (Exception exp) {
            }

            // Example: an IOException in the reader sets -156 first, so onClose gets -156; a close
            // with no recorded cause reports -152.
            if (errorCode == -1) {
                errorCode = -152;
            }
            listener.onClose(this, errorCode);
            // what=2 marks closure, pairing with the what=1 sent by start2.
            Message msg = new Message();
            msg.what = 2;
            listener.onMessage(this, msg);
        }
    }

    @Override
    public void sendRequest(final TunnelRequest request) throws Exception {
        // A request that needs encryption is refused through onSecureUnavailable, and nothing is
        // written until the manager reports encryption.
        if (request.secureRequired && !secureManager.isEncrypted()) {
            listener.onSecureUnavailable(request.id);
            return;
        }
        boolean secureEnabled = this.isSecureEnabled();
        // isSecureEnabled always returns true, so init runs whenever the manager is not yet
        // encrypted.
        if (!secureManager.isEncrypted() && secureEnabled) {
            secureManager.init();
        }
        //组装数据
        JSONObject params = new JSONObject();
        // Keys are m method, h headers (empty object when null), u url, i id and t timeout.
        // Timeout uses the request's value when positive, else the listener default when positive,
        // else it is omitted; e.g. timeout 0 with default 15000 gives t=15000.
        params.put("m", request.method);
        params.put("h", request.headers == null ? new JSONObject() : request.headers);
        params.put("u", request.url);
        params.put("i", request.id);
        if (request.timeout > 0) {
            params.put("t", request.timeout);
        } else {
            if (listener.defaultTimeout() > 0)
                params.put("t", listener.defaultTimeout());
        }
        SecureProtocolData data = new SecureProtocolData();
        data.flag = SecureProtocol.DataPacketType.HTTP_REQUEST.getType();
        // Request metadata travels as JSON in securePayload while the body goes raw in source.
        data.securePayload = params.toString();
        data.isSecure = secureEnabled;
        data.id = request.id;
        data.source = request.body;

        writeRequest(data, request);
    }

    private void writeRequest(final SecureProtocolData data, final TunnelRequest request) throws IOException {
        // Fills payload, array and lengths from securePayload and source; the check below reads
        // isSecure after this call has run.
        SecureTools.createProtocolData(data);
        // a request that must be secure is answered with an error instead of being sent in plain
        if (request.secureRequired && !data.isSecure) {
            // The refusal is delivered synchronously through onResponse with status -146 and the
            // request's id.
            TunnelResponse tr = new TunnelResponse();
            tr.id = request.id;
            tr.statusCode = -146;
            listener.onResponse(tr);
        } else {
            writeFrame(data.flag, data.payload, data.array, data.isSecure, data.totalLength, data.noSecureLength);
        }
    }

    private void writeProtocolData(SecureProtocolData data) throws IOException {
        SecureTools.createProtocolData(data);
        writeFrame(data.flag, data.payload, data.array, data.isSecure, data.totalLength, data.noSecureLength);
    }

    /**
     * Synchronized so frames written from caller threads, the heartbeat thread and handleMessage
     * do not interleave on the stream.
     */
    private synchronized void writeFrame(final int flag, final String payload, final byte[] array, final boolean isSecure, final int totalLength, final int noSecureLength) throws IOException {
        if (outputStream == null) {
            outputStream = this.socket.getOutputStream();
        }
        secureProtocol.write(outputStream, flag, payload, array, isSecure, totalLength, noSecureLength);
    }

    /**
     * A ping is outstanding while lastPingSentTime exceeds lastPongTime. The heartbeat thread
     * writes the send time and the reader thread writes the pong time, both in the listener's
     * clock.
     */
    private long lastPingSentTime;
    private long lastPongTime;
    private long pingRoundTrip;

    /**
     * A heartbeat frame carries only its flag.
     */
    public void sendHeartbeat() throws Exception {
        lastPingSentTime = now();
        SecureProtocolData data = new SecureProtocolData();
        data.flag = SecureProtocol.DataPacketType.HEARTBEAT.getType();
        writeProtocolData(data);
    }

    @Override
    public void start2() {
        if (heartbeatThread == null) {
            secureManager.addSocketSecureHandler(this);
            Message msg = new Message();
            msg.what = 1;
            listener.onMessage(this, msg);

            if (!secureManager.isEncrypted() && isSecureEnabled()) {
                secureManager.init();
            }

            heartbeatThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each 30-second wake either times out an outstanding ping or sends a new one.
                    // Example: pingTimeout 10000, ping sent at 0 and no pong, wake at 30000 gives
                    // 30000 > 10000, so the ping is reported as code -158 and the connection
                    // closes. With pingTimeout <= 0 an outstanding ping never times out and no new
                    // ping is sent.
                    while (!closed) {
                        try {
                            Thread.sleep(30000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (lastPingSentTime > lastPongTime) {
                            if (listener.pingTimeout() > 0 && now() - lastPingSentTime > listener.pingTimeout()) {
                                //发送ping超时
                                String serverIP = "";
                                try {
                                    // If the address cannot be read, the report uses an empty
                                    // server IP.
                                    serverIP = socket.getInetAddress().getHostAddress();
                                } catch (Exception e) {
                                }
                                NetLogger.log("Tunnel ping timeout~");
                                NetworkHelper.monitor().pv3(0L, "ping_timeout", 0, 1, -158, 0, 0, 0, serverIP);
                                close();
                            }
                        } else {
                            try {
                                NetLogger.log("Tunnel start ping~.");
                                sendHeartbeat();
                            } catch (Exception e) {
                                e.printStackTrace();
                                close();
                            }
                        }
                    }
                }
            });
            heartbeatThread.start();
        }
        sendDistributionRequest();
    }

    /**
     * Sends the client id (i), app version (v), p=1 and user id (u). A JSON error only logs, while
     * a write error closes the connection.
     */
    private void sendDistributionRequest() {
        try {
            JSONObject params = new JSONObject();

            params.put("i", NetworkHelper.clientId());
            params.put("v", NetworkHelper.appVersion());
            params.put("p", 1);

            params.put("u", NetworkHelper.userId());
            SecureProtocolData data = new SecureProtocolData();
            data.flag = SecureProtocol.DataPacketType.DISTRIBUTION_REQUEST.getType();
            data.securePayload = params.toString();
            writeProtocolData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            close();
        }

    }


    /**
     * All timing uses the listener's clock, so ping timeout and round trip are in its units.
     */
    private long now() {
        return listener.currentTime();
    }

    @Override
    public void startReceiver() {
        if (started)
            return;
        if (this.socket == null)
            return;
        if (listener == null) {
            return;
        }
        started = true;
        Thread inputThread = new Thread("tunnel_in") {
            private SecureProtocol readProtocol = new SecureProtocol() {
                @Override
                public boolean loggable() {
                    return isLoggable();
                }

                @Override
                public void log(String msg) {
                    logMessage(msg);
                }
            };

            // Reads frames until a null frame, flag -1, a decrypt failure or an exception; finally
            // always closes the connection, so the reader thread's end means the connection's end.
            public void run() {
                try {
                    if (inputStream == null) {
                        inputStream = socket.getInputStream();
                    }
                    while (socket.isConnected()) {
                        SecureProtocolData data = readProtocol.read(inputStream);
                        if (data == null || data.flag == -1) {
                            return;
                        } else {
                            if (data.isSecure && !SecureTools.isEmpty(data.payload)) {
                                try {
                                    decryptPayload(data);
                                } catch (Exception exp) {
                                    NetLogger.log("fail to encrypt data by DES : " + exp.getMessage());
                                    return;
                                }
                            }
                            //加密相关
                            if (SecureProtocol.DataPacketType.isSecureProtocol(data.flag)) {
                                // The frame's own flag is copied into encryptFlag so the manager
                                // can tell which secure step it is.
                                data.encryptFlag = data.flag;
                                secureManager.handlerSecureProtocol(TunnelConnection.this, data);
                            } else {
                                // Ordinary frames are dispatched by flag: 0 pong, 2 registered, 3
                                // register failure, 6 server full, 83 node list, 103 response, 69
                                // key response, 151 data, 70 server message.
                                if (data.flag == 0) {
                                    lastPongTime = now();
                                    pingRoundTrip = lastPongTime - lastPingSentTime;
                                    if (isLoggable()) {
                                        logMessage("ping in " + pingRoundTrip + "ms");
                                    }
                                } else if (data.flag == 2) {//通道注册成功
                                    handleTunnelRegistered(data);
                                } else if (data.flag == 3) {//通道注册失败
                                    // The exception leaves the loop through the catch below; it is
                                    // not an IOException, so the code set here survives to
                                    // onClose.
                                    errorCode = -160;
                                    throw new Exception("tunnel server register fail");
                                } else if (data.flag == 6) {//服务器超出限制，抛出异常
                                    errorCode = -167;
                                    throw new Exception("tunnel server has been full");
                                } else if (data.flag == 83) {
                                    handleNodeList(data);
                                } else if (data.flag == 103) {
                                    if (data.array != null) {
                                        handleResponse(data);
                                    }
                                } else if (data.flag == 69) {
                                    handleKeyResponse(data);
                                } else if (data.flag == 151) {
                                    onDataFrame(data);
                                } else if (data.flag == 70) {
                                    if(NetworkEnvironment.getInstance().serverMessageEnabled()) {
                                        handleServerMessage(data);
                                    }
                                } else {
                                    if (isLoggable()) {
                                        logMessage("unsupported tunnel type " + data);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    String log = Log.getStackTraceString(e);

                    if (isLoggable()) {
                        logMessage("recv error :" + log);
                    }
                    NetworkLogger.log("recv error :" + log);
                    lastError = e;
                    // Other exceptions keep any code already set, or leave -1 for close to turn
                    // into -152.
                    if (e instanceof IOException) {
                        errorCode = -156;
                    }
                } finally {
                    close();
                }
            }

            // The frame's raw bytes reach the listener as message what=4; a frame with no array is
            // dropped.
            private void onDataFrame(SecureProtocolData data) {
                if (data.array != null) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = data.array;
                    listener.onMessage(TunnelConnection.this, msg);
                }
            }

            // Expects a JSON array of objects with host "s" and port "p". Any malformed entry
            // drops the whole list, and an empty array is passed on as zero nodes.
            private void handleNodeList(SecureProtocolData data) {
                if (SecureTools.isEmpty(data.array))
                    return;
                SecureTools.ParseData parseData = SecureTools.parseData(data.array);
                if (SecureTools.isEmpty(parseData.secureLoad))
                    return;
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(parseData.secureLoad);
                    int cnt = jsonArray.length();
                    SocketAddress[] nodes = new SocketAddress[cnt];
                    for (int i = 0; i < cnt; i++) {
                        JSONObject jsObject = jsonArray.getJSONObject(i);
                        nodes[i] = new InetSocketAddress(jsObject.getString("s"), jsObject.getInt("p"));
                    }
                    listener.onNodeList(TunnelConnection.this, nodes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // A missing or non-positive "t" sets -168 and throws; that exception is not a
            // JSONException, so it escapes to run and closes the connection. The "wl" and "bl"
            // arrays become the filter given to onRegistered.
            private void handleTunnelRegistered(SecureProtocolData data) throws Exception {
                if (SecureTools.isEmpty(data.array))
                    return;
                SecureTools.ParseData parseData = SecureTools.parseData(data.array);
                if (SecureTools.isEmpty(parseData.secureLoad))
                    return;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(parseData.secureLoad);
                    int fromId = jsonObject.optInt("t");
                    if (fromId <= 0) {
                        errorCode = -168;
                        throw new Exception("tunnel does not support tunnel");
                    }
                    JSONArray wl = jsonObject.optJSONArray("wl"), bl = jsonObject.optJSONArray("bl");
                    ConnectionFilter filter = new ConnectionFilter(wl, bl);
                    if (isLoggable()) {
                        logMessage("tunnel reged, wl=" + wl + ", bl=" + bl);
                    }
                    listener.onRegistered(TunnelConnection.this, filter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Builds the response from "i" id, "c" status and "h" headers, with the body from rsp.
            // "s" (default -1) is checked after delivery and handed to the manager when it is a
            // secure exception code. Any parse failure drops the response without notifying
            // anyone.
            private void handleResponse(SecureProtocolData data) {
                TunnelResponse dpResp = new TunnelResponse();
                try {

                    SecureTools.ParseData parseData = SecureTools.parseData(data.array);
                    JSONObject jsonObject = new JSONObject(parseData.secureLoad);
                    dpResp.id = jsonObject.getString("i");
                    dpResp.statusCode = jsonObject.getInt("c");
                    dpResp.headers = jsonObject.optJSONObject("h");
                    dpResp.body = parseData.rsp;
                    data.encryptFlag = jsonObject.optInt("s", -1);
                    listener.onResponse(dpResp);
                    if (SecureProtocol.DataPacketType.isSecureException(data.encryptFlag)) {
                        secureManager.handlerSecureProtocol(TunnelConnection.this, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The id comes from the frame's plain payload field "i" and the key state from "s" in
            // the parsed load: -140 expired key, -141 missing tid, -142 missing key, -143 key
            // timeout. Other "s" values leave the default status. With "s" the response is
            // delivered only when an id exists and the manager is always notified; without "s" a
            // -144 response is delivered even without an id.
            private void handleKeyResponse(SecureProtocolData data) {
                if (SecureTools.isEmpty(data.payload)) return;
                SecureTools.ParseData parseData = SecureTools.parseData(data.array);
                if (SecureTools.isEmpty(parseData.secureLoad))
                    return;
                TunnelResponse dpResp = new TunnelResponse();
                try {
                    JSONObject gzipLoad = new JSONObject(new String(parseData.secureLoad));
                    if (!SecureTools.isEmpty(data.payload)) {
                        JSONObject secureLoad = new JSONObject(data.payload);
                        if (secureLoad.has("i")) {
                            dpResp.id = secureLoad.getString("i");
                        }
                    }
                    if (gzipLoad.has("s")) {
                        data.encryptFlag = gzipLoad.getInt("s");
                        // map the key state to an error code for the pending request
                        if (data.encryptFlag == SecureProtocol.DataPacketType.KEY_EXPIRED_RESPONSE.getType()) {
                            dpResp.statusCode = -140;
                        } else if (data.encryptFlag == SecureProtocol.DataPacketType.TID_NOEXIST_RESPONSE.getType()) {
                            dpResp.statusCode = -141;
                        } else if (data.encryptFlag == SecureProtocol.DataPacketType.KEY_NOEXIST_RESPONSE.getType()) {
                            dpResp.statusCode = -142;
                        } else if (data.encryptFlag == SecureProtocol.DataPacketType.KEY_TIMEOUT_RESPONSE.getType()) {
                            dpResp.statusCode = -143;
                        }
                        if (!TextUtils.isEmpty(dpResp.id)) {
                            listener.onResponse(dpResp);
                        }
                        secureManager.handlerSecureProtocol(TunnelConnection.this, data);
                    } else {
                        dpResp.statusCode = -144;
                        listener.onResponse(dpResp);
                    }
                } catch (Exception e) {
                }
            }

            // Needs string fields "b" and "t" in the payload. The manager looks up the key from
            // them, and when none is found data.array is left undecrypted.
            private void decryptPayload(SecureProtocolData data) throws Exception {

                JSONObject secureLoad = new JSONObject(data.payload);
                if (secureLoad.has("b") && secureLoad.has("t")) {
                    String b = secureLoad.getString("b");
                    String t = secureLoad.getString("t");
                    if (!SecureTools.isEmpty(b) && !SecureTools.isEmpty(t)) {
                        String b2keyValue = secureManager.getB2keyByB2(t, b);
                        if (!SecureTools.isEmpty(b2keyValue)) {
                            data.array = secureManager.decryptData(data.array, b2keyValue);
                            logMessage("decryptData,b2key value : ");
                        }
                    }

                }
            }

            // Passes code "s" (default 0) and text "i" (default null) to onServerMessage; parse
            // errors are ignored.
            private void handleServerMessage(SecureProtocolData data) {
                try {
                    JSONObject secureLoad = new JSONObject(new String(data.array));
                    int msgcode = secureLoad.optInt("s", 0);
                    String basicMsg = secureLoad.optString("i", null);
                    listener.onServerMessage(TunnelConnection.this, msgcode, basicMsg);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        };
        inputThread.start();
    }

    /**
     * Logging and its level both come from the listener.
     */
    private boolean isLoggable() {
        return listener.isLoggable();
    }


    private void logMessage(String msg) {
        // Each line is prefixed with toString, the remote address.
        listener.log(this + " " + msg);
    }

    /**
     * Fixed true, so every request asks for encryption and start2 and sendRequest initialise the
     * manager when needed.
     */
    public boolean isSecureEnabled() {
        return true;
    }

    @Override
    public boolean isSocketConnected() {
        return socket.isConnected();
    }

    @Override
    public InetAddress getSecureSocketAddress() {
        if (socket != null) {
            return socket.getLocalAddress();
        }
        return null;
    }

    @Override
    public void notifyMessage(Message msg) {

    }

    @Override
    public void readSecure(SocketSecureCell secureCell) {

    }

    /**
     * Only what=150 is handled: the byte array in msg.obj is sent as a flag-150 frame. A failed
     * cast is caught and nothing is sent, while a write failure closes the connection.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 150) {
                boolean success = false;
                SecureProtocolData data = new SecureProtocolData();
                try {
                    byte[] array = (byte[]) msg.obj;
                    data.flag = 150;
                    data.isSecure = isSecureEnabled();
                    data.source = array;
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (success) {
                    try {
                        writeProtocolData(data);
                    } catch (IOException e) {
                        close();
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Falls back to the socket's own string when no remote address is available.
        SocketAddress addr = socket.getRemoteSocketAddress();
        if (addr == null) {
            return socket.toString();
        }
        return addr.toString();
    }
}

/*
 * Carries request and response traffic over one socket as FrameCodec frames. sendRequest and
 * sendPing write frames through the synchronized writeFrame, while startReceiver starts a
 * "tunnel_in" thread that reads frames and hands registration, address lists, responses and pong
 * times to the TunnelListener. startPingThread wakes every 30 seconds to either send a ping or
 * close the tunnel when a pong is overdue. The threads share the streams, the ping and pong
 * timestamps, errorCode and the volatile closed flag, and close() reports the final errorCode to
 * the listener. startReceiver does nothing until both setSocket and setListener have supplied
 * values.
 */
package com.dianping.nvnetwork.tunnel.impl;

import android.os.Message;
import android.util.Log;

import com.dianping.networklog.NetworkLog;
import com.dianping.nvnetwork.NetworkHelper;
import com.dianping.nvnetwork.tunnel.ConnectionFilter;
import com.dianping.nvnetwork.tunnel.Tunnel;
import com.dianping.nvnetwork.tunnel.TunnelListener;
import com.dianping.nvnetwork.tunnel.TunnelRequest;
import com.dianping.nvnetwork.tunnel.TunnelResponse;
import com.dianping.nvnetwork.tunnel.protocol.FrameCodec;
import com.dianping.nvnetwork.util.NetLogger;
import com.dianping.nvnetwork.util.StringUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketTunnel implements Tunnel {
	/** Socket实现 */
	private Socket socket;
	/** 错误码 */
	private int errorCode = -1;
	/** ping发送时间戳 */
	private long pingSentTime;
	/** pong返回时间戳 */
	private long pongTime;
	/** ping延迟时间 */
	private long pingLatency;
	/** 通道缺省HTTP头 */
	private String emptyHeaders = "{}";
	/** 接收端监听 */
	private TunnelListener listener;
	/** 线程是否已启动 */
	private boolean started = false;
	/** 通道接收流 */
	private InputStream inputStream;
	/** 通道发送流 */
	private OutputStream outputStream;
	/** 通道关闭状态 */
	private volatile boolean closed = false;
	/** 最近一次关闭通道错误 */
	private Exception lastError;
	/** 编解码 */
	private FrameCodec codec = new FrameCodec() {
		@Override
		public boolean isDebug() {
			// The writer codec's debug hooks go to the listener, prefixed with this tunnel's
			// address by logDebug.
			return SocketTunnel.this.isDebug();
		}

		@Override
		public void logDebug(String msg) {
			SocketTunnel.this.logDebug(msg);
		}
	};
	/** ping线程 */
	private Thread pingThread = null;

	@Override
	public void close() {
		// The closed flag makes repeat calls from the receiver, the ping thread or callers skip
		// the shutdown work.
		if (!closed) {
			closed = true;
			// 关闭PING线程
			if (pingThread != null) {
				// Interrupting cuts the ping thread's 30-second sleep short so its loop can
				// observe closed.
				pingThread.interrupt();
			}
			// 关闭socket
			try {
				socket.close();
			} catch (Exception e) {
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// -1 means no specific failure was recorded, so a plain close reports -152; codes set
			// earlier, such as -160 or -156, are kept.
			if (errorCode == -1) {
				errorCode = -152;
			}
			listener.onClosed(this, errorCode);
		}
	}

	@Override
	public String toString() {
		// The remote address is null for an unconnected socket, so the socket's own string is used
		// as the log prefix instead.
		SocketAddress addr = socket.getRemoteSocketAddress();
		if (addr == null) {
			return socket.toString();
		}
		return addr.toString();
	}

	public void sendPing() throws Exception {
		// The timestamp is taken before writing so the ping thread can compare it with pongTime.
		pingSentTime = currentTime();
		if (outputStream == null) {
			outputStream = socket.getOutputStream();
		}
		// A type 0 frame with no body is a ping; an incoming type 0 frame is treated as its pong.
		writeFrame(outputStream, 0, null);
	}

	@Override
	public void sendRequest(TunnelRequest req) throws Exception {
		// 处理通道请求URL为空的异常情况
		if (StringUtil2.isEmpty(req.url)) {
			// An empty URL is answered locally with -146 through the listener, and nothing is
			// written to the socket.
			TunnelResponse res = new TunnelResponse();
			res.id = req.id;
			res.statusCode = -146;
			listener.onResponse(res);
			return;
		}
		// The request header is a compact JSON object with the keys m, u, h, i and optionally t.
		JSONObject obj = new JSONObject();
		obj.put("m", req.method);
		obj.put("u", req.url);
		obj.put("h", req.headers == null ? new JSONObject() : req.headers);
		obj.put("i", req.id);
		// The request's own timeout wins, then the listener's default; for example, req.timeout 0
		// and a listener default of 15000 give t=15000, and if both are 0 then t is omitted.
		if (req.timeout > 0) {
			obj.put("t", req.timeout);
		} else if (listener.getRequestTimeout() > 0) {
			obj.put("t", listener.getRequestTimeout());
		}
		if (outputStream == null) {
			outputStream = socket.getOutputStream();
		}
		// Type 102 carries the JSON header plus the raw body; a null body is sent with length 0.
		writeFrame(outputStream, 102, obj.toString(), req.body, 0, req.body == null ? 0 : req.body.length);
	}

	private void writeFrame(OutputStream output, int type, String body) throws IOException {
		writeFrame(output, type, body, null, 0, 0);
	}

	/**
	 * Synchronized so frames from the ping thread and request callers do not interleave on the
	 * shared stream.
	 */
	private synchronized void writeFrame(OutputStream output, int type, String body, byte[] data, int offset, int length)
			throws IOException {
		codec.write(output, type, body, data, offset, length);
	}

	private boolean isDebug() {
		return listener.isDebug();
	}

	private void logDebug(String msg) {
		listener.log(SocketTunnel.this + " " + msg);
	}

	private long currentTime() {
		return listener.currentTime();
	}

	@Override
	public void startReceiver() {
		// The started flag keeps later calls from spawning a second receiver.
		if (!started && socket != null && listener != null) {
			started = true;
			new Thread("tunnel_in") {
				/** 编解码 */
				private FrameCodec codec = new FrameCodec() {
					@Override
					public boolean isDebug() {
						// The receiver uses its own codec instance, separate from the one used for
						// writing.
						return SocketTunnel.this.isDebug();
					}

					@Override
					public void logDebug(String msg) {
						SocketTunnel.this.logDebug(msg);
					}
				};

				@Override
				public void run() {
					try {
						if (inputStream == null) {
							inputStream = socket.getInputStream();
						}
						// The loop also ends when the codec returns null or a closed frame.
						while (socket.isConnected()) {
							FrameCodec.Frame frame = null;
							try {
								frame = codec.read(inputStream);
								if (frame == null) {
									break;
								} else {
									try {
										if (frame.isClosed()) {
											break;
										}
									} catch (Exception mtuE) {

									}
								}
							} catch (Exception e) {
								// Rethrown so the outer handler records the error and the finally
								// block closes the tunnel.
								throw e;
							}
							if (frame.type == 0) {
								// Setting pongTime to at least pingSentTime tells the ping thread
								// to send the next ping instead of timing out.
								pongTime = currentTime();
								pingLatency = pongTime - pingSentTime;
								if (isDebug()) {
									logDebug("ping in " + pingLatency + "ms");
								}
							} else if (frame.type == 2) {
								JSONObject json = new JSONObject(frame.body.toString());
								int timeout = json.optInt("t");
								// A registration reply without a positive t is rejected with -168.
								if (timeout <= 0) {
									errorCode = -168;
									throw new Exception("tunnel does not support tunnel");
								}
								// Either list may be absent and is then passed to ConnectionFilter
								// as null.
								JSONArray wl = json.optJSONArray("wl");
								JSONArray bl = json.optJSONArray("bl");
								ConnectionFilter filter = new ConnectionFilter(wl, bl);

								if (isDebug()) {
									logDebug("tunnel reged, wl=" + wl + ", bl=" + bl);
								}

								listener.onRegistered(SocketTunnel.this, filter);
							} else if (frame.type == 3) {
								// Server rejections set their code and throw, so close() reports
								// that code.
								errorCode = -160;
								throw new Exception("tunnel server register fail");
							} else if (frame.type == 6) {
								errorCode = -167;
								throw new Exception("tunnel server has been full");
							} else if (frame.type == 83) {
								// Each entry is an object with host s and port p.
								JSONArray array = new JSONArray(frame.body.toString());
								int len = array.length();
								SocketAddress[] addrs = new SocketAddress[len];
								for (int i = 0; i < len; i++) {
									JSONObject obj = array.getJSONObject(i);
									addrs[i] = new InetSocketAddress(obj.getString("s"), obj.getInt("p"));
								}
								listener.onAddresses(SocketTunnel.this, addrs);
							} else if (frame.type == 103) {
								JSONObject json = new JSONObject(frame.body.toString());
								TunnelResponse res = new TunnelResponse();
								// A missing i or c throws a JSONException, which ends the receiver
								// and closes the tunnel.
								res.id = json.getString("i");
								res.statusCode = json.getInt("c");
								res.headers = json.optJSONObject("h");
								res.body = frame.payload.toByteArray();
								listener.onResponse(res);
							} else {
								if (isDebug()) {
									logDebug("unsupported tunnel type " + frame);
								}
							}

						}
					} catch (Exception e) {
						String errorLog = Log.getStackTraceString(e);
						if (isDebug()) {
							logDebug("recv error :" + errorLog);
						}
						NetworkLog.log("recv error :" + errorLog);
						lastError = e;
						// Only I/O failures replace errorCode; other exceptions keep any code
						// already set or fall back to -152 in close().
						if (e instanceof IOException) {
							errorCode = -156;
						}
					} finally {
						close();
					}
				}
			}.start();
		}
	}

	@Override
	public void setSocket(Socket socket) {
		// A null argument keeps the previous socket, but the streams are still refreshed from it.
		if (socket != null) {
			this.socket = socket;
		}
		try {
			if (this.socket != null) {
				inputStream = this.socket.getInputStream();
				outputStream = this.socket.getOutputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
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

	/**
	 * 启动PING线程
	 */
	@Override
	public void startPingThread() {
		// Only one ping thread is started per tunnel.
		if (pingThread == null) {
			pingThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (!closed) {
						try {
							Thread.sleep(30000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// 已发送PING但未收到PONG，超时则关闭通道
						if (pingSentTime > pongTime) {
							// Both timestamps start at 0, so the first wake sends a ping; if the
							// ping timeout is 20000 and no pong arrives, the next wake sees about
							// 30000 elapsed and closes the tunnel.
							if (listener.getPingTimeout() > 0 && currentTime() - pingSentTime > listener.getPingTimeout()) {
								String ip = "";
								try {
									ip = socket.getInetAddress().getHostAddress();
								} catch (Exception ignore) {
								}
								NetLogger.log("ping timeout");
								// The timeout is reported to the monitor with code -158 and the
								// peer IP, which is left empty if it cannot be read.
								NetworkHelper.getMonitor().pv3(0, "ping_timeout", 0, 1,
										-158, 0, 0, 0, ip);
								close();
							}
						} else {
							try {
								NetLogger.log("start ping.");
								// A failed ping write closes the tunnel.
								sendPing();
							} catch (Exception e) {
								e.printStackTrace();
								close();
							}
						}
					}
				}
			});
			pingThread.start();
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

}

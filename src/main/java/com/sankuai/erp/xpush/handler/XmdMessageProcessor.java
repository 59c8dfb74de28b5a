/*
 * Parses a JSON push from the Xmd tunnel and decides whether it becomes a business dispatch, a
 * system notification, or a fallback to the default handler. The top-level title, content, sound
 * and url seed a NotificationInfo. The extra string passes through each registered
 * MessageConverter in order and is then parsed for the business type, push type and data. A
 * message without extra or data, or any exception while parsing, goes to
 * MessageDispatcher.dispatchToDefault with the raw text.
 */
package com.sankuai.erp.xpush.handler;

import android.text.TextUtils;

import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.convert.MessageConverter;
import com.sankuai.erp.xpush.notification.NotificationHelper;
import com.sankuai.erp.xpush.notification.NotificationInfo;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.XPushLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class XmdMessageProcessor {
    private static final String TAG = "f";
    private XmdMessageProcessor() {
    }

    /**
     * 处理新平台推送的cmd, 转发给业务方
     * 新平台可能支持透传和通知两种消息
     *
     * xmd透传msg结构参考：
     * extra: {"businessType":"test1","msgPushType":1,"data":{"title":"test","content":"content"}}
     *
     * xmd通知msg结构参考：
     * extra: {"businessType":"test1","msgPushType":2,"data":{"title":"test","content":"content"}},
     * title: push_title,
     * content: push_content,
     * sound: XXXX
     */
    public static void processXmdCmd(String msg) {
        XPushLogger.info(TAG, "begin to process xmd cmd: " + msg + " msg: " + msg);
        processXmdMsgInternal(msg);
    }

    private static void processXmdMsgInternal(final String msg) {
        try {
            // A message that is not JSON throws here and lands in the JSONException branch, which
            // sends it to the default handler.
            JSONObject msgObject = new JSONObject(msg);
            NotificationInfo notification = new NotificationInfo();
            if (msgObject.has("title")) {
                notification.title = msgObject.getString("title");
            }
            if (msgObject.has("content")) {
                notification.content = msgObject.getString("content");
            }
            if (msgObject.has("sound")) {
                notification.sound = msgObject.getString("sound");
            }
            if (msgObject.has("url")) {
                notification.url = msgObject.getString("url");
            }
            // 说明是新推送通道
            // 消息转换
            if (msgObject.has("extra")) {
                // Converters run before extra is parsed, so they receive JSON text and must return
                // JSON text. A converter that throws sends the whole message to the default
                // handler.
                String extra = msgObject.getString("extra");
                // 让业务方做消息转换
                extra = convertMessage(extra);
                JSONObject extraObj = new JSONObject(extra);
                if (extraObj.has("data")) {
                    // data is reparsed into its own object, so business handlers receive its JSON
                    // text and not the whole extra.
                    JSONObject dataObj = new JSONObject(extraObj.getString("data"));
                    if (extraObj.has("businessType")) {
                        if (extraObj.has("msgPushType")) {
                            // Only type 2 can become a notification, and only when the config
                            // allows it; otherwise it is dispatched like type 1. For example,
                            // extra with businessType test1, msgPushType 1 and data {"title":"t"}
                            // calls dispatchMsg with test1 and the data text {"title":"t"}. A
                            // msgPushType that cannot be read as an int throws and goes to the
                            // default handler.
                            int msgPushType = extraObj.getInt("msgPushType");
                            if (msgPushType == 1) {
                                // 透传
                                MessageDispatcher.getInstance().dispatchMsg(extraObj.getString("businessType"), dataObj.toString(), msg, IPushTunnel.TunnelType.XmdTunnel);
                            } else if (msgPushType == 2) {
                                // 通知
                                if (XPushManager.getInstance().getConfig().shouldShowNotification()) {
                                    // 展示通知
                                    if (TextUtils.isEmpty(notification.title) && extraObj.has("title")) {
                                        // Top-level fields win, and extra's title, content, url
                                        // and sound only fill fields left empty, so a push with
                                        // top-level title A and extra title B shows A.
                                        notification.title = extraObj.getString("title");
                                    }

                                    if (TextUtils.isEmpty(notification.content) && extraObj.has("content")) {
                                        notification.content = extraObj.getString("content");
                                    }

                                    if (TextUtils.isEmpty(notification.url) && extraObj.has("url")) {
                                        notification.url = extraObj.getString("url");
                                    }

                                    if (TextUtils.isEmpty(notification.sound) && extraObj.has("sound")) {
                                        notification.sound = extraObj.getString("sound");
                                    }
                                    // A message shown as a notification is not also dispatched to
                                    // any business handler.
                                    NotificationHelper.show(notification);
                                } else {
                                    // 透传给业务方
                                    MessageDispatcher.getInstance().dispatchMsg(extraObj.getString("businessType"), dataObj.toString(), msg, IPushTunnel.TunnelType.XmdTunnel);
                                }
                            } else {
                                // Unknown push types fall back to pass-through, so business
                                // handlers still receive them after this log.
                                XPushLogger.error(TAG, "new format, but wrong push type");
                                // default 透传
                                MessageDispatcher.getInstance().dispatchMsg(extraObj.getString("businessType"), dataObj.toString(), msg, IPushTunnel.TunnelType.XmdTunnel);
                            }
                        } else {
                            // default 透传
                            MessageDispatcher.getInstance().dispatchMsg(extraObj.getString("businessType"), dataObj.toString(), msg, IPushTunnel.TunnelType.XmdTunnel);
                        }
                    } else {
                        XPushLogger.info(TAG, "no businesstype, detect old shark format");
                        // Messages with data but no businessType use the same fixed key that
                        // MessageDispatcher substitutes for an empty type.
                        MessageDispatcher.getInstance().dispatchMsg("business_type_none_$Wx2fct8@", dataObj.toString(), msg, IPushTunnel.TunnelType.XmdTunnel);
                    }
                } else {
                    XPushLogger.error(TAG, "msg format error: no data");
                    // 没有data，说明不是标准消息，抛给default处理
                    MessageDispatcher.getInstance().dispatchToDefault(msg, msg, IPushTunnel.TunnelType.XmdTunnel);
                }
            } else {
                // The whole raw message goes to the default handler here, even one holding only
                // top-level notification fields, so no notification is shown.
                XPushLogger.info(TAG, "no extra msg, do nothing");
                // 没有extra，说明不是标准消息，抛给default处理
                MessageDispatcher.getInstance().dispatchToDefault(msg, msg, IPushTunnel.TunnelType.XmdTunnel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XPushLogger.error(TAG, "processXmdMsgInternal error: " + e.getMessage());
            // dispatchToDefault catches handler exceptions itself, so this fallback does not
            // rethrow them.
            MessageDispatcher.getInstance().dispatchToDefault(msg, msg, IPushTunnel.TunnelType.XmdTunnel);
        } catch (Exception e) {
            e.printStackTrace();
            XPushLogger.error(TAG, "processXmdMsgInternal error: " + e.getMessage());
            MessageDispatcher.getInstance().dispatchToDefault(msg, msg, IPushTunnel.TunnelType.XmdTunnel);
        }
    }

    private static String convertMessage(String msg) {
        // Each converter's output feeds the next, so the order from getConverters matters; with no
        // converters, extra passes through unchanged.
        for (MessageConverter converter: XPushManager.getInstance().getConverters()) {
            msg = converter.convert(msg);
        }
        return msg;
    }

}

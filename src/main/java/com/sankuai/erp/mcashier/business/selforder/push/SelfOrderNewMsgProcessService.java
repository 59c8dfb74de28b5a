/*
 * Fetches pending self-order messages for the current store and handles each message ID at most
 * once per recorded outcome. onHandleIntent queries the cloud API; an empty result only sends a UI
 * event, otherwise processNewMsg dispatches by order state. Paid orders are submitted and then
 * confirmed, while waiting orders raise a voice alert and a notification and are recorded at once
 * in SelfOrderDbService. processLock guards the processed check and dispatch, and serviceLock
 * repeats that check before paid-order alerts, printing and recording. onCreate and onDestroy
 * bracket the instance's life so its duration can be logged.
 */
package com.sankuai.erp.mcashier.business.selforder.push;

import android.app.IntentService;
import android.content.Intent;

import com.dianping.nvnetwork.util.j;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.selforder.SelfOrderPayEnum;
import com.sankuai.erp.mcashier.business.selforder.SelfOrderStateEnum;
import com.sankuai.erp.mcashier.business.selforder.api.CloudApiClient;
import com.sankuai.erp.mcashier.business.selforder.api.SelfHelpOrderApiProvider;
import com.sankuai.erp.mcashier.business.selforder.bean.BeforePayOrderDto;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderTO;
import com.sankuai.erp.mcashier.business.selforder.bean.PaymentTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderConfirmTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderSubmitResponseTO;
import com.sankuai.erp.mcashier.business.selforder.utils.SelfOrderPrintHelper;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.PushMsg;
import com.sankuai.erp.tuan.bus.LiveEventBus;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 1. service启动多次，需要考虑业务处理的线程安全。
 * 2. 用消息ID来防止订单的重复处理。
 * 3. 订单状态更新时同时更新数据库和tab指示
 * 4. processNewMsg方法中，这些逻辑需要放到synchronized中，确保同一时间，只有一个线程执行订单任务。
 * a.判断消息是否已经处理
 * b.执行订单任务
 * c.插入数据库
 * 5. 通过startService()启动多次时，onCreate()只会执行一次，onHandleIntent会执行多次
 */
public class SelfOrderNewMsgProcessService extends IntentService {

    private static final String tag = SelfOrderNewMsgProcessService.class.getSimpleName();

    /**
     * Set in onCreate; onDestroy subtracts it from the current time to log how long this instance
     * lived.
     */
    private long startTime;

    /**
     * Held in processNewMsg around the processed-ID check and the dispatch for a single message,
     * so the check and the handling happen as one step under this lock.
     */
    private Object processLock = new Object();

    /**
     * Held in the submit success callback around the second processed-ID check and the alerts,
     * printing and recording that follow it.
     */
    private Object serviceLock = new Object();

    public SelfOrderNewMsgProcessService() {
        // The name is passed to IntentService, which uses it to name its worker thread.
        super(SelfOrderNewMsgProcessService.class.getSimpleName());
    }

    /**
     * Static entry point that builds an explicit intent from the app context and starts the
     * service; any Throwable is caught and only its message logged, so callers never see an
     * exception.
     */
    public static void startService2() {
        try {
            Intent intent = new Intent(ResourceUtils.getContext(), SelfOrderNewMsgProcessService.class);
            ResourceUtils.getContext().startService(intent);
        } catch (Throwable throwable) {
            LogUtils2.info(tag, throwable.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        LogUtils2.info(tag, "onCreate startTime -> " + startTime);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Queries new messages for the current store's poi ID with 0L as the second argument;
        // results go to the first Action1 and errors to the second.
        LogUtils2.info(tag, "onHandleIntent");
        // 请求网络获取新订单消息
        CloudApiClient.INSTANCE.getCloudApi()
                .queryNewMsg(PassportManager.getInstance().getPoiId(), 0L).subscribe(
                // 正常处理网络请求到的消息
                new Action1() {
                    @Override
                    public void call(Object o) {
                        // The subscription uses raw Action1, so the result is cast here to the
                        // message list.
                        handleNewMsgs((List<SelfOrderMsg>) o);
                    }

                    public void handleNewMsgs(List<SelfOrderMsg> newMsgList) {
                        LogUtils2.info(tag, "onHandleIntent newMsg list -> " + newMsgList.size());
                        // An empty list still sends a UI event, with a null order list, so the
                        // screen refreshes even when nothing is pending.
                        if (CollectionUtils.isAnyEmpty(newMsgList)) {
                            //没有消息则更新UI
                            sendUIEvent(null);
                            return;
                        }
                        processNewMsg(newMsgList);
                    }
                },
                // 异常处理网络请求的订单
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleNewMsgError((Throwable) o);
                    }

                    public void handleNewMsgError(Throwable throwable) {
                        // Query errors are only logged; no UI event is sent and nothing is retried
                        // in this run.
                        LogUtils2.info(tag, "onHandleIntent newMsg list exception-> " + throwable.getMessage());
                    }
                });
    }

    /**
     * 处理新订单消息
     *
     * @param list
     */
    private void processNewMsg(List<SelfOrderMsg> list) {
        LogUtils2.info(tag, "processNewMsg");
        // Filled before the processed check, so already-processed waiting messages are counted
        // too; its size is posted as the tab badge count after the loop.
        ArrayList<SelfOrderMsg> tabNewMsg = new ArrayList<>();
        for (SelfOrderMsg newMsg : list) {
            // The switch below acts only on PAY_ORDER, PAY_FIRST and PAY_WATING; any other state
            // does nothing.
            SelfOrderStateEnum orderState = SelfOrderStateEnum.getState(newMsg.getType());
            //收集顶部通知消息角标信息
            if (orderState == SelfOrderStateEnum.PAY_WATING) {
                tabNewMsg.add(newMsg);
            }
            // The continue for an already-processed ID leaves the synchronized block, releasing
            // the lock before the next message.
            synchronized (processLock) {
                //只要是已经处理过的消息直接跳过，采用消息ID去重
                if (SelfOrderDbService.INSTANCE.hasProcessed(newMsg.getId())) {
                    continue;
                }
                switch (orderState) {
                    // PAY_ORDER falls through to PAY_FIRST, so both are submitted; neither is
                    // recorded here, only later in the submit success callback.
                    case PAY_ORDER:
                        //已付订单提交
                    case PAY_FIRST:
                        //已付订单提交
                        submitPayMsg(newMsg);
                        break;
                    case PAY_WATING:
                        LogUtils2.info(tag, "processNewMsg -> " + newMsg.getId());
                        //新待支付订单
                        VoiceAlertHelper.playVoiceOnNewOrderWaiting();
                        SelfOrderNotificationHelper.sendNotification(newMsg);
                        // Waiting orders are recorded right after the alert, so a later run skips
                        // the voice and notification for the same ID.
                        insertOrUpdateDb(newMsg);
                        break;
                    default:
                        break;
                }
            }
        }
        //更新UI
        sendUIEvent(tabNewMsg);
        //更新角标信息
        LiveEventBus.get().with(
                "l_d_k_S_N", Integer.class)
                .postValue(tabNewMsg.size());
    }


    /**
     * 发送UI更新事件
     */
    private void sendUIEvent(ArrayList<SelfOrderMsg> tabNewMsg) {
        LogUtils2.info(tag, "sendUIEvent");
        // Wraps the waiting-order list, which is null when the query returned no messages, in a
        // batch passed to j.a().a.
        SelfOrderBatch selfOrderBatch = new SelfOrderBatch();
        selfOrderBatch.setOrders(tabNewMsg);
        j.a().a(selfOrderBatch);
    }

    /**
     * 每笔订单处理时都需要插入数据库，用于下次任务启动时去重
     * 此时当前消息已处理，所以置 hasProcessed = true
     */
    private void insertOrUpdateDb(SelfOrderMsg newMsg) {
        LogUtils2.info(tag, "insertOrUpdateDb");
        // Stores the message ID with the current time and the processed flag set; hasProcessed
        // reads this record on later runs.
        PushMsg pushMsg = new PushMsg();
        pushMsg.setMsgId(newMsg.getId());
        pushMsg.setCreateTime(System.currentTimeMillis());
        pushMsg.setHasProcessed(true);
        SelfOrderDbService.INSTANCE.insertOrUpdate(pushMsg);
    }

    /**
     * 播放支付订单语音提示
     *
     * @param newMsg
     */
    private void playPayOrderVoice(SelfOrderMsg newMsg) {
        LogUtils2.info(tag, "playPayOrderVoice");
        // Parses the order JSON from the message content and uses only the first payment: the
        // pay-type name followed by the paid amount is inserted with the table name into a string
        // resource and spoken.
        DcOrderTO dcOrderTO = GsonUtils.fromJson2(newMsg.getContent(), DcOrderTO.class);
        PaymentTO paymentTO = dcOrderTO.getBill().getPayments().get(0);
        String content = SelfOrderPayEnum.getNameByType(paymentTO.getPayType())
                + AmountUtils.formatAmount(paymentTO.getPayed(), true);
        VoiceAlertHelper.playPayOrderVoice(ResourceUtils.getContext().getString(R.string.business_self_order_voice_tips_pay_order,
                newMsg.getTableName(), content));
    }

    /**
     * 提交已支付订单数据
     *
     * @param newMsg
     */
    private void submitPayMsg(final SelfOrderMsg newMsg) {
        LogUtils2.info(tag, "submitPayMsg");
        // Builds the submit request from the raw message content; execute sends it and the
        // callback below receives the outcome.
        ObservableCall<SelfOrderSubmitResponseTO> submitCall = new ObservableCall<>(
                SelfHelpOrderApiProvider.getSelfHelpOrderApi().submitOrders(
                        new BeforePayOrderDto(newMsg.getContent())));
        submitCall.setCallback(new ObservableCall.Callback<SelfOrderSubmitResponseTO>() {
            @Override
            public void onSuccess(SelfOrderSubmitResponseTO response) {
                LogUtils2.info(tag, "submitPayMsg success -> " + newMsg.getId());
                LogUtils2.info(tag, "submitPayMsg success confirmInfo -> " + response);
                // A null response ends handling with no confirm call and no record, so a later run
                // will see the ID as unprocessed and submit it again.
                if (response == null) {
                    return;
                }
                // Confirmation is sent for every non-null response, before isSuccess is checked,
                // passing the server's confirmInfo back with the message ID.
                confirmResult(newMsg, response.getConfirmInfo());
                if (response.isSuccess()) {
                    //播放语音提示时再次防止重复
                    synchronized (serviceLock) {
                        // Checked again here because the ID is only recorded below, after the
                        // submit returns; if a success for the same ID was already recorded, this
                        // callback plays no voice and prints nothing.
                        if (SelfOrderDbService.INSTANCE.hasProcessed(newMsg.getId())) {
                            return;
                        }
                        // PAY_ORDER plays the paid-order voice and prints a payment receipt;
                        // PAY_FIRST plays the auto-order voice and prints payment and kitchen
                        // tickets with the returned order ID.
                        if (SelfOrderStateEnum.PAY_ORDER.getmOrderType() == newMsg.getType()) {
                            playPayOrderVoice(newMsg);
                            //已付订单打印小票
                            SelfOrderPrintHelper.printPaymentReceipt(newMsg, response);
                        }
                        if (SelfOrderStateEnum.PAY_FIRST.getmOrderType() == newMsg.getType()) {
                            VoiceAlertHelper.playVoiceOnNewOrderAuto();
                            SelfOrderPrintHelper.printPaymentAndKitchen(newMsg, response.getOrderId());
                        }
                        //发送消息通知
                        SelfOrderNotificationHelper.sendNotification(newMsg);
                        // Recording happens only on a successful submit, so HTTP or API failures
                        // leave the ID unrecorded for the next run.
                        insertOrUpdateDb(newMsg);
                        //这里只是用来触发更新UI
                        j.a().a(new SelfOrderPushPlaceholder());
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Only logged; the message stays unrecorded.
                LogUtils2.error(tag, "submit onHttpException -> " + newMsg.getId() + " exception -> " + throwable
                        .getMessage());
            }

            @Override
            public void onApiFailure(Throwable e, int code, String message) {
                LogUtils2.error(tag, "submitPayMsg onBusinessError msg.getId() -> " + newMsg.getId());
                LogUtils2.error(tag, "submitPayMsg onBusinessError code -> " + code);
                LogUtils2.error(tag, "submitPayMsg onBusinessError message -> " + message);
            }
        }).execute();
    }


    /**
     * 订单反馈和确认
     *
     * @param msg
     * @param confirmInfo
     */
    private void confirmResult(final SelfOrderMsg msg, String confirmInfo) {
        LogUtils2.info(tag, "confirmResult");
        // Confirms the message ID for the current store, passing 1 as-is together with
        // confirmInfo; the outcome is only logged and has no effect on recording.
        ObservableCall<SelfOrderConfirmTO> confirmCall = new ObservableCall<>(
                CloudApiClient.INSTANCE.getCloudApi().confirm(
                        PassportManager.getInstance().getPoiId(), msg.getId(), 1, confirmInfo));
        confirmCall.setCallback(new ObservableCall.Callback<SelfOrderConfirmTO>() {
            @Override
            public void onSuccess(SelfOrderConfirmTO confirmTO) {
                LogUtils2.info(tag, "confirmResult onSuccess msg.getId() " + msg.getId());
                LogUtils2.info(tag, "confirmResult onSuccess SelfOrderConfirmTO " + confirmTO);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils2.error(tag, "confirmResult onHttpException msg.getId() " + msg.getId(),
                        throwable);
            }

            @Override
            public void onApiFailure(Throwable e, int code, String message) {
                LogUtils2.error(tag, "confirmResult onBusinessError msg.getId() " + msg.getId());
                LogUtils2.error(tag, "confirmResult onBusinessError code " + code);
                LogUtils2.error(tag, "confirmResult onBusinessError message " + message);
            }
        }).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers every intent this instance handled, from onCreate until the service stops.
        long taskDuration = System.currentTimeMillis() - startTime;
        //当前service onCreate -> onHandleIntent -> onDestroy 所消耗的任务时长
        LogUtils2.info(tag, "onDestroy task duration -> " + taskDuration);
    }

}

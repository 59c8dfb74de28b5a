package com.sankuai.erp.mcashier.business.selforder;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.RecordingPrinter;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderNewMsgProcessService;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderPushHandler;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.OrdersHandler;
import standin.server.RecordedRequest;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelfOrderJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A paid-first QR order at the cloud: the push starts the processor, which submits it, confirms it and prints it. */
    @Test
    public void paidSelfOrderFromPushIsSubmittedConfirmedAndPrinted() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        AppDriver.open(AppDriver.nextStarted().putExtra("index", 2));
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        JsonObject msg = OrdersHandler.placeSelfOrderMessage(server.store(), paidFirstMessage());

        PushBusinessMsg push = new PushBusinessMsg();
        push.businessType = 3;
        push.data = "{\"messageId\":" + msg.get("id").getAsLong() + "}";
        new SelfOrderPushHandler().handleBusinessMsg(push);
        Intent started = AppDriver.nextStartedService(SelfOrderNewMsgProcessService.class);
        assertNotNull("the push starts the processor", started);
        SelfOrderNewMsgProcessService service = Robolectric.buildService(SelfOrderNewMsgProcessService.class, started).create().get();
        service.onHandleIntent(started);
        assertTrue("asks the cloud for new messages " + server.requests(), AppDriver.idleUntil(
                () -> !server.requests("GET", "/api/v2/wct/messages/new").isEmpty(), 10000));
        assertTrue(server.requests().toString(), printer.awaitJobs(1) >= 1);

        assertFalse(server.requests("POST", "/api/v1/diancan/orders").isEmpty());
        RecordedRequest confirm = server.lastRequest("PUT", "/api/v2/wct/messages/confirm");
        assertNotNull(confirm);
        assertEquals("1", confirm.queryParam("messageStatus"));
        assertEquals(1, server.store().find(OrdersHandler.SELF_ORDER_MESSAGES, msg.get("id").getAsLong()).get("status").getAsInt());
    }

    private static JsonObject paidFirstMessage() {
        String content = "{\"tableName\":\"A1\",\"orderBase\":{\"id\":7001,\"type\":1,\"amount\":3200,\"receivable\":3200,"
                + "\"payed\":3200,\"customerCount\":2,\"orderNo\":\"SO7001\",\"localId\":\"so-7001\"},"
                + "\"dishes\":[{\"spuId\":11,\"spuName\":\"Noodles\",\"kind\":1,\"skues\":[{\"skuId\":111,\"skuName\":\"Noodles\","
                + "\"spuId\":11,\"spuName\":\"Noodles\",\"count\":2,\"price\":1600,\"actualPrice\":1600}]}],"
                + "\"bill\":{\"receivable\":3200,\"payed\":3200,\"status\":2,\"payments\":[{\"payType\":1,\"payed\":3200}]}}";
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 3);
        msg.addProperty("title", "扫码点餐先付订单");
        msg.addProperty("tableName", "A1");
        msg.addProperty("tableId", 1);
        msg.addProperty("content", content);
        return msg;
    }
}

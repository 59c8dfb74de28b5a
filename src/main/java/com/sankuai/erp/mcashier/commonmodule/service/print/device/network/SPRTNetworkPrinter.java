package com.sankuai.erp.mcashier.commonmodule.service.print.device.network;

import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJob;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJobState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscParser;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.CommonUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 网络(以太网)打印机：ESC/POS 字节经 TCP 原始端口(9100)发送，打印完成后以 DLE EOT 4 查询纸传感器状态。
 * 地址保存为 IP，也可写成 "ip:端口"。
 */
public class SPRTNetworkPrinter extends AbstractPrinter {

    public static final int DEFAULT_PORT = 9100;
    private static final int CONNECT_TIMEOUT = 3000;

    private final PosPrinter posPrinter = new PosPrinter(80);
    private Socket mSocket;
    private OutputStream mOutputStream;
    private InputStream mInputStream;

    public SPRTNetworkPrinter(String name, String ip) {
        super();
        setName(name);
        setMacOrIp(ip);
        setPaperSize(80);
    }

    private String getHost() {
        String address = getMacOrIp();
        int index = address == null ? -1 : address.lastIndexOf(':');
        return index > 0 ? address.substring(0, index) : address;
    }

    private int getPort() {
        String address = getMacOrIp();
        int index = address == null ? -1 : address.lastIndexOf(':');
        if (index > 0) {
            try {
                return Integer.parseInt(address.substring(index + 1));
            } catch (NumberFormatException e) {
                PrintLog.e("网络打印机端口不合法:" + address);
            }
        }
        return DEFAULT_PORT;
    }

    @Override
    public void connect() {
        setState(DeviceState.CONNECTING);
        new Thread("SPRTNetworkPrinter-connect") {
            @Override
            public void run() {
                synchronized (SPRTNetworkPrinter.this) {
                    closeQuietly();
                    try {
                        Socket socket = new Socket();
                        socket.connect(new InetSocketAddress(getHost(), getPort()), CONNECT_TIMEOUT);
                        mSocket = socket;
                        mOutputStream = socket.getOutputStream();
                        mInputStream = socket.getInputStream();
                        PrintLog.d("设备层--网络打印机连接成功:" + getMacOrIp());
                    } catch (Exception e) {
                        PrintLog.e("设备层--网络打印机连接失败:" + getMacOrIp() + " " + e);
                        closeQuietly();
                    }
                }
                setState(mSocket != null ? DeviceState.CONNECTED : DeviceState.DISCONNECTED);
            }
        }.start();
    }

    @Override
    public void disconnect() {
        synchronized (this) {
            closeQuietly();
        }
        setState(DeviceState.DISCONNECTED);
    }

    private void closeQuietly() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
        mSocket = null;
        mOutputStream = null;
        mInputStream = null;
    }

    @Override
    public void print(PrintJob printJob) {
        mCurrentPrintJob = printJob;
        String template = getFilledTemplate(printJob);
        EscParser parser = new EscParser(posPrinter, template, new EscPosByteCode());
        EscPosBuilder builder = parser.convertInstruction();
        builder.feed(getAmendFeedCount());
        printJob.state = PrintJobState.START;
        PrintCallback callback = printJob.callback;
        synchronized (this) {
            if (mSocket == null || getState() != DeviceState.CONNECTED) {
                printJob.state = PrintJobState.FAILED;
                notifyResult(callback, false, "PrintJob:" + printJob.serial + "打印机未连接");
                return;
            }
            try {
                byte[] bytes = builder.toBytes();
                mOutputStream.write(bytes);
                mOutputStream.flush();
                byte[] query = EscPosRealTimeStatus.getStatusCommand(EscPosRealTimeStatus.DLE_EOT_N_PRINTER_PAPER);
                mOutputStream.write(query);
                mOutputStream.flush();
                mSocket.setSoTimeout(CommonUtils.getTimeOutByBytes(bytes.length));
                int status = mInputStream.read();
                if (status < 0) {
                    throw new IOException("连接已关闭");
                }
                PrintDriverStatus driverStatus = EscPosRealTimeStatus.getStatus("网络打印机:", (byte) status,
                        EscPosRealTimeStatus.DLE_EOT_N_PRINTER_PAPER);
                if (driverStatus == PrintDriverStatus.OK) {
                    printJob.state = PrintJobState.SUCCESS;
                    notifyResult(callback, true, "");
                } else {
                    printJob.state = PrintJobState.FAILED;
                    notifyResult(callback, false, "打印失败，打印机状态:" + driverStatus);
                }
                return;
            } catch (SocketTimeoutException e) {
                printJob.state = PrintJobState.FAILED;
                closeQuietly();
                connect();
                notifyResult(callback, false, "打印失败，获取打印机状态超时");
                return;
            } catch (IOException e) {
                PrintLog.e("设备层--网络打印机写入失败:" + e);
                printJob.state = PrintJobState.FAILED;
                closeQuietly();
            }
        }
        setState(DeviceState.DISCONNECTED);
        notifyResult(callback, false, "PrintJob:" + printJob.serial + " write socket error");
    }

    private void notifyResult(PrintCallback callback, boolean success, String message) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(message);
        }
    }
}

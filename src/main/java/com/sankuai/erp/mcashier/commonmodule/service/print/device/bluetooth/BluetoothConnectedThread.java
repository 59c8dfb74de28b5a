/*
 * Owns an already connected Bluetooth socket and serves both directions. run() loops reading the
 * printer's replies and, while a print job is in START state, turns the first reply byte into
 * SUCCESS or FAILED on the printer. write() queues outgoing data on a single-thread executor that
 * sends it in chunks with pauses, so writing never blocks the read loop even though both share the
 * socket and printer. setDataFlowControl changes the chunk size and pause (defaults 1024 bytes and
 * 500 ms), and the read loop ends on its first exception.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJobState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.ByteUtil;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.CommonUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙连接线程
 * <p>
 * 循环接收蓝牙打印机返回的数据，并负责向蓝牙socket写入数据
 */
public class BluetoothConnectedThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 接收流
     */
    private InputStream mInputStream;
    /**
     * 发送流
     */
    private OutputStream mOutputStream;
    /**
     * socket通道
     */
    private BluetoothSocket mSocket;
    /**
     * 是否结束接收循环
     */
    private boolean mIsStop;
    /**
     * 设备
     */
    private AbstractPrinter mPrinter;

    /**
     * One worker thread, so queued writes go out one at a time in the order write() was called and
     * never interleave on the stream.
     */
    private ExecutorService fixedThreadPool;

    /**
     * 打印机发送数据的延时
     */
    private int interval;

    /**
     * 蓝牙单次发送字节数
     */
    private int maxSendByte;

    /**
     * 设置流控
     *
     * @param maxSend  --蓝牙单次发送字节上限
     * @param interval --蓝牙单次发送之后延时
     */
    public void setDataFlowControl(int maxSend, int interval) {
        // The write task reads both values on every chunk, so later chunks use them. maxSend must
        // be positive: with zero, remain would never shrink.
        this.maxSendByte = maxSend;
        this.interval = interval;
    }

    public BluetoothConnectedThread(BluetoothSocket socket, AbstractPrinter mPrinter) {
        if (PatchProxy.isSupport(new Object[]{socket, mPrinter}, this, changeQuickRedirect, false, "76bfbd4f8ceca11277d464aa06728d23", 6917529027641081856L, new Class[]{BluetoothSocket.class, AbstractPrinter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{socket, mPrinter}, this, changeQuickRedirect, false, "76bfbd4f8ceca11277d464aa06728d23", new Class[]{BluetoothSocket.class, AbstractPrinter.class}, Void.TYPE);
            return;
        }
        // Defaults are 1024-byte chunks and a 500 ms pause.
        this.fixedThreadPool = Executors.newFixedThreadPool(1);
        this.interval = 500;
        this.maxSendByte = 1024;
        mSocket = socket;
        mIsStop = false;
        this.mPrinter = mPrinter;
    }


    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2edd2f07adeaed498ce2a4c4d73dc26d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2edd2f07adeaed498ce2a4c4d73dc26d", new Class[0], Void.TYPE);
            return;
        }
        PrintLog.i("connectedThread.run()");

        //循环读取，直至读取出错后停止
        while (!mIsStop) {
            // A fresh buffer on each pass, so bytes from an earlier reply are never mistaken for
            // the first byte of a new one.
            byte[] buffer = new byte[1024];
            try {
                mInputStream = mSocket.getInputStream();
                PrintLog.i("准备接收");
                // Blocks until the printer sends something. At most 100 bytes are read even though
                // the buffer holds 1024, and a return of 0 or -1 logs nothing before the loop
                // reads again.
                int len = mInputStream.read(buffer, 0, 100);
                if (len > 0) {
                    PrintLog.d("设备层--读取蓝牙socket:\n" + ByteUtil.assembleBytes2HexStr(buffer, len));
                    // Replies are judged only while a job is in START. Replies at other times are
                    // logged and dropped, so a late reply does not change a finished job's result.
                    if (PrintJobState.START == mPrinter.getCurrentPrintJobState()) {
                        //未打印完成时收到回执需判断回执的状态变成打印任务成功或失败
                        if (isBtPrinterFinishStatus(buffer)) {
                            PrintLog.d("设备层--收到纸传感器状态返回，当前任务成功");
                            mPrinter.setCurrentPrintJobState(PrintJobState.SUCCESS);
                        } else {
                            mPrinter.setCurrentPrintJobState(PrintJobState.FAILED);
                            PrintLog.d("设备层--收到纸传感器状态返回,当前任务失败，因为纸传感器返回状态不正确");
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure, such as the socket closing, stops the loop for good; this thread
                // never restarts reading.
                mIsStop = true;
            } catch (Exception e) {
                e.printStackTrace();
                mIsStop = true;
            }
        }
    }

    /**
     * 将数据写入输出流
     *
     * @param buffer
     */
    public void write(final byte[] buffer) throws IOException {

        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, "71cdec22cccf6546899f53861306a30f", 4611686018427387904L, new Class[]{byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, "71cdec22cccf6546899f53861306a30f", new Class[]{byte[].class}, Void.TYPE);
            return;
        }
        // Checked on the caller's thread, so a missing socket is the only error write() reports.
        // Send errors happen later on the worker and are only printed.
        if (mSocket == null) {
            throw new IOException("蓝牙Socket为空");
        }

        //王POS内置打印机写入前先重新连接socket
        BluetoothDevice remoteDevice = mSocket.getRemoteDevice();
        if (remoteDevice != null && BluetoothUtill.isWangPosInnerPrinter(remoteDevice.getAddress())) {
            // A failed reconnect is only printed, and the data is still queued.
            try {
                mSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns as soon as the task is queued, so the return of write() does not mean the bytes
        // reached the printer.
        fixedThreadPool.submit(new Runnable() {
                                   @Override
                                   public void run() {
                                       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e81c455479930771c89d2dcf2c68dbb2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e81c455479930771c89d2dcf2c68dbb2", new Class[0], Void.TYPE);
                                           return;
                                       }
                                       try {
                                           mOutputStream = mSocket.getOutputStream();
                                           PrintLog.d("设备层--写入蓝牙socket:\n" + ByteUtil.assembleBytes2HexStr(buffer));
                                           int remain = buffer.length;

                                           int isoffset = 0;
                                           // Example with the defaults: a 2500-byte buffer goes
                                           // out as 1024 bytes, a 500 ms pause, 1024 bytes,
                                           // another pause, then 452 bytes with no pause because
                                           // that chunk is short. The final flush and pause bring
                                           // the total wait to 1500 ms, and an empty buffer skips
                                           // the loop and gets only the final pause.
                                           while (remain > 0) {
                                               int isLen = Math.min(remain, maxSendByte);
                                               mOutputStream.write(buffer, isoffset, isLen);
                                               isoffset += isLen;
                                               remain -= isLen;
                                               mOutputStream.flush();
                                               PrintLog.d("设备驱动层---蓝牙串口发送字节数" + isLen);
                                               //如果发送满了,那就sleep一下，剩下的还没发送完
                                               if (isLen == maxSendByte) {
                                                   CommonUtils.quietSleep(interval);
                                               }
                                           }
                                           mOutputStream.flush();
                                           //字节发完给个延时让打印机能消化好字节
                                           CommonUtils.quietSleep(interval);
                                       } catch (IOException e) {
                                           e.printStackTrace();
                                       }

                                   }
                               }

        );
    }


    /**
     * 判断蓝牙打印机返回的状态数据是否表示打印完成
     *
     * @param buffer
     * @return true 蓝牙打印机返回了查询状态数据，表示成功  false 蓝牙打印机返回了查询状态数据, 表示失败
     */
    public static boolean isBtPrinterFinishStatus(final byte[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, true, "2588df75b5987a36ef6ed195a5c1788b", 4611686018427387904L, new Class[]{byte[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, true, "2588df75b5987a36ef6ed195a5c1788b", new Class[]{byte[].class}, Boolean.TYPE)).booleanValue();
        }
        // Only the first byte is checked: 0x00 means success and any other value means failure. An
        // empty array would throw, but the read loop always passes its 1024-byte buffer.
        switch (buffer[0]) {
            case 0x00:
                return true;
            default:
                return false;
        }
    }

}

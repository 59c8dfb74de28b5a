/*
 * Maps ESC/POS real-time status bytes from a network printer to PrintDriverStatus values, logging
 * each fault it finds. getStatusCommand picks one of four DLE EOT request commands by type number,
 * and getStatus decodes a one-byte reply for that same type number. getJBStatus instead decodes a
 * reply of at least three bytes, and isJiaBoGSRStatus tests only that reply's first byte. All
 * state is static byte arrays filled once in the static initializer.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.network;

import com.sankuai.erp.mcashier.commonmodule.service.print.utils.ByteUtil;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

public class EscPosRealTimeStatus {
    /**
     * These four values are the statusType numbers that the switch statements in getStatus and
     * getStatusCommand match on.
     */
    public static final int DLE_EOT_N_PRINTER = 1; // printer status
    public static final int DLE_EOT_N_PRINTER_OFFLINE = 2; // off line status
    public static final int DLE_EOT_N_PRINTER_FAULT = 3; // fault status
    public static final int DLE_EOT_N_PRINTER_PAPER = 4; // paper sensor status
    public static byte[] ESC_REAL_TIME_4000;
    public static byte[] ESC_REAL_RESET;
    public static byte[] ESC_REAL_QUERY;
    // Printer status request (DLE EOT 1), response 1 byte
    private static byte[] ESC_REAL_TIME_REQ_PRINTER;
    // Offline status request (DLE EOT 2), response 1 byte
    private static byte[] ESC_REAL_TIME_REQ_PRINTER_OFFLINE;
    // Printer error status request (DLE EOT 3), response 1 byte
    private static byte[] ESC_REAL_TIME_REQ_PRINTER_FAULT;
    // Paper sensor status request (DLE EOT 4), response 1 byte
    private static byte[] ESC_REAL_TIME_REQ_PRINTER_PAPER;

    static {
        ESC_REAL_TIME_4000 = new byte[]{0x01B, 0x76};
        ESC_REAL_RESET = new byte[]{0x01B, 0x77};
        ESC_REAL_QUERY = new byte[]{0x01B, 0x78};
        ESC_REAL_TIME_REQ_PRINTER = new byte[]{16, 4, 1};
        ESC_REAL_TIME_REQ_PRINTER_OFFLINE = new byte[]{16, 4, 2};
        ESC_REAL_TIME_REQ_PRINTER_FAULT = new byte[]{16, 4, 3};
        ESC_REAL_TIME_REQ_PRINTER_PAPER = new byte[]{16, 4, 4};
    }

    public EscPosRealTimeStatus() {
    }

    /**
     * statusType must be 1 to 4. Any other value skips every case and returns OK without looking
     * at statusByte.
     */
    public static PrintDriverStatus getStatus(String logPrefix, byte statusByte, int statusType) {

        PrintDriverStatus status = PrintDriverStatus.OK;
        switch(statusType) {
            case 1:
                if(ByteUtil.isBitSet(statusByte, 4)) {
                    status = PrintDriverStatus.FATAL_ERROR;
                    PrintLog.e(logPrefix + "打印机状态字节:打印机离线，设置为不可恢复的错误，需要人为接入");
                }
                break;
            case 2:
                // Bit 6 is checked first, so a byte with both bits 6 and 7 set yields MISS_PAPER,
                // not FATAL_ERROR.
                if(ByteUtil.isBitSet(statusByte, 6)) {
                    status = PrintDriverStatus.MISS_PAPER;
                    PrintLog.e(logPrefix + "打印机离线状态字节:发生无纸停止打印");
                } else if(ByteUtil.isBitSet(statusByte, 7)) {
                    status = PrintDriverStatus.FATAL_ERROR;
                    PrintLog.e(logPrefix + "打印机离线状态字节:发生故障");
                }
                break;
            case 3:
                if(ByteUtil.isBitSet(statusByte, 4)) {
                    status = PrintDriverStatus.CUT_ERROR;
                    PrintLog.e(logPrefix + "打印机故障状态字节:发生切刀故障");
                }

                // This check runs after the cutter check and overwrites its result, so with bits 4
                // and 6 both set the result is FATAL_ERROR.
                if(ByteUtil.isBitSet(statusByte, 6)) {
                    status = PrintDriverStatus.FATAL_ERROR;
                    PrintLog.e(logPrefix + "打印机故障状态字节:发生EEPROM故障");
                }
                break;
            case 4:
                // Either bit 3 or bit 4 set gives MISS_PAPER at once. Bits 6 and 7 are only
                // consulted when both of those are clear, and both branches give the same status.
                if(!ByteUtil.isBitSet(statusByte, 3) && !ByteUtil.isBitSet(statusByte, 4)) {
                    if(ByteUtil.isBitSet(statusByte, 6) || ByteUtil.isBitSet(statusByte, 7)) {
                        status = PrintDriverStatus.MISS_PAPER;
                        PrintLog.e(logPrefix + "打印机纸检测状态字节:纸尽开关检测状态");
                    }
                } else {
                    status = PrintDriverStatus.MISS_PAPER;
                    PrintLog.e(logPrefix + "打印机纸检测状态字节:纸将尽开关检测状态");
                }
        }

        return status;
    }

    /**
     * An unknown type falls back to the printer status request (type 1). The shared static array
     * itself is returned, so callers must not change its contents.
     */
    public static byte[] getStatusCommand(int statusType) {
        byte[] command;
        switch(statusType) {
            case 1:
                command = ESC_REAL_TIME_REQ_PRINTER;
                break;
            case 2:
                command = ESC_REAL_TIME_REQ_PRINTER_OFFLINE;
                break;
            case 3:
                command = ESC_REAL_TIME_REQ_PRINTER_FAULT;
                break;
            case 4:
                command = ESC_REAL_TIME_REQ_PRINTER_PAPER;
                break;
            default:
                command = ESC_REAL_TIME_REQ_PRINTER;
        }

        return command;
    }

    // A status response whose first byte is zero
    public static boolean isJiaBoGSRStatus(byte[] response) {
        // A null or empty response throws here, not false.
        return response[0] == 0;
    }

    /**
     * response needs at least three bytes, or indexing throws. Cover open, no paper and cutter
     * error return at once. The other checks only set status, so a later match overrides an
     * earlier one.
     */
    public static PrintDriverStatus getJBStatus(byte[] response) {
        PrintDriverStatus status = PrintDriverStatus.OK;
        if(ByteUtil.isBitSet(response[0], 4)) {
            PrintLog.e("脱机");
            status = PrintDriverStatus.OFFLINE;
        }

        if(ByteUtil.isBitSet(response[0], 6)) {
            PrintLog.e("开盖");
            return PrintDriverStatus.OPEN_BOX;
        }

        if(ByteUtil.isBitSet(response[0], 7)) {
            PrintLog.e("[0]缺纸");
            return PrintDriverStatus.MISS_PAPER;
        }

        if(ByteUtil.isBitSet(response[1], 4)) {
            PrintLog.e("切刀错误");
            return PrintDriverStatus.CUT_ERROR;
        }

        if(ByteUtil.isBitSet(response[1], 6)) {
            PrintLog.e("可恢复的问题");
            status = PrintDriverStatus.RECOVERABLE_ERROR;
        }

        // For example, with bit 4 of byte 0 and bit 7 of byte 1 both set, OFFLINE is replaced and
        // the result is FATAL_ERROR.
        if(ByteUtil.isBitSet(response[1], 7)) {
            PrintLog.e("过热或出错");
            status = PrintDriverStatus.FATAL_ERROR;
        }

        // Each paper check needs both of its bits set; one bit alone leaves status unchanged.
        if(ByteUtil.isBitSet(response[2], 1) && ByteUtil.isBitSet(response[2], 2)) {
            PrintLog.e("[2]纸即将没有了");
            status = PrintDriverStatus.MISS_PAPER;
        }

        if(ByteUtil.isBitSet(response[2], 3) && ByteUtil.isBitSet(response[2], 4)) {
            PrintLog.e("[2]缺现在就没有了");
            status = PrintDriverStatus.MISS_PAPER;
        }

        return status;
    }
}

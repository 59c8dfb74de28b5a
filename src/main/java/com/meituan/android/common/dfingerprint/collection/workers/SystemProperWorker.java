/*
 * Reads device identity data from two sources: Android system properties fetched through
 * reflection, and fields of android.os.Build, most of which pass through StringUtils.change before
 * being returned. A single instance is created lazily and keeps the context from its first
 * getInstance call, which only serial() uses, for its permission check. Property getters return
 * "unknown" when the lookup fails or the property is empty. No value is cached, so each call reads
 * afresh.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.meituan.android.common.dfingerprint.collection.utils.StringUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.common.utils.mtguard.Permissions;

import java.lang.reflect.Method;

public class SystemProperWorker {

    private Context mContext;
    /**
     * A null context leaves mContext null, and serial() then passes that null to the permission
     * check on 8.0 and later.
     */
    private SystemProperWorker(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    private static SystemProperWorker instance;

    /**
     * Double-checked lazy creation; once the instance exists, later context arguments have no
     * effect.
     */
    public static SystemProperWorker getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemProperWorker.class) {
                if (instance == null) {
                    instance = new SystemProperWorker(context);
                }
            }
        }
        return instance;
    }

    /**
     * Calls the hidden static SystemProperties.get(String) by reflection; the receiver passed to
     * invoke is ignored for a static method. Any failure, such as the class or method not being
     * found or access being refused, is logged and gives "unknown", and an empty property value is
     * mapped to "unknown" as well.
     */
    private String SystemProperties(String name) {
        String result;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            result = (String) method.invoke(spClz, name);
        } catch (Throwable e) {
            MTGuardLog.error(e);
            return "unknown";
        }
        if (result.equals("")) {
            return "unknown";
        }
        return result;
    }


    /**
     * 用于判断手机是否处于安全模式
     * 安全为 1，非安全为0
     */
    public String secure() {
        return SystemProperties("ro.secure");
    }

    /**
     * 用于判断手机是否可调试
     * 可调试 1，不可调试 0
     */
    public String debuggable() {
        return SystemProperties("ro.debuggable");
    }

    /**
     * 手机调试使用的usb配置
     */
    public String psuc() {
        return SystemProperties("persist.sys.usb.config");
    }

    /**
     * 当前usb配置
     */
    public String suc() {
        return SystemProperties("sys.usb.config");
    }

    /**
     * 当前usb状态
     */
    public String sus() {
        return SystemProperties("sys.usb.state");
    }

    /**
     * 获取wifi网卡接口名
     */
    public String wi() {
        return SystemProperties("wifi.interface");
    }

    /**
     * 查看卡1状态
     */
    public String sim1() {
        return SystemProperties("gsm.sim.state");
    }

    /**
     * 查看卡2状态
     */
    public String sim2() {
        return SystemProperties("gsm.sim.state.2");
    }

    /**
     * 手机基带版本
     */
    public String gvb() {
        return SystemProperties("gsm.version.baseband");
    }

    /**
     * 手机RIL实现版本
     */
    public String gvri() {
        return SystemProperties("gsm.version.ril-impl");
    }

    /**
     * (build_repository)系统定义的用于表示设备启动加载程序的版本
     */
    public String bootloader() {
        return StringUtils.change(Build.BOOTLOADER);
    }

    /**
     * (build_repository)系统内核定义的设备名
     */
    public String device() {
        // Unlike the other Build getters, the device name is returned without passing through
        // StringUtils.change.
        return Build.DEVICE;
    }

    /**
     * (build_repository)系统定义的手机型号
     */
    public String model() {
        return StringUtils.change(Build.MODEL);
    }

    /**
     * (build_repository)系统中定义的无线信息
     */
    public String radio() {
        return StringUtils.change(Build.RADIO);
    }

    /**
     * (build_repository)系统读取当前系统版本，例如 Android4.4
     */

    public String version() {
        // Only '=' and '&' are removed from the release string; StringUtils.change is not applied.
        return Build.VERSION.RELEASE.replace("=", "").replace("&", "");
    }

    /**
     * (build_repository)主板型号
     */
    public String board() {
        return StringUtils.change(Build.BOARD);
    }

    /**
     * (build_repository)获取版本厂商
     */
    public String brand() {
        return StringUtils.change(Build.BRAND);
    }

    /**
     * (build_repository)获取ABI
     */
    public String cpuABI() {
        // Joins the ABIs with commas, so {"arm64-v8a","armeabi-v7a"} becomes
        // "arm64-v8a,armeabi-v7a,", and then cuts at the last comma to drop the trailing one.
        // Before 5.0 the two legacy CPU_ABI fields are joined the same way.
        StringBuilder cpuBuilder = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] supported_abis = Build.SUPPORTED_ABIS;
            for (String cpu : supported_abis) {
                cpuBuilder.append(cpu);
                cpuBuilder.append(",");
            }
        } else {
            String cpu_abi = Build.CPU_ABI;
            String cpu_abi2 = Build.CPU_ABI2;
            cpuBuilder.append(cpu_abi).append(",").append(cpu_abi2).append(",");
        }
        String cpuString = cpuBuilder.toString();
        if (cpuString.endsWith(",")) {
            cpuString = cpuString.substring(0, cpuString.lastIndexOf(","));
        }
        return StringUtils.change(cpuString);
    }

    /**
     * (build_repository)获取设备显示的版本号
     */
    public String displayRom() {
        return StringUtils.change(Build.DISPLAY);
    }

    /**
     * (build_repository)构架指纹
     */
    public String fingerprint() {
        return StringUtils.change(Build.FINGERPRINT);
    }

    /**
     * (build_repository)系统定义的底层硬件名称
     */
    public String hardware() {
        return StringUtils.change(Build.HARDWARE);
    }

    /**
     * (build_repository)编译主机名
     */
    public String host() {
        return StringUtils.change(Build.HOST);
    }

    /**
     * (build_repository)构建标识
     */
    public String id() {
        return StringUtils.change(Build.ID);
    }

    /**
     * (build_repository)OEM名字
     */
    public String manufacturer() {
        return StringUtils.change(Build.MANUFACTURER);
    }

    /**
     * (build_repository)获取编译版本的最终名字
     */
    public String product() {
        return StringUtils.change(Build.PRODUCT);
    }

    /**
     * From 8.0 the serial needs READ_PHONE_STATE and Build.getSerial(); without the permission, or
     * if the call throws SecurityException, "unknown" is returned. Earlier releases read the
     * Build.SERIAL field directly.
     */
    @SuppressLint("MissingPermission")
    public String serial() {
        //API26，8.0及以后版本不再支持、尝试使用`getSerial`
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!Permissions.isPermissionGranted(android.Manifest.permission.READ_PHONE_STATE, mContext)) {
                return "unknown";
            }
            try {
                return StringUtils.change(Build.getSerial());
            } catch (SecurityException e) {
                MTGuardLog.error(e);
                return "unknown";
            }
        } else {
            return StringUtils.change(Build.SERIAL);
        }
    }

    /**
     * Build tags, type and user use the same StringUtils.change pass-through as the other Build
     * fields.
     */
    public String tags() {
        return StringUtils.change(Build.TAGS);
    }

    public String type() {
        return StringUtils.change(Build.TYPE);
    }

    public String user() {
        return StringUtils.change(Build.USER);
    }
}

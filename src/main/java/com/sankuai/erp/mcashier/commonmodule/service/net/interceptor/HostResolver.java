/*
 * Resolves a host name to the text IP addresses returned by InetAddress.getAllByName, keeping the
 * order the resolver gives and dropping any empty address strings.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class HostResolver {
    public static ChangeQuickRedirect redirectPatch;

    public static List<String> resolveIpAddresses(String hostNameString) {
        if (PatchProxy.isSupport(new Object[]{hostNameString}, null, redirectPatch, true, "085866a23d2a03a2a16f850d4762b5bc", 4611686018427387904L, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{hostNameString}, null, redirectPatch, true, "085866a23d2a03a2a16f850d4762b5bc", new Class[]{String.class}, List.class);
        } else if (TextUtils.isEmpty(hostNameString)) {
            return null;
        } else {
            try {
                List<String> list = new ArrayList<>();
                for (InetAddress address : InetAddress.getAllByName(hostNameString)) {
                    String ip = address.getHostAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        list.add(ip);
                    }
                }
                return list;
            } catch (UnknownHostException e) {
                return null;
            }
        }
    }
}

package com.components.erp.lib.util;

import com.components.erp.lib.bean.ProtocolInfo;
import com.meituan.epassport.modules.login.model.User;

/**
 * Static session slots holding the current protocol info and passport user, readable and
 * replaceable from anywhere.
 */
public final class SessionState {

    public static ProtocolInfo protocolInfo;
    public static User user;
}

/*
 * Serializable holder pairing a protocol number and type with its URL.
 */
package com.components.erp.lib.bean;

import java.io.Serializable;

public class ProtocolInfo implements Serializable {
    public String protocolNo;
    public int type;
    public String url;
}

package com.components.erp.lib.settle.bean;

import java.io.Serializable;

/**
 * Newest protocol's document URL and sign number, Serializable for extras.
 */
public class ProtocolResp implements Serializable {
    public String url;
    public String protocolNo;
}

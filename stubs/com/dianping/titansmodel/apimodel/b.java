// Stand-in for the web container's bridge arguments: choose-image (source c: "camera", "gallery" or "" to ask; quality e; size g and i; output type j, e.g. "base64").
package com.dianping.titansmodel.apimodel;

public class b {
    public String c;
    public int e;
    public int g;
    public int i;
    public String j;
}

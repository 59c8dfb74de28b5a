// Stand-in for the web container's bridge arguments: upload-photo (a: the local ids as a JSON array).
package com.dianping.titansmodel.apimodel;

public class j {
    public String a;
}

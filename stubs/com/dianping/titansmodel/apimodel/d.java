// Stand-in for the web container's bridge arguments: the arguments of one bridge call (none read by the app).
package com.dianping.titansmodel.apimodel;

public class d {
}

/*
 * Collects text lines into one string and ends each appended line with "\n".
 */
package com.sankuai.paycenter.scancode.http;

public class LineBuffer {
    private StringBuilder buffer;

    LineBuffer() {
        buffer = new StringBuilder();
    }

    public void appendLine(String line) {
        buffer.append(line + "\n");
    }

    public String getContent() {
        return buffer.toString();
    }
}

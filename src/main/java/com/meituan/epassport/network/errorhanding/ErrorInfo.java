/*
 * Mutable record of one error's class, consumed flag, SDK version, code and message. toString
 * prints each field on its own line inside braces. The message builds up through
 * appendErrorMessage rather than being replaced.
 */
package com.meituan.epassport.network.errorhanding;

public class ErrorInfo {

    private Class<?> errorClass;

    private boolean consumed;

    private String sdkVersion;

    private int errorCode;

    /**
     * Starts empty so that the first appendErrorMessage stores its text without a leading
     * separator.
     */
    private String errorMessage = "";

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{\n");

        sb.append(" errorClass=").append(errorClass);
        sb.append("\n comsumed=").append(consumed);
        sb.append("\n sdkVersion='").append(sdkVersion).append('\'');
        sb.append("\n errorCode=").append(errorCode);
        sb.append("\n errorMessage='").append(errorMessage).append('\'');
        sb.append("\n}");
        return sb.toString();
    }

    public ErrorInfo() {
    }

    public void setErrorClass(Class<?> errorClass) {
        this.errorClass = errorClass;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Joins with an underscore: appending "a" then "b" gives "a_b". If the current message is null
     * or empty, the new text replaces it.
     */
    public void appendErrorMessage(String errorMessage) {
        if (!isEmpty(this.errorMessage)) {
            this.errorMessage = this.errorMessage + "_" + errorMessage;
        } else {
            this.errorMessage = errorMessage;
        }
    }

    private boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

}

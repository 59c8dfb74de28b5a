/*
 * Checked exception for JSON parsing failures, offering the four standard Exception constructor
 * forms for an optional message and cause.
 */
package com.meituan.android.turbo.exceptions;

public class JsonParseException extends Exception{
    public JsonParseException(){

    }

    public JsonParseException(String detailDescription){
        super(detailDescription);
    }

    public JsonParseException(String detailDescription, Throwable throwable){
        super(detailDescription,throwable);
    }

    public JsonParseException(Throwable throwable){
        super(throwable);
    }
}

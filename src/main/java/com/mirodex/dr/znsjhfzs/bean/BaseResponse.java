package com.mirodex.dr.znsjhfzs.bean;

/** What every answer of the app's server holds: a code (200 is success), a message and its data. */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}

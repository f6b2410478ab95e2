package com.mirodex.dr.znsjhfzs.bean;

import java.util.List;

public class EngineersBean {
    private int code;
    private String msg;
    private List<EngineerInfo> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<EngineerInfo> getData() { return data; }
}

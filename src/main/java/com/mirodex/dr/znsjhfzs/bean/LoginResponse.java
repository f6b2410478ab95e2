package com.mirodex.dr.znsjhfzs.bean;

public class LoginResponse {
    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private int status;
        private String accessToken;

        public int getStatus() { return status; }
        public String getAccessToken() { return accessToken; }
    }
}

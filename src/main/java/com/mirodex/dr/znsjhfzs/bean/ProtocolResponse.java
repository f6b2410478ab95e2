package com.mirodex.dr.znsjhfzs.bean;

public class ProtocolResponse {
    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private String privacyProUrl;
        private String userProUrl;

        public String getPrivacyProUrl() { return privacyProUrl; }
        public String getUserProUrl() { return userProUrl; }
    }
}

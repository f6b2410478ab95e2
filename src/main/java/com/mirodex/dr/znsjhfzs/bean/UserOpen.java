package com.mirodex.dr.znsjhfzs.bean;

import java.util.Map;

/** The ad switch for a channel: status "1" turns the ads on. */
public class UserOpen extends BaseResponse<UserOpen.Data> {
    public static class Data {
        private String csjId;
        private Map<String, String> csjMap;
        private int openTime;
        private String status;

        public String getCsjId() { return csjId; }
        public Map<String, String> getCsjMap() { return csjMap; }
        public int getOpenTime() { return openTime; }
        public String getStatus() { return status; }
    }
}

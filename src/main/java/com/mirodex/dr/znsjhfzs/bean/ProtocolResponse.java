/*
 * Response whose data holds two address strings, privacyProUrl and userProUrl, inside the shared
 * code, message and data envelope.
 */
package com.mirodex.dr.znsjhfzs.bean;

public class ProtocolResponse extends BaseResponse<ProtocolResponse.Data> {
    public static class Data {
        private String privacyProUrl;
        private String userProUrl;

        public String getPrivacyProUrl() { return privacyProUrl; }
        public String getUserProUrl() { return userProUrl; }
    }
}

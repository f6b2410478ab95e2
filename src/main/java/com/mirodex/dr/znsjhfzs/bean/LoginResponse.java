/*
 * Device-login response. LoginActivity keeps accessToken as the token only when code is 200 and
 * status is 1.
 */
package com.mirodex.dr.znsjhfzs.bean;

public class LoginResponse extends BaseResponse<LoginResponse.Data> {
    public static class Data {
        private int status;
        private String accessToken;

        public int getStatus() { return status; }
        public String getAccessToken() { return accessToken; }
    }
}

/*
 * User-detail response split in two parts: the user (mobile, avatar) and the membership counters,
 * which are mbsId, remainNum and the per-kind counts upfileNum, upimgNum and upvideoNum. All
 * classes here expose getters only, so their values come from decoding, never from app code.
 */
package com.mirodex.dr.znsjhfzs.bean;

/** The account's user and membership (mbs); mbsId 0 means not a member. */
public class UserDetailBean extends BaseResponse<UserDetailBean.Data> {
    public static class Data {
        private User user;
        private Mbs mbs;

        public User getUser() { return user; }
        public Mbs getMbs() { return mbs; }
    }

    public static class User {
        private String mobile;
        private String avatar;

        public String getMobile() { return mobile; }
        public String getAvatar() { return avatar; }
    }

    public static class Mbs {
        private int mbsId;
        private int remainNum;
        private int upfileNum;
        private int upimgNum;
        private int upvideoNum;

        /**
         * Being an int, mbsId defaults to 0 when never set, and 0 reads as not a member.
         */
        public int getMbsId() { return mbsId; }
        public int getRemainNum() { return remainNum; }
        public int getUpfileNum() { return upfileNum; }
        public int getUpimgNum() { return upimgNum; }
        public int getUpvideoNum() { return upvideoNum; }
    }
}

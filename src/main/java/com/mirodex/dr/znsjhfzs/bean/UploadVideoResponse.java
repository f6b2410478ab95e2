package com.mirodex.dr.znsjhfzs.bean;

/** The answer to upNum: the free exports left per kind. */
public class UploadVideoResponse extends BaseResponse<UploadVideoResponse.Data> {
    public static class Data {
        private int upfileNum;
        private int upimgNum;
        private int upvideoNum;

        public int getUpfileNum() { return upfileNum; }
        public int getUpimgNum() { return upimgNum; }
        public int getUpvideoNum() { return upvideoNum; }
    }
}

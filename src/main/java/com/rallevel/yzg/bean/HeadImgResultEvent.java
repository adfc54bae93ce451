/*
 * Both values are set only by the constructor and there are no setters, so an instance does not
 * change after it is built.
 */
package com.rallevel.yzg.bean;

/**
 * 头像上传结果: success 是否收到服务器响应, result 响应内容
 */
public class HeadImgResultEvent {
    private boolean success;
    private String result;

    public HeadImgResultEvent(boolean success, String result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the response text exactly as given; nothing here parses it.
     */
    public String getResult() {
        return result;
    }
}

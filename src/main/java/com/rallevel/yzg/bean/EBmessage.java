package com.rallevel.yzg.bean;

/**
 * 融云连接/获取Token结果: from 为 "connect" 或 "getToken", status 为是否成功
 */
public class EBmessage {
    private String from;
    private boolean status;

    public EBmessage(String from, boolean status) {
        this.from = from;
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public boolean getStatus() {
        return status;
    }
}

/*
 * Public mutable error record with a main string, an integer sub-code and an optional message.
 */
package com.vivo.playengine.engine.listener;

public class ErrorInfo {

    public String main;          // 一级错误信息
    public int sub;             // 二级错误信息
    public String errorMsg;     // 自定义错误信息

    public ErrorInfo(String mainInfo) {
        // Through the constructor chain, the sub-code defaults to -1 and errorMsg to null.
        this(mainInfo, -1);
    }

    public ErrorInfo(String mainInfo, int subInfo) {
        this(mainInfo, subInfo, null);
    }

    public ErrorInfo(String mainInfo, int subInfo, String errorMsg) {
        this.main = mainInfo;
        this.sub = subInfo;
        this.errorMsg = errorMsg;
    }
}

package com.pelritro.wuyouxiaoyuan.game.model;

/**
 * The outcome an overlay records: "success" or "fail", and its code.
 */
public class ResultCall {
    private String result;
    private int code;

    public ResultCall() {
        this("", 0);
    }

    public ResultCall(String result, int code) {
        this.result = result;
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }
}

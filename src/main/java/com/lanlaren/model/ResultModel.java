package com.lanlaren.model;

/** A server reply: its code (0 is success), message and data. */
public class ResultModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public void setMsg(String msg) { this.msg = msg; }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }
}

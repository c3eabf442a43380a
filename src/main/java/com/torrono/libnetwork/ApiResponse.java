/*
 * Generic envelope of an API reply: a status code, message text and typed data, plus a client-side
 * success flag. All four have setters, so a parser or the caller can fill them in.
 */
package com.torrono.libnetwork;

/**
 * 接口返回数据的统一外层：{"code":0,"text":"...","data":...}
 * code 为 0 表示成功；success 只在客户端标记请求是否走完（不参与 JSON 的业务判断）。
 */
public class ApiResponse<T> {

    private boolean success;
    private int code;
    private String text;
    private T data;

    public ApiResponse() {
    }

    /**
     * Builds a reply without data, which stays null.
     */
    public ApiResponse(boolean success, int code, String text) {
        this.success = success;
        this.code = code;
        this.text = text;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Data is printed through its own toString, and a null text or data shows as "null".
        return "ApiResponse{" +
                "success=" + success +
                ", code=" + code +
                ", text='" + text + '\'' +
                ", data=" + data +
                '}';
    }
}

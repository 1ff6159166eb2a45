/*
 * Callback contract for the outcome of a request: success with the JSON body, network failure,
 * server error code, or resend with a status code.
 */
package com.dramevio.Ferguson.http.result;

import org.json.JSONObject;

public interface NetResult {

	/** 加载成功需要执行的操作  */
    void succeed(JSONObject jsonObject);
    
    /** 加载失败弹出的toast  */
    void netFailing(String error);
    
    /** error:字符串错误原因，statusCode:错误码  */
    void dataError(int statusCode, String error);
    
    void dataResend(JSONObject jsonObject, int statusCode);

}

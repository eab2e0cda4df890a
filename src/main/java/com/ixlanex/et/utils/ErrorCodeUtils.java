/*
 * Turns numeric result codes into user-facing Chinese messages, but only when the caller has no
 * message of its own; a non-empty message other than the text "null" is returned unchanged.
 */
package com.ixlanex.et.utils;

import android.text.TextUtils;

public final class ErrorCodeUtils
{

    /**
     * 错误码转换
     */
    public static String code2msg(int code,int code2,String message)
    {
        // The literal text "null" is treated like an empty message.
        if (TextUtils.isEmpty(message) || "null".equals(message))
        {
            String msg = null;
            // The sign is dropped, so -20 and 20 give the same text; Integer.MIN_VALUE stays
            // negative after negation and matches no case.
            code = code < 0 ? code * -1 : code;
            // Codes are grouped as 1-11 login, 20-24 network, 30-38 group joining, 40-46 talk
            // requests, 50 recording, and 60-63 locks and configuration.
            switch (code)
            {
                //登录相关
                case 1:
                    msg =  "帐号密码错误";
                    break;
                case 2:
                    msg =  "登录失败，请稍后重试";
                    break;
                case 3:
                    msg =  "帐号不存在";
                    break;
                case 4:
                    msg =  "无效的帐号登录权限";
                    break;
                case 5:
                    msg = "您的账号已被非法修改，请联系代理商";
                    break;
                case 6:
                    msg = "配置信息错误";
                    break;
                case 10:
                    // code2 only matters here: code 10 with code2 -8 means a disabled account, and
                    // any other code2 means a login elsewhere.
                    if(code2 != -8)
                    {
                        msg =  "帐号已在其他位置登录";
                    }else{
                        msg =  "账号被禁用";
                    }
                    break;
                case 11:
                    msg =  "帐号登录超时";
                    break;

                //网络相关
                case 20:
                    msg =  "网络连接失败";
                    break;
                case 21:
                    msg =  "网络正在重连";
                    break;
                case 22:
                    msg =  "无法连接服务器";
                    break;
                case 24:
                    msg =  "无网络信号";
                    break;

                //群组相关
                case 30:
                // Codes 30 through 38 all map to one group-join failure text.
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                    msg =  "加入群组失败";
                    break;

                //抢麦相关
                case 40:
                    msg =  "抢麦被拒绝";
                    break;
                case 41:
                    msg =  "短暂时间内多次抢麦,不允许";
                    break;
                case 42:
                    msg =  "遥闭状态抢麦,不允许";
                    break;
                case 43:
                    msg =  "内部会话状态错误";
                    break;
                case 44:
                    msg =  "抢麦时申请音频焦点失败";
                    break;
                case 45:
                    msg =  "以较低的角色值抢麦";
                    break;
                case 46:
                    msg =  "接收抢麦回应超时";
                    break;
                case 50:
                    msg =  "打开录音设备失败";
                    break;
                case 60:
                    msg =  "账号被锁定";
                    break;
                case 61:
                    msg =  "终端被锁定";
                    break;
                case 62:
                    msg =  "机卡被锁定";
                    break;
                case 63:
                    msg =  "没有配置帐号信息";
                    break;
            }
            // A code with no case, such as 12 or 23, leaves message as it was passed, so the
            // result can still be null or empty.
            if (msg != null)
            {
                message = msg;
            }
        }
        return message;
    }


}

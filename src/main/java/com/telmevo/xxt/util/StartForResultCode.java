package com.telmevo.xxt.util;

/**
 * startForResult方法需要传递的requestcode和resultcode
 */
public class StartForResultCode {
    /**
     * 请求码用于接收返回值
     */
    public static final int REQUEST_CODE = 0x65;

    /**
     * 结果码用于接受返回值
     */
    public static final int RESULT_CODE = 0x66;
}

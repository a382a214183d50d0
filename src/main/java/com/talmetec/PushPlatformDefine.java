/*
 * Names push platforms as plain int constants; the class holds nothing else.
 */
package com.talmetec;

/**
 * Push platform codes run from 0 to 9 without gaps, each distinct.
 */
public final class PushPlatformDefine {
    public static final int PUSH_UMENG = 0;
    public static final int PUSH_JIGUANG = 1;
    public static final int PUSH_BAIDU = 2;
    public static final int PUSH_GETUI = 3;
    public static final int PUSH_HUAWEI = 4;
    public static final int PUSH_XIAOMI = 5;
    public static final int PUSH_XINGE = 6;
    public static final int PUSH_ALI = 7;
    public static final int PUSH_OPPO = 8;
    public static final int PUSH_MEIZU = 9;
}

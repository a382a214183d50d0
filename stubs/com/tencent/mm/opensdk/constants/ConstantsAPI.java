// Stand-in for the WeChat OpenSDK constants (com.tencent.mm.opensdk, outside SDK).
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}

/*
 * Two mutable static settings, a logger flag and an oaId string, each with a getter.
 */
package com.qq.e.o;

public class HXADConfig {
    // 由应用在使用前设置（ILog 在首次加载时读取 logger）
    public static boolean logger;
    public static String oaId = "";

    public static boolean isLogger() {
        return logger;
    }

    public static String getOaId() {
        return oaId;
    }
}

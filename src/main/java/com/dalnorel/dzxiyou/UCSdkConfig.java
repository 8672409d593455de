/*
 * Holds mutable static configuration values that stay zero or false until assigned.
 */
package com.dalnorel.dzxiyou;

public class UCSdkConfig {
    /**CP编号**/
    public static int cpId = 0;
    
    /**游戏ID**/
    public static int gameId = 0;

    /**服务器编号**/
    public static int serverId = 0;
    
    /**是否为联调测试模式**/
    public static boolean debugMode = false;
    
}

/*
 * Callback that receives the server's returned content as a String.
 */
package com.mellabex.youmai.listener;

/**
 * 获取服务器返回给客户端信息
 */
public interface SocketTcpContextListener {
    public void getServerContent(String content);
}

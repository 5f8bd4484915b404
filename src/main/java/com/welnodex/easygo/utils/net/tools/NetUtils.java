/*
 * Outcome codes of a network request, each carrying a fixed note string.
 */
package com.welnodex.easygo.utils.net.tools;

public class NetUtils {
    public enum NetRequestStatus {
        SUCCESS("成功"),
        NET_ERROR("网络连接失败"),
        SERVER_ERROR("服务器错误"),
        PARSE_ERROR("数据解析失败");

        private final String note;

        NetRequestStatus(String note) {
            this.note = note;
        }

        public String getNote() {
            return note;
        }
    }
}

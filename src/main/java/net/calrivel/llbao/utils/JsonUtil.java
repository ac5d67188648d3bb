/*
 * Each escaped CRLF is replaced before a lone escaped n, so an escaped CRLF becomes one newline
 * rather than a leftover escaped r.
 */
package net.calrivel.llbao.utils;

public class JsonUtil {
    /** 还原JSON字符串里多转义一层的换行和斜杠 */
    public static String formatJson(String text) {
        return text.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\/", "/");
    }
}

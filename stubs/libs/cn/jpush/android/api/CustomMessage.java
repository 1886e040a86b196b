// Stand-in for the JPush SDK: a custom (in-app) push message as the receiver gets it.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String contentType;
    public String extra;
}

package app.login;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Network check of the app's hosts: writes a report with the app and device details, then for
 * every host its DNS answer and the time a TCP connection to port 80 takes. Each line goes to the
 * listener's onMessage as it is written; onSuccess gets the whole report at the end.
 */
public class LoginRequest extends AsyncTask<String, String, String> {

    public static final int CONNECT_TIMEOUT = 5000;

    public final Application application;
    public final String userName;
    public final String password;
    public final String token;
    public final String area;
    public final String deviceId;
    public final String[] extras;
    public final String serverUrl;
    public final String sessionKey;
    public final ArrayList<String> names;
    public final ArrayList<String> keys;
    public final LoginListener listener;

    public final StringBuilder report = new StringBuilder();
    public boolean started;
    /**
     * When the check started, in milliseconds; set by start.
     */
    public Long timestamp;

    /**
     * userName, password and token are the app's code, name and version, area and deviceId the
     * user's area and device ids, serverUrl and sessionKey the latitude and longitude; keys and
     * names are the two lists of hosts to check. The four extras, when not empty, are added to the
     * report's head; autoLogin plays no part in the check.
     */
    public LoginRequest(Application application, String userName, String password, String token,
                        String area, String deviceId, String extra1, String extra2, String extra3,
                        String extra4, boolean autoLogin, String serverUrl, String sessionKey,
                        ArrayList<String> names, ArrayList<String> keys, LoginListener listener) {
        this.application = application;
        this.userName = userName;
        this.password = password;
        this.token = token;
        this.area = area;
        this.deviceId = deviceId;
        this.extras = new String[]{extra1, extra2, extra3, extra4};
        this.serverUrl = serverUrl;
        this.sessionKey = sessionKey;
        this.names = names;
        this.keys = keys;
        this.listener = listener;
    }

    /**
     * Marks the check as started or not and stamps the start time; a check not started writes
     * nothing.
     */
    public void start(boolean started) {
        this.started = started;
        timestamp = System.currentTimeMillis();
    }

    @Override
    protected String doInBackground(String... params) {
        if (!started) {
            return report.toString();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        write("Start Time:\t" + format.format(new Date(timestamp)) + "\n");
        write("App Code:\t" + userName + "\n");
        write("App Name:\t" + password + "\n");
        write("Version:\t" + token + "\n");
        write("Area:\t" + area + "\n");
        write("Device:\t" + deviceId + "\n");
        write("Location:\t" + serverUrl + "," + sessionKey + "\n");
        for (String extra : extras) {
            if (!TextUtils.isEmpty(extra)) {
                write(extra + "\n");
            }
        }
        ArrayList<String> hosts = new ArrayList<>();
        if (keys != null) {
            hosts.addAll(keys);
        }
        if (names != null) {
            hosts.addAll(names);
        }
        for (String host : hosts) {
            if (isCancelled()) {
                break;
            }
            checkHost(host);
        }
        write("\n----------------------------------------\n");
        write("End Time:\t" + format.format(new Date()) + "\n");
        write("Generated in " + (System.currentTimeMillis() - timestamp) / 1000.0f + "s.\n");
        return report.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    public final void checkHost(String host) {
        write("\n[" + host + "]\n");
        long begin = System.currentTimeMillis();
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            write("DNS:\tfailed (" + e.getMessage() + ")\n");
            return;
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            if (ips.length() > 0) {
                ips.append(", ");
            }
            ips.append(address.getHostAddress());
        }
        write("DNS:\t" + ips + " (" + (System.currentTimeMillis() - begin) + "ms)\n");
        begin = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(addresses[0], 80), CONNECT_TIMEOUT);
            write("TCP 80:\t" + (System.currentTimeMillis() - begin) + "ms\n");
        } catch (Exception e) {
            write("TCP 80:\tfailed (" + e.getMessage() + ")\n");
        }
    }

    public final void write(String line) {
        report.append(line);
        if (listener != null) {
            listener.onMessage(line);
        }
    }
}

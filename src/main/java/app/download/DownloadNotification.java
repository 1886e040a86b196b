/*
 * Shows and updates an ongoing custom-layout notification for an app download, and turns a tap on
 * it into an install request. The constructor builds the notification around a RemoteViews layout
 * and sets a rounded app icon. It also registers this object as receiver for the broadcast that
 * the layout's background sends when tapped, and onReceive passes that tap to the owning
 * Downloader's installApk. Callers post the notification with show, feed byte counts to
 * updateProgressText and switch to the finished layout with showComplete. dismiss removes the
 * notification and unregisters the receiver, so it belongs after the constructor and runs once.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.garmetro.ybdownloadnotificationutil.R;

public class DownloadNotification extends BroadcastReceiver {
    /**
     * Every update changes this shared RemoteViews and then re-posts notification, which uses it
     * as content, so the change becomes visible.
     */
    public final RemoteViews remoteViews;
    public NotificationManager notificationManager;
    public int notificationId;
    public Notification notification = null;
    public Context context;
    /**
     * Used as the channel id. The constructor's channelName argument only becomes the channel's
     * visible name.
     */
    public String channelName = "下载通知";
    public String appName;
    public Downloader downloader;

    public DownloadNotification(Context context, String channelName, String appName, int iconResourceId, int notificationId, Downloader downloader) {
        this.notificationId = notificationId;
        this.downloader = downloader;
        this.context = context;
        this.appName = appName;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);    //通知管理类

        //自定义通知栏
        remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.ybdownloadnotification_layout_download_notification);
        remoteViews.setTextViewText(R.id.title,"正在下载："+appName);
        //第一步：定义点击事件，发送广播
        Intent intent = new Intent();
        intent.setAction("DOWNLOAD_BTOAD_ACTION");
        // Request code 0 and no flags. Tapping the area sends the action broadcast that this
        // object registers for at the end of the constructor.
        PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, 0);

        //第二步：设置点击通知的事件
        remoteViews.setOnClickPendingIntent(R.id.notification_background, pintent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //设置Notification Channel参数
            int importance = NotificationManager.IMPORTANCE_LOW; // 设置是否让通知显示出来
            // Channels exist only from Android 8.0, so one is created only there; low importance
            // shows the notification without sound.
            NotificationChannel mChannel = new NotificationChannel(this.channelName, channelName, importance);
            notificationManager.createNotificationChannel(mChannel); // 创建Notification Channel.

            notification = new NotificationCompat.Builder(this.context, this.channelName)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.download)          // 通知小图标
                    .setOngoing(true)                       // 表示一个正在进行的通知
                    .setContent(remoteViews)                // 自定义通知栏样式
                    .build();                               // 生成通知

        } else {

            notification = new NotificationCompat.Builder(this.context, this.channelName)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.download)          // 通知小图标
                    .setOngoing(true)                       // 表示一个正在进行的通知
                    .setContent(remoteViews)                // 自定义通知栏样式
                    .build();                               // 生成通知

        }

        // 正在进行的通知，点击后自动清除
        int flag = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;

        // Assigning replaces all flags set by the builder with ongoing plus auto-cancel.
        notification.flags = flag;

        Bitmap temp = BitmapFactory.decodeResource(context.getResources(), iconResourceId);//从资源文件载入图标位图
        // Corners are rounded with a 10-pixel radius, measured in the decoded icon's own pixels.
        Bitmap bitmap = roundBitmap(temp,10);
        remoteViews.setImageViewBitmap(R.id.download_icon, bitmap);//圆角图标应用到布局

        //注册广播接收者 当通知被点击时执行onReceive
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOAD_BTOAD_ACTION");
        this.context.registerReceiver(this, filter);
    }

    /**
     * Draws an opaque rounded rectangle as a mask on a transparent canvas of the same size. It
     * then draws the source with SRC_IN, so source pixels are kept only inside the mask and the
     * corners become transparent.
     */
    public final Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = 0xff000000;
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    //取消通知
    public void dismiss(){
        notificationManager.cancel(notificationId);
        // Unregistering a receiver that is not registered throws, so dismiss should run once per
        // instance.
        context.unregisterReceiver(this);
    }

    //显示完成通知
    public void showComplete(){
        remoteViews.setTextViewText(R.id.title_complete,appName);
        // Hides the progress group download_1 and shows the finished group download_2; the notify
        // call below is what makes the switch appear.
        remoteViews.setViewVisibility(R.id.download_1,View.GONE);
        remoteViews.setViewVisibility(R.id.download_2,View.VISIBLE);
        notificationManager.notify(notificationId, notification);
    }
    /**
     * Time in milliseconds of the last accepted progress update; the starting value 0 lets the
     * first call through.
     */
    public long lastUpdateTime = 0;

    //显示进度
    public void updateProgress(int progress){

        // The bar's maximum is fixed at 100, so progress is a percentage.
        remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);//设置进度
        remoteViews.setTextViewText(R.id.progress_num,progress+"%");
        notificationManager.notify(notificationId, notification);
    }

    public void updateProgressText(long downloadedSize, long totalSize) {
        // Sizes use 1,000,000 bytes per MB. For example, 2,500,000 of 10,000,000 bytes shows 2.50
        // MB/10.00 MB and 25%.
        float downloadedMb = (float)(downloadedSize/1000.0/1000.0);
        float totalSizeMb = (float)(totalSize/1000.0/1000.0);
        long currentTime = System.currentTimeMillis();
        // An update less than 500 ms after the last accepted one is dropped unless the truncated
        // percentage is 100. For example, 9,999,999 of 10,000,000 bytes truncates to 99 and can
        // still be dropped.
        if (currentTime - lastUpdateTime < 500
            && (int)(downloadedMb/totalSizeMb*100) != 100) return; // 除了第一次进入和最后一次进入，每隔0.5秒更新一次进度，避免频繁刷新度条导致占用过多cpu
        lastUpdateTime = currentTime;

        remoteViews.setTextViewText(R.id.progress_text,
                String.format("%.2f", downloadedMb) + " MB/"
                        +String.format("%.2f",totalSizeMb)+" MB"
        );
        updateProgress((int)(downloadedMb/totalSizeMb*100));

    }
    //显示通知
    public void show(){
        notificationManager.notify(notificationId, notification);
    }

    /*点击通知时执行的广播接收者 点击安装APk*/
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the tap broadcast registered in the constructor.
        downloader.installApk();
    }
}

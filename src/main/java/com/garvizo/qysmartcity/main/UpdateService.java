/*
 * Downloads an APK from the apkurl extra on a background thread and reports progress in an ongoing
 * notification built from a custom RemoteViews layout. The worker thread never touches the UI; it
 * posts messages to UpdateHandler, which runs on the main thread where onStartCommand is called.
 * Message 3 redraws the progress bar from the shared static downloadProgress. Message 2 turns the
 * notification into a tap-to-install entry, vibrates and stops the service. Message 4 shows an
 * error toast, removes the notification and stops the service. The file goes to the download
 * folder on external storage when it is mounted, otherwise to app-private storage under the same
 * name.
 */
package com.garvizo.qysmartcity.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garvizo.qysmartcity.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {
    protected static final String TAG = UpdateService.class.getSimpleName();

    /**
     * Notification state is static and shared by the service and its handler; onStartCommand
     * rebuilds it on every start.
     */
    private static NotificationManager notificationManager;
    private static Notification notification;
    /**
     * Last reported percentage. The worker writes it and the handler reads it when drawing, so the
     * displayed value is this field, not the progress carried in the message.
     */
    private static int downloadProgress;
    private static RemoteViews remoteViews;
    /**
     * One fixed id, so every notify call updates the same notification and cancel removes it.
     */
    private static int notificationId = 6626;
    private UpdateHandler updateHandler;
    private File downloadFile = null;
    private FileOutputStream outputStream;
    /**
     * Checked once per buffer; when true, the loop stops and, on external storage, the partial
     * file is deleted instead of completion being announced.
     */
    private boolean cancelled = false;
    /**
     * Set in onStartCommand before the download thread starts, then read by that thread to pick
     * where the file goes.
     */
    private boolean sdCardAvailable = false;
    private String fileName = "qysmartcity.apk";

    /**
     * Kept so the finished case can reuse the same builder, changing only its content intent and
     * auto-cancel.
     */
    Notification.Builder notificationBuilder;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // While the download runs, tapping the notification fires an ACTION_VIEW intent with no
        // data.
        final Intent inst = new Intent(Intent.ACTION_VIEW);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, inst, 0);

        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setAutoCancel(false)
                .setSmallIcon(R.drawable.bcb48)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setTicker(getString(R.string.update_version_title))
                .setContentTitle(getString(R.string.update_version_title))
                .setContentIntent(contentIntent);

        notification = notificationBuilder.build();

        // The custom layout replaces the standard content and holds tvProcess and pbDownload,
        // which the handler updates.
        remoteViews = new RemoteViews(getPackageName(), R.layout.service_update_layout);
        notification.contentView = remoteViews;
        notificationManager.notify(notificationId, notification);

        // The handler is bound to the calling thread's looper; onStartCommand runs on the main
        // thread, so toasts and notification updates happen there, not on the download thread.
        updateHandler = new UpdateHandler(Looper.myLooper(), this);
        // An initial message 3 draws the bar at the current downloadProgress before any data
        // arrives.
        Message message = updateHandler.obtainMessage(3, 0);
        updateHandler.sendMessage(message);

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { //存在扩展卡
                sdCardAvailable = true;
                Log.d("down", "isSDcard = true");
            } else {
                Log.d("down", "isSDcard = false");
            }
        } catch (Exception e) {
            Log.d("down", e.getMessage());
        }

        // With a null intent or no extras, the notification is shown but no download starts.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            String apkUrl = (String) extras.get("apkurl");
            downloadApk(apkUrl);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Shows a start toast on the calling thread, then does the HTTP GET, file writes and progress
     * math on a new thread. A successful copy ends in message 2, a cancelled copy in no message,
     * and every error in message 4.
     */
    private void downloadApk(final String apkUrl) {
        String strBegin = getString(R.string.update_version_begin_download);
        Toast.makeText(UpdateService.this, strBegin, Toast.LENGTH_SHORT).show();

        new Thread() {
            @Override
            @SuppressLint("WorldReadableFiles")
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(apkUrl);
                    HttpResponse response = client.execute(get);

                    HttpEntity entity = response.getEntity();
                    // Any status other than 200 is reported as a network error (message 4) without
                    // reading the body.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        String strDownloadError = getString(R.string.network_connected_error);
                        Message message = updateHandler.obtainMessage(4, strDownloadError);
                        updateHandler.sendMessage(message);
                    } else {
                        // The response's content length is the denominator for the percentage
                        // below.
                        long fileLength = entity.getContentLength();
                        InputStream is = entity.getContent();

                        if (is != null) {
                            if (sdCardAvailable) {
                                File rootDir = new File(Environment.getExternalStorageDirectory(), "/download");
                                // The download folder is created if missing, and an existing file
                                // with the same name is deleted so the copy starts from an empty
                                // file.
                                if (!rootDir.exists() && !rootDir.isDirectory()) {
                                    rootDir.mkdir();
                                }
                                downloadFile = new File(rootDir, fileName);
                                if (downloadFile.exists()) {
                                    downloadFile.delete();
                                }

                                downloadFile.createNewFile();
                                outputStream = new FileOutputStream(downloadFile);
                            } else {
                                // Without mounted external storage, the file is opened in
                                // app-private storage with MODE_WORLD_READABLE, and
                                // getFileStreamPath gives the matching File that is later handed
                                // to the install intent.
                                outputStream = openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                                downloadFile = getFileStreamPath(fileName);
                            }

                            BufferedInputStream bis = new BufferedInputStream(is);
                            BufferedOutputStream bos = new BufferedOutputStream(outputStream);

                            long received = 0;
                            int read;
                            byte[] buffer = new byte[1024];
                            // Copies in 1 KB chunks until read returns -1 at the end of the
                            // stream.
                            while ((read = bis.read(buffer)) != -1) {
                                if (cancelled) {
                                    break;
                                }

                                bos.write(buffer, 0, read);
                                received += read;

                                // Percentage of bytes received. A message is sent only when it has
                                // grown by at least 5 points: with a 1,024,000-byte file, 51,200
                                // bytes gives 5 (5 - 0 >= 5, sent), then 60,000 bytes gives 5
                                // again (5 - 5 < 5, not sent).
                                int progress = (int) (((double) received / (double) fileLength) * 100);
                                if (progress - downloadProgress >= 5) {
                                    downloadProgress = progress;
                                    Message message = updateHandler.obtainMessage(3, progress);
                                    updateHandler.sendMessage(message);
                                }
                            }

                            // The buffered stream is flushed and closed before completion is
                            // announced, so the last partial buffer is in the file when the
                            // installer reads it.
                            bos.flush();
                            bos.close();
                            outputStream.flush();
                            outputStream.close();
                            is.close();
                            bis.close();

                            if (!cancelled) {
                                // The File itself travels as msg.obj so the handler can build the
                                // install intent from it.
                                Message message = updateHandler.obtainMessage(2, downloadFile);
                                updateHandler.sendMessage(message);
                            } else {
                                if (sdCardAvailable) {
                                    downloadFile.delete();
                                }
                            }
                        } else {
                            String strDownloadError = getString(R.string.network_connected_error);
                            Message message = updateHandler.obtainMessage(4, strDownloadError);
                            updateHandler.sendMessage(message);
                        }
                    }
                } catch (ClientProtocolException e) {
                    String strDownloadError = getString(R.string.network_connected_error);
                    Message message = updateHandler.obtainMessage(4, strDownloadError);
                    updateHandler.sendMessage(message);
                } catch (IOException e) {
                    String strDownloadError = getString(R.string.network_connected_error);
                    Message message = updateHandler.obtainMessage(4, strDownloadError);
                    updateHandler.sendMessage(message);
                } catch (Exception e) {
                    String strDownloadError = getString(R.string.network_connected_error);
                    Message message = updateHandler.obtainMessage(4, strDownloadError);
                    updateHandler.sendMessage(message);
                }
            }
        }.start();
    }


    /**
     * Runs on the looper it is given; context is the service, which it stops on completion or
     * failure.
     */
    public class UpdateHandler extends Handler {
        private Context context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    case 3://progress changed
                        Log.i(TAG, "UpdateHandler: =====000======================");
                        // Formats the stored downloadProgress into the percent string resource and
                        // sets the bar to that value out of 100.
                        String progress = String.format(context.getString(R.string.update_version_download_persent), downloadProgress);
                        remoteViews.setTextViewText(R.id.tvProcess, progress);
                        remoteViews.setProgressBar(R.id.pbDownload, 100, downloadProgress, false);
                        notification.contentView = remoteViews;
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 2://finished
                        Log.d("down case 2", msg.obj.toString());
						// Reset because downloadProgress is static and outlives the service;
						// otherwise the next download's 5-point threshold would start from the old
						// value.
						downloadProgress = 0;
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);

                        File file = (File) msg.obj;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.qysw.qysmartcity.fileprovider", file);//在AndroidManifest中的android:authorities值
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
                        }

                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

                        // Reusing the builder keeps the icon, ticker and title. Tapping now
                        // launches the package installer, and the notification is removed after
                        // that tap.
                        notificationBuilder.setAutoCancel(true)
                                .setContentIntent(contentIntent);
                        notification = notificationBuilder.build();

                        // The text switches to the completion string while the progress bar keeps
                        // its last value.
                        remoteViews.setTextViewText(R.id.tvProcess, context.getString(R.string.update_version_download_complete));
                        notification.contentView = remoteViews;
                        notificationManager.notify(notificationId, notification);
                        //振动
                        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);

                        ((Service) context).stopSelf();
                        break;
                    case 4://failed
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        // On failure, the notification is removed entirely before the service
                        // stops.
                        notificationManager.cancel(notificationId);
                        ((Service) context).stopSelf();
                        break;
                    case 0:
                        // Message 0 only shows msg.obj as a toast and leaves the notification and
                        // service running.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

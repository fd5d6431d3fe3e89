/*
 * Starts DownloadService for one apk URL, but only when some network is connected and no download
 * thread is cached under that URL. Otherwise it shows a toast saying either that the network is
 * down or that the file is already downloading. The cache is a static map owned by
 * DownloadService, so this class only reads it.
 */
package com.d1.d1topic.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

public class ServiceDownLoad {
    private Context context;
    private String apkurl;

    public ServiceDownLoad(Context context,String apkurl) {
        this.context = context;
        this.apkurl=apkurl;
    }

    public void downLoad() {
        boolean netflag = isNetworkAvailable();
        Log.i("TAG", "网络状况netflag：   " + netflag);

        // A URL key in this shared map means a download for that URL is already running.
        Map<String, DownloadService.MyThread> threadcache = DownloadService.threadcache;
        String filename=geturlfilename(apkurl);
        // Branch order matters. With no network, the network toast shows even if a download is
        // cached. With a network and the URL already cached, the "running" toast shows instead.
        if (!threadcache.containsKey(apkurl) && netflag) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("url", apkurl);
            context.startService(intent);

        } else if(!netflag) {
            Toast.makeText(context, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, filename+"下载运行中---", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect == null) {
            return false;
        } else {

            // Any network whose state is CONNECTED counts. A null or empty array falls through to
            // false.
            NetworkInfo[] info = connect.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }

            }
        }
        return false;
    }

    public  String geturlfilename(String url)
    {
        int first = url.lastIndexOf("/") + 1;
        String filename =url.substring(first,url.length()).toLowerCase() ;
        return filename;
    }
}

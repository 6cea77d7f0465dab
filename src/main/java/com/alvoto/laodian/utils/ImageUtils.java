/*
 * Loads images into ImageView widgets through three tiers: an in-memory LruCache keyed by url, one
 * file per url on external storage or in the app cache directory, and a download on a three-thread
 * pool. display checks memory, then disk (a disk hit is also put in memory), and otherwise submits
 * an ImageLoaderTask. The task downloads and decodes the bitmap, then stores it in memory and on
 * disk. If mTags still maps the view to the same url, the task posts a call to display through
 * mHandler, and that call finds the bitmap in memory. The cache, handler, pool and tag map are
 * static and shared by every instance, and the first constructor call creates them.
 */
package com.alvoto.laodian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.alvoto.laodian.util.Md5Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义: 图片加载工具类
 * 支持三级缓存: 内存,本地,网络
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";
    /**
     * Shared by all instances, so its byte budget is set once, by whichever constructor call runs
     * first.
     */
    private static LruCache<String, Bitmap> mCaches;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that made the first
     * constructor call.
     */
    private static Handler mHandler;
    private static ExecutorService mPool;
    /**
     * Maps each view to the last url requested for it, so a late download does not replace an
     * image the view was since given. Weak keys, so closed screens' views can be collected.
     */
    private static Map<ImageView, String> mTags = new WeakHashMap<ImageView, String>();
    /**
     * Used by getCacheFile for the package name and the internal cache directory.
     */
    private Context mContext;

    public ImageUtils(Context context) {
        this.mContext = context;

        // 内存缓存
        if (mCaches == null) {
            // lrucache
            // 最大内存空间: 空闲内存的一半
            int maxSize = (int) (Runtime.getRuntime().freeMemory() / 2);
            Log.d(TAG, "maxSize : " + maxSize);
            // sizeOf makes that limit count bytes: a bitmap 100 rows high with 400 bytes per row
            // weighs 40,000.
            mCaches = new LruCache<String, Bitmap>(maxSize) {
                // 自定义计算每个条目需要占用的空间
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // 条目占用的空间 = 每行占用的字节 * 行数
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        if (mHandler == null) {
            mHandler = new Handler();
        }

        // 初始化线程池
        if (mPool == null) {
            // 核心线程数
            mPool = Executors.newFixedThreadPool(3);
        }
    }

    // 参1: 谁来显示
    // 参2: 显示什么
    public void display(ImageView iv, String url) {
        // Recorded before any lookup, so a download still running for an older url for this view
        // sees the change and skips its refresh.
        mTags.put(iv, url);
        // 1. 内存中
        Bitmap bitmap = mCaches.get(url);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            Log.d(TAG, "内存中显示图片 ： " + url);
            return;
        }

        // 2. 本地中
        bitmap = getFromLocal(url);
        // getFromLocal has already copied this bitmap into memory, so the next request for the url
        // is a memory hit.
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            Log.d(TAG, "本地中显示图片 ： " + url);
            return;
        }

        // 3. 网络
        getFromNet(url, iv);
    }

    /**
     * Returns at once; the view keeps whatever it showed until the task's posted display call
     * runs.
     */
    private void getFromNet(String url, ImageView iv) {
        mPool.submit(new ImageLoaderTask(url, iv));
    }

    private class ImageLoaderTask implements Runnable {
        private String mUrl;
        private ImageView mIv;

        public ImageLoaderTask(String url, ImageView iv) {
            this.mUrl = url;
            this.mIv = iv;
        }

        @Override
        public void run() {
            // sendSync blocks this pool thread until the response arrives, so at most three
            // downloads run at a time.
            HttpUtils utils = new HttpUtils();
            try {
                ResponseStream stream = utils.sendSync(HttpRequest.HttpMethod.GET, mUrl);
                InputStream is = stream.getBaseStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // 添加到内存
                mCaches.put(mUrl, bitmap);
                write2local(bitmap, mUrl);

                // 只有控件仍要显示该地址时才刷新
                String newestUrl = mTags.get(mIv);
                // If display was called for this view with another url in the meantime, the result
                // stays cached but is not shown.
                if (newestUrl.equals(mUrl)) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(TAG, "网络中显示图片 ： " + mUrl);
                            // Runs on the handler's thread, where display finds the bitmap in
                            // mCaches and sets it on the view.
                            display(mIv,mUrl) ;
                        }
                    });
                }

            } catch (Exception e) {
                // An exception from the download, decode or disk write ends the task before the
                // refresh is posted, so the view is left unchanged.
                e.printStackTrace();
            }

        }

    }

    // 从本地加载
    private Bitmap getFromLocal(String url) {
        File file = getCacheFile(url);
        Bitmap bitmap = null;
        // With no file, null is returned and display falls through to the network.
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile gives null for a file it cannot decode; only a decoded bitmap is cached.
            if (bitmap != null) {
                mCaches.put(url, bitmap);
            }
        }

        return bitmap;
    }

    private File getCacheFile(String url) {
        // The file name is Md5Util.md5 of the url, giving one file per url.
        String path = Md5Util.md5(url);
        String state = Environment.getExternalStorageState();
        File file;
        // External storage is used when mounted, the app's own cache directory otherwise; the file
        // name is the same under either root.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File rootDir = new File(
                    Environment.getExternalStorageDirectory(), "/Android/data/"
                            + mContext.getPackageName() + "/icon");
            // Checked on every call, so a directory deleted while the app runs is made again.
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            file = new File(rootDir, path);
        } else {
            File rootDir = new File(mContext.getCacheDir(), "/icon");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            file = new File(rootDir, path);
        }
        return file;
    }

    // 写出到本地
    private void write2local(Bitmap bitmap, String url) throws Exception {
        File file = getCacheFile(url);

        // 写出到本地文件
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Every image is written as JPEG at quality 100, whatever format it was downloaded in.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } finally {
            // Closing in finally releases the file even when compress throws.
            fos.close();
        }
    }
}

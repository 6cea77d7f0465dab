/*
 * Application start-up: initialises push, the Baidu map SDK and the shared ImageLoader. It then
 * stores the application context and a main-thread Handler in static fields for code that has no
 * Context of its own, such as the activity callbacks. The static getters return null until
 * onCreate has run.
 */
package com.alvoto.laodian.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BaseApplication extends Application {
	private static Context context;
	private static Handler mainHandler;
	private static long mainThreadId;
	private static Thread mainThread;
	private static Looper mainLooper;

	private static ActivityManagerApplication activityManager;
	
	public static Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return mainHandler;
	}
	
	public static ActivityManagerApplication getActivityManager() {
		return activityManager;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//  极光推送
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        
        
        // 百度地图
        SDKInitializer.initialize(this);  //在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext  
        
        //初始化UniversalImageLoader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisc(true).build();
		// threadPriority NORM_PRIORITY - 2 is 5 - 2 = 3. The disc cache is capped at 50 * 1024 *
		// 1024 = 52,428,800 bytes with MD5-based file names, and LIFO makes the newest queued
		// request load first.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
		builder.defaultDisplayImageOptions(defaultOptions);
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.discCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.discCacheSize(50 * 1024 * 1024);
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		builder.writeDebugLogs();
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
		
		// Assigned after the SDK and loader setup, so getContext returns null to any code run
		// during those calls.
		context = this;
		// Created on the main thread inside onCreate, so it posts to the main looper.
		mainHandler = new Handler();
		mainThread = Thread.currentThread();
		mainThreadId = Process.myTid();
		mainLooper = getMainLooper();
		// A plain instance, not the running Application; its registry is static, so this instance
		// only gives access to those static methods.
		activityManager = new ActivityManagerApplication();
	}
}

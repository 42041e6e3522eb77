/*
 * Starts an APK download through the system DownloadManager as soon as it is constructed, then
 * watches it. The constructor must call onInit before enqueuing, because that sets
 * downloadManager, and then onResume, which registers two broadcast receivers and starts a
 * one-second polling loop. QueryRunnable reposts itself on the shared handler, so polling and
 * logging go on until onpause removes it and unregisters both receivers. The completion receiver
 * looks the finished task up again by id, and the click receiver opens the system downloads list.
 */
package com.drarelin.base;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UseDownloadMessage {
	
	private Context context = null;
	/**
	 * Holds -1 until the constructor stores the id returned by enqueue; startQuery and
	 * QueryRunnable then poll that id.
	 */
	long mDownloadId=-1;
	DownloadManager downloadManager = null;
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, so this object must
	 * be built on a thread that has one, such as the main thread.
	 */
	Handler handler=new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };
	
    int step=1000;// query interval in milliseconds
    QueryRunnable runnable=new QueryRunnable();
    private static final String TAG="PDWY";

	UseDownloadMessage(Context context) {
		
		this.context = context;
			
		onInit();// downloadManager must exist before enqueue
		
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://file.liqucn.com/upload/2013/yizhi/com.kamitu.drawsth.standalone.free.android_2.98_liqucn.com.apk"));
		// Allows Wi-Fi or mobile data but not roaming, and saves the file under a fixed name in
		// the public Downloads directory.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
				.setAllowedOverRoaming(false).setTitle("更新").setDescription("下载apk")
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.kamitu.drawsth.standalone.free.android_2.98_liqucn.com.apk");
		mDownloadId = downloadManager.enqueue(request);
		
		onResume();
	}
	
	//初始化
    protected void onInit()
    {
        downloadManager=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
    
    /**
     * Polling stops first so no queued run queries a torn-down state; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so this must follow onResume
     * and run only once per registration.
     */
    protected void onpause(){
    	stopQuery(); //停止查询
    	context.unregisterReceiver(receiver); //撤销监听信息
    	context.unregisterReceiver(receiver2);
    }
    
    protected void onResume()
    {
        
        IntentFilter filter=new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);  
        context.registerReceiver(receiver,filter);

        //注册监听回应点击事件
        IntentFilter filter2=new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        context.registerReceiver(receiver2,filter2);
        //开始查询
        startQuery(mDownloadId);
    }
 
    BroadcastReceiver receiver=new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Uses the manager from the broadcast's own context rather than the field.
            DownloadManager dMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE); //在接收到之后再生成一次
            String action=intent.getAction();
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
            {
                // The extra defaults to 0 when absent; the lookup then simply finds no row.
                long downId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0); //获取的是下载任务的ID
               
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downId);
                Cursor cursor = dMgr.query(query);

                //下载成功
                if (cursor.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))){
                    //获取下载的APK文件
                    String strFileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                // Closed whether or not a row matched, so each broadcast leaves no cursor open.
                cursor.close();
            }
        }
    };
    
    //接收点击广播信息
    BroadcastReceiver receiver2=new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            String action=intent.getAction();
            long myDownldID=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
            if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action))
            {
            	// The id is not checked here: a click on any download notification opens the
            	// system downloads view.
            	lookDownload();
            }
        }
    };
    
    /************************************************
     * 查看我的的下载 
     ************************************************/
    public void lookDownload(){   
        Intent intent = new Intent();  
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS); 
        context.startActivity(intent);
    }

    /****************************************************
     * 删除下载任务
     **************************************************** */
    private int removeDownload(long downloadId){
    	return downloadManager.remove(downloadId);	
    }
    
    //开始查询
    private void startQuery(long downId)
    {
        // An id of 0 starts no polling; otherwise the first query runs one step, 1000 ms, later.
        if(downId!=0)
        {
            runnable.DownID=downId;
            handler.postDelayed(runnable, step);
        }
    }
    
    //停止查询
    private void stopQuery()
    {
        // Removes every pending post of the shared runnable, which ends the self-reposting loop.
        handler.removeCallbacks(runnable);
    }

    //查询下载状态
    private void queryState(long downloadId) {
        
        // A null cursor or no matching row ends the poll quietly; otherwise the id, bytes so far,
        // last-modified time, local URI, status and reason are logged and the cursor is closed.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null)
        {
            return;
        }
        if (!cursor.moveToFirst())
        {
            cursor.close();
            return;
        }
        Log.d(TAG, "Column_id : " + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        Log.d(TAG, "Column_bytes_downloaded so far : " + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
        Log.d(TAG, "Column last modified timestamp : "  + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
        Log.d(TAG, "Column local uri : " + cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
        Log.d(TAG, "Column statue : " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
        Log.d(TAG, "Column reason : " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
        int status=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));      
        cursor.close();
    }
    
    private String statusMessage(int code)
    {       
        switch(code)
        {
            case DownloadManager.STATUS_PAUSED:
                return "Download paused";
                
            case DownloadManager.STATUS_PENDING:
                return "Download pending";

            case DownloadManager.STATUS_FAILED:
                return "Download failed";

            case DownloadManager.STATUS_SUCCESSFUL:
                 return "Download finished";

            case DownloadManager.STATUS_RUNNING:
                return "Download in progress!";
                
            default:
                return "Unknown Information";
        }

    }
    
    
    /**
     * Each run queries DownID and then reposts the same runnable field instance, so a single loop
     * keeps running every step milliseconds, even after the download finishes, until stopQuery
     * removes it.
     */
    class QueryRunnable implements Runnable
    {
        public long DownID;
        
        @Override
        public void run()
        {
            queryState(DownID);
            handler.postDelayed(runnable, step);
        }
    }
}

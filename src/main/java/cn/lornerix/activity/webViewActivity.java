/*
 * Shows a web page whose address comes in the launching intent's EXTRA_WEBURL extra, with an ad
 * banner pinned over the top of the screen and buttons to close, go back, go forward and reload.
 * When the extra is present, onCreate opens a progress dialog carrying a tip read through
 * XMLOperating and then starts the page load. The WebViewClientDemo client closes that dialog five
 * seconds after a page finishes. The back key walks the page history before it closes the
 * activity, and onResume and onPause report to MobclickAgent.
 */
package cn.lornerix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.lornerix.BLL.XMLOperating;

import com.adsmogo.adview.AdsMogoLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;

public class webViewActivity extends Activity {
	/**
	 * Intent extra key under which callers pass the address to load; without it no page loads and
	 * no dialog appears.
	 */
	public  final static String EXTRA_WEBURL = "com.devspark.sidenavigation.cuzyAndroidDemo.extra.weburl";
	WebView uiwebview;
    Button btnback=null;
    Button btnforward = null;
    Button btnbackward = null;
    Button btnrefresh = null;
    Button webbtnback = null;
    /**
     * Set only when an address was passed, which is why dismissDialog and onDestroy check it for
     * null.
     */
    private ProgressDialog  progressDialog;
     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
        setContentView(R.layout.webview);
        
        // ad banner added on top of the content
		AdsMogoLayout adMogoLayoutCode=new AdsMogoLayout(
				this, getResources().getString(R.string.adsmogoList));
		// FILL_PARENT width with WRAP_CONTENT height makes the banner span the screen at its own
		// height; gravity TOP keeps it over the top of the layout set just above rather than below
		// it.
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
		layoutParams.topMargin = 0;
		layoutParams.gravity = Gravity.TOP;
		addContentView(adMogoLayoutCode, layoutParams);
		 
		 
        uiwebview = findViewById(R.id.webView);
		if(getIntent().hasExtra(EXTRA_WEBURL)){
			String url =getIntent().getStringExtra(EXTRA_WEBURL);
	        
	        // Starts empty so a missing tip file leaves the dialog without a message instead of
	        // stopping the screen; a found tip goes on a new line.
	        String tempTip = "";
			try {
				tempTip = "\n" + XMLOperating.getShowTip(this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The last argument makes the dialog cancelable, so the user can close it with back
			// while the page is still loading.
			progressDialog = ProgressDialog.show(this, getResources().getString(R.string.load_now), tempTip, false, true);
				   
			 progressDialog.setIcon(R.drawable.tipicon);
			 progressDialog.setMessage(tempTip);
	        
	        // JavaScript is switched on before loadUrl so scripts in the first page can run.
	        uiwebview.getSettings().setJavaScriptEnabled(true);  
	        uiwebview.loadUrl(url);  
	        uiwebview.requestFocus();  
	        // The client is attached after loadUrl; its onPageFinished is what closes the progress
	        // dialog.
	        uiwebview.setWebViewClient(new WebViewClientDemo());
		}
        
        
        // Both the top back button and the web back button close the activity outright instead of
        // stepping back through page history.
        btnback = findViewById(R.id.backbutton);
        btnback.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				webViewActivity.this.finish();
			} 	
         });
        
        webbtnback = findViewById(R.id.webbackbutton);
        webbtnback.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				webViewActivity.this.finish();
			} 	
         });
        
         // Forward is R.id.downbutton and back is R.id.upbutton.
         btnforward = findViewById(R.id.downbutton); //前进
         btnforward.setOnClickListener(new View.OnClickListener()
         {
 			@Override
 			public void onClick(View v) {
 				webViewActivity.this.uiwebview.goForward();
 			}   	
         });
         
         btnbackward = findViewById(R.id.upbutton); //后退
         btnbackward.setOnClickListener(new View.OnClickListener()
         {
 			@Override
 			public void onClick(View v) {
 				webViewActivity.this.uiwebview.goBack();
 			}
         });
         // Reload fetches the current page again but does not reopen the progress dialog.
         btnrefresh = findViewById(R.id.refreshbutton); //刷新
         btnrefresh.setOnClickListener(new View.OnClickListener()
         {
 			@Override
 			public void onClick(View v) {
 				webViewActivity.this.uiwebview.reload();
 			} 	
         });
         
        
    }  
     
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back steps through page history while there is any; otherwise back finishes the activity
         // before the default key handling runs, and other keys only get the default handling.
         if ((uiwebview.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK))
         {
        	 uiwebview.goBack();
        	 return true;
         }
         else
         {
        	 if (keyCode == KeyEvent.KEYCODE_BACK)
        		 webViewActivity.this.finish();
        	 return super.onKeyDown(keyCode, event);
         }        
     }  

     /**
      * Closes the progress dialog outside the page-load path; the checks let it run when no
      * address was passed, after the dialog is already closed, or while the activity is finishing.
      */
     public void dismissDialog(){
    	 if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {    
         	progressDialog.dismiss();    
         } 
     }
     
    @Override
    public void onResume() {
  	  super.onResume();
  	  // Pairs with the MobclickAgent.onPause call in onPause, so each visible stretch of this
  	  // screen is reported.
  	  MobclickAgent.onResume(this);
  	 }
     
    @Override
  	public void onPause() {
  	  super.onPause();
  	  MobclickAgent.onPause(this);
  	 }
    
    @Override
    protected void onDestroy() {
  	  // A dialog still showing (its dismiss comes five seconds after a page finishes) goes with the
  	  // screen; the late dismiss then finds it closed.
  	  if (progressDialog != null)
  		  progressDialog.dismiss();
  	  super.onDestroy();
  	 }
  	
     /**
      * Page-load callbacks for the web view; onPageStarted only forwards to the default handling.
      */
     private class WebViewClientDemo extends WebViewClient{
     
         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	   super.onPageStarted(view, url, favicon);
         }
     
         @Override
         public void onPageFinished(WebView view, String url) {
        	 // keep the tip visible for a few seconds before closing it
        	 Thread t = new Thread(new Runnable(){
				@Override
				public void run() {
		            try {
						// The wait runs on a new thread so the five seconds don't block the UI
						// thread; each finished page starts another such thread.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		        	progressDialog.dismiss();   
				}
        	 });
        	 t.start();
         }
     }
}

package cn.lornerix.Cuzy;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.lornerix.activity.R;

import com.renvano.CuzyAdSDK.CuzyAdSDK;
import com.renvano.CuzyAdSDK.CuzyTBKItem;

import java.util.ArrayList;

/**
 * Same paging list as MainActivity, but fetching items for "女包".
 */
public class baseMenuActivity3 extends Activity {
	public ProgressBar progressBar = null;//progressbar var
	public cuzyAdapter adapter = null;//adapter var
	public ImageView icon = null;
	public ImageLoader imageLoader = null;
	public ArrayList<CuzyTBKItem> rawData = new ArrayList<CuzyTBKItem>();
	public ArrayList<CuzyTBKItem> LoadingMoreArray = new ArrayList<CuzyTBKItem>(); 
	
	public LoadMoreListView listView;
	public int currentPageIndex = 0;
	public int LoadingMoreFlag = 0; //0 means there is not any loading action, and 1 means there is loadingmore action.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuactivity1);
		
		/*CuzySDK initialize*/
		CuzyAdSDK.getInstance().setContext(this);
		CuzyAdSDK.getInstance().registerApp("YOUR_APP_ID", "YOUR_APP_SECRET");
		
		listView = findViewById(R.id.listView);
		listView.setDividerHeight(0);
		//set listener which defines the actions while loadmore is done.
		 listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
	            public void onLoadMore() {
	                // Do the work to load more items at the end of list
	                new LoadDataTask().execute();
	            }
	        });
		
		//测试用简单易用的ListView
		testSimpleListView();
		
		// findViewById returns null if the layout has no view with android.R.id.icon.
		icon = findViewById(android.R.id.icon); 
		//load data from Thindex api
	    testCuzySDKfunction();

	}
	
	public void testSimpleListView()
	{
		imageLoader = new ImageLoader(this);
		adapter = new cuzyAdapter(rawData,this,baseMenuActivity3.this,imageLoader);
		listView.setAdapter(adapter);// defined above
	}
	
	public void testCuzySDKfunction()
	{
		LongOperation mTask = new LongOperation();
		mTask.execute("");
	}	
	
	public class LongOperation extends AsyncTask<String,
			Void, String> {
		// The flag as it stood when this task was made; a load-more started later does not change it.
		private final int taskLoadingMoreFlag = LoadingMoreFlag;
		@Override
		protected void onPreExecute() { 
			// Nothing in this class assigns progressBar. These null checks keep the show and hide
			// calls from running until some other code sets it.
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String ... params) {
			
			// LoadingMoreFlag is only ever set to 0 or 1 here. After the first load-more, every
			// run pages instead of reloading.
			if(taskLoadingMoreFlag == 0) //it initializing page
			{ 
				currentPageIndex = 0;
				// A new list replaces rawData, and the existing adapter still points at the old
				// one. reloadListView therefore creates a new adapter rather than just notifying.
				rawData = CuzyAdSDK.getInstance().fetchRawItems("","女包",0);
				Log.d("cuzy.com: ", "return of raw data: Thindex:  " + rawData.size());
			}
			else //it is loading more task
			{
				// Page 0 is used by the initial load, so paging continues from 1.
				currentPageIndex ++;
				LoadingMoreArray = CuzyAdSDK.getInstance().fetchRawItems("","女包",currentPageIndex);
			}
			 
			return "Executed";// this String result will be passed to onPostExecute.
		}
	  
		@Override
		protected void onPostExecute(String result) {
			//set all the previous data into arraylist which the adapter needs .
			if (progressBar != null)
				progressBar.setVisibility(View.INVISIBLE);
			if(taskLoadingMoreFlag == 0)
				reloadListView();
			else
			{
				// This appends to the same list the adapter holds, so notifyDataSetChanged in
				// appendListView is enough.
				rawData.addAll(LoadingMoreArray);
				Log.d("cuzy.com : ", " the size of rawData after loadingmore is " + rawData.size()); 
			 	appendListView();
				// The page has arrived, so the list may ask for the next one.
				listView.onLoadMoreComplete();
			}
		}


		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}// end of LongOperation
	  
	public void appendListView(){
		if (progressBar != null)
			progressBar.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged(); 
	}
	
	public void reloadListView()
	{
		adapter = new cuzyAdapter(rawData,this, baseMenuActivity3.this,imageLoader);
		listView.setAdapter(adapter);// defined above 
		adapter.notifyDataSetChanged(); 
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                try {
                	// The flag must be set before testCuzySDKfunction starts, so that the new
                	// LongOperation takes the paging branch.
                	LoadingMoreFlag = 1;
                	testCuzySDKfunction();
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The page is only queued here; LongOperation calls onLoadMoreComplete once it has arrived.
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            listView.onLoadMoreComplete();
        }
    }
	//============== end of loadmorelistview
}// end of baseMenuActivity3

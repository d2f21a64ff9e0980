package cn.lornerix.Cuzy;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.lornerix.activity.R;

import com.renvano.CuzyAdSDK.CuzyAdSDK;
import com.renvano.CuzyAdSDK.CuzyTBKItem;

import java.util.ArrayList;

/**
 * Shows items fetched through CuzyAdSDK for "美容", with another page loaded when the list reaches
 * its end.
 */
public class MainActivity extends Activity {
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
		// Registration comes before the first fetch, which is started at the end of onCreate.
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
		
		//load data from Thindex api
	    testCuzySDKfunction();

	}
	
	public void testSimpleListView()
	{
		imageLoader = new ImageLoader(this);
		// The adapter is first bound to the empty rawData, so the list exists before any fetch
		// returns.
		adapter = new cuzyAdapter(rawData,this,MainActivity.this,imageLoader);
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
		}

		@Override
		protected String doInBackground(String ... params) {
			
			// LoadingMoreFlag is only ever set to 0 or 1 in this class. Once a load-more has run,
			// every later LongOperation pages instead of reloading.
			if(taskLoadingMoreFlag == 0) //it initializing page
			{ 
				currentPageIndex = 0;
				// This replaces rawData with a new list that the current adapter does not hold.
				// For that reason reloadListView builds a new adapter.
				rawData = CuzyAdSDK.getInstance().fetchRawItems("","美容",0);
				Log.d("cuzy.com: ", "return of raw data: Thindex:  " + rawData.size());
			}
			else //it is loading more task
			{
				// The first load uses page 0, so the first load-more asks for page 1.
				currentPageIndex ++;
				LoadingMoreArray = CuzyAdSDK.getInstance().fetchRawItems("","美容",currentPageIndex);
			}
			 
			return "Executed";// this String result will be passed to onPostExecute.
		}
	  
		@Override
		protected void onPostExecute(String result) {
			//set all the previous data into arraylist which the adapter needs .
			if(taskLoadingMoreFlag == 0)
				reloadListView();
			else
			{
				// This appends to the list the adapter already holds, so appendListView only needs
				// notifyDataSetChanged.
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
		
		adapter.notifyDataSetChanged(); 
	}
	
	public void reloadListView()
	{
		adapter = new cuzyAdapter(rawData,this,MainActivity.this,imageLoader);
		listView.setAdapter(adapter);// defined above 
		adapter.notifyDataSetChanged(); 
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                try {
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
}// end of MainActivity

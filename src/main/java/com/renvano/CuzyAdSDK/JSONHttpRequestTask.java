/*
 * Sends form-encoded parameters to a URL by HTTP POST on a background thread, then on the UI
 * thread parses the reply as a JSON object and acts on it according to a tag string. Callers set
 * the parameter list and the tag before calling execute with the URL as its first argument. A tag
 * starting with the fetch-items constant carries a page number after its last underscore, while a
 * tag equal to the register constant makes the task store the returned credential on the CuzyAdSDK
 * singleton. A separate GET helper reads a reply line by line.
 */
package com.renvano.CuzyAdSDK;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class JSONHttpRequestTask extends AsyncTask<String, Void, String> {
	
	//all post parameters sent with the request
	private List<NameValuePair> list = new ArrayList<NameValuePair>();
	public void setPostList(List<NameValuePair> input_list) {
		this.list = input_list;
	}
	
	private String task_tag;
	
	public String getTaskTag() {
		return this.task_tag;
	}
	public void setTaskTag(String task_tag) {
		// Must be set before execute, because onPostExecute calls startsWith on this tag whenever
		// the reply parses as JSON.
		this.task_tag = task_tag;
	}
	
	//do the job in background thread
	@Override
	protected String doInBackground(String... params) {
		
		// Only the first argument is used, as the target URL.
		return postMethod(params[0]);
	}
	
	//get request string from server via JSON
	protected String postMethod(String url) {

		// Stays empty when the status is not 200 or any step throws, so onPostExecute then fails
		// to parse it and takes no tag branch.
		String result = "";
		
		try {

			//all post parameters in "list" are sent to "url"
			HttpPost httppost = new HttpPost(url);
			// Encodes every pair in list as name=value joined by ampersands, in UTF-8.
			httppost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			
			int status_code = response.getStatusLine().getStatusCode();
            if (status_code == HttpStatus.SC_OK) {
            	HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity, "UTF-8");
            }
		}
		catch (Exception exception) {
			Log.d("CuzyAdSDK", "Failed to send JSONHttp Request!~");
			exception.printStackTrace();
		}				
		return result;
	}
	
	//get request string from server via JSON
	protected String getMethod(String url) {

		StringBuilder result_json_string = new StringBuilder();
		HttpClient http_client = new DefaultHttpClient();
		HttpGet http_get = new HttpGet(url);

		try {

			HttpResponse response = http_client.execute(http_get);

			//get JSON string from server
			StatusLine status_line = response.getStatusLine();
			if (status_line.getStatusCode() == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();
				InputStream content_stream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content_stream));
				
				String line;
				try {
					// readLine drops the line breaks, so the lines are joined with no separator,
					// which JSON text tolerates.
					while ((line = reader.readLine()) != null) {
						result_json_string.append(line);
					}
				} finally {
					content_stream.close();
				}
			}
			else {
				//server did not work well 
				Log.d("CuzyAdSDK", "Failed to send JSONHttp Request!~");
			}
		}
		catch (Exception exception) {
			Log.d("CuzyAdSDK", "Failed to send JSONHttp Request!~");
			exception.printStackTrace();
		}
		// Returns an empty string on a non-200 status or an exception.
		return result_json_string.toString();
	}
	
	
	//process JSON object
	@Override
	protected void onPostExecute(String json_string) {
		
		JSONObject json_object = null;
		
		//get JSON Object
		try {	
			// An empty or non-JSON string throws here, leaving json_object null.
			json_object = new JSONObject(json_string);
		}
		catch (Exception exception) {
			Log.d("CuzyAdSDK", "Failed to get JSONObject!~");
			exception.printStackTrace();
		}
		
		//deal with the object according to task tag
		if (json_object != null) {
			if (this.task_tag.startsWith(CuzyNetCenter.CUZY_NET_API_FETCH_ITEMS)) {
				//fetch Items
				int index = this.task_tag.lastIndexOf("_");
				Integer page_index = Integer.valueOf(this.task_tag.substring(index + 1));
				
				//handle items
				Log.d("CuzyAdSDK fetch items: ", json_object.toString());
			}
			else if (this.task_tag.equals(CuzyNetCenter.CUZY_NET_API_REGISTER_APP)) {
				//register
				int return_code = -1;
				String cached_credential = null; 
				
				try {
					// The code field arrives as a string and is parsed to an int; errors are only
					// logged, and 0 means success.
					return_code = Integer.valueOf(json_object.getString("code"));
					if (return_code == 0) {
						cached_credential = json_object.getJSONObject("data").getString("credential");
						Log.d("CuzyAdSDK", "register ok");
					}
				}
				catch (Exception exception) {
					Log.d("CuzyAdSDK exception", exception.getLocalizedMessage());
					exception.printStackTrace();
				}
				// Checked outside the try so the credential is stored only once a code of 0 has
				// been read.
				if (return_code == 0) {
					CuzyAdSDK.getInstance().setCredential(cached_credential);
				}
			}
		}
	}
}

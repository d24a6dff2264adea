/*
 * Downloads one file from a URL into the app's external files directory while a dialog shows the
 * percentage done. onPreExecute shows the dialog on the UI thread. doInBackground creates the
 * directory and target file, then streams the bytes through downloadFromUrl, which publishes
 * percentages to onProgressUpdate. onPostExecute or onCancelled then dismisses the dialog and
 * reports to the optional callback. Errors are not thrown but are recorded in the returned
 * DownloadFileResponse as a false status plus a message, and only the first request passed to
 * execute is used.
 */
package com.norratec.infoslips.download;

import android.app.Activity;
import android.os.AsyncTask;

import com.norratec.infoslips.R;
import com.norratec.infoslips.download.callbacks.DownloadFileCallback;
import com.norratec.infoslips.download.callbacks.ProgressDialogFragmentCallback;
import com.norratec.infoslips.download.dialogs.DownloadProgressDialogFragment;
import com.norratec.infoslips.download.request.DownloadFileRequest;
import com.norratec.infoslips.download.response.DownloadFileResponse;
import com.norratec.infoslips.util.InfoSlipsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * General purpose {@link AsyncTask} for downloading a file from a URL.
 *
 */
public class DownloadFileAsyncTask extends AsyncTask<DownloadFileRequest, Long, DownloadFileResponse> {
	
	private Activity mActivity;
	private String mDownloadMessage;
	private String mDownloadMessagePercentage;

	private DownloadProgressDialogFragment mProgressDialogFragment;
	/**
	 * Optional. The one-argument constructor leaves it null, and the result is then used only to
	 * close the dialog.
	 */
	private DownloadFileCallback mCallback;

	public DownloadFileAsyncTask(Activity activity) {
		mActivity = activity;
		mDownloadMessage = mActivity.getResources().getString(R.string.pdf_downloading_text);
		mDownloadMessagePercentage = mActivity.getResources().getString(R.string.pdf_downloading_percentage_text);
	}
	
	public DownloadFileAsyncTask(Activity activity, DownloadFileCallback callback) {
		mActivity = activity;
		mCallback = callback;
		mDownloadMessage = mActivity.getResources().getString(R.string.pdf_downloading_text);
		mDownloadMessagePercentage = mActivity.getResources().getString(R.string.pdf_downloading_percentage_text);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Cancelling the dialog cancels this task with interruption. An existing dialog is
		// dismissed before it is shown again.
		if (mProgressDialogFragment == null) {
			mProgressDialogFragment = DownloadProgressDialogFragment.newInstance(mDownloadMessage, new ProgressDialogFragmentCallback() {
				@Override
				public void onCancel() {
					// cancel(true) interrupts the background thread, and completion then goes to
					// onCancelled instead of onPostExecute.
					DownloadFileAsyncTask.this.cancel(true);
				}
			});
		} else {
			mProgressDialogFragment.dismissAllowingStateLoss();
		}
		
		// Show Download progress dialog
		mProgressDialogFragment.show(mActivity.getFragmentManager(), DownloadProgressDialogFragment.class.getSimpleName());
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);

		// Print the percent it has complete
		String message = String.format(mDownloadMessagePercentage, String.valueOf(values[0]));
		mProgressDialogFragment.setMessage(message);
	}

	@Override
	protected DownloadFileResponse doInBackground(DownloadFileRequest... params) {
		DownloadFileResponse response = new DownloadFileResponse();
		
		// Create the download directory if it doesn't exist
	    File downloadDir = new File(mActivity.getExternalFilesDir(null) + File.separator);
	    // mkdirs returns false both on failure and when the directory already exists, so
	    // isDirectory tells the two cases apart.
	    if (!downloadDir.mkdirs()) {
	        if (!downloadDir.isDirectory()) {
	        	response.setStatus(false);
	    		response.getMessages().add(mActivity.getResources().getString(R.string.pdf_directory_create_error) + downloadDir.getAbsolutePath());
			    return response;
	        }
	    }
		
	    // Create the download file if it doesn't exist
		File downloadFile = new File(downloadDir.getAbsolutePath() + params[0].getUrl().substring(params[0].getUrl().lastIndexOf("/")));
		boolean fileCreated = false;
		// An existing file is reused, and the download then overwrites it because FileOutputStream
		// truncates by default.
		if (downloadFile.exists()) {
			fileCreated = true;
		} else {
			try {
				if (downloadFile.createNewFile()) {
					fileCreated = true;
				} else {
					fileCreated = false;
				}
			} catch (IOException e) {
				fileCreated = false;
			}
		}
		
		if (!fileCreated) {
			response.setStatus(false);
    		response.getMessages().add(mActivity.getResources().getString(R.string.pdf_file_create_error) + downloadFile.getAbsolutePath());
        	return response;
		}
		
		try {
			// The encoded form of the URL is what gets opened, while the raw form was used above
			// for the file name.
			URL url = new URL(InfoSlipsUtil.getEncodedUrl(params[0].getUrl()));
			downloadFromUrl(url, downloadFile.getAbsolutePath());
		} catch (IOException error) {
			response.setStatus(false);
			response.getMessages().add(mActivity.getResources().getString(R.string.pdf_file_download_error));
		}
		
		// No path sets the status to true, so a successful result keeps the status that
		// DownloadFileResponse starts with.
		return response;
	}

	@Override
	protected void onPostExecute(DownloadFileResponse result) {
		super.onPostExecute(result);
		// dismissAllowingStateLoss avoids an exception when the activity has already saved its
		// state.
		if (mProgressDialogFragment != null) {
			mProgressDialogFragment.dismissAllowingStateLoss();
		}	

		// Without a callback, the result is dropped once the dialog closes.
		if (mCallback == null) {
			return;
		}

		if (result.isStatus()) {
			mCallback.onSuccess(result);
		} else {
			mCallback.onError(result);
		}
	}
	
	@Override
	protected void onCancelled(DownloadFileResponse result) {
		// Runs on the UI thread in place of onPostExecute after cancel, and result may be null if
		// the background work did not finish.
		super.onCancelled(result);
		if (mProgressDialogFragment != null) {
			mProgressDialogFragment.dismissAllowingStateLoss();
		}
		
		if (mCallback != null) {
			mCallback.onCancel(result);
		}
	}

	/**
	 * Input a URL to download
	 *
	 * @param url              The web url we are to download
	 * @param localFilename    The filename where we are going to store the input stream
	 *
	 * @throws java.io.IOException
	 */
	private void downloadFromUrl(URL url, String localFilename) throws IOException {
		InputStream is = null;
		FileOutputStream fos = null;
	
		try {
			// openConnection does not connect yet. getInputStream does, and network or HTTP
			// failures surface there as IOException.
			URLConnection urlConn = url.openConnection();//connect
		
			is = urlConn.getInputStream();               //get connection inputstream
			fos = new FileOutputStream(localFilename);   //open outputstream to local file
		
			byte[] buffer = new byte[4096];              //declare 4KB buffer
			int len;
		
			//while we have availble data, continue downloading and storing to local file
			double totalBytesToDownload = urlConn.getContentLength();
			double totalDownloaded = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = is.read(buffer)) > 0) {  
				fos.write(buffer, 0, len);
				
				if (totalBytesToDownload != -1) {
					totalDownloaded += len;
					// Progress is published after every chunk of up to 4 KB, so the same
					// percentage can be reported many times.
					publishProgress((long) ((totalDownloaded / totalBytesToDownload) * 100.0));
				}
			}
		} finally {
			// The nested finally blocks close the output stream even if closing the input stream
			// throws.
			try {
				if (is != null) {
					is.close();
				}
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
		}
	}
	
}

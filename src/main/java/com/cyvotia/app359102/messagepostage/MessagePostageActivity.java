/*
 * Lets the user write a message, optionally attach a gallery or camera picture, and post both to a
 * URL from the launching intent. Helper listeners in this package read and write the
 * package-private fields. The attach button leads through the attachment dialog to
 * startActivityForResult, and its result sets attachmentFile. Submitting shows the progress dialog
 * and runs SubmitMessageTask, whose callback swaps it for a success or error dialog built in
 * onCreateDialog.
 */
package com.cyvotia.app359102.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.storage.ExternalStorageCheck;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity
{
	/**
	 * Dialog ids passed to showDialog and removeDialog and built in onCreateDialog.
	 */
	final static int ATTACHMENT_DIALOG = 2;
	final static int PROGRESS_DIALOG = 3;
	final static int SUCCESS_DIALOG = 4;
	final static int ERROR_DIALOG = 5;
	final static int ACTION_TAKE_PHOTO = 0;
	final static int ACTION_PICK_PHOTO = 1;
	private final static String URL_EXTRA_KEY = "com.cyvotia.app359102.UiExtra.URL";
	private final static String ATTACHMENT_FILE_PATH_EXTRA_KEY = "attachment_picture_file_path";

	/**
	 * Copied from the config's untrusted-SSL flag; when true, SubmitClickListener gives each task
	 * a client from HttpHelper.
	 */
	boolean customClientEnabled;
	/**
	 * Fixed output path for camera captures, so each capture overwrites the last; it is rebuilt in
	 * onCreate rather than saved.
	 */
	File cameraPictureFile;
	File attachmentFile;
	String targetUrl;
	private Button attachButton;
	EditText messageEditor;
	ImageView attachmentIndicator;
	Button submitButton;
	/**
	 * Set by SubmissionResultListener just before ERROR_DIALOG is shown, and read by
	 * onCreateDialog to choose the message.
	 */
	int errorCode;

	/**
	 * Only the URL and attachment path are saved; onCreate rebuilds everything else, including
	 * cameraPictureFile.
	 */
	protected void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(URL_EXTRA_KEY, targetUrl);
		if (attachmentFile != null)
		{
			outState.putString(ATTACHMENT_FILE_PATH_EXTRA_KEY, attachmentFile.getPath());
		}
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		// Passing 0 for both animations closes the screen without a transition.
		overridePendingTransition(0,0);
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A fresh launch must carry the URL extra; a recreated one reads it back from the saved
		// bundle instead.
		if (savedInstanceState == null)
		{
			Intent requestIntent = getIntent();
			if (requestIntent.hasExtra(URL_EXTRA_KEY))
				targetUrl = requestIntent.getStringExtra(URL_EXTRA_KEY);
			else
				throw new InvalidParameterException();
		}
		else
		{
			targetUrl = savedInstanceState.getString(URL_EXTRA_KEY);
			String attachmentFilePath = savedInstanceState.getString(ATTACHMENT_FILE_PATH_EXTRA_KEY);
			if (attachmentFilePath != null)
				attachmentFile = new File(attachmentFilePath);
		}
		// Both paths end here, so a missing or blank URL, such as "  " which trims to length 0,
		// stops creation.
		if (targetUrl == null || targetUrl.trim().length() == 0)
			throw new InvalidParameterException();

		customClientEnabled = SystemManager.getInstance().getConfig().getConfig().getAllowUntrustedSsl();
		// Uses the app-specific pictures directory when storage is available, else builds a path
		// by hand under the storage root, e.g. /Android/data/<package>/files/camera_picture.jpg.
		if (ExternalStorageCheck.isAvailable())
			cameraPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		else
			cameraPictureFile = new File(
					Environment.getExternalStorageDirectory(),
					String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
		setContentView(R.layout.message_postage_activity);
		messageEditor = (EditText)findViewById(R.id.message_postage_activity_text_editor);
		attachButton = (Button)findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView)findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button)findViewById(R.id.message_postage_activity_submission_button);
		// The watcher enables the submit button only while the text is non-blank.
		messageEditor.addTextChangedListener(new TextInputWatcher(this));
		attachButton.setOnClickListener(new AttachClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * The platform calls this once per id and caches the result for later showDialog calls, so a
	 * dialog whose content changes must be removed first; an unknown id returns null.
	 */
	protected Dialog onCreateDialog(int dialogId)
	{
		Dialog dialog = null;
		switch(dialogId)
		{
			case ATTACHMENT_DIALOG:
			{
				AlertDialog.Builder attachmentDialogBuilder = new AlertDialog.Builder(this);
				String galleryItemName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
				// Gallery is listed first and camera second, but AttachmentChoiceListener tells
				// them apart by comparing against galleryItemName.
				final CharSequence[] choices =
					{
						galleryItemName,
						getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
					};
				attachmentDialogBuilder
					.setCancelable(true)
					.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(choices, new AttachmentChoiceListener(this, choices, galleryItemName));
				dialog = attachmentDialogBuilder.create();
				break;
			}
			case PROGRESS_DIALOG:
			{
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
				// Not cancelable, so it stays until SubmissionResultListener removes it on either
				// outcome.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				dialog = progressDialog;
				break;
			}
			case SUCCESS_DIALOG:
			{
				dialog = createMessageDialog(getString(R.string.message_postage_activity_success_notification));
				break;
			}
			case ERROR_DIALOG:
			{
				String notification;
				// Maps SubmitMessageTask codes to messages; any other value, including the default
				// 0, gets the general notice.
				switch(errorCode)
				{
					case SubmitMessageTask.SERVER_ERROR:
						notification = getString(R.string.message_postage_activity_server_error_notification);
						break;
					case SubmitMessageTask.SSL_ERROR:
						notification = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					case SubmitMessageTask.NETWORK_ERROR:
						notification = getString(R.string.message_postage_activity_network_error_notification);
						break;
					case SubmitMessageTask.ATTACHMENT_PICTURE_ABSENCE_ERROR:
						notification = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					default:
						notification = getString(R.string.message_postage_activity_general_error_notification);
				}
				dialog = createMessageDialog(notification);
				break;
			}
		}
		return dialog;
	}

	private AlertDialog createMessageDialog(String message)
	{
		AlertDialog.Builder messageBuilder = new AlertDialog.Builder(this);
		messageBuilder
			.setCancelable(false)
			.setMessage(message)
			.setNeutralButton(
				getString(R.string.outcome_dialog_single_button_caption),
				new DismissDialogListener(this));
		return messageBuilder.create();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case ACTION_TAKE_PHOTO:
				{
					// The camera was told to write to cameraPictureFile, so the picture is already
					// there.
					attachmentFile = cameraPictureFile;
					break;
				}
				case ACTION_PICK_PHOTO:
				{
					// Resolves the picked content URI to a file path through the DATA column and
					// reads the first row; no row or no path leaves the attachment unchanged.
					String[] projection = {MediaStore.Images.Media.DATA};
					Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (!cursor.moveToFirst() || cursor.isNull(columnIndex))
						return;
					String fullMediaPath = cursor.getString(columnIndex);
					attachmentFile = new File(fullMediaPath);
				}
			}
			// Reached for either request code and for any other code returning RESULT_OK; the pick
			// path's early return skips it.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The camera capture file is deleted when the activity finishes; a recreated activity keeps it.
	 */
	protected void onDestroy()
	{
		if (isFinishing())
			cameraPictureFile.delete();
		super.onDestroy();
	}
}

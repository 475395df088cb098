/*
 * Handles a pick in the attachment dialog by starting the gallery picker or the camera, with a
 * request code that onActivityResult later matches to set the attachment.
 */
package com.cyvotia.app359102.messagepostage;

import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener
{
	private String galleryLabel;
	private CharSequence[] choices;
	private MessagePostageActivity activity;

	AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] choices, String galleryItemName)
	{
		this.activity = activity;
		this.choices = choices;
		galleryLabel = galleryItemName;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		// The choice is told apart by label text, not position; any other label goes to the
		// camera.
		if (choices[item].equals(galleryLabel))
		{
			Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(pickImageIntent, MessagePostageActivity.ACTION_PICK_PHOTO);
		} else
		{
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight to the activity's fixed cameraPictureFile, so no returned
			// data is needed for this request.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPictureFile));
			activity.startActivityForResult(takePictureIntent, MessagePostageActivity.ACTION_TAKE_PHOTO);
		}
	}
}

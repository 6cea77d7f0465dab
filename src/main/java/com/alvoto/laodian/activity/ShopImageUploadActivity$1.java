package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Routes the photo grid's messages back into the activity's selection.
 */
final class ShopImageUploadActivity$1 extends Handler {
    final ShopImageUploadActivity activity;ShopImageUploadActivity$1(ShopImageUploadActivity shopimageuploadactivity)
    {
        activity = shopimageuploadactivity;
    }
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // 32: camera placeholder clicked, 33: picture deleted
        if(msg.what == 32)
        {
            Intent intent = new Intent();
            intent.setClass(activity.activity, com.alvoto.laodian.activity.SelectPictureActivity.class);
            // Passes the current list, placeholder included. The picker's result comes back
            // through onActivityResult with request code 0.
            intent.putStringArrayListExtra("HAS_SELECT_PICTURE", activity.selectedPictures);
            activity.startActivityForResult(intent, 0);
            return;
        }
        if(msg.what == 33)
        {
            // intValue() makes remove take the index overload, not remove(Object). The placeholder
            // is then stripped and added once at the end, so the add tile shows again even after
            // dropping below six.
            int position = ((Integer)msg.obj).intValue();
            activity.selectedPictures.remove(position);
            activity.removePlaceholder();
            activity.selectedPictures.add("CAMERA_PLACE");
            activity.adapter.setPhotos(activity.selectedPictures);
            if(activity.selectedPictures.size() > 1)
            {
                activity.tipLayout.setVisibility(8);
                return;
            } else
            {
                activity.tipLayout.setVisibility(0);
                return;
            }
        } else
        {
            return;
        }
    }
}

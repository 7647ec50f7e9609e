package com.velnobex.rummy;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;
import utils.PreferenceManager;

/**
 * A row of Activity_Profile's avatar list: shows the built-in avatar at its position, marked when
 * it is the selected one; a tap makes it the player's avatar.
 */
class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView avatarImage;

    Holder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.avatar_image);
        itemView.setOnClickListener(this);
    }

    void reset(Activity_Profile.ProfileAdapter adapter, int position) {
        avatarImage.setImageResource(AppUtils.avatarList.get(position));
        itemView.setSelected(((Activity_Profile) itemView.getContext()).avatarSelected.get(position));
    }

    /** Stores the avatar in place of any picked picture, shows it and tells the profile and Dashboard. */
    @Override
    public void onClick(View v) {
        Activity_Profile profile = (Activity_Profile) itemView.getContext();
        int position = getAdapterPosition();
        AdManager.playButtonClick();
        PreferenceManager.setAvatarIndex(position);
        PreferenceManager.setPickPath("");
        profile.avatarImage.setImageResource(AppUtils.avatarList.get(position));
        Message.obtain(profile.profileHandler, 10, position, 0).sendToTarget();
        if (Dashboard.uiHandler != null)
            Dashboard.uiHandler.sendEmptyMessage(6789);
    }
}

package com.velnobex.rummy;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;

/**
 * A row of Activity_Profile's avatar list: shows the built-in avatar at its position.
 */
class Holder extends RecyclerView.ViewHolder {

    private final ImageView avatarImage;

    Holder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.avatar_image);
    }

    void reset(Activity_Profile.ProfileAdapter adapter, int position) {
        avatarImage.setImageResource(AppUtils.avatarList.get(position));
    }
}

/*
 * Glide bitmap target paired with FamilyAdmin.MemberListAdapter. Once Glide has decoded the
 * bitmap, onResourceReady puts it straight into the ImageView captured at construction and does
 * not run the supplied animation.
 */
package com.galmeto.meshow.family;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class FamilyAdminAvatarTarget extends SimpleTarget<Bitmap> {
    final FamilyAdmin.MemberListAdapter holder;
    final ImageView imageView;

    FamilyAdminAvatarTarget(final FamilyAdmin.MemberListAdapter memberListAdapter, final ImageView imageView) {
        holder = memberListAdapter;
        this.imageView = imageView;
    }


    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(bitmap);
    }
}

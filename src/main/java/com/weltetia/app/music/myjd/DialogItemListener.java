/*
 * Dismisses the owner's dialog, then picks the action by comparing the tapped label with the two
 * labels AvatarEditor shows. Those strings must stay identical in both places.
 */
package com.weltetia.app.music.myjd;

import android.content.DialogInterface;

final class DialogItemListener implements DialogInterface.OnClickListener {
	final AvatarEditor owner;
	private final String[] items;

	DialogItemListener(final AvatarEditor owner, final String[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.dialog.dismiss();
		String item = this.items[which];
		if (item.equals("拍照上传")) {
			this.owner.openCamera();
		} else if (item.equals("本地上传")) {
			this.owner.pickFromGallery();
		}
	}
}

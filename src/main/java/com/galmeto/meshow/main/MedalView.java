/*
 * View contract filled by the medal callbacks; showMedals gets an empty list after a failed
 * request.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.base.Model;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.UserMedal;

import java.util.ArrayList;

public interface MedalView extends Model {
	void showUserInfo(PhotoAlbum userInfo);

	void showMedals(ArrayList<UserMedal> medals);
}

/*
 * Reads the share link and share picture from the "meta_params" server parameter group through
 * MetaBase.
 */
package com.draretro.metafacebook;

import com.draretro.metabase.MetaBase;

public class ShareLinks {
	public static String getShareLink() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), "meta_params", "share_link");
	}

	public static String getSharePicture() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), "meta_params", "share_pic");
	}
}

/*
 * Starts DownloadService with a download action and the app id, tag and info as extras. Input with
 * a null context or info, an id of zero or less, or an empty tag is dropped silently.
 */
package com.melnodex.novel.read.download.io;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melnodex.novel.read.entity.AppInfoEntity;
import com.melnodex.novel.read.service.DownloadService;

public class DownloadLauncher
{
	public static void launchDownload(Context context, int appId, String appTag, AppInfoEntity appInfo)
	{
		if (context == null || appId <= 0 || TextUtils.isEmpty(appTag) || appInfo == null)
			return;
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction("com.melnodex.novel.read:action_download");
		// The app id travels under the "extra_position" key.
		intent.putExtra("extra_position",
				appId);
		intent.putExtra("extra_tag", appTag);
		intent.putExtra("extra_app_info",
				appInfo);
		context.startService(intent);
	}
}

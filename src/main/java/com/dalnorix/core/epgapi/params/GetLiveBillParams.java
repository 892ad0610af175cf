package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;

/**
 * Asks a channel's programmes from one day to another (yyyyMMdd).
 */
public class GetLiveBillParams extends ApiParams {
	public GetLiveBillParams(String video_id, String begin_day, String end_day) {
		super(AppInfo.EPG_URL, "get_live_bill");
		add("nns_video_id", video_id);
		add("nns_begin_day", begin_day);
		add("nns_end_day", end_day);
	}
}

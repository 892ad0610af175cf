package com.dalnorix.core.epgapi.params;

/**
 * Asks the songs of one edition and their counts.
 */
public class SongVoteParams extends ApiParams {
	public SongVoteParams(String url, String type, String edition) {
		super(url, "get_vote_list");
		add("nns_type", type);
		add("nns_edition", edition);
	}
}

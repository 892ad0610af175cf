package com.dalnorix.core.epgapi.params;

/**
 * Asks the singers of a vote and their counts.
 */
public class SingerVoteParams extends ApiParams {
	public SingerVoteParams(String url, String type) {
		super(url, "get_vote_list");
		add("nns_type", type);
	}
}

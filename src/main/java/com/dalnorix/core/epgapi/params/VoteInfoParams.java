/*
 * Builds a set_vote request at the given address from the vote's name and id, the user and the
 * vote type.
 */
package com.dalnorix.core.epgapi.params;

/**
 * Casts a user's vote.
 */
public class VoteInfoParams extends ApiParams {
	public VoteInfoParams(String url, String vote_name, String user_id, String vote_id, String type) {
		super(url, "set_vote");
		add("nns_vote_name", vote_name);
		add("nns_user_id", user_id);
		add("nns_vote_id", vote_id);
		add("nns_type", type);
	}
}

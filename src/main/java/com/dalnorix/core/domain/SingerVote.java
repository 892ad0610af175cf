package com.dalnorix.core.domain;

/**
 * A singer to vote for, with the photo's address.
 */
public class SingerVote {
	public String vote_id;
	public String vote_name;
	public String vote_num;
	public String vote_spic;
}

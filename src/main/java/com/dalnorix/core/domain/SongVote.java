package com.dalnorix.core.domain;

/**
 * A song to vote for and who sings it.
 */
public class SongVote {
	public String vote_id;
	public String vote_name;
	public String vote_num;
	public String vote_singer;
}

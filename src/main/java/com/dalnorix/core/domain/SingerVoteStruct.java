package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * The singers, the voting window ("yyyy-MM-dd HH:mm:ss") and the minutes between two votes.
 */
public class SingerVoteStruct {
	public ArrayList<SingerVote> singerVotes = new ArrayList<SingerVote>();
	public String star_time;
	public String end_time;
	public String gap_time;
}

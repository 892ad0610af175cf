package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * The songs of one edition, the voting window ("yyyy-MM-dd HH:mm:ss") and the minutes between two votes.
 */
public class SongVoteStruct {
	public ArrayList<SongVote> songVotes = new ArrayList<SongVote>();
	public String star_time;
	public String end_time;
	public String gap_time;
}

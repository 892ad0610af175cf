/*
 * Builds a SongVoteStruct: the vote_list element sets the window's start, end and gap times, and
 * each vote element adds one SongVote, with its singer, in document order.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.SongVote;
import com.dalnorix.core.domain.SongVoteStruct;

import org.xml.sax.Attributes;

/**
 * The songs of an edition with the voting window (SongVoteStruct).
 */
public class GetSongVoteSAXParser<T> extends BaseSAXParser<T> {
	private final SongVoteStruct struct = new SongVoteStruct();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("vote_list")) {
			// The start_time attribute goes into star_time; like the vote fields, these stay
			// strings, and a missing attribute gives null.
			struct.star_time = a.getValue("start_time");
			struct.end_time = a.getValue("end_time");
			struct.gap_time = a.getValue("gap_time");
		} else if (name.equals("vote")) {
			SongVote vote = new SongVote();
			vote.vote_id = a.getValue("id");
			vote.vote_name = a.getValue("name");
			vote.vote_num = a.getValue("num");
			vote.vote_singer = a.getValue("singer");
			struct.songVotes.add(vote);
		}
	}

	@Override
	protected Object result() {
		return struct;
	}
}

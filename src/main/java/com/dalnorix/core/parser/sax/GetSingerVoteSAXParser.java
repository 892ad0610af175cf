/*
 * Builds a SingerVoteStruct: the vote_list element gives the window's start, end and gap times,
 * and each vote element adds one SingerVote in document order.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.SingerVote;
import com.dalnorix.core.domain.SingerVoteStruct;

import org.xml.sax.Attributes;

/**
 * The singers of a vote with the voting window (SingerVoteStruct).
 */
public class GetSingerVoteSAXParser<T> extends BaseSAXParser<T> {
	private final SingerVoteStruct struct = new SingerVoteStruct();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("vote_list")) {
			// The start_time attribute goes into the field named star_time; all three values stay
			// strings, null when absent.
			struct.star_time = a.getValue("start_time");
			struct.end_time = a.getValue("end_time");
			struct.gap_time = a.getValue("gap_time");
		} else if (name.equals("vote")) {
			SingerVote vote = new SingerVote();
			vote.vote_id = a.getValue("id");
			vote.vote_name = a.getValue("name");
			vote.vote_num = a.getValue("num");
			vote.vote_spic = a.getValue("img");
			struct.singerVotes.add(vote);
		}
	}

	@Override
	protected Object result() {
		return struct;
	}
}

/*
 * Keeps the state attribute of the result element as a string in a VoteState; it stays unset when
 * no result element came, and a later result element overwrites an earlier one.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.VoteState;

import org.xml.sax.Attributes;

/**
 * The state code of a vote reply (VoteState).
 */
public class GetVoteStateSAXParser<T> extends BaseSAXParser<T> {
	private final VoteState voteState = new VoteState();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("result")) {
			voteState.state = a.getValue("state");
		}
	}

	@Override
	protected Object result() {
		return voteState;
	}
}

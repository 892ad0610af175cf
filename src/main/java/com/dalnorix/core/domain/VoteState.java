package com.dalnorix.core.domain;

/**
 * Reply to a vote: state 0 failed, 1 no such vote, 2 counted.
 */
public class VoteState {
	public String state;
}

/*
 * First state of a parse. It reads startMatchCount characters from the reader and requires the
 * whole string to match startRegex. It then records those characters, pushes firstStatus and hands
 * control to the state registered under that status. Both startRegex and firstStatus must be set
 * before handle runs.
 */
package com.tibco.spar.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;

public class StartState implements State {
	
	private String startRegex;
	private String firstStatus;
	private int startMatchCount = 1;
	private String startSymbols;

	@Override
	public State handle(StateContext context) throws SparException {

		if (startRegex == null || firstStatus == null) {
			throw new StateException("StartRegex or firstStatus is null for StartState!");
		}
		// 读取非空字符,判断不能有多余的空格
		String start = context.getReader().readValidChar(startMatchCount);
		// String.matches tests the entire string. With count 1 and a single-brace pattern, only
		// that one brace passes.
		if (start.matches(startRegex)) {

			this.startSymbols = start;
			// firstStatus is pushed before forwarding so that later states can pop back to it.
			// forwardState throws if no state is registered under it.
			context.pushStatus(firstStatus);
			return context.forwardState(firstStatus);
		}
		throw new StateException("Illegal data format!");

	}

	public String getStartRegex() {
		return startRegex;
	}

	public void setStartRegex(String startRegex) {
		this.startRegex = startRegex;
	}

	public int getStartMatchCount() {
		return startMatchCount;
	}

	public void setStartMatchCount(int startMatchCount) {
		this.startMatchCount = startMatchCount;
	}

	public String getFirstStatus() {
		return firstStatus;
	}

	public void setFirstStatus(String firstStatus) {
		this.firstStatus = firstStatus;
	}

	public String getStartSymbols() {
		return startSymbols;
	}

	@Override
	public String getStatus() {

		return StateContext.KEY_START_STATE;
	}

}

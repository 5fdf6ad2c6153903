/*
 * Holds the state registry built from properties that map status names to State class names. It
 * also holds the status stack, the reader, an optional token handler and a per-run env map, and
 * drives the parse loop. start must follow construction: it resets per-run data, pushes the start
 * marker and calls each state's handle until one returns null. The token handler is notified
 * before and after the loop. States move on through forwardState and track nesting with pushStatus
 * and popStatus.
 */
package com.tibco.spar.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateDefinitionLoadException;
import com.tibco.spar.token.Token;
import com.tibco.spar.token.TokenHandler;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.FastStack;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 
 * StateContext provides up-down view of whole parsing flow, it contains 
 * {@link State} definitions, and runtime status. {@link State#handle(StateContext)}
 * receives a StateContext as parameter, this makes the state aware of all state
 * related information easily.
 * 
 */
public class StateContext {

	public static final String KEY_START_STATE = "start";
	public static final String KEY_END_STATE = "end";

	private Map<String, State> stateMap = new HashMap<String, State>();
	private Map<String, Object> env = new HashMap<String, Object>();

	private FastStack statusStack;
	private StartState startState;
	private ExtReader reader;
	private TokenHandler tokenHandler;

	/**
	 * Counts transitions to a non-null next state; the start state itself is not counted.
	 */
	private int stepNum;

	public StateContext(Properties stateDefinition) throws SparException {

		try {
			this.loadStateDefinition(stateDefinition);
		} catch (StateDefinitionLoadException e) {

			throw new SparException("StateContext initialized failed!", e);

		}

	}

	public State forwardState(String status) throws SparException {

		State state = this.stateMap.get(status);

		if (state == null) {
			throw new SparException("forwardState error,no state[" + status + "]");
		}

		return state;

	}

	public void pushStatus(String status) {

		statusStack.push(status);
	}

	public String popStatus() {
		if (statusStack.size() == 0) {
			System.out.println("popStatus error!");
		}
		String status = (String) statusStack.pop();

		// The start marker sits at the bottom of the stack and is reported as the end status.
		// Popping back to it therefore sends the caller to the end state.
		if (KEY_START_STATE.equals(status)) {

			status = KEY_END_STATE;
		}
		return status;

	}

	public String peekStatus() {
		if (statusStack.size() == 0) {
			System.out.println("popStatus error!");
		}
		String status = (String) statusStack.peek();

		if (KEY_START_STATE.equals(status)) {

			status = KEY_END_STATE;
		}
		return status;

	}

	public String currentStatus() {
		return peekStatus();
	}

	/**
	 * Each property value must name a State class with an accessible no-arg constructor. Loading,
	 * instantiation or cast errors become StateDefinitionLoadException. Properties are read after
	 * start is registered and before end, so an entry keyed end is replaced by EndState. An entry
	 * keyed start replaces the map entry, but getStartState still returns the built-in StartState.
	 */
	private void loadStateDefinition(Properties props) throws StateDefinitionLoadException {

		try {
			// Null or empty properties leave the map empty and startState null. start then fails
			// later with "error no start state".
			if (props == null || props.size() == 0) {
				System.out.println("loadStateDefinition error");
				return;
			}
			startState = new StartState();
			stateMap.put(KEY_START_STATE, startState);

			for (Object keyObj : props.keySet()) {
				String status = (String) keyObj;

				String stateDef = props.getProperty(status);
				Class<?> stateClz = Class.forName(stateDef);
				State state = (State) stateClz.newInstance();
				stateMap.put(status, state);
			}

			stateMap.put(KEY_END_STATE, new EndState());

		} catch (Exception e) {
			throw new StateDefinitionLoadException("Load State definition error!", e);
		}
	}

	public ExtReader getReader() {
		return reader;
	}

	public void start(ExtReader reader) throws SparException {

		this.refresh(reader);

		this.startState();
	}

	public State end() throws SparException {

		return this.forwardState(KEY_END_STATE);

	}

	public boolean isStateEnd() throws SparException {

		// True once every status pushed above the start marker has been popped, because peek here
		// sees the raw marker.
		return KEY_START_STATE.equals(this.statusStack.peek());
	}

	public boolean isReadEnd() throws SparException {

		return reader.isEnd();
	}

	public boolean isEnd() throws SparException {
		return this.isStateEnd() || this.isReadEnd();
	}

	/**
	 * isEnd needs either condition; this needs both.
	 */
	public boolean isLegalEnd() throws SparException {
		// 读到结束 同时状态也走到了结束
		return this.isStateEnd() && this.isReadEnd();
	}

	private void startState() throws SparException {

		if (stateMap == null) {
			throw new SparException("error, no state map define");
		}

		// The marker is pushed before the lookup so that isStateEnd becomes true when states
		// unwind back to it.
		this.pushStatus(KEY_START_STATE);

		State state = this.stateMap.get(KEY_START_STATE);

		if (state == null) {
			throw new SparException("error no start state");
		}

		// The reader's status follows the running state, which LogUtils uses to decide whether to
		// add a position.
		reader.setStatus(KEY_START_STATE);

		if (tokenHandler != null) {

			tokenHandler.start(this);
		}

		// Only non-null next states update the reader status and stepNum. For example, start, then
		// object, then end, then null gives stepNum 2.
		while (state != null) {

			state = state.handle(this);

			if (state != null) {
				reader.setStatus(state.getStatus());
				stepNum++;
			}
		}

		if (tokenHandler != null) {

			tokenHandler.end(this);
		}

	}

	public void setTokenHandler(TokenHandler tokenHandler) {
		this.tokenHandler = tokenHandler;
	}

	public void handleToken(String status, Token token) throws SparException {

		if (tokenHandler != null) {
			// With no handler set, tokens are dropped silently.
			tokenHandler.handle(this, token);
		}
	}

	/**
	 * A new stack of capacity 10, a zero step count and a cleared env let one context run several
	 * parses in sequence.
	 */
	private void refresh(ExtReader reader) {
		this.reader = reader;
		this.statusStack = new FastStack(10);
		this.stepNum = 0;
		env.clear();
	}

	public StartState getStartState() {
		return startState;
	}

	public Map<String, Object> getEnv() {
		return env;
	}

	public int getStepNum() {
		return stepNum;
	}

}

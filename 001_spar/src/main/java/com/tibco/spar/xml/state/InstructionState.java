package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

import java.io.IOException;

/**
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>instruction</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>The next valid char is '!'</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td>
 * Handle cdata,dtd and comment definition.the chars must '[CDATA[','DOCTYPE','--'</td>
 * </tr>
 * </table>
 */
public class InstructionState implements State {
	private static final Logger log = Logger.newInstance();

	public State handle(StateContext context) throws SparException {
		int nextChar = context.getReader().readValidChar();
		switch (nextChar) {
		case '-':
			try {
				nextChar = context.getReader().read();
			} catch (IOException e) {
				throw new SparException(e);
			}
			if (nextChar == '-') {
				log.debug("Start Comments");
				context.pushStatus("comment");
				return context.forwardState("comment");
			} else {
				String errorMsg = null;
				if (context.getReader().isEnd()) {
					errorMsg = LogUtils.formatErrorInfo("Illegal xml end",
							context);
				} else {
					errorMsg = LogUtils.formatErrorInfo("Illegal xml",
							context);
				}
				throw new StateException(errorMsg);
			}
		case '[':
			String flag = context.getReader().readBefore('[');
			if ("CDATA".equals(flag)) {
				log.debug("Start CDATA");
				context.pushStatus("cdata");
				return context.forwardState("cdata");
			} else {
				String errorMsg = null;
				if (context.getReader().isEnd()) {
					errorMsg = LogUtils.formatErrorInfo("Illegal xml end",
							context);
				} else {
					errorMsg = LogUtils.formatErrorInfo("Illegal xml",
							context);
				}
				throw new StateException(errorMsg);
			}
		case 'D':
			flag = context.getReader().readBefore('[');
			flag = 'D' + flag;
			if (flag.startsWith("DOCTYPE")) {
				log.debug("Start DTD");
				context.pushStatus("dtd");
				return context.forwardState("dtd");
			} else {
				String errorMsg = null;
				if (context.getReader().isEnd()) {
					errorMsg = LogUtils.formatErrorInfo("Illegal xml end",
							context);
				} else {
					errorMsg = LogUtils.formatErrorInfo("Illegal xml",
							context);
				}
				throw new StateException(errorMsg);
			}
		default:
			String errorMsg = null;
			if (context.getReader().isEnd()) {
				errorMsg = LogUtils.formatErrorInfo("Illegal xml end",
						context);
			} else {
				errorMsg = LogUtils.formatErrorInfo("Illegal xml",
						context);
			}
			throw new StateException(errorMsg);
		}
	}

	public String getStatus() {
		return "instruction";
	}
}

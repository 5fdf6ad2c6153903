/*
 * Builds error messages that add the reader's row and column, and in the context variant the
 * current status. When the reader's status is the end key, the message is returned unchanged. For
 * msg "bad", the context variant gives State[x]:bad at row[3] at column[7].
 */
package com.tibco.spar.util;

import com.tibco.spar.state.StateContext;

/**
 * used to format the preferred types of log 
 *
 */
public class LogUtils {

	public static String formatErrorInfo(String msg, StateContext context) {

		// 流已经读取完毕
		if (StateContext.KEY_END_STATE.equals(context.getReader().getStatus())) {

			return msg;
		}

		StringBuilder msgBuilder = new StringBuilder();

		// currentStatus peeks the stack, so a bare start marker is shown as end.
		msgBuilder.append("State[" + context.currentStatus() + "]:");
		msgBuilder.append(msg);
		msgBuilder.append(" at row[");
		msgBuilder.append(context.getReader().getRowNum());
		msgBuilder.append("]");
		msgBuilder.append(" at column[");
		msgBuilder.append(context.getReader().getColNum());
		msgBuilder.append("]");

		return msgBuilder.toString();
	}

	public static String formatErrorInfo(String msg, ExtReader reader) {

		if (StateContext.KEY_END_STATE.equals(reader.getStatus())) {

			return msg;
		}

		StringBuilder msgBuilder = new StringBuilder();
		msgBuilder.append(msg);
		msgBuilder.append(" at row[");
		msgBuilder.append(reader.getRowNum());
		msgBuilder.append("]");
		msgBuilder.append(" at column[");
		msgBuilder.append(reader.getColNum());
		msgBuilder.append("]");

		return msgBuilder.toString();

	}

}

package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

import java.io.IOException;

/**
 * xml instruction state<br>
 * Handles the markup after the &lt;! symbol: comments, CDATA sections and DOCTYPE.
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

    /**
     * get the status name of the state
     *
     * @return status name
     */
    @Override
    public String getStatus() {
        return "instruction";
    }

    /**
     * handle method for state
     *
     * @param context the state context
     * @return next state
     * @throws SparException
     */
    @Override
    public State handle(StateContext context) throws SparException {
        // This is the first valid character after "<!". Only '-', '[' and 'D' are accepted.
        int ch = context.getReader().readValidChar();
        String text;
        switch (ch) {
        case '-':
            try {
                // A raw read is used, so the second '-' must come immediately: "<!--" is accepted,
                // "<!- -" is not.
                ch = context.getReader().read();
            } catch (IOException e) {
                throw new SparException(e);
            }
            if (ch == '-') {
                log.debug("Start Comments");
                context.pushStatus("comment");
                return context.forwardState("comment");
            }
            else {
                String errorMsg = null;
                if (context.getReader().isEnd()) errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
                else errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
                throw new StateException(errorMsg);
            }
        case '[':
            // The text between the two '[' must be exactly "CDATA", as in "<![CDATA[".
            text = context.getReader().readBefore('[');
            if ("CDATA".equals(text)) {
                log.debug("Start CDATA");
                context.pushStatus("cdata");
                return context.forwardState("cdata");
            }
            else {
                String errorMsg = null;
                if (context.getReader().isEnd()) errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
                else errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
                throw new StateException(errorMsg);
            }
        case 'D':
            // The 'D' was already consumed, so it is put back in front. Reading stops at '[' (an
            // internal subset follows) or '>' (the declaration is complete). The match is
            // case-sensitive.
            text = context.getReader().readTowards('[', '>');
            text = "D" + text;
            if (text.startsWith("DOCTYPE") && text.endsWith(">")) {
                // no internal subset, the declaration ends here
                log.debug("End DTD");
                // No "dtd" status was pushed in this branch, so only "instruction" and "tag" are
                // popped.
                context.popStatus();// instruction
                context.popStatus();// tag
                context.pushStatus("node");
                return context.forwardState("node");
            }
            else if (text.startsWith("DOCTYPE")) {
                log.debug("Start DTD");
                // The '[' has been consumed, and DTDState reads the subset up to "]>".
                context.pushStatus("dtd");
                return context.forwardState("dtd");
            }
            else {
                String errorMsg = null;
                if (context.getReader().isEnd()) errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
                else errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
                throw new StateException(errorMsg);
            }
        default:
            String errorMsg = null;
            if (context.getReader().isEnd()) errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
            else errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
            throw new StateException(errorMsg);
        }
    }

}

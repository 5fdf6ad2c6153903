package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

import java.io.IOException;

/**
 * Handles the markup after the &lt;! symbol: comments, CDATA sections and DOCTYPE.
 */
public class InstructionState implements State {

    private static final Logger log = Logger.newInstance();

    @Override
    public String getStatus() {
        return "instruction";
    }

    @Override
    public State handle(StateContext context) throws SparException {
        int ch = context.getReader().readValidChar();
        String text;
        switch (ch) {
        case '-':
            try {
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
            text = context.getReader().readBefore('[');
            text = "D" + text;
            if (text.startsWith("DOCTYPE")) {
                log.debug("Start DTD");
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

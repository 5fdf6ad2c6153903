package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

/**
 * 
 * xml instruction state<br>
 */
public class InstructionState implements State {

    private static final Logger log = Logger.newInstance();

    /**
     * handle method for state
     * 
     * @param context the state context
     * @return next state
     * @throws SparException
     */
    @Override
    public State handle(StateContext context) throws SparException {
        int b = context.getReader().readValidChar();
        String flag;
        switch (b) {
        case '-':
            b = context.getReader().read();
            if (b == '-') {
                log.debug("Start Comments");
                context.pushStatus("comment");
                return context.forwardState("comment");
            } else {
                String errorMsg = null;
                if (context.getReader().isEnd()) {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
                } else {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
                }
                throw new StateException(errorMsg);
            }
        case 'D':
            flag = context.getReader().readBefore('[');
            flag = "D" + flag;
            if (flag.startsWith("DOCTYPE")) {
                log.debug("Start DTD");
                context.pushStatus("dtd");
                return context.forwardState("dtd");
            } else {
                String errorMsg = null;
                if (context.getReader().isEnd()) {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
                } else {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
                }
                throw new StateException(errorMsg);
            }
        case '[':
            flag = context.getReader().readBefore('[');
            if ("CDATA".equals(flag)) {
                log.debug("Start CDATA");
                context.pushStatus("cdata");
                return context.forwardState("cdata");
            } else {
                String errorMsg = null;
                if (context.getReader().isEnd()) {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
                } else {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
                }
                throw new StateException(errorMsg);
            }
        default:
            String errorMsg = null;
            if (context.getReader().isEnd()) {
                errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
            } else {
                errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
            }
            throw new StateException(errorMsg);
        }
    }

    /**
     * get the status name of the state
     * 
     * @return status name
     */
    @Override
    public String getStatus() {
        return "instruction";
    }

}

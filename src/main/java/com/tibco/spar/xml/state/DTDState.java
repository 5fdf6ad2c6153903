package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

/**
 * 
 * DTD state<br>
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>dtd</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>In instruction state, the next valid char is 'D'</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td>Handle the DTD definition.If any illegall dtd definition will throw out a {@link StateException}</td>
 * </tr>
 * <tr>
 * <td>Trace</td>
 * <td>This state generates no token.</td>
 * </tr>
 * </table>
 */
public class DTDState implements State {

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
        // InstructionState has already consumed "DOCTYPE name [", so this read starts inside the
        // internal subset.
        String dtdEntry = context.getReader().readTowards('>', ']');
        //TODO validate the dtd definition legal?
        while (!dtdEntry.endsWith("]>")) {
            // Each entry is checked only for a leading "<!" after trimming, for example "<!ELEMENT
            // a ANY>". No token is emitted for any entry.
            if (!dtdEntry.trim().startsWith("<!")) {
                throw new StateException(LogUtils.formatErrorInfo("Illegal xml end with dtd definition", context));
            } else {
                if (context.isEnd()) {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml end with dtd definition", context));
                }
                log.debug("DTDEntry : " + dtdEntry);
                dtdEntry = context.getReader().readTowards('>');
            }
        }

        log.debug("End DTD");
        // These pops undo "dtd", "instruction" and "tag". A chunk ending in "]>" closes the
        // declaration.
        context.popStatus();// dtd
        context.popStatus();// instruction
        context.popStatus();// tag
        context.pushStatus("node");
        return context.forwardState("node");
    }

    /**
     * get the status name of the state
     * 
     * @return status name
     */
    @Override
    public String getStatus() {
        return "dtd";
    }

}

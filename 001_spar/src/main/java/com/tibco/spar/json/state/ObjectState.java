package com.tibco.spar.json.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

public class ObjectState implements State {
	private static final Logger log=Logger.newInstance();
	
	@Override
	public State handle(StateContext context) throws SparException {
		log.debug("Start object state");
		while(true){
			if(context.isEnd()) throw new StateException(LogUtils.formatErrorInfo("Illegal json end", context));
			int ch=context.getReader().readValidChar();
			if(ch=='}'){
				context.handleToken("object", new Token(4,"}"));
				context.popStatus();
				return context.forwardState(context.peekStatus());
			}else if(ch==','){
				//{key:value,}
				ch=context.getReader().readValidChar();
			}
			if(ch!='\"') throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
			String key=((char)ch)+context.getReader().readTowards('\"');
	    	StringBuilder keyBuilder=new StringBuilder(key);
	    	while(key.endsWith("\\\"")){
	    		key=context.getReader().readTowards('\"');
	    		keyBuilder.append(key);
	    	}
	    	key=keyBuilder.substring(1,keyBuilder.length()-1);
			log.debug("key:"+key);
			context.handleToken("object", new Token(0, key));
			String space=context.getReader().readBefore(':');
			if(!"".equals(space.trim())) throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
			ch=context.getReader().readValidChar();
			if(ch=='{'){
				context.handleToken("object", new Token(3, "{"));
				context.pushStatus("object");
				return context.forwardState("object");
			}else if(ch=='['){
				context.handleToken("object", new Token(5,"["));
				context.pushStatus("array");
				return context.forwardState("array");
			}else{
				String value = null;
			    if(ch=='\"'){//Text
			    	value=((char)ch)+context.getReader().readTowards('\"');
			    	StringBuilder valueBuilder=new StringBuilder(value);
			    	while(value.endsWith("\\\"")){
			    		value=context.getReader().readTowards('\"');
			    		if(value!=null && !value.endsWith("\"")){
			    			context.getReader().back(value.length());
			    			break;
			    		}
			    		valueBuilder.append(value);
			    	}
			    	value=valueBuilder.substring(1,valueBuilder.length()-1);
			    	log.debug("text value:"+value);
			    	context.handleToken("object", new Token(2, value));
			    	String delim=context.getReader().readTowards(',','}');
			    	if(delim.trim().length()>1) throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
			    	if(delim.endsWith("}")){//{a:b}
			    		context.handleToken("object", new Token(4,"}"));
						context.popStatus();
						return context.forwardState(context.peekStatus());
			    	}else if(delim.endsWith(",")){//{a:b,c:d}
			    		continue;
			    	}else{
			    		throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
			    	}
				}else{//Simple value
					value=((char)ch)+context.getReader().readTowards(',','}');
			    	if(value.endsWith("}")){//value
			    		value=value.substring(0,value.length()-1).trim();
			    		log.debug("value:"+value);
			    		context.handleToken("object", new Token(1, value));
			    		context.handleToken("object", new Token(4,"}"));
						context.popStatus();
						return context.forwardState(context.peekStatus());
			    	}else if(value.endsWith(",")){//{a:b,c:d}
			    		value=value.substring(0,value.length()-1).trim();
			    		log.debug("value:"+value);
			    		context.handleToken("object", new Token(1, value));
			    	}else{
			    		throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
			    	}
				}
			}
		}
	}

	@Override
	public String getStatus() {
		return "json";
	}

}

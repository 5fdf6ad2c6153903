/*
 * Builds an XsdDocument model from the events a schema parser sends, keeping a stack with one
 * entry per open tag. startDocument must run first, since it creates the document and the stack
 * that every other handler uses. startElement turns each known schema tag into a component, links
 * it to the component on top of the stack and pushes it. The attribute and namespace calls that
 * follow fill that component, and endElement pops it again. The target namespace, once seen,
 * qualifies the names of later components. Text, CDATA and comments are ignored.
 */
package com.tibco.spar.xml.xsd;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.util.FastStack;
import com.tibco.spar.xml.handler.ContentHandler;
import com.tibco.spar.xml.model.MutableNamespaceContext;
import com.tibco.spar.xml.model.NSAttribute;
import com.tibco.spar.xml.xsd.model.XsdAny;
import com.tibco.spar.xml.xsd.model.XsdAnyAttribute;
import com.tibco.spar.xml.xsd.model.XsdAttribute;
import com.tibco.spar.xml.xsd.model.XsdAttributeGroup;
import com.tibco.spar.xml.xsd.model.XsdComplexType;
import com.tibco.spar.xml.xsd.model.XsdComponent;
import com.tibco.spar.xml.xsd.model.XsdComposite;
import com.tibco.spar.xml.xsd.model.XsdCompositeType;
import com.tibco.spar.xml.xsd.model.XsdDocument;
import com.tibco.spar.xml.xsd.model.XsdElement;
import com.tibco.spar.xml.xsd.model.XsdGroup;
import com.tibco.spar.xml.xsd.model.XsdImport;
import com.tibco.spar.xml.xsd.model.XsdNamedComponent;
import com.tibco.spar.xml.xsd.model.XsdSimpleType;
import com.tibco.spar.xml.xsd.model.XsdType;

import javax.xml.namespace.QName;

/**
 * The XsdHandler builds an {@link XsdDocument} from the events of a schema.
 * Tags it does not know (annotation, restriction, extension...) are passed
 * over: what they hold goes to the component around them.
 */
public class XsdHandler implements ContentHandler {

	private XsdDocument document;

	/**
	 * Holds one entry per open tag. A tag that is passed over holds its parent's entry, so pushes
	 * and pops stay paired.
	 */
	private FastStack compStack;

	/** the component of the last start tag, filled by its attributes */
	private XsdComponent current;

	/**
	 * Set only from a namespace event on the schema tag, and used as the namespace of every later
	 * name attribute.
	 */
	private String targetNamespace;

	public XsdHandler() {
	}

	public void startDocument() throws ContentException {
		document = new XsdDocument();
		compStack = new FastStack();
		current = null;
		targetNamespace = null;
	}

	public void header(String key, String value) throws ContentException {
		if ("version".equals(key)) {
			document.setVersion(value);
		} else if ("encoding".equals(key)) {
			document.setEncoding(value);
		} else if ("standalone".equals(key)) {
			document.setStandalone(value);
		}
	}

	/**
	 * The component is linked to its parent here, before its own attributes arrive. The attribute
	 * calls then find it through current.
	 */
	public void startElement(MutableNamespaceContext nsContext, QName qName) throws ContentException {
		// The component of the enclosing tag, or the entry inherited from a passed-over tag such
		// as annotation.
		XsdComponent parent = (XsdComponent) compStack.peek();
		String tag = qName.getLocalPart();
		current = null;
		if ("schema".equals(tag)) {
			current = document;
		} else if ("import".equals(tag)) {
			current = new XsdImport();
			document.addImport((XsdImport) current);
		} else if ("element".equals(tag)) {
			current = new XsdElement();
		} else if ("attribute".equals(tag)) {
			current = new XsdAttribute();
		} else if ("any".equals(tag)) {
			current = new XsdAny();
		} else if ("anyAttribute".equals(tag)) {
			current = new XsdAnyAttribute();
		} else if ("complexType".equals(tag)) {
			current = new XsdComplexType();
		} else if ("simpleType".equals(tag)) {
			current = new XsdSimpleType();
		} else if ("group".equals(tag)) {
			current = new XsdGroup();
		} else if ("attributeGroup".equals(tag)) {
			current = new XsdAttributeGroup();
		} else if ("sequence".equals(tag) || "choice".equals(tag) || "all".equals(tag)) {
			XsdComposite composite = new XsdComposite();
			// The local name upper-cased gives the constant name, e.g. "choice" becomes CHOICE.
			composite.setType(XsdCompositeType.valueOf(tag.toUpperCase()));
			current = composite;
		}
		// current stays null for a passed-over tag, so attribute() drops its attributes.
		if (current == null) {
			// passed over: its content goes to the parent
			compStack.push(parent);
			return;
		}
		current.setNamespaceContext(nsContext);
		// The schema component is the root, and imports were already added to the document above,
		// so neither is linked as a child.
		if (current != document && !(current instanceof XsdImport)) {
			// Direct children of schema are top-level components.
			if (parent == document) {
				document.addTopComponent(current);
			} else if (parent instanceof XsdElement && current instanceof XsdType) {
				// inline type of the element
				((XsdElement) parent).setType((XsdType) current);
				current.setContainer(parent);
			} else if (parent instanceof XsdComplexType && current instanceof XsdComposite && !(current instanceof XsdType)) {
				((XsdComplexType) parent).setComposite((XsdComposite) current);
			} else if (parent instanceof XsdComposite && !(current instanceof XsdType)) {
				((XsdComposite) parent).addComponent(current);
			}
		}
		// Pushed even when no link case matched, so its children still see it as their parent.
		compStack.push(current);
	}

	public void namespace(QName qName) throws ContentException {
		// Only namespace events on the schema tag are kept.
		if (current != document) {
			return;
		}
		if ("targetNamespace".equals(qName.getPrefix())) {
			targetNamespace = qName.getNamespaceURI();
		}
		document.addNSAttribute(new NSAttribute(qName));
	}

	public void attribute(QName qName, String value) throws ContentException {
		if (current == null) {
			return;
		}
		String key = qName.getLocalPart();
		// On the schema tag, only namespace-related attributes are stored.
		if (current == document) {
			// elementFormDefault, attributeFormDefault...
			if (NSAttribute.isNSRelatedQName(qName)) {
				NSAttribute nsAttr = new NSAttribute(qName);
				nsAttr.setValue(value);
				document.addNSAttribute(nsAttr);
			}
		} else if ("name".equals(key)) {
			// With no target namespace seen, QName turns the null URI into the empty namespace, so
			// name="foo" gives a local name foo with no namespace.
			QName name = new QName(targetNamespace, value);
			if (current instanceof XsdNamedComponent) {
				((XsdNamedComponent) current).setQName(name);
			}
			// A top-level component also gets its name as its top name.
			if (current.getContainer() == document) {
				current.setTopQName(name);
			}
		} else if ("type".equals(key) && current instanceof XsdNamedComponent) {
			((XsdNamedComponent) current).setTypeQName(current.getNamespaceContext().makeName(value));
		} else if ("ref".equals(key) && current instanceof XsdNamedComponent) {
			((XsdNamedComponent) current).setRefQName(current.getNamespaceContext().makeName(value));
		} else if ("minOccurs".equals(key)) {
			// The value is read as a decimal int, e.g. "0" gives 0.
			current.setMinOccurs(Integer.parseInt(value));
		} else if ("maxOccurs".equals(key)) {
			// "unbounded" is stored as Integer.MAX_VALUE, and "3" as 3.
			current.setMaxOccurs("unbounded".equals(value) ? Integer.MAX_VALUE : Integer.parseInt(value));
		} else if ("namespace".equals(key)) {
			if (current instanceof XsdImport) {
				((XsdImport) current).setNamespace(value);
			} else if (current instanceof XsdAny) {
				((XsdAny) current).setNamespace(value);
			}
		} else if ("schemaLocation".equals(key) && current instanceof XsdImport) {
			((XsdImport) current).setSchemaLocation(value);
		} else if ("processContents".equals(key) && current instanceof XsdAny) {
			((XsdAny) current).setProcessContents(value);
		} else if ("mixed".equals(key) && current instanceof XsdComplexType) {
			((XsdComplexType) current).setMixed("true".equals(value) || "1".equals(value));
		}
	}

	public void text(String text) throws ContentException {
	}

	public void cdata(String cdata) throws ContentException {
	}

	public void comment(String comment) throws ContentException {
	}

	public void endElement(QName qName, boolean emptyElem) throws ContentException {
		// Pairs with the push that startElement does for every start tag, passed-over tags
		// included.
		compStack.pop();
	}

	public void endDocument() throws ContentException {
	}

	public XsdDocument getDocument() {
		return document;
	}
}
